/*
 * Binds CustomerTemplateActivity's views by id into its public fields and wires the back row to
 * onViewClicked, in the form ButterKnife.bind uses for that class; unbind clears the same six
 * fields.
 */
package com.example.administrator.bangya.callcenter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class CustomerTemplateActivity$$ViewBinder<T extends CustomerTemplateActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description if the id is absent, so each of these
        // ids must exist in the layout set before binding.
        target.statusBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'"), R.id.status_bar, "field 'statusBar'");
        target.go = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.go, "field 'go'"), R.id.go, "field 'go'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
        target.goback = (RelativeLayout) finder.castView(view, R.id.goback, "field 'goback'");
        // The debouncing listener ignores a second tap that arrives before the first is handled,
        // so a quick double tap runs onViewClicked, and so finish, once.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onViewClicked();
                                    }
                                }
        );
        target.title = (ConstraintLayout) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.listview = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
        target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.template_progress, "field 'progressBar'"), R.id.template_progress, "field 'progressBar'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field assigned in bind, dropping the activity's references to its views.
        target.statusBar = null;
        target.go = null;
        target.goback = null;
        target.title = null;
        target.listview = null;
        target.progressBar = null;
    }
}
