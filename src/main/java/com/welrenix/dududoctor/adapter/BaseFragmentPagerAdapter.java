/*
 * Adapts a list of title/fragment pairs to a FragmentPagerAdapter: each pair's first is the page
 * title and its second is the page fragment, looked up by position. A null or empty list counts as
 * zero pages, so the pager never asks for an item.
 */
package com.welrenix.dududoctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;

import java.util.List;

public class BaseFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private List<Pair<String, T>> fragmentInfos;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Pair<String, T>> fragmentInfos) {
        super(fm);
        this.fragmentInfos = fragmentInfos;
    }

    @Override
    public Fragment getItem(int position) {
        return isEmpty() ? null : fragmentInfos.get(position).second;
    }

    @Override
    public int getCount() {
        return isEmpty() ? 0 : fragmentInfos.size();
    }

    private boolean isEmpty() {
        return fragmentInfos == null || fragmentInfos.isEmpty();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no pairs, this defers to the superclass default title instead of indexing into the
        // list.
        return isEmpty() ? super.getPageTitle(position) : fragmentInfos.get(position).first;
    }
}
