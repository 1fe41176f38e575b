package com.welbeno.wckc.discover;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tabs of the discover screen: the fragment at index i is titled by the title at index i.
 */
public class Discover_Fragment_Adapter extends FragmentPagerAdapter {
    private final List fragments;
    private final List titles;

    public Discover_Fragment_Adapter(FragmentManager fm, Context context, List fragments, List titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return String.valueOf(titles.get(position));
    }
}
