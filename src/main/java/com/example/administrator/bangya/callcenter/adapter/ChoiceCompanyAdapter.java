/*
 * Lists company contacts to pick from. Each row is labelled with the company name, a slash, the
 * contact name and the phone number in brackets, and selected items show a check image. The phone
 * is partly starred when the logged-in account's secretStatus is "1". Views are inflated once per
 * recycled row and cached in a ViewHolder tag.
 */
package com.example.administrator.bangya.callcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.callcenter.bean.CompanyItem;

import java.util.ArrayList;
import java.util.List;

public class ChoiceCompanyAdapter extends BaseAdapter {
    private List<CompanyItem> temlist = new ArrayList<>();
    public LayoutInflater m_LayoutInflater;

    /**
     * Keeps the caller's list itself, so selection flags changed on its items appear once the
     * caller refreshes the adapter.
     */
    public ChoiceCompanyAdapter(List<CompanyItem> temlist, LayoutInflater m_LayoutInflater) {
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
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = m_LayoutInflater.inflate(R.layout.workorder_item2, null);
            viewHolder.textView = (TextView)convertView.findViewById(R.id.template_text);
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.template_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        CompanyItem templateItem = temlist.get(position);
        StringBuffer  stringBuffer1;
        String gongsi = "";
        // An empty company name drops both the prefix and the slash, so a contact N with phone
        // 1234567 shows as N(1234567).
        if (!templateItem.getCompanyName().equals("")){
            gongsi = templateItem.getCompanyName()+"/";
        }
        // Positions 3 to 6 become stars whatever the length: 13812345678 shows as 138****5678,
        // 1234567 shows as 123****, and numbers of three or fewer characters stay unchanged.
        if (LoginMessage.getInstance().secretStatus.equals("1")){
            stringBuffer1 = new StringBuffer();
            char tb = 0;
            for (int i = 0; i < templateItem.getPhone().length(); i++) {
                tb = templateItem.getPhone().charAt(i);
                if (i >= 3 && i <= 6) {
                    tb = '*';
                    stringBuffer1.append(tb);
                } else {
                    stringBuffer1.append(tb);
                }
            }

            viewHolder.textView.setText(gongsi+templateItem.getContactorName()+"("+stringBuffer1.toString()+")");
        }else {
            viewHolder.textView.setText(gongsi+templateItem.getContactorName()+"("+templateItem.getPhone()+")");
        }
        // Visibility is set in both branches because a recycled row may still show the check from
        // the previous item.
        if (templateItem.isSelect()){
            viewHolder.imageView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.imageView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
