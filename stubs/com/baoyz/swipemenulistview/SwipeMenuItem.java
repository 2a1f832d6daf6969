/*
 * Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview), which no registry here
 * serves; written from this app's callers. One item of a menu: an icon on a background, at a width.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    Drawable background;
    int width;
    int icon;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
