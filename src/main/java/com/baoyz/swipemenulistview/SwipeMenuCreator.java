/*
 * Callback contract through which a caller fills in a given SwipeMenu.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    public void create(SwipeMenu menu);
}
