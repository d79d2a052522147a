/*
 * Connects the views of the External_targets layout to that activity's fields through
 * ButterKnife's ViewBinder contract, and wires up its two click targets. bind finds each required
 * view by id in obj, casts it to the field's type and assigns it to the target. The goback and
 * shaixuanlay views also get a debounced click listener that forwards to the activity's
 * onViewClicked. unbind sets the same eleven fields back to null.
 */
package com.example.administrator.bangya.work.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;
import com.yan.pullrefreshlayout.PullRefreshLayout;

public class External_targets$$ViewBinder<T extends External_targets>
implements ButterKnife.ViewBinder<T>
{

    /**
     * Runs for every field in turn. findRequiredView takes a description string that ButterKnife
     * puts in its error when an id is missing from the layout, so that message names the field
     * and, where there is one, the click method.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object obj)
    {
        target.title2 = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.title2, "field 'title2'"), R.id.title2, "field 'title2'");
        target.go = (ImageView)finder.castView((View)finder.findRequiredView(obj, R.id.go, "field 'go'"), R.id.go, "field 'go'");
        // goback is looked up once into a local so that the same view can be both cast into the
        // field and given the click listener below.
        View view = (View)finder.findRequiredView(obj, R.id.goback, "field 'goback' and method 'onViewClicked'");
        target.goback = (RelativeLayout)finder.castView(view, R.id.goback, "field 'goback'");
        // DebouncingOnClickListener drops clicks that come too close after an earlier one, so a
        // quick double tap on back reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1)
            {
                target.onViewClicked(view1);
            }
        });
        target.gengduo = (ImageView)finder.castView((View)finder.findRequiredView(obj, R.id.gengduo, "field 'gengduo'"), R.id.gengduo, "field 'gengduo'");
        target.title = (RelativeLayout)finder.castView((View)finder.findRequiredView(obj, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.shaixuan = (ImageView)finder.castView((View)finder.findRequiredView(obj, R.id.shaixuan, "field 'shaixuan'"), R.id.shaixuan, "field 'shaixuan'");
        target.shaixuantext = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.shaixuantext, "field 'shaixuantext'"), R.id.shaixuantext, "field 'shaixuantext'");
        view = (View)finder.findRequiredView(obj, R.id.shaixuanlay, "field 'shaixuanlay' and method 'onViewClicked'");
        target.shaixuanlay = (ConstraintLayout)finder.castView(view, R.id.shaixuanlay, "field 'shaixuanlay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1)
            {
                target.onViewClicked(view1);
            }
        });
        target.stockRecycler = (ListView)finder.castView((View)finder.findRequiredView(obj, R.id.stock_recycler, "field 'stockRecycler'"), R.id.stock_recycler, "field 'stockRecycler'");
        target.stockRefresh = (PullRefreshLayout)finder.castView((View)finder.findRequiredView(obj, R.id.stock_refresh, "field 'stockRefresh'"), R.id.stock_refresh, "field 'stockRefresh'");
        target.statusBar = (RelativeLayout)finder.castView((View)finder.findRequiredView(obj, R.id.status_bar, "field 'statusBar'"), R.id.status_bar, "field 'statusBar'");
    }

    /**
     * Only fields are cleared here. The listeners set in bind stay on the views and go away with
     * them.
     */
    @Override
    public void unbind(T t)
    {
        t.title2 = null;
        t.go = null;
        t.goback = null;
        t.gengduo = null;
        t.title = null;
        t.shaixuan = null;
        t.shaixuantext = null;
        t.shaixuanlay = null;
        t.stockRecycler = null;
        t.stockRefresh = null;
        t.statusBar = null;
    }


}
