/*
 * Feeds a ViewPager from a supplied list of fragments by position, with optional tab titles taken
 * from a parallel array.
 */
package com.ps.app.main.lib.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BaserFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter{

    /**
     * Held by reference and getCount follows its current size, so callers that change the list
     * must notify the adapter.
     */
    private List<T> list;
    private String[] tabText;

    public BaserFragmentPagerAdapter(FragmentManager fm, List<T> list) {
        super(fm);
        this.list = list;
    }

    public BaserFragmentPagerAdapter(FragmentManager fm,  List<T> list,String[] tabText) {
        super(fm);
        this.list = list;
        this.tabText=tabText;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles, falls back to the base adapter. With titles, the array needs an entry
        // for every position: position 3 with only three titles throws
        // ArrayIndexOutOfBoundsException.
        return tabText!=null?tabText[position]:super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
