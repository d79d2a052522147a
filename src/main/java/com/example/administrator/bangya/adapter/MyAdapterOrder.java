/*
 * Feeds a ViewPager one BlankFragment per WorkOrderClassfiy, built from its rId, its position and
 * its name. The name is also used as the page title. ref() swaps in a new category list and asks
 * the pager to refresh.
 */
package com.example.administrator.bangya.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.administrator.bangya.workorder_nav_fragment.BlankFragment;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderClassfiy;

import java.util.List;

public class MyAdapterOrder extends FragmentPagerAdapter {

    private List<WorkOrderClassfiy> list;


    public MyAdapterOrder(final FragmentManager fm,List<WorkOrderClassfiy> fragmentList) {
        super(fm);
        this.list = fragmentList;
    }
    public void ref(List<WorkOrderClassfiy> fragmentList) {
        this.list = fragmentList;
          notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {

        // Builds a new fragment each time the pager asks. FragmentPagerAdapter asks only for
        // positions that have no fragment yet.
        return BlankFragment.newInstance(list.get(position).rId,position,list.get(position).name);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).name;
    }
    /**
     * The body is empty and the base class is not called, so a fragment is not detached when its
     * page scrolls out of range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

}
