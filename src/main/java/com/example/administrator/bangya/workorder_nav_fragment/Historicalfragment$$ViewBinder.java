/*
 * ButterKnife view binder for Historicalfragment. bind looks up the views with ids work_daichuli,
 * work_pro and tishi in source and assigns them to the fragment's listview, workPro and tishi
 * fields, with findRequiredView failing when one is absent. unbind sets the same three fields back
 * to null, which the fragment's handler relies on to ignore late messages.
 */
package com.example.administrator.bangya.workorder_nav_fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.example.administrator.bangya.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class Historicalfragment$$ViewBinder<T extends Historicalfragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.listview = (PullToRefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.work_daichuli, "field 'listview'"), R.id.work_daichuli, "field 'listview'");
        target.workPro = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.work_pro, "field 'workPro'"), R.id.work_pro, "field 'workPro'");
        target.tishi = (View) finder.findRequiredView(source, R.id.tishi, "field 'tishi'");
    }

    @Override
    public void unbind(T target) {
        target.listview = null;
        target.workPro = null;
        target.tishi = null;
    }
}
