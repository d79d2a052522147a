/*
 * Pages a mutable list of fragments with titles, letting fragments be inserted or removed while
 * the ViewPager is showing them. Each fragment is identified by its hashCode: two maps record each
 * fragment's index before and after a change, and getItemPosition compares them so the pager
 * rebuilds only pages whose index changed. insertFragment and removeFragment edit both lists and
 * then call notifyItemChanged, which refreshes the maps around notifyDataSetChanged.
 */
package com.example.administrator.bangya.workorder;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;

import java.util.ArrayList;
import java.util.List;

public class WorkorderViewpage extends FragmentPagerAdapter {
    private List<String> list = new ArrayList<>();
    private SparseArray<String> mFragmentPositionMap;
    private SparseArray<String> mFragmentPositionMapAfterUpdate;
    private FragmentManager mFragmentManager;
    List<Fragment> fragments;

    public WorkorderViewpage(FragmentManager fm, List<String> list, List<Fragment> fragment2) {
        super(fm);
        this.mFragmentManager=fm;
        this.list = list;
        this.fragments = fragment2;
        mFragmentPositionMap = new SparseArray<>();
        mFragmentPositionMapAfterUpdate = new SparseArray<>();
        setFragmentPositionMap();
        setFragmentPositionMapForUpdate();

    }

    public void removeFragment(Fragment fragment) {
        if (fragments.contains(fragment)) {
            fragments.remove(fragment);
            // The title at index 1 is dropped whichever index the fragment had, so titles stay
            // aligned only when the removed fragment sat at index 1.
            list.remove(1);
            removeFragmentInternal(fragment);
            notifyItemChanged();
        }
    }

    private void removeFragmentInternal(Fragment fragment) {
        //本质是从 FragmentManager 中移除当前 fragment
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.remove(fragment);
        // commitNow removes the fragment from the manager immediately, before notifyItemChanged
        // refreshes the pager.
        ft.commitNow();
    }

    public void insertFragment(int position, Fragment fragment) {
        if (!fragments.contains(fragment)) {
            fragments.add(position, fragment);
            list.add(position, MyApplication.getContext().getString(R.string.kehuxinxi));
            notifyItemChanged();
        }
    }



    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter names its fragments by item id, so using hashCode instead of
        // position keeps a fragment's tag when its index shifts.
        return fragments.get(position).hashCode();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position);
    }

    private void setFragmentPositionMap() {
        mFragmentPositionMap.clear();
        for (int i = 0; i < fragments.size(); i++) {
            int itemId = Long.valueOf(getItemId(i)).intValue();
            mFragmentPositionMap.put(itemId, String.valueOf(i));
        }
    }

    private void setFragmentPositionMapForUpdate() {
        mFragmentPositionMapAfterUpdate.clear();
        for (int i = 0; i < fragments.size(); i++) {
            int itemId = Long.valueOf(getItemId(i)).intValue();
            mFragmentPositionMapAfterUpdate.put(itemId, String.valueOf(i));
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Example: with A, B, C before and B removed, A keeps index 0 and is unchanged; B is
        // missing from the new map and gets POSITION_NONE; C moves from 2 to 1 and gets
        // POSITION_NONE, so it is placed again.
        int resultId = Integer.valueOf(object.hashCode());
        final String position = mFragmentPositionMapAfterUpdate.get(resultId);
        if (position == null) {
            return POSITION_NONE;
        }
        final int ori_size = mFragmentPositionMap.size();
        for (int i = 0; i < ori_size; i++) {
            int key = mFragmentPositionMap.keyAt(i);
            if (key == resultId) {
                int index = Integer.valueOf(mFragmentPositionMap.get(key));
                if (position.equals(String.valueOf(index)))
                    return POSITION_UNCHANGED;
                else
                    return POSITION_NONE;
            }
        }

        // A fragment found only in the new map, such as one just inserted, is reported as
        // unchanged.
        return POSITION_UNCHANGED;
    }

    private void notifyItemChanged() {
        setFragmentPositionMapForUpdate();
        // The old map must still hold the previous indexes while notifyDataSetChanged calls
        // getItemPosition, so it is rebuilt only afterwards.
        notifyDataSetChanged();
        setFragmentPositionMap();
    }

    /**
     * 此处为解决ViewPage销毁前一个实例
     *
     * @param container ViewGroup
     * @param position  position
     * @param object    object
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
