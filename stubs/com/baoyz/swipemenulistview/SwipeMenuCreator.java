/*
 * Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview), which no registry here
 * serves; written from this app's callers. Builds the menu of a row when it is swiped open.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
