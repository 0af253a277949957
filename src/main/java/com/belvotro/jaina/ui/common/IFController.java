/*
 * Lets a fragment ask its host to swap in another fragment type, passing itself and arguments.
 */
package com.belvotro.jaina.ui.common;

import android.os.Bundle;

import com.belvotro.jaina.constant.FragmentType;
import com.belvotro.jaina.ui.fragment.BaseFragment;

public interface IFController {
	public void changeFragment(FragmentType fgtType, BaseFragment oriFgt, Bundle bundle);
}
