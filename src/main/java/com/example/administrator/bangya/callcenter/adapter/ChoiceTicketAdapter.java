/*
 * Lists ticket templates to choose from, showing each template's name and a check image when the
 * template is marked selected. It is a BaseAdapter over the caller's list. getItem and getItemId
 * return null and 0, so selection works through positions and the isSelect flag on each item.
 */
package com.example.administrator.bangya.callcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.callcenter.bean.TemplateItem;

import java.util.ArrayList;
import java.util.List;

public class ChoiceTicketAdapter extends BaseAdapter {
        private List<TemplateItem> temlist = new ArrayList<>();
        public LayoutInflater m_LayoutInflater;

        /**
         * Holds the given list directly, so changes to it appear once the caller notifies the
         * adapter.
         */
        public ChoiceTicketAdapter(List<TemplateItem> temlist, LayoutInflater m_LayoutInflater) {
            super();
            this.temlist = temlist;
            this.m_LayoutInflater = m_LayoutInflater;
        }

        public class ViewHolder {
            public TextView textView;
            public ImageView imageView;
        }

        @Override
        public int getCount() {
            return temlist.size();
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
            // A new row inflates workorder_item and caches its text and check views in the tag; a
            // recycled row reads them back.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = m_LayoutInflater.inflate(R.layout.workorder_item, null);
                viewHolder.textView = (TextView)convertView.findViewById(R.id.template_text);
                viewHolder.imageView = (ImageView)convertView.findViewById(R.id.template_select);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            TemplateItem templateItem = temlist.get(position);
            viewHolder.textView.setText(templateItem.getName());
            // Both visibility branches are needed because a recycled row keeps the check state of
            // the item it showed before.
            if (templateItem.isSelect()){
                viewHolder.imageView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.imageView.setVisibility(View.GONE);
            }
            return convertView;
        }
}
