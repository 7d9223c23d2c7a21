/*
 * One link in the tutorial's animation chain. It shows its first view when its animation starts
 * and starts the next animation on its second view when it ends. Passing the same view with two
 * animations that point at each other makes a loop.
 */
package com.velrovan.web.browser;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class TutorialStepListener implements Animation.AnimationListener {
    final MainActivity activity;
    final Animation nextAnimation;
    final ImageView firstView, secondView;

    TutorialStepListener(MainActivity a, ImageView first, ImageView second, Animation next) {
        activity = a;
        firstView = first;
        secondView = second;
        nextAnimation = next;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        firstView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        secondView.startAnimation(nextAnimation);
    }
}
