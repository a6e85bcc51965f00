/*
 * Gives a FragmentPagerAdapter a fixed array of fragments. Position n returns fragments[n] and the
 * page count is the array length, so the array sets both the order and the number of pages.
 */
package com.selnorex.h91b.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The main screen's pages: one fragment each.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;

    public MainPagerAdapter(FragmentManager manager, Fragment[] fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
