/*
 * Gates a rating prompt on elapsed time and on how often prompt answers have been recorded.
 * initSharedInstance creates the one shared instance, which is configured through chained setters
 * and then asked through promptIfReady or shouldPrompt. The prompt view calls back
 * notifyEventTriggered for each answer, and the collect methods when the user agrees. Event counts
 * are stored in the amplify preferences file under each event's name. The last crash time sits in
 * the same file, written by the default uncaught exception handler that the constructor installs.
 */
package com.wellarix.a4do.modules.amplify.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.wellarix.a4do.modules.amplify.feedback.IFeedbackCollector;
import com.wellarix.a4do.modules.amplify.prompt.interfaces.IPromptView;
import com.wellarix.a4do.modules.amplify.tracking.rules.MaximumCountRule;
import com.wellarix.a4do.modules.amplify.utils.time.ISystemTimeProvider;
import com.wellarix.a4do.modules.amplify.utils.time.RealSystemTimeProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Decides when the rating prompt may show, and remembers what the user answered. The prompt waits the
 * cooldown days after the install, the last update and the last crash, and each event-count rule must
 * allow it; setAlwaysShow(true) skips all of that. The counts and the crash time are kept in the app's
 * preferences, so the rules hold across restarts.
 */
public final class Amplify {
    private static final String PREFS = "amplify";
    private static final String LAST_CRASH = "last_crash_time";
    private static Amplify shared;

    private final Application app;
    private final SharedPreferences prefs;
    private final ISystemTimeProvider time;
    /**
     * An event can carry several rules, and every one of them must allow the prompt.
     */
    private final Map<PromptInteractionEvent, List<MaximumCountRule>> totalRules = new EnumMap<>(PromptInteractionEvent.class);
    /**
     * Tried in order by collect. The list is empty until set, and collecting from it then reports
     * false.
     */
    private List<IFeedbackCollector> positiveCollectors = new ArrayList<>();
    private List<IFeedbackCollector> criticalCollectors = new ArrayList<>();
    /**
     * Each cooldown starts at 0 days, which imposes no wait.
     */
    private int installCooldownDays;
    private int updateCooldownDays;
    private int crashCooldownDays;
    private boolean alwaysShow;

    private Amplify(Application app, ISystemTimeProvider time) {
        this.app = app;
        this.time = time;
        this.prefs = app.getSharedPreferences(PREFS, Application.MODE_PRIVATE);
        // The previous handler is called after the crash time is stored, so the earlier crash
        // handling still runs.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            // commit writes synchronously, so the time reaches disk before the process goes down;
            // an asynchronous apply might not finish.
            prefs.edit().putLong(LAST_CRASH, time.currentTimeMillis()).commit();
            if (previous != null) previous.uncaughtException(thread, error);
        });
    }

    public static Amplify initSharedInstance(Application app) {
        shared = new Amplify(app, new RealSystemTimeProvider());
        return shared;
    }

    public static Amplify getSharedInstance() {
        if (shared == null) throw new IllegalStateException("Call Amplify.initSharedInstance first");
        return shared;
    }

    public Amplify setPositiveFeedbackCollectors(IFeedbackCollector... collectors) {
        // Arrays.asList gives a fixed-size list over the passed array; collect only reads it, in
        // order.
        positiveCollectors = Arrays.asList(collectors);
        return this;
    }

    public Amplify setCriticalFeedbackCollectors(IFeedbackCollector... collectors) {
        criticalCollectors = Arrays.asList(collectors);
        return this;
    }

    public Amplify setInstallTimeCooldownDays(int days) {
        installCooldownDays = days;
        return this;
    }

    public Amplify setLastUpdateTimeCooldownDays(int days) {
        updateCooldownDays = days;
        return this;
    }

    public Amplify setLastCrashTimeCooldownDays(int days) {
        crashCooldownDays = days;
        return this;
    }

    public Amplify addTotalEventCountRule(PromptInteractionEvent event, MaximumCountRule rule) {
        List<MaximumCountRule> rules = totalRules.get(event);
        // Creates the event's list when its first rule is added.
        if (rules == null) totalRules.put(event, rules = new ArrayList<>());
        rules.add(rule);
        return this;
    }

    public Amplify setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    /** Shows the prompt in the view when the rules allow it. */
    public void promptIfReady(IPromptView view) {
        if (shouldPrompt()) view.presentPrompt(this);
    }

    public boolean shouldPrompt() {
        if (alwaysShow) return true;
        long now = time.currentTimeMillis();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            // Example: installCooldownDays 3 needs 259,200,000 ms since the first install. Two
            // days in, the difference is 172,800,000, so the prompt is refused.
            if (now - info.firstInstallTime < TimeUnit.DAYS.toMillis(installCooldownDays)) return false;
            if (now - info.lastUpdateTime < TimeUnit.DAYS.toMillis(updateCooldownDays)) return false;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info can't be read, the prompt is refused.
            return false;
        }
        // 0 is the default when no crash was ever recorded, and it skips the crash cooldown.
        long crash = prefs.getLong(LAST_CRASH, 0);
        if (crash != 0 && now - crash < TimeUnit.DAYS.toMillis(crashCooldownDays)) return false;
        for (Map.Entry<PromptInteractionEvent, List<MaximumCountRule>> e : totalRules.entrySet()) {
            // Example: MaximumCountRule(1) on USER_GAVE_FEEDBACK allows the prompt at count 0. It
            // refuses the prompt from the first recorded give on.
            int count = getEventCount(e.getKey());
            for (MaximumCountRule rule : e.getValue()) if (!rule.shouldAllowFeedbackPrompt(count)) return false;
        }
        return true;
    }

    public int getEventCount(PromptInteractionEvent event) {
        // Keyed by the enum constant's name, so renaming a constant starts its count again at 0.
        return prefs.getInt(event.name(), 0);
    }

    /** Records an answer, so that the count rules see it from now on. */
    public void notifyEventTriggered(PromptInteractionEvent event) {
        // apply updates the in-memory preferences at once, so the next getEventCount already sees
        // the new value while the disk write finishes in the background.
        prefs.edit().putInt(event.name(), getEventCount(event) + 1).apply();
    }

    /** Hands the user to the first positive collector that can take the feedback. */
    public boolean collectPositiveFeedback(Activity activity) {
        return collect(positiveCollectors, activity);
    }

    public boolean collectCriticalFeedback(Activity activity) {
        return collect(criticalCollectors, activity);
    }

    private static boolean collect(List<IFeedbackCollector> collectors, Activity activity) {
        // Stops at the first collector that reports success; false when the list is empty or none
        // succeeds.
        for (IFeedbackCollector c : collectors) if (c.collectFeedback(activity)) return true;
        return false;
    }
}
