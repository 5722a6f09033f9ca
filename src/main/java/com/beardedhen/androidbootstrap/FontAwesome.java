/*
 * Holds one constant, a default font size of 14 as a float.
 */
package com.beardedhen.androidbootstrap;

public class FontAwesome {
	public static final float DEFAULT_FONT_SIZE = 14f;
}
