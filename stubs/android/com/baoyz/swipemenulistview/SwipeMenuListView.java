/*
 * Stand-in for the swipe-menu list library: a ListView whose rows, swiped left, show at their
 * right edge the menu that the current SwipeMenuCreator builds for them. Rows open and close at
 * once (no animation) and only one row is open at a time.
 *
 * The app's adapter is wrapped: each row is a FrameLayout holding the app's row view and, when
 * open, a horizontal LinearLayout of menu item TextViews; opening moves the app's row view left
 * by the menu width. Positions are the app's adapter positions throughout, and getAdapter()
 * returns the app's adapter.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Return false to close the menu after the click, true to leave it open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);
        void onSwipeEnd(int position);
    }

    // State of the current gesture. From SWIPING on, the list keeps the events to itself.
    private static final int IDLE = 0, UNDECIDED = 1, PASS = 2, SWIPING = 3, CANCELLED = 4;

    private final int touchSlop;
    private ListAdapter appAdapter;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;
    private int openPosition = INVALID_POSITION;
    private int state = IDLE;
    private int downPosition = INVALID_POSITION;
    private float downX, downY;
    private boolean downClosedRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // The creator and listeners are looked up when a row opens or is clicked, so they may be
    // set (again) at any time, before or after setAdapter.
    public void setMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
        this.menuItemClickListener = l;
    }

    public void setOnSwipeListener(OnSwipeListener l) {
        this.swipeListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        appAdapter = adapter;
        openPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    /** The adapter the app set (the row wrapper has the same positions, items and ids). */
    @Override
    public ListAdapter getAdapter() {
        return appAdapter;
    }

    /** Opens the row at the given adapter position (closing any other); the swipe gesture uses this. */
    private void openMenu(int position) {
        if (position == openPosition) return;
        closeMenu();
        openPosition = position;
        Row row = rowAt(position);
        if (row != null) row.open();
    }

    /** Closes the open row, if any. */
    private void closeMenu() {
        Row row = rowAt(openPosition);
        if (row != null) row.close();
        openPosition = INVALID_POSITION;
    }

    /** The visible row showing that position, or null. */
    private Row rowAt(int position) {
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof Row && ((Row) child).position == position ? (Row) child : null;
    }

    /**
     * Sees every touch event first. DOWN records the row; a MOVE beyond the touch slop that is
     * more horizontal than vertical starts a swipe (the children and the ListView get a CANCEL
     * and no further events); UP/CANCEL end it. Other gestures pass through, so taps reach the
     * OnItemClickListener and clickable views inside rows, except a tap that closed an open row.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
            state = UNDECIDED;
            Row open = rowAt(openPosition);
            downClosedRow = open != null
                    && (downPosition != openPosition || downX < open.getRight() - open.menuWidth);
            if (downClosedRow || open == null) closeMenu(); // a touch outside the open menu
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (state == UNDECIDED && downPosition != INVALID_POSITION
                    && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                cancelChildren(ev);
                state = SWIPING;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // The listener may stop the swipe by passing an ACTION_CANCEL to onTouchEvent.
                if (swipeListener != null) swipeListener.onSwipeStart(downPosition);
            } else if (state == UNDECIDED && Math.abs(dy) > touchSlop) {
                state = PASS;
            }
            if (state == SWIPING) {
                if (dx < 0) {
                    openMenu(downPosition);
                } else {
                    closeMenu();
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            int ended = state;
            state = IDLE;
            if (ended == SWIPING || ended == CANCELLED) {
                if (swipeListener != null) swipeListener.onSwipeEnd(downPosition);
                return true;
            }
            if (ended == UNDECIDED && downClosedRow) {
                cancelChildren(ev); // a tap that only closed a row is not a click
                return true;
            }
            break;
        default:
            break;
        }
        return state >= SWIPING || super.dispatchTouchEvent(ev);
    }

    /** An ACTION_CANCEL passed here closes the open row and stops a running swipe. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (state == SWIPING) state = CANCELLED;
            closeMenu();
        }
        return super.onTouchEvent(ev);
    }

    private void cancelChildren(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    /** One list row: the app's row view plus the menu view shown while the row is open. */
    private final class Row extends FrameLayout {
        int position = INVALID_POSITION;
        View content;
        SwipeMenu menu;
        int menuWidth;
        final LinearLayout menuView;

        Row(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            menuView.setVisibility(GONE);
            addView(menuView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        }

        void bind(int position, View newContent) {
            if (newContent != content) {
                if (content != null) removeView(content);
                if (newContent.getParent() instanceof ViewGroup) {
                    ((ViewGroup) newContent.getParent()).removeView(newContent);
                }
                ViewGroup.LayoutParams lp = newContent.getLayoutParams();
                addView(newContent, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        lp != null ? lp.height : LayoutParams.WRAP_CONTENT));
                content = newContent;
            }
            this.position = position;
            if (position == openPosition) {
                open();
            } else {
                close();
            }
        }

        /** Builds the menu with the current creator and shows it. */
        void open() {
            menu = new SwipeMenu();
            if (menuCreator != null) menuCreator.create(menu);
            menuView.removeAllViews();
            menuWidth = 0;
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                View itemView = items.get(i).createView(getContext());
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(index);
                    }
                });
                menuView.addView(itemView, new LinearLayout.LayoutParams(items.get(i).getWidth(),
                        LayoutParams.MATCH_PARENT));
                menuWidth += items.get(i).getWidth();
            }
            menuView.setVisibility(VISIBLE);
            content.setTranslationX(-menuWidth);
        }

        void close() {
            menuView.setVisibility(GONE);
            menuView.removeAllViews();
            menuWidth = 0;
            if (content != null) content.setTranslationX(0);
        }

        void onMenuItemClick(int index) {
            int clickedPosition = position;
            boolean keepOpen = menuItemClickListener != null
                    && menuItemClickListener.onMenuItemClick(clickedPosition, menu, index);
            if (!keepOpen) {
                close();
                if (openPosition == clickedPosition) {
                    openPosition = INVALID_POSITION;
                }
            }
        }
    }

    /** Wraps the app's adapter: same positions, items, ids and view types; rows become Row views. */
    private final class RowAdapter implements ListAdapter {
        private final ListAdapter app;

        RowAdapter(ListAdapter app) {
            this.app = app;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            row.bind(position, app.getView(position, row.content, parent));
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return app.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return app.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver o) {
            app.registerDataSetObserver(o);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver o) {
            app.unregisterDataSetObserver(o);
        }

        @Override
        public int getCount() {
            return app.getCount();
        }

        @Override
        public Object getItem(int position) {
            return app.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return app.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return app.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return app.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return app.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return app.isEmpty();
        }
    }
}
