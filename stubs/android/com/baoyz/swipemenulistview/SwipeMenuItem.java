/*
 * Stand-in for the swipe-menu list library: one button of a row's swipe menu
 * (background colour, width, title text, size and colour). It is shown as a TextView.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class SwipeMenuItem {

    private final Context context;
    private int backgroundResId;
    private int width;
    private String title;
    private int titleSize;
    private int titleColor = Color.WHITE;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** A colour resource id (R.color.*), not a colour value. */
    public void setBackground(int colorResId) {
        this.backgroundResId = colorResId;
    }

    /** In pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(int stringResId) {
        this.title = context.getString(stringResId);
    }

    /** In sp. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /** Builds the clickable view for this item; the list sets its click listener and size. */
    @SuppressWarnings("deprecation")
    TextView createView(Context viewContext) {
        TextView view = new TextView(viewContext);
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextColor(titleColor);
        if (titleSize > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        if (backgroundResId != 0) {
            view.setBackgroundColor(viewContext.getResources().getColor(backgroundResId));
        }
        return view;
    }
}
