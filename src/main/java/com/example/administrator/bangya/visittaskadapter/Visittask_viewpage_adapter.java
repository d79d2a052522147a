package com.example.administrator.bangya.visittaskadapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.administrator.bangya.visittask_fragment.VisitTask_yipaifa_fragment;
import com.example.administrator.bangya.visittask_fragment.Visittask_Daichuli_fragment;

/**
 * 上门任务的两页：待处理和已派发
 */
public class Visittask_viewpage_adapter extends FragmentPagerAdapter {

    public Visittask_viewpage_adapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new Visittask_Daichuli_fragment();
        }
        return new VisitTask_yipaifa_fragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
