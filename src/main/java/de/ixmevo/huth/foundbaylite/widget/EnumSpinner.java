/*
 * A Spinner whose items are enum constants, shown through a simple ArrayAdapter using each
 * constant's toString. Every constructor installs a fresh empty adapter, so setEnum and
 * setSelectedItem can rely on it being non-null.
 */
package de.ixmevo.huth.foundbaylite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class EnumSpinner extends Spinner {

    private ArrayAdapter<Enum<?>> adapter;

    public EnumSpinner (final Context context) {
        super(context);
        initAdapter();
    }

    public EnumSpinner (final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAdapter();
    }

    public EnumSpinner (final Context context, final int mode) {
        super(context, mode);
        initAdapter();
    }

    public EnumSpinner (final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initAdapter();
    }

    public EnumSpinner (final Context context, final AttributeSet attrs, final int defStyle, final int mode) {
        super(context, attrs, defStyle, mode);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new ArrayAdapter<Enum<?>>(getContext(), android.R.layout.simple_spinner_item);
        setAdapter(adapter);
    }

    /**
     * Appends every constant in declaration order; calling it again adds them a second time rather
     * than replacing them.
     */
    public <T extends Enum<T>> void setEnum(final Class<T> e) {
        for (final T t : e.getEnumConstants()) {
            adapter.add(t);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Finds the position by equals; a constant not in the adapter gives -1.
     */
    public void setSelectedItem(final Enum<?> e) {
        setSelection(adapter.getPosition(e));
    }

}
