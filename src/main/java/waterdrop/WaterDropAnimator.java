/*
 * Drives a water-drop shape during a ValueAnimator. Each frame reads the animated fraction,
 * shrinks the top circle, moves the bottom circle's radius toward minCircleRadius, slides the
 * bottom circle down, and requests a redraw through postInvalidate.
 */
package waterdrop;

import android.animation.ValueAnimator;

import com.scwang.smartrefresh.header.waterdrop.WaterDropView;

public class WaterDropAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final WaterDropView waterDrop;

    public WaterDropAnimator(WaterDropView view) {
        this.waterDrop = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        WaterDropView view = this.waterDrop;
        // The animator must produce Float values, or this cast throws.
        float percent = (Float) animation.getAnimatedValue();
        int maxRadius = view.maxCircleRadius;
        double maxRadiusDouble = maxRadius;
        // Linear, giving maxCircleRadius at fraction 0 and minCircleRadius at 1.
        float radiusDelta = (view.minCircleRadius - maxRadius) * percent;
        float maxRadiusFloat = maxRadius;
        WavePoint top = view.topCircle;
        // With maxCircleRadius 20, minCircleRadius 10 and percent 0.5: top radius 17.5, bottom radius 15, and bottom sits 40
        // below top.
        top.radius = (float) (maxRadiusDouble - percent * 0.25 * maxRadiusDouble);
        WavePoint bottom = view.bottomCircle;
        bottom.radius = radiusDelta + maxRadiusFloat;
        bottom.y = top.y + percent * 4.0F * maxRadiusFloat;
        this.waterDrop.postInvalidate();
    }
}
