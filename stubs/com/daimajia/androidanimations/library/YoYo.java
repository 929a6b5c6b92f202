// Stand-in for the daimajia android-animations library's YoYo: builds a Techniques animation with
// nineoldandroids' ObjectAnimator and plays it on a view.
package com.daimajia.androidanimations.library;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class YoYo {

    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    public static class AnimationComposer {
        private final Techniques technique;
        private long duration = 1000;
        private long delay;
        private Interpolator interpolator;
        private Animator.AnimatorListener listener;

        AnimationComposer(Techniques technique) {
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

        public AnimationComposer withListener(Animator.AnimatorListener listener) {
            this.listener = listener;
            return this;
        }

        public Animator playOn(View target) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", technique.fromAlpha, technique.toAlpha);
            animator.setDuration(duration);
            animator.setStartDelay(delay);
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            if (listener != null) {
                animator.addListener(listener);
            }
            animator.start();
            return animator;
        }
    }
}
