/*
 * Binds the views of the Choose_a_picture layout into that activity's fields and wires click
 * handling for it. bind looks up thirteen views by id, casts each one to its field's type and
 * assigns it. Four of those views (selected, downloadLayout, deleteLayout, goBack) also get a
 * debounced click listener that forwards to target.onViewClicked. unbind sets the same thirteen
 * fields back to null.
 */
package com.example.administrator.bangya.work.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.bangya.R;

public class Choose_a_picture$$ViewBinder<T extends Choose_a_picture> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The view variable is reused for every lookup. findRequiredView fails when the id is
        // missing, and castView fails when the type does not match. In both cases the quoted
        // description is what appears in the error.
        View view;
        view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
        target.statusBar = finder.castView(view, R.id.status_bar, "field 'statusBar'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        // The description names both the field and the method because this view is also wired to a
        // click handler.
        view = finder.findRequiredView(source, R.id.selected, "field 'selected' and method 'onViewClicked'");
        target.selected = finder.castView(view, R.id.selected, "field 'selected'");
        // A debounced listener turns a quick burst of taps into a single click. All four listeners
        // call the same onViewClicked, which tells the views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.download, "field 'download'");
        target.download = finder.castView(view, R.id.download, "field 'download'");
        view = finder.findRequiredView(source, R.id.download_layout, "field 'downloadLayout' and method 'onViewClicked'");
        target.downloadLayout = finder.castView(view, R.id.download_layout, "field 'downloadLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.imagedelete, "field 'imagedelete'");
        target.imagedelete = finder.castView(view, R.id.imagedelete, "field 'imagedelete'");
        view = finder.findRequiredView(source, R.id.delete_layout, "field 'deleteLayout' and method 'onViewClicked'");
        target.deleteLayout = finder.castView(view, R.id.delete_layout, "field 'deleteLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
        target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
        view = finder.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
        target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.titletext, "field 'titletext'");
        target.titletext = finder.castView(view, R.id.titletext, "field 'titletext'");
        view = finder.findRequiredView(source, R.id.xiazai, "field 'xiazai'");
        target.xiazai = finder.castView(view, R.id.xiazai, "field 'xiazai'");
        view = finder.findRequiredView(source, R.id.shanchu, "field 'shanchu'");
        target.shanchu = finder.castView(view, R.id.shanchu, "field 'shanchu'");
    }

    @Override
    public void unbind(T target) {
        // These are exactly the thirteen fields that bind assigned. The click listeners stay on
        // the views themselves and are not removed here.
        target.statusBar = null;
        target.title = null;
        target.selected = null;
        target.recyclerView = null;
        target.download = null;
        target.downloadLayout = null;
        target.imagedelete = null;
        target.deleteLayout = null;
        target.bottomLayout = null;
        target.goBack = null;
        target.titletext = null;
        target.xiazai = null;
        target.shanchu = null;
    }
}
