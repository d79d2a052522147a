/*
 * ButterKnife binder for ZxingWorkorderTwo. bind looks up each of nine views by id in source and
 * casts it into the matching field of the target, and gives goback a click listener that calls
 * onViewClicked. unbind sets those same nine fields back to null. The lookups are required ones,
 * so a layout lacking any of these ids makes bind fail with a message naming the field.
 */
package com.example.administrator.bangya.workorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ZxingWorkorderTwo$$ViewBinder<T extends ZxingWorkorderTwo> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.titlename = finder.castView((View) finder.findRequiredView(source, R.id.titlename, "field 'titlename'"), R.id.titlename, "field 'titlename'");
        target.go = finder.castView((View) finder.findRequiredView(source, R.id.go, "field 'go'"), R.id.go, "field 'go'");
        View view;
        // goback is fetched once into view so the same instance gets both the field and the
        // listener; DebouncingOnClickListener drops clicks that follow one another too quickly.
        view = (View) finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
        target.goback = finder.castView(view, R.id.goback, "field 'goback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked();
            }
        });
        target.goxinjian = finder.castView((View) finder.findRequiredView(source, R.id.goxinjian, "field 'goxinjian'"), R.id.goxinjian, "field 'goxinjian'");
        target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.workDaichuli = finder.castView((View) finder.findRequiredView(source, R.id.work_daichuli, "field 'workDaichuli'"), R.id.work_daichuli, "field 'workDaichuli'");
        target.totop = finder.castView((View) finder.findRequiredView(source, R.id.totop, "field 'totop'"), R.id.totop, "field 'totop'");
        target.workPro = finder.castView((View) finder.findRequiredView(source, R.id.work_pro, "field 'workPro'"), R.id.work_pro, "field 'workPro'");
        target.statusBar = finder.castView((View) finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'"), R.id.status_bar, "field 'statusBar'");
    }

    @Override
    public void unbind(
            T target
    ) {
        // Clearing the fields drops the target's view references; the click listener stays
        // attached to the goback view itself.
        target.titlename = null;
        target.go = null;
        target.goback = null;
        target.goxinjian = null;
        target.title = null;
        target.workDaichuli = null;
        target.totop = null;
        target.workPro = null;
        target.statusBar = null;
    }
}
