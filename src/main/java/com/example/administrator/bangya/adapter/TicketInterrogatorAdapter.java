/*
 * Turns a flat list of work-order categories into an expandable list: entries with an empty group
 * string become their own top-level rows, while entries that share a non-empty group string are
 * gathered as children under one synthesized header. The constructor, setall and setlist each copy
 * the incoming list, clear data and run processingData, which empties that copy while building
 * data. Every rebuild also looks for the child whose rId equals rid and posts its group index on
 * EventBus. Taps on standalone rows (through getclassfiy) and on children reach the registered
 * Work callback, and rows whose rId matches rid are drawn in blue.
 */
package com.example.administrator.bangya.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderClassfiy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TicketInterrogatorAdapter extends BaseExpandableListAdapter {
    private LayoutInflater m_layoutInflater;// 导入布局管理器
    /**
     * getclassfiy expects this to be set before a standalone row is tapped; child clicks skip the
     * call while it is null.
     */
    private Work work;// 接口
    private Activity m_activity;
    /**
     * Working copy of the flat input; processingData removes each entry as it goes, so it is empty
     * after every rebuild.
     */
    private List<WorkOrderClassfiy> list = new ArrayList<>();// 源数据
    /**
     * Id of the current category: matching rows and children are highlighted, and its group index
     * is announced on each rebuild.
     */
    private String rid;
    /**
     * Rows actually shown: standalone entries plus one header per distinct group name, whose own
     * list holds that group's members.
     */
    private List<WorkOrderClassfiy> data = new ArrayList<>();// 分组后的源数据

    // 点击事件
    public interface Work {
        void work(WorkOrderClassfiy workOrderClassfiy);
    }

    //构造方法的建立
    public TicketInterrogatorAdapter(LayoutInflater infl, Activity activity, List<WorkOrderClassfiy> list, String rid) {
        // Copying keeps the removals in processingData from emptying the caller's list.
        this.list.addAll(list);
        m_activity = activity;
        m_layoutInflater = infl;
        data.clear();
        this.rid = rid;
        processingData(this.list);//处理数据
    }

    /**
     * Replaces all content and rebuilds; data is cleared first because processingData only appends
     * to it, so stale or doubled rows would remain otherwise.
     */
    public void setall(List<WorkOrderClassfiy> lists) {
        list.clear();
        this.list.addAll(lists);
        data.clear();
        processingData(list);//处理数据
        notifyDataSetChanged();
    }

    //变化list
    public void setlist(int curgroup, String remainderclassfiy, List<WorkOrderClassfiy> lists) {

        // curgroup indexes the flat list passed in, not the grouped rows in data, and the new
        // count is written to the caller's object before the copy is taken.
        lists.get(curgroup).count = remainderclassfiy;
        list.clear();
        list.addAll(lists);
        data.clear();
        processingData(list);//处理数据
        notifyDataSetChanged();
    }

    //接口调用
    public void setWork(Work work) {
        this.work = work;
    }

    //接口调用
    public void getclassfiy(int groupPosition) {
        // Only standalone rows are forwarded; a header built for a named group has a non-empty
        // group and nothing is sent for it.
        WorkOrderClassfiy workOrderClassfiy = data.get(groupPosition);
        if (workOrderClassfiy.group.equals("")) {
            work.work(workOrderClassfiy);
        }
    }

    // 处理 源数据
    public void processingData(List<WorkOrderClassfiy> list) {
        // An iterator is used so each entry can be removed while walking the list.
        Iterator iterator = list.iterator();
        // 遍历
        while (iterator.hasNext()) {
            WorkOrderClassfiy classfiy = (WorkOrderClassfiy) iterator.next();
            // 不是一类的分组
            if (!classfiy.group.equals("")) {
                //有没有这个组
                boolean have = true;
                // Headers are unique by name, so at most one of them matches and receives the
                // entry.
                for (int i = 0; i < data.size(); i++) {
                    WorkOrderClassfiy classfiy1 = data.get(i);
                    // 一个组内
                    if (classfiy1.group.equals(classfiy.group)) {
                        classfiy1.list.add(classfiy);
                        // 这名字的组存在
                        have = false;
                    }
                }
                // No header yet, so one is created with the group string as its name and this
                // entry as its first child, e.g. A("x"), B(""), C("x") give data = [header x {A,
                // C}, B].
                if (have) {
                    // 自己new 一个 组
                    WorkOrderClassfiy classfiy1 = new WorkOrderClassfiy();
                    classfiy1.name = classfiy.group;// 名称
                    classfiy1.group = classfiy.group;// 分组

                    // 添加自己
                    classfiy1.list.add(classfiy);
                    data.add(classfiy1);
                }
            } else {
                classfiy.group = "";
                //一个分组添加
                data.add(classfiy);
            }
            // Removing the processed entry is what leaves the source list empty after the loop.
            iterator.remove();
        }

        // Searches the children of each row; the first child whose rId equals rid posts a type 41
        // notice carrying its row index j and ends the search, so at most one notice is sent per
        // rebuild.
        for (int j = 0; j < data.size(); j++) {
            WorkOrderClassfiy workOrderClassfiy = data.get(j);
            for (int k = 0; k < workOrderClassfiy.list.size(); k++) {
                WorkOrderClassfiy workOrderClassfiy1 = workOrderClassfiy.list.get(k);
                if (workOrderClassfiy1.rId.equals(rid)) {
                    Noticenworkorder noticenworkorder = new Noticenworkorder();
                    noticenworkorder.setType(41);
                    noticenworkorder.setPosition(j);
                    EventBus.getDefault().post(noticenworkorder);
                    return;
                }
            }
        }

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    // 获取 组的数量
    @Override
    public int getGroupCount() {
        return data.size();
    }

    // 获取 组的孩子 数量
    @Override
    public int getChildrenCount(int groupPosition) {
        // For a standalone row this is the size of its own list, so whatever that list holds is
        // shown as its children.
        return data.get(groupPosition).list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // getGroup and getChild return null; rows are reached through data, via getclassfiy and
        // the Work callback.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    // 创建组
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_layoutInflater.inflate(R.layout.workorder_moban_item, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.textview);
        /**
         * 单号数量 数量可以变化
         */
        TextView count = (TextView) convertView.findViewById(R.id.count);
        textView.setText(data.get(groupPosition).name);//名称

        ImageView work_arrow = convertView.findViewById(R.id.work_arrow);
        // Standalone rows show their count and no arrow; named groups clear the count and show an
        // arrow turned 180 degrees when expanded and 0 when collapsed.
        if (data.get(groupPosition).group.equals("")) {
            /**
             * 单号数量
             */
            count.setText(data.get(groupPosition).count);
            work_arrow.setVisibility(View.GONE);

        } else {
            count.setText("");
            work_arrow.setVisibility(View.VISIBLE);
            if (isExpanded) {
                setAnimator(work_arrow, 180);
            } else {
                setAnimator(work_arrow, 0);
            }
        }
        // Bold text marks rows that have children.
        if (data.get(groupPosition).list.size() > 0) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            textView.setTypeface(Typeface.DEFAULT);
        }

        // rId is null-checked here because processingData sets no rId on the headers it creates.
        if (data.get(groupPosition).rId != null && data.get(groupPosition).rId.equals(rid)) {
            textView.setTextColor(Color.parseColor("#006EFF"));
            count.setTextColor(Color.parseColor("#006EFF"));
        } else {
            textView.setTextColor(Color.parseColor("#333333"));
            count.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    // 创建孩子
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_layoutInflater.inflate(R.layout.ticket_fenzu_item, null);
        }
        //孩子的名字
        TextView textView = (TextView) convertView.findViewById(R.id.textview);
        textView.setText(data.get(groupPosition).list.get(childPosition).name);
        //孩子的单号数量
        TextView count = (TextView) convertView.findViewById(R.id.count);
        count.setText(data.get(groupPosition).list.get(childPosition).count);
        //孩子点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (work != null) {
                    work.work(data.get(groupPosition).list.get(childPosition));
                }
            }
        });


        if (data.get(groupPosition).list.get(childPosition).rId.equals(rid)) {
            textView.setTextColor(Color.parseColor("#006EFF"));
            count.setTextColor(Color.parseColor("#006EFF"));
        } else {
            textView.setTextColor(Color.parseColor("#333333"));
            count.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Holds only the latest animator; each setAnimator call replaces it.
     */
    private ObjectAnimator animator;

    //箭头选择(控制)
    public void setAnimator(View m_childImage, float value) {
        // Duration 0 makes the arrow jump straight from 0 to the target angle instead of turning
        // visibly.
        animator = ObjectAnimator.ofFloat(m_childImage, "rotation", new float[]{0f, value});
        animator.setDuration(0);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
    }


}
