package com.example.administrator.bangya.im.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.administrator.bangya.workorder.WorkorderViewpage_adapter;

import java.util.List;

/**
 * Pages of a tabbed screen: the fragments with their tab titles, paired by index (the callers keep
 * every page alive, so WorkorderViewpage_adapter's kept pages make no difference).
 */
public class NoticePagerAdapter extends WorkorderViewpage_adapter {

    public NoticePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, titles, fragments.toArray(new Fragment[0]));
    }
}
