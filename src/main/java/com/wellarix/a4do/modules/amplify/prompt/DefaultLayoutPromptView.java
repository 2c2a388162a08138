/*
 * Runs a two-step rating dialog inside this view, replacing its own children at each step.
 * presentPrompt keeps the Amplify it is given, and every button handler reports through it, so
 * presentPrompt must run before any step is shown. The first answer picks the positive or the
 * critical branch. Agreeing reports the branch event and USER_GAVE_FEEDBACK, hands off to that
 * branch's collectors and shows thanks for two seconds. Declining reports the branch's declined
 * event and USER_DECLINED_FEEDBACK, then hides at once.
 */
package com.wellarix.a4do.modules.amplify.prompt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellarix.a4do.R;
import com.wellarix.a4do.modules.amplify.prompt.interfaces.IPromptView;
import com.wellarix.a4do.modules.amplify.tracking.Amplify;
import com.wellarix.a4do.modules.amplify.tracking.PromptInteractionEvent;

/**
 * The rating prompt: asks whether the user enjoys the app, then either asks for a rating (yes) or for
 * feedback (no), reports every answer to Amplify, sends the user to the feedback collectors when they agree,
 * thanks them, and hides. It stays hidden until Amplify presents it.
 */
public class DefaultLayoutPromptView extends FrameLayout implements IPromptView {
    /**
     * How long the thanks view stays before the view hides itself.
     */
    private static final long THANKS_MS = 2000;
    private Amplify amplify;

    public DefaultLayoutPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // GONE takes no layout space, so the view leaves no gap until a prompt is presented.
        setVisibility(GONE);
    }

    @Override
    public void presentPrompt(Amplify amplify) {
        this.amplify = amplify;
        setVisibility(VISIBLE);
        ask(R.string.amplify_opinion_title, R.string.amplify_opinion_subtitle, R.string.yes, R.string.not_really,
                v -> {
                    amplify.notifyEventTriggered(PromptInteractionEvent.USER_INDICATED_POSITIVE_OPINION);
                    askPositive();
                },
                v -> {
                    amplify.notifyEventTriggered(PromptInteractionEvent.USER_INDICATED_CRITICAL_OPINION);
                    askCritical();
                });
    }

    private void askPositive() {
        ask(R.string.amplify_positive_title, R.string.amplify_positive_subtitle, R.string.rate_on_the_play_store, R.string.not_now,
                v -> gave(PromptInteractionEvent.USER_GAVE_POSITIVE_FEEDBACK, true),
                v -> declined(PromptInteractionEvent.USER_DECLINED_POSITIVE_FEEDBACK));
    }

    private void askCritical() {
        ask(R.string.amplify_critical_title, R.string.amplify_critical_subtitle, R.string.send_feedback, R.string.not_now,
                v -> gave(PromptInteractionEvent.USER_GAVE_CRITICAL_FEEDBACK, false),
                v -> declined(PromptInteractionEvent.USER_DECLINED_CRITICAL_FEEDBACK));
    }

    /**
     * Each agreement is counted twice, under its branch event and under USER_GAVE_FEEDBACK, so a
     * count rule can target either one.
     */
    private void gave(PromptInteractionEvent event, boolean positive) {
        amplify.notifyEventTriggered(event);
        amplify.notifyEventTriggered(PromptInteractionEvent.USER_GAVE_FEEDBACK);
        Activity activity = activity();
        // Without an Activity in the context chain no collector runs, but the thanks view still
        // shows.
        if (activity != null) {
            if (positive) amplify.collectPositiveFeedback(activity);
            else amplify.collectCriticalFeedback(activity);
        }
        thank();
    }

    private void declined(PromptInteractionEvent event) {
        amplify.notifyEventTriggered(event);
        amplify.notifyEventTriggered(PromptInteractionEvent.USER_DECLINED_FEEDBACK);
        setVisibility(GONE);
    }

    private void ask(int title, int subtitle, int positive, int negative, OnClickListener onPositive, OnClickListener onNegative) {
        // Inflating with attachToRoot true appends to this view, so the previous step's children
        // are removed first. The returned view is this view itself, so its lookups find the new
        // children.
        removeAllViews();
        View v = LayoutInflater.from(getContext()).inflate(R.layout.default_question_view, this, true);
        ((TextView) v.findViewById(R.id.amplify_title_text_view)).setText(title);
        ((TextView) v.findViewById(R.id.amplify_subtitle_text_view)).setText(subtitle);
        TextView yes = v.findViewById(R.id.amplify_positive_button);
        TextView no = v.findViewById(R.id.amplify_negative_button);
        yes.setText(positive);
        no.setText(negative);
        yes.setOnClickListener(onPositive);
        no.setOnClickListener(onNegative);
    }

    private void thank() {
        removeAllViews();
        View v = LayoutInflater.from(getContext()).inflate(R.layout.default_thanks_view, this, true);
        ((TextView) v.findViewById(R.id.amplify_title_text_view)).setText(R.string.amplify_thanks_title);
        ((TextView) v.findViewById(R.id.amplify_subtitle_text_view)).setText(R.string.amplify_thanks_subtitle);
        // Posted on the view, so the hide runs on the UI thread THANKS_MS after the thanks appear.
        postDelayed(() -> setVisibility(GONE), THANKS_MS);
    }

    /**
     * Walks down the base contexts from the view's own context, because a view inflated under a
     * theme wrapper holds a ContextWrapper around the Activity rather than the Activity itself. It
     * returns null when the chain ends without finding one.
     */
    private Activity activity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
