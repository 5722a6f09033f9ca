/*
 * Names six drawer entries, each with a long id from 1 to 6, and maps ids back to constants
 * through a static table filled once at class load.
 */
package de.ixmevo.huth.foundbaylite.ui.utils;

import com.google.common.collect.Maps;

import java.util.Map;

public enum DrawerItemEnum {
    Search           (1L),
    Typo             (2L),
    Description      (3L),
    MaxPrice         (4L),
    Type             (5L),
    Category         (6L);

    DrawerItemEnum (long id) {
        this.id = id;
        this.key = String.valueOf(id);
    }

    private static final Map<Long, DrawerItemEnum> lookup = Maps.newHashMapWithExpectedSize(
            values().length
    );

    static {
        for (DrawerItemEnum d : DrawerItemEnum.values())
            lookup.put(d.getId(), d);
    }

    private final long id;

    private final String key;

    public long getId() {
        return id;
    }

    /**
     * Returns null for an id with no constant, such as 0 or 7.
     */
    public static DrawerItemEnum getDrawerItemEnum(final long id) {
        return lookup.get(id);
    }
}
