/*
 * Base for fragments that their host can ask to handle a back press or refresh.
 */
package com.belvotro.jaina.ui.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment{
	public abstract boolean onBackPressed();
	public abstract void refresh();
}
