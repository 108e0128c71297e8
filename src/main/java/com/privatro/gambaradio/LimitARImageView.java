/*
 * Image view for banner pages that takes the full offered width and derives its height from the
 * drawable's aspect ratio, capped at 0.56 of the width.
 */
package com.privatro.gambaradio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LimitARImageView extends ImageView {
    public LimitARImageView(Context context) {
        super(context);
    }

    public LimitARImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitARImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // For example, a 600x400 drawable gives 0.667, which is capped to 0.56, so a width of 1080
        // yields height 604; a 1000x300 drawable keeps 0.3 and yields 324.
        float aspectRatio = getDrawable().getIntrinsicHeight() / (float)getDrawable().getIntrinsicWidth();
        // Cap the height at 0.56 of the width
        if (aspectRatio > 0.56f) {
            aspectRatio = 0.56f;
        }
        int height = (int) (width * aspectRatio);
        setMeasuredDimension(width, height);
    }
}
