/*
 * Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview), which no registry here
 * serves; written from this app's callers. The items of one row's menu, in the order added.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
