package de.ixmevo.huth.foundbaylite.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.heinrichreimersoftware.materialdrawer.DrawerView;
import de.ixmevo.huth.foundbaylite.R;

/**
 * Base for activities whose layout is a DrawerLayout (id drawer_layout) holding a DrawerView (id
 * drawer). The toolbar's navigation button opens the drawer, and onDrawerIsClosed is called each
 * time it closes.
 */
public abstract class BaseDrawerActivity extends BaseActivity {

	private DrawerLayout drawerLayout;
	private DrawerView drawer;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer = (DrawerView) findViewById(R.id.drawer);
		getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(drawer);
			}
		});
		drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerClosed(View drawerView) {
				onDrawerIsClosed();
			}
		});
	}

	public DrawerView getDrawer() {
		return drawer;
	}

	/**
	 * Called each time the drawer has closed.
	 */
	public abstract void onDrawerIsClosed();
}
