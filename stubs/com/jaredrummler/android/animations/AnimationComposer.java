// Stand-in for jaredrummler's android-animations (no registry serves it): the named animations, for real.
package com.jaredrummler.android.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

/** How one Technique is played: its length, delay, interpolator, and what happens to the view around it. */
public class AnimationComposer {
    public interface AnimatorCallback {
        void call(Animator animator);
    }

    private final Technique technique;
    private long duration = 1000;
    private long delay;
    private Interpolator interpolator;
    private boolean showOnStart;
    private boolean hideOnFinished;
    private AnimatorCallback onEnd;

    AnimationComposer(Technique technique) {
        this.technique = technique;
    }

    public AnimationComposer duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationComposer delay(long delay) {
        this.delay = delay;
        return this;
    }

    public AnimationComposer interpolate(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public AnimationComposer showOnStart() {
        showOnStart = true;
        return this;
    }

    public AnimationComposer hideOnFinished() {
        hideOnFinished = true;
        return this;
    }

    public AnimationComposer onEnd(AnimatorCallback callback) {
        onEnd = callback;
        return this;
    }

    public Animator playOn(View target) {
        Animator animator = technique.build(target);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        if (interpolator != null) animator.setInterpolator(interpolator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (showOnStart) target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (hideOnFinished) target.setVisibility(View.INVISIBLE);
                if (onEnd != null) onEnd.call(animation);
            }
        });
        animator.start();
        return animator;
    }
}
