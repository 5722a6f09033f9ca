/*
 * Lists three activity contexts, each tied to a fixed integer id, 1 through 3, read with getId.
 */
package de.ixmevo.huth.foundbaylite.ui.utils;

public enum ActivityContextEnum {
    MAINACTIVITY(1),
    PRODUCTLISTACTIVITY(2),
    PRICECALCULATORACTIVITY(3);

    private ActivityContextEnum(final int id) {
        this.id = id;
    }
    private final int id;

    public int getId() {
        return id;
    }
}
