/*
 * Serves a list of fragments to a pager in the order they were added: page n is the n-th fragment
 * passed to addFragment, and the page count is the list size.
 */
package com.evrario.creditsk.Utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    public FragmentListPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment){
        fragments.add(fragment);
    }

}
