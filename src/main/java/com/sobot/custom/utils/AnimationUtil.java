/*
 * Builds view animations: a continuous spin attached directly to a view, and two unstarted 150 ms
 * vertical slides measured in the view's own height. One slide moves the view down out of place
 * and the other brings it back up. The caller starts the slides and handles the view's visibility.
 */
package com.sobot.custom.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * @Description 动画(旋转,滑动等)
 */
public class AnimationUtil {

   /**
    * Pivots of 0.5 relative to self put the axis at the view's centre. 1000 ms per 360 degrees
    * with a linear interpolator and infinite RESTART repeats gives a steady one turn per second
    * with no easing at each lap.
    */
   public static void rotate(View view){
       RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
               Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
       rotateAnimation.setDuration(1000);
       rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
       rotateAnimation.setInterpolator(new LinearInterpolator());
       rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
       view.setAnimation(rotateAnimation);
   }


   /**
    * Y runs from 0 to 1.0 of the view's own height, so a 200 px tall view slides 200 px down from
    * its laid-out position; X stays at 0.
    */
   public static TranslateAnimation moveToViewBottom() {
       TranslateAnimation mHiddenAction = new TranslateAnimation(
               Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
               0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
               Animation.RELATIVE_TO_SELF, 1.0f);
       mHiddenAction.setDuration(150);
       return mHiddenAction;
   }

   /**
    * The mirror of moveToViewBottom: Y runs from 1.0 back to 0, so the view rises from one height
    * below into its laid-out position over the same 150 ms.
    */
   public static TranslateAnimation moveToViewLocation() {
       TranslateAnimation mHiddenAction = new TranslateAnimation(
               Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
               0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
               Animation.RELATIVE_TO_SELF, 0.0f);
       mHiddenAction.setDuration(150);
       return mHiddenAction;
   }

}
