// Stand-in for the material drawer library: one drawer entry (primary text, optional secondary
// text, optional checked state, id). Written from the app's calls only.
package com.heinrichreimersoftware.materialdrawer.structure;

public class DrawerItem {

    /** Called when a drawer row is tapped; position is the index among the items (no header). */
    public interface OnItemClickListener {
        void onClick(DrawerItem item, long id, int position);
    }

    private long id;
    private String textPrimary;
    private String textSecondary;
    /** Null until setIsChecked is called: such items show no check box. */
    private Boolean checked;
    /** Set by the DrawerView showing this item, so changes are shown at once. */
    private Runnable onChange;

    public DrawerItem setId(final long id) {
        this.id = id;
        return this;
    }

    public long getId() {
        return id;
    }

    public DrawerItem setTextPrimary(final String textPrimary) {
        this.textPrimary = textPrimary;
        return changed();
    }

    public String getTextPrimary() {
        return textPrimary;
    }

    public DrawerItem setTextSecondary(final String textSecondary) {
        this.textSecondary = textSecondary;
        return changed();
    }

    public String getTextSecondary() {
        return textSecondary;
    }

    public DrawerItem setIsChecked(final boolean checked) {
        this.checked = checked;
        return changed();
    }

    public boolean isChecked() {
        return checked != null && checked;
    }

    /** True once setIsChecked has been called, i.e. the item shows a check box. */
    public boolean hasCheckedState() {
        return checked != null;
    }

    /** Used by DrawerView: run after every text or checked change (null to stop). */
    public void setOnChangeListener(final Runnable onChange) {
        this.onChange = onChange;
    }

    private DrawerItem changed() {
        if (onChange != null) {
            onChange.run();
        }
        return this;
    }
}
