/*
 * Adapts a list of Kujiehuifugroup groups, each with a content list of kuijiehuifubean replies, to
 * an ExpandableListView. Group rows show the indented group name, with an arrow icon and
 * background that follow the expanded state when the group has replies. Child rows show the reply
 * title followed by its content in brackets, and tapping one passes that content to the listener.
 * reset copies the supplied groups into the adapter's own list and refreshes the view.
 */
package com.example.administrator.bangya.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.bean.Kujiehuifugroup;
import com.example.administrator.bangya.im.bean.kuijiehuifubean;
import com.example.administrator.bangya.im.callback.OnFastTalkItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyExpandableListView extends BaseExpandableListAdapter {
    LayoutInflater layoutInflater;
    /**
     * The adapter's own list: reset clears and refills it rather than keeping the caller's list,
     * so later changes to the caller's list do not show until reset is called again.
     */
    private List<Kujiehuifugroup> child = new ArrayList<>();
    private OnFastTalkItemClickListener listener;
    Context context;

    public void setListener(OnFastTalkItemClickListener listener) {
        this.listener = listener;
    }

    public void reset(List<Kujiehuifugroup> list) {
        // A null argument leaves the adapter empty.
        child.clear();
        if (list != null)
            child.addAll(list);
        notifyDataSetChanged();
    }

    public MyExpandableListView(LayoutInflater layoutInflater,Context context) {
        this.layoutInflater = layoutInflater;
        this.context=context;
    }


    @Override
    public int getGroupCount() {
        return child.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group's content list must be non-null, as its size is read directly here and in
        // getGroupView.
        return child.get(groupPosition).content.size();
    }

    @Override
    public Object getGroup(int groupPosition) {


        return child.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child.get(groupPosition).content.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        View view = convertView;
        // Reuses convertView when the list supplies one; otherwise inflates a new row with no
        // parent.
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.workorderfileyiji, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.tv_group);
        textView.setText("    "+child.get(groupPosition).groupName);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        // Only a group with replies gets the arrow and expanded-state background; for an empty
        // group the text view's compound drawables are removed.
        if (child.get(groupPosition).content.size() > 0) {
            if (isExpanded) {
                imageView.setImageResource(R.drawable.la);
                view.setBackgroundColor(Color.parseColor("#26dcdee2"));

            } else {
                imageView.setImageResource(R.drawable.shou);
                view.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
        return view;

    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.huifuitem, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.tv_group);
        kuijiehuifubean child1 = child.get(groupPosition).content.get(childPosition);
        // E.g. a title "Hi" with content "Hello there" is shown as "Hi(Hello there)".
        textView.setText(child1.replyTitle + "(" + child1.replyContent + ")");
        // A new listener is set on every bind, and the reply is looked up again by position from
        // the current list when tapped; nothing is sent if no listener is set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.OnFastTalkItemClick2(MyExpandableListView.this.child.get(groupPosition).content.get(childPosition).replyContent);
            }
        });

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves not selectable; taps on them reach the click listener set on
        // the child view in getChildView.
        return false;
    }
}
