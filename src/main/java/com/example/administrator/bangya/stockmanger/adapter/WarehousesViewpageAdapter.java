/*
 * Supplies the pages of a tabbed pager, one page for each title in the list, and each page is a
 * new PersonalFragment. Page 0 gets type "2" and every other page gets type "1". Because
 * destroyItem does nothing, a page that leaves the pager is not destroyed.
 */
package com.example.administrator.bangya.stockmanger.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.administrator.bangya.stockmanger.fragment.PersonalFragment;

import java.util.ArrayList;
import java.util.List;

public class WarehousesViewpageAdapter extends FragmentPagerAdapter {
    private List<String> list=new ArrayList<>();

    public WarehousesViewpageAdapter(FragmentManager fm, List<String> list) {
        super(fm);
        this.list=list;
    }

    @Override
    public Fragment getItem(int position) {
        String type=position==0?"2":"1";
        return PersonalFragment.newInstance(type);
    }


    @Override
    public int getCount() {
        return list.size();
    }



    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //不调用super，页面不会被销毁
    }

}
