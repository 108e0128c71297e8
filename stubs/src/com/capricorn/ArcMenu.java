/*
 * Stand-in for the ArcMenu view library, which no registry serves: a row that shows the items it
 * is given and calls each item's listener when the item is tapped. It lays no arc and plays no
 * animation of its own.
 */
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ArcMenu extends LinearLayout {

    public ArcMenu(Context context) {
        super(context);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the item to the row, which shares its width among its items. */
    public void addItem(View item, OnClickListener listener) {
        item.setOnClickListener(listener);
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
