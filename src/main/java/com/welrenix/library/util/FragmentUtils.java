/*
 * Finds the fragment a ViewPager is currently showing, using the tag the support fragment pager
 * adapter assigns.
 */
package com.welrenix.library.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

public class FragmentUtils {

	/**
	 * 获取当前Fragment对象，改方法可用于遍历当前viewpager中的各个fagement
	 *
	 * @param fragManager
	 * @param viewPager
	 *
	 * @return
	 */
	public static Fragment getCurrentFragment(FragmentManager fragManager, ViewPager viewPager) {
		// The tag is "android:switcher:" + pager id + ":" + item id, e.g. pager id 100 at item 2
		// gives "android:switcher:100:2". The lookup returns null if that fragment is not yet
		// added or the adapter does not tag fragments this way.
		Fragment fragment = fragManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":"
		                                                  + viewPager.getCurrentItem());
		return fragment;
	}

}
