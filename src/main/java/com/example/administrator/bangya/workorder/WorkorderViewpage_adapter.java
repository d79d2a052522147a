/*
 * Pages a fixed array of fragments with a parallel title list; setList swaps both and notifies the
 * pager, and the title list must be at least as long as the array.
 */
package com.example.administrator.bangya.workorder;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorkorderViewpage_adapter extends FragmentPagerAdapter {
    private List<String> list = new ArrayList<>();
    Fragment[] fragments;
    public WorkorderViewpage_adapter(FragmentManager fm, List<String> list, Fragment[] fragment2) {
        super(fm);
        this.list = list;
        this.fragments = fragment2;
    }
    public void setList(List<String> list,Fragment[] fragment2){
        this.list=list;
        this.fragments=fragment2;
        notifyDataSetChanged();
    }
    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position);
    }
    /**
     * The empty body keeps pages that leave the offscreen range attached instead of detaching
     * them.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
