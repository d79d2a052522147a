package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.address.Mobilecontactlist;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's address book (Phone_contact): one row per contact with its name and number; a tap
 * puts the number in the dialler.
 */
public class Phone_listview extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<Mobilecontactlist> list = new ArrayList<>();
    private Activity activity;

    public Phone_listview(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    public void ref(List<Mobilecontactlist> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.phone_contact_item, parent, false);
        }
        TextView name = convertView.findViewById(R.id.contact_name);
        TextView phone = convertView.findViewById(R.id.contact_phone);
        final Mobilecontactlist contact = list.get(position);
        name.setText(contact.name);
        phone.setText(contact.phone);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A contact without a number has nothing to dial.
                if (contact.phone != null && !contact.phone.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.phone));
                    activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }
}
