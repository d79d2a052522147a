/*
 * Shows a set of WorkFIle lists in an expandable list view, taking the groups from four static
 * lists on WorkOrderEnclosure in the order docx, pptx, xlsx, pdf. onCreateView first inflates the
 * layout and then runs initData before initView. initData fills ss, and initView hands it to a
 * MyExpandableListView adapter, so the adapter receives the filled list.
 */
package com.example.administrator.bangya.workorder_nav_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.MyExpandableListView;
import com.example.administrator.bangya.work.Activity.WorkOrderEnclosure;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;

import java.util.ArrayList;
import java.util.List;

public class FileFragment extends Fragment {
    LayoutInflater layoutinflater;
    View view;
    /**
     * Each element is one group of the list view, so ss holds four groups after initData.
     */
    List<List<WorkFIle>> ss = new ArrayList<>();
    private ExpandableListView expandableListView;

    public FileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewGroup, Bundle bundle) {
        view = layoutinflater.inflate(R.layout.fragment_file, viewGroup, false);
        // Kept in a field because initView passes the same inflater to the adapter.
        this.layoutinflater=layoutinflater;
        initData();
        initView();

        return view;
    }

    private void initData() {
        // ss is a field that outlives the view, so clearing it first keeps exactly four groups
        // when onCreateView runs again on the same fragment instance.
        ss.clear();
        ss.add(WorkOrderEnclosure.docx);
        ss.add(WorkOrderEnclosure.pptx);
        ss.add(WorkOrderEnclosure.xlsx);
        ss.add(WorkOrderEnclosure.pdf);

    }

    private void initView() {
        expandableListView = view.findViewById(R.id.expandableListView);
        expandableListView.setAdapter(new MyExpandableListView(layoutinflater,getContext(), ss));
    }


}
