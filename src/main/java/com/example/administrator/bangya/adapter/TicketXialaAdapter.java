/*
 * Fills a dropdown of User rows and marks the one whose companid equals the selected id with blue
 * text and a visible icon; other rows, and every row while id is empty, get dark text with the
 * icon hidden. It keeps the caller's list itself rather than a copy, and setId changes the
 * selection and redraws.
 */
package com.example.administrator.bangya.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.visittask.User;

import java.util.ArrayList;
import java.util.List;

public class TicketXialaAdapter extends BaseAdapter {
    private Context mContext;
    private List<User> list = new ArrayList<>();
    /**
     * Empty means nothing is marked.
     */
    private String id = "";

    public TicketXialaAdapter(Context mContext, List<User> list) {
        this.mContext = mContext;
        // The caller's list is stored, not copied, so later changes to it appear after
        // notifyDataSetChanged.
        this.list = list;
    }

    public void setId(String id) {
        this.id = id;
        notifyDataSetChanged();
    }

    /**
     * Stored in the row view's tag so recycled rows skip findViewById.
     */
    static final class ViewHolder {
        TextView name;
        ImageView textimage;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        User user = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ticket_xiala_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.textimage = (ImageView) convertView.findViewById(R.id.iamge);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (id.equals("")) {
            viewHolder.name.setTextColor(Color.parseColor("#101F2C"));
            viewHolder.textimage.setVisibility(View.INVISIBLE);
        } else {
            // Calling equals on id means a null companid simply falls into the unmarked branch.
            if (id.equals(user.companid)) {
                viewHolder.name.setTextColor(Color.parseColor("#006EFF"));
                viewHolder.textimage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.name.setTextColor(Color.parseColor("#101F2C"));
                viewHolder.textimage.setVisibility(View.INVISIBLE);
            }
        }

        // An empty name is shown as a placeholder instead of blank text.
        if (list.get(position).getName().equals("")) {
            viewHolder.name.setText("-- --");
        } else {
            viewHolder.name.setText(list.get(position).getName());
        }

        return convertView;
    }
}
