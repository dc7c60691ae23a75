/*
 * Feeds a ViewPager from a list of title and fragment pairs, where each pair's second is the page
 * and its first is the tab title.
 */
package com.welrenix.dududoctor.corelib.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;

import java.util.List;

public class BaseFragmentPagerAdapter <T extends Fragment> extends FragmentPagerAdapter {
    private List <Pair<String, T>> fragmentInfos;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Pair<String, T>> fragments) {
        super(fm);
        // The list reference is stored as given, so changes made to it later are seen by the
        // adapter.
        this.fragmentInfos = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list yields zero pages, and only in that case do getItem and
        // getPageTitle fall back to null or the superclass title.
        return isEmpty()
                ? null
                : fragmentInfos.get(position).second;
    }

    @Override
    public int getCount() {
        return isEmpty()
                ? 0
                : fragmentInfos.size();
    }

    private boolean isEmpty() {
        return fragmentInfos == null || fragmentInfos.isEmpty();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return isEmpty()
                ? super.getPageTitle(position)
                : fragmentInfos.get(position).first;
    }
}
