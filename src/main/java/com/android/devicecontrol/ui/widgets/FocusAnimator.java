package com.android.devicecontrol.ui.widgets;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.android.devicecontrol.R;

/**
 * Zooms a view in when it gains focus and back out when it loses it. A new instance may be made
 * for each focus change: the animation starts from the view's current scale.
 */
public class FocusAnimator {

    private static final float DIMMED_ALPHA = 0.6f;

    private final View mView;
    private final float mScaleDiff;
    private final boolean mUseDimmer;
    private final int mDuration;
    private float mFocusLevel;

    public FocusAnimator(View view, float scale, boolean useDimmer, int duration) {
        mView = view;
        mScaleDiff = scale - 1f;
        mUseDimmer = useDimmer;
        mDuration = duration;
        mFocusLevel = mScaleDiff != 0f ? (view.getScaleX() - 1f) / mScaleDiff : 0f;
        mFocusLevel = Math.max(0f, Math.min(1f, mFocusLevel));
    }

    public void animateFocus(boolean select, boolean immediate) {
        // stop the animation of an earlier focus change of the same view
        Object running = mView.getTag(R.id.focus_animator);
        if (running instanceof ValueAnimator) {
            ((ValueAnimator) running).cancel();
        }
        mView.setTag(R.id.focus_animator, null);
        float end = select ? 1f : 0f;
        if (immediate || mDuration <= 0) {
            setFocusLevel(end);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(mFocusLevel, end);
        animator.setDuration((long) (mDuration * Math.abs(end - mFocusLevel)));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setFocusLevel((Float) animation.getAnimatedValue());
            }
        });
        mView.setTag(R.id.focus_animator, animator);
        animator.start();
    }

    private void setFocusLevel(float level) {
        mFocusLevel = level;
        float scale = 1f + mScaleDiff * level;
        mView.setScaleX(scale);
        mView.setScaleY(scale);
        if (mUseDimmer) {
            mView.setAlpha(DIMMED_ALPHA + (1f - DIMMED_ALPHA) * level);
        }
    }
}
