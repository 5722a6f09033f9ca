/*
 * Stand-in for the swipe-menu list library: the list of menu items one row of a
 * SwipeMenuListView shows when it is swiped open. A SwipeMenuCreator fills it.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    /** The items in the order they were added; the index here is the index passed to the click listener. */
    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
