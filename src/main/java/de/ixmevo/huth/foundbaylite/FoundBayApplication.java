package de.ixmevo.huth.foundbaylite;

import android.app.Application;

import com.shamanland.fonticon.FontIconTypefaceHolder;

/**
 * Installs the icon font before any FontIconButton or FontIconDrawable is inflated.
 */
public class FoundBayApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		FontIconTypefaceHolder.init(getAssets(), "fontawesome-webfont.ttf");
	}
}
