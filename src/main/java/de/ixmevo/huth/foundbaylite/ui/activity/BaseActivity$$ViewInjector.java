/*
 * Binds a BaseActivity's toolbar field by its resource id. Because the view is optional, the field
 * stays null when the layout has no toolbar, and reset clears it again.
 */
package de.ixmevo.huth.foundbaylite.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import de.ixmevo.huth.foundbaylite.R;

public class BaseActivity$$ViewInjector<T extends BaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.toolbar, null);
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
  }
}
