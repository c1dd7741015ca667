/*
 * Gives the news pager one new NewsFragment per category, in list order, and passes the category's
 * key, display name and type as arguments. FragmentStatePagerAdapter calls getItem only when it
 * creates a page, and it may destroy and recreate pages as the user swipes, so a fragment must
 * rebuild itself from these arguments alone.
 */
package com.example.yhbj.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.example.yhbj.entity.NewsCategory;
import com.example.yhbj.fragment.NewsFragment;

import java.util.List;

/**
 * One NewsFragment per channel, in the order of the list (the tab strip's order).
 */
public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<NewsCategory> items;

    public NewsFragmentPagerAdapter(FragmentManager fm, List<NewsCategory> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie within items; getCount bounds the positions the pager asks for.
        NewsCategory category = items.get(position);
        Bundle args = new Bundle();
        args.putString(NewsFragment.ARG_ID, category.getKey());
        args.putString(NewsFragment.NAME, category.getValue());
        args.putString(NewsFragment.ARG_TYPE, category.getType());
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
