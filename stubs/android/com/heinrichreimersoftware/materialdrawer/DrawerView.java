// Stand-in for the material drawer library: the drawer panel. A scrolling column with the profile
// header on top and one row per item (primary text, secondary text under it, optional check box).
// Every row is a real child view (no recycling), so all rows exist and can be found by text.
package com.heinrichreimersoftware.materialdrawer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.heinrichreimersoftware.materialdrawer.structure.DrawerItem;
import com.heinrichreimersoftware.materialdrawer.structure.DrawerProfile;

import java.util.ArrayList;
import java.util.List;

public class DrawerView extends ScrollView {

    /** Header (once a profile is added) followed by the item rows. */
    private final LinearLayout column;
    private final List<DrawerItem> items = new ArrayList<>();
    private TextView header;
    private DrawerItem.OnItemClickListener listener;

    public DrawerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the profile as the header (replaces an earlier one). */
    public DrawerView addProfile(final DrawerProfile profile) {
        if (header == null) {
            header = new TextView(getContext());
            header.setGravity(Gravity.BOTTOM | Gravity.START);
            header.setPadding(dp(16), dp(16), dp(16), dp(16));
            header.setTextColor(Color.WHITE);
            header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            header.setShadowLayer(4, 0, 1, Color.BLACK);
            column.addView(header, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(160)));
        }
        header.setBackground(profile.getBackground());
        header.setText(profile.getName());
        return this;
    }

    /** Appends the items, one row each. */
    public DrawerView addItems(final List<DrawerItem> newItems) {
        for (final DrawerItem item : newItems) {
            final LinearLayout row = createRow(item);
            items.add(item);
            column.addView(row);
            item.setOnChangeListener(new Runnable() {
                @Override
                public void run() {
                    bind(row, item);
                }
            });
            bind(row, item);
        }
        return this;
    }

    /** Removes all item rows; the profile header stays. */
    public DrawerView removeAllItems() {
        for (final DrawerItem item : items) {
            item.setOnChangeListener(null);
        }
        items.clear();
        column.removeViews(header == null ? 0 : 1, column.getChildCount() - (header == null ? 0 : 1));
        return this;
    }

    public DrawerView setOnItemClickListener(final DrawerItem.OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Row: [ primary text over secondary text | check box ]; the whole row takes the click. */
    private LinearLayout createRow(final DrawerItem item) {
        final Context context = getContext();
        final LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(dp(56));
        row.setPadding(dp(16), dp(8), dp(16), dp(8));
        final TypedValue ripple = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, ripple, true)) {
            row.setBackgroundResource(ripple.resourceId);
        }

        final LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(text(context, 16, 0xDE000000));
        texts.addView(text(context, 14, 0x8A000000));
        row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        final CheckBox check = new CheckBox(context);
        check.setFocusable(false);
        check.setClickable(false);
        row.addView(check);

        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    listener.onClick(item, item.getId(), items.indexOf(item));
                }
            }
        });
        return row;
    }

    private static TextView text(final Context context, final int sp, final int color) {
        final TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    /** Copies the item's current values into its row. */
    private static void bind(final LinearLayout row, final DrawerItem item) {
        final LinearLayout texts = (LinearLayout) row.getChildAt(0);
        ((TextView) texts.getChildAt(0)).setText(item.getTextPrimary());
        final TextView secondary = (TextView) texts.getChildAt(1);
        secondary.setText(item.getTextSecondary());
        secondary.setVisibility(item.getTextSecondary() == null ? View.GONE : View.VISIBLE);
        final CheckBox check = (CheckBox) row.getChildAt(1);
        check.setChecked(item.isChecked());
        check.setVisibility(item.hasCheckedState() ? View.VISIBLE : View.GONE);
    }

    private int dp(final int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
