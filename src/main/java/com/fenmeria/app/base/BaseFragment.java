/*
 * Base fragment whose setTitle passes a string resource on to the host activity's title.
 */
package com.fenmeria.app.base;

import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

  /**
   * Sets the host activity's title.
   */
  protected void setTitle(@StringRes int titleResId) {
    getActivity().setTitle(titleResId);
  }
}
