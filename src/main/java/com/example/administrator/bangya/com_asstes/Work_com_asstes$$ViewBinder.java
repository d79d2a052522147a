/*
 * Connects the views of the asset list screen to the package-private fields of a Work_com_asstes
 * instance and wires up its clickable layouts. bind looks up each view by resource id in source
 * through the Finder, casts it to the field's type and stores it. It also attaches a debouncing
 * click listener to four layouts (reutrnworkorder, bianjilay, tianjialay, tijiaolay), and each
 * listener forwards to the target's onViewClicked. unbind sets every bound field back to null.
 * bind needs the layout to be in place already, which is why onCreate calls ButterKnife.bind after
 * setContentView.
 */
package com.example.administrator.bangya.com_asstes;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * T is generic, so the same binder also serves subclasses of Work_com_asstes and can write their
 * inherited fields.
 */
public class Work_com_asstes$$ViewBinder<T extends Work_com_asstes> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{

		View view;
		// findRequiredView throws an exception naming the quoted field if the id is missing from
		// the inflated layout, so every view bound here must exist in that layout. castView
		// reports a type mismatch with the same description.
		view = (View) finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
		target.statusBar = (RelativeLayout) finder.castView(view, R.id.status_bar, "field 'statusBar'");
		view = (View) finder.findRequiredView(source, R.id.title2, "field 'title2'");
		target.title2 = (TextView) finder.castView(view, R.id.title2, "field 'title2'");
		view = (View) finder.findRequiredView(source, R.id.go, "field 'go'");
		target.go = (ImageView) finder.castView(view, R.id.go, "field 'go'");
		// The description also names onViewClicked because this view gets a listener as well as
		// being stored in a field. The listener goes on the view returned by findRequiredView.
		view = (View) finder.findRequiredView(source, R.id.reutrnworkorder, "field 'reutrnworkorder' and method 'onViewClicked'");
		target.reutrnworkorder = (RelativeLayout) finder.castView(view, R.id.reutrnworkorder, "field 'reutrnworkorder'");
		((View)view).setOnClickListener(new DebouncingOnClickListener()
		{
			// DebouncingOnClickListener drops clicks that arrive before its posted re-enable has
			// run, so a quick double tap reaches onViewClicked only once.
			@Override
            public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
		target.title = (RelativeLayout) finder.castView(view, R.id.title, "field 'title'");
		view = (View) finder.findRequiredView(source, R.id.work_goodsinfo, "field 'workGoodsinfo'");
		target.workGoodsinfo = (PullToRefreshListView) finder.castView(view, R.id.work_goodsinfo, "field 'workGoodsinfo'");
		view = (View) finder.findRequiredView(source, R.id.bianji, "field 'bianji'");
		target.bianji = (ImageView) finder.castView(view, R.id.bianji, "field 'bianji'");
		view = (View) finder.findRequiredView(source, R.id.bianjitext, "field 'bianjitext'");
		target.bianjitext = (TextView) finder.castView(view, R.id.bianjitext, "field 'bianjitext'");
		view = (View) finder.findRequiredView(source, R.id.bianjilay, "field 'bianjilay' and method 'onViewClicked'");
		target.bianjilay = (RelativeLayout) finder.castView(view, R.id.bianjilay, "field 'bianjilay'");
		((View)view).setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
            public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tianjia, "field 'tianjia'");
		target.tianjia = (ImageView) finder.castView(view, R.id.tianjia, "field 'tianjia'");
		view = (View) finder.findRequiredView(source, R.id.tianjiatext, "field 'tianjiatext'");
		target.tianjiatext = (TextView) finder.castView(view, R.id.tianjiatext, "field 'tianjiatext'");
		view = (View) finder.findRequiredView(source, R.id.tianjialay, "field 'tianjialay' and method 'onViewClicked'");
		target.tianjialay = (RelativeLayout) finder.castView(view, R.id.tianjialay, "field 'tianjialay'");
		((View)view).setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
            public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tijiao, "field 'tijiao'");
		target.tijiao = (ImageView) finder.castView(view, R.id.tijiao, "field 'tijiao'");
		view = (View) finder.findRequiredView(source, R.id.tijiaotext, "field 'tijiaotext'");
		target.tijiaotext = (TextView) finder.castView(view, R.id.tijiaotext, "field 'tijiaotext'");
		view = (View) finder.findRequiredView(source, R.id.tijiaolay, "field 'tijiaolay' and method 'onViewClicked'");
		target.tijiaolay = (RelativeLayout) finder.castView(view, R.id.tijiaolay, "field 'tijiaolay'");
		((View)view).setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
            public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.caozuo, "field 'caozuo'");
		target.caozuo = (LinearLayout) finder.castView(view, R.id.caozuo, "field 'caozuo'");
		view = (View) finder.findRequiredView(source, R.id.work_pro, "field 'workPro'");
		target.workPro = (ProgressBar) finder.castView(view, R.id.work_pro, "field 'workPro'");
	}

	/**
	 * Only the fields are cleared here; the click listeners stay attached to the views.
	 */
	@Override
    public void unbind(T target)
	{
		target.statusBar = null;
		target.title2 = null;
		target.go = null;
		target.reutrnworkorder = null;
		target.title = null;
		target.workGoodsinfo = null;
		target.bianji = null;
		target.bianjitext = null;
		target.bianjilay = null;
		target.tianjia = null;
		target.tianjiatext = null;
		target.tianjialay = null;
		target.tijiao = null;
		target.tijiaotext = null;
		target.tijiaolay = null;
		target.caozuo = null;
		target.workPro = null;
	}
}
