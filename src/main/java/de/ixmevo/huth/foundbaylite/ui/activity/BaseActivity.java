/*
 * Serves as a base activity: each time a layout is set, it binds the optional toolbar and installs
 * it as the support action bar. It then offers helpers that swap the toolbar's navigation icon and
 * click listener and set the title and subtitle. Its options menu holds an inbox item that starts
 * out hidden.
 */
package de.ixmevo.huth.foundbaylite.ui.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.shamanland.fonticon.FontIconDrawable;

import de.ixmevo.huth.foundbaylite.R;

public class BaseActivity extends AppCompatActivity {

	@InjectView(R.id.toolbar)
	@Optional
	Toolbar toolbar;
	
	private MenuItem inboxMenuItem;
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);	
		// Injection has to follow super.setContentView, because the toolbar view only exists once
		// the layout is inflated, and setupToolbar reads the bound field.
		ButterKnife.inject(this);

		setupToolbar();
	}
	
	protected void setupToolbar() {
		if (toolbar != null) {
			// Must come before updateToolbarText, which writes through getSupportActionBar.
			setSupportActionBar(toolbar);
			updateToolbarText();
			toolbar.setNavigationIcon(FontIconDrawable.inflate(getApplicationContext(), R.xml.ic_tmp));
			
		}
	}
	
	/**
	 * Requires a non-null toolbar, which means a layout that contains one and an earlier
	 * setContentView call. It replaces the icon that setupToolbar placed.
	 */
	protected void setUpBackAction(View.OnClickListener clickListener) {
		toolbar.setNavigationIcon(FontIconDrawable.inflate(getApplicationContext(), R.xml.ic_angle_left));
		toolbar.setNavigationOnClickListener(clickListener);
	}
	
	protected void setUpCloseAction(View.OnClickListener clickListener) {
		toolbar.setNavigationIcon(FontIconDrawable.inflate(getApplicationContext(), R.xml.ic_close));
		toolbar.setNavigationOnClickListener(clickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);

		setInboxMenuItem(menu.findItem(R.id.action_inbox));
		// The inbox item gets a custom action view and is then hidden, so subclasses must show it
		// themselves if they need it.
		getInboxMenuItem().setActionView(R.layout.menu_item_view);
		
		getInboxMenuItem().setVisible(false);
		
		return true;
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	public MenuItem getInboxMenuItem() {
		return inboxMenuItem;
	}

	protected void setInboxMenuItem(MenuItem inboxMenuItem) {
		this.inboxMenuItem = inboxMenuItem;
	}
	
	/**
	 * Sets placeholder texts. Subclasses call the two-argument form to show real ones.
	 */
	public void updateToolbarText() {
		updateToolbarText("title", "subTitle");
	}
	
	public void updateToolbarText(String title, String subtitle) {
		getSupportActionBar().setTitle(title);
		getSupportActionBar().setSubtitle(subtitle);
	}
}
