// Stand-in for the material drawer library: the drawer's header, a name shown over a background
// drawable. Written from the app's calls only.
package com.heinrichreimersoftware.materialdrawer.structure;

import android.graphics.drawable.Drawable;

public class DrawerProfile {

    private Drawable background;
    private String name;

    public DrawerProfile setId(final long id) {
        return this;
    }

    public DrawerProfile setBackground(final Drawable background) {
        this.background = background;
        return this;
    }

    public Drawable getBackground() {
        return background;
    }

    public DrawerProfile setName(final String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }
}
