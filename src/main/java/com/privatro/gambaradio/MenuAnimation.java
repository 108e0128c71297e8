/*
 * Slides a RelativeLayout panel sideways by setting its left margin on each frame, moving from a
 * start value to an end value along a degree-5 ease-out curve over the given duration.
 */
package com.privatro.gambaradio;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class MenuAnimation extends Animation{

    private RelativeLayout mFanView;
    private float fanStartX;
    private float fanEndX;
    private RelativeLayout.LayoutParams fanLayoutParams;

    public MenuAnimation(float fromX, float toX,float fromFanX, float toFanX, int durationMillis, RelativeLayout fanView) {

        setDuration(durationMillis);

        mFanView = fanView;

        fanStartX = fromFanX;
        fanEndX = toFanX;
        // The cast needs the panel's parent to be a RelativeLayout, and this params object is
        // changed in place on every frame.
        fanLayoutParams = (RelativeLayout.LayoutParams) fanView.getLayoutParams();
    }

    public void setRelativeLayout(RelativeLayout relativeLayout){
        mFanView = relativeLayout;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        if (interpolatedTime < 1.0f) {
            // Interpolacion de salida (ease-out) de grado 5.
            double x = (interpolatedTime - 1.0f);
            double t5 = Math.pow(x, 5.0); // Grado 5.
            t5++; // Sin esto el valor seria negativo entre 0 < tiempo < 1

            // Mover el panel
            fanLayoutParams.leftMargin = (int) (fanStartX+(fanEndX-fanStartX)*t5 );
            // Changing the margin alone does not move the view, so the panel is laid out again
            // here.
            mFanView.requestLayout();

        }

    }
}
