/*
 * Base activity that, on every start, sets the support action bar's up arrow from isUpEnabled,
 * which subclasses override, and routes that arrow to back navigation. On destroy it releases
 * ButterKnife bindings before the framework teardown runs.
 */
package com.fenmeria.app.base;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import butterknife.ButterKnife;

public class BaseActivity extends AppCompatActivity {

  @Override
  protected void onStart() {
    super.onStart();
    setActionBar();
  }

  @Override
  protected void onDestroy() {
    ButterKnife.unbind(this);
    super.onDestroy();
  }

  private void setActionBar() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(isUpEnabled());
    }
  }

  /**
   * Returning false keeps the up arrow hidden; subclasses return true to show it.
   */
  protected boolean isUpEnabled() {
    return false;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean isConsume = false;
    // The up arrow arrives as android.R.id.home, and handing it to onBackPressed makes it behave
    // like the back key.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      isConsume = true;
    } else {
      isConsume = super.onOptionsItemSelected(item);
    }
    return isConsume;
  }
}
