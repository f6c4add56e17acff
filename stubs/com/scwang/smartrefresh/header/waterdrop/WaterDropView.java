// Stand-in for SmartRefreshLayout 1.x's WaterDropView (old package, not served; the served 2.x
// kernel has no water-drop header): the view with the two circles waterdrop.WaterDropAnimator
// reshapes.
package com.scwang.smartrefresh.header.waterdrop;

import android.content.Context;
import android.view.View;

import waterdrop.WavePoint;

public class WaterDropView extends View {
    public int maxCircleRadius;
    public int minCircleRadius;
    public final WavePoint topCircle = new WavePoint();
    public final WavePoint bottomCircle = new WavePoint();

    public WaterDropView(Context context) {
        super(context);
    }
}
