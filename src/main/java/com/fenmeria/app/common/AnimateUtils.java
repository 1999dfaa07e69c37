package com.fenmeria.app.common;

import android.view.View;
import android.view.animation.Interpolator;

public class AnimateUtils {

  private static final float SCALE_OUT_START = 1.5f;

  /**
   * Grows the view from nothing to its full size. With fade, its alpha runs from 0 to 1 as well.
   */
  public static void scaleInAnimation(View view, long delay, long duration,
                                      Interpolator interpolator, boolean fade) {
    animate(view, 0f, delay, duration, interpolator, fade);
  }

  /**
   * Shows the view enlarged at once and lets it settle back to its full size.
   */
  public static void scaleOutAnimation(View view, long delay, long duration,
                                       Interpolator interpolator, boolean fade) {
    animate(view, SCALE_OUT_START, delay, duration, interpolator, fade);
  }

  private static void animate(View view, float fromScale, long delay, long duration,
                              Interpolator interpolator, boolean fade) {
    view.setScaleX(fromScale);
    view.setScaleY(fromScale);
    if (fade) {
      view.setAlpha(0f);
    }
    view.animate()
        .scaleX(1f)
        .scaleY(1f)
        .alpha(1f)
        .setStartDelay(delay)
        .setDuration(duration)
        .setInterpolator(interpolator)
        .start();
  }
}
