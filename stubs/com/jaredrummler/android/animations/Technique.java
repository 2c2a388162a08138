// Stand-in for jaredrummler's android-animations (no registry serves it): the named animations, for real.
package com.jaredrummler.android.animations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/** Attention and entrance/exit animations, each built from property animators over the target view. */
public enum Technique {
    FADE_IN, FADE_OUT, SLIDE_IN_UP, SLIDE_OUT_DOWN, SLIDE_IN_RIGHT, SLIDE_OUT_RIGHT, SHAKE, BOUNCE;

    public AnimationComposer getComposer() {
        return new AnimationComposer(this);
    }

    public Animator playOn(View target) {
        return getComposer().playOn(target);
    }

    Animator build(View v) {
        float h = v.getHeight() > 0 ? v.getHeight() : v.getResources().getDisplayMetrics().heightPixels / 4f;
        float w = v.getWidth() > 0 ? v.getWidth() : v.getResources().getDisplayMetrics().widthPixels;
        View parent = v.getParent() instanceof View ? (View) v.getParent() : v;
        float below = Math.max(h, parent.getHeight() - v.getTop());
        float right = Math.max(w, parent.getWidth() - v.getLeft());
        AnimatorSet set = new AnimatorSet();
        switch (this) {
            case FADE_IN: set.playTogether(ObjectAnimator.ofFloat(v, "alpha", 0f, 1f)); break;
            case FADE_OUT: set.playTogether(ObjectAnimator.ofFloat(v, "alpha", 1f, 0f)); break;
            case SLIDE_IN_UP:
                set.playTogether(ObjectAnimator.ofFloat(v, "translationY", below, 0f), ObjectAnimator.ofFloat(v, "alpha", 0f, 1f));
                break;
            case SLIDE_OUT_DOWN:
                set.playTogether(ObjectAnimator.ofFloat(v, "translationY", 0f, below), ObjectAnimator.ofFloat(v, "alpha", 1f, 0f));
                break;
            case SLIDE_IN_RIGHT:
                set.playTogether(ObjectAnimator.ofFloat(v, "translationX", right, 0f), ObjectAnimator.ofFloat(v, "alpha", 0f, 1f));
                break;
            case SLIDE_OUT_RIGHT:
                set.playTogether(ObjectAnimator.ofFloat(v, "translationX", 0f, right), ObjectAnimator.ofFloat(v, "alpha", 1f, 0f));
                break;
            case SHAKE:
                set.playTogether(ObjectAnimator.ofFloat(v, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0));
                break;
            case BOUNCE:
                set.playTogether(ObjectAnimator.ofFloat(v, "translationY", 0, 0, -30, 0, -15, 0, 0));
                break;
        }
        return set;
    }
}
