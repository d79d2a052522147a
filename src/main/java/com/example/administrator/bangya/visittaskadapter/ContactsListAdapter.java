/*
 * Binds User records to contact rows. Each row shows a color badge built from the name, the name
 * itself, and a phone number that is partly masked when the login session's secretStatus is "1".
 * Outside detail mode, the row whose company id equals the id given at construction is
 * highlighted. Rows are reused through ViewHolder, and each bind sets the listeners again with the
 * current position. The row body reports to Butreturn, tv_lishi opens HistoricalWorkorder, and
 * tv_chakan opens Company_Info in detail mode.
 */
package com.example.administrator.bangya.visittaskadapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.company.Company_Info;
import com.example.administrator.bangya.utils.DES;
import com.example.administrator.bangya.visittask.User;
import com.example.administrator.bangya.workorder.HistoricalWorkorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsListAdapter extends BaseAdapter {
    private List<User> list = new ArrayList<>();
    int[] colors = new int[]{R.drawable.serviceimageback0bdd3,R.drawable.servieceimagebackd4d19d,
                            R.drawable.servieceimageback95d0de,R.drawable.servieceimagebackb6dcca
    };
    private Activity mContext;
    public Map<Integer, Boolean> isSelected;
    private Butreturn butreturn;
    private int viewType;
    private boolean isDetail = false;
    /**
     * Id of the contact to highlight; the four-argument constructor leaves it null, which turns
     * highlighting off.
     */
    private String id;

    public Butreturn getButreturn() {
        return butreturn;
    }

    public void setButreturn(Butreturn butreturn) {
        this.butreturn = butreturn;
    }

    public ContactsListAdapter(Activity context, List<User> list, int viewType, boolean isDetail) {
        mContext = context;
        this.list = list;
        this.viewType = viewType;
        this.isDetail = isDetail;
        init();
    }

    public ContactsListAdapter(Activity context, List<User> list, int viewType, boolean isDetail,String id) {
        mContext = context;
        this.list = list;
        this.viewType = viewType;
        this.isDetail = isDetail;
        this.id = id;
        init();
    }
    /**
     * Puts false for each index of the current list; getView in this class never reads the map.
     */
    private void init(){
        // 初始化数据
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    /**
     * Puts the new user first and rebuilds isSelected, because every old position has moved down
     * by one.
     */
    public void refresh(User user) {
        list.add(0, user);
        init();
        this.notifyDataSetChanged();
    }

    /**
     * Swaps in the new list without calling init, so isSelected keeps its entries from the
     * previous list.
     */
    public void info(List<User> list) {
        this.list = list;
        this.notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup arg2) {

        final ViewHolder holder;
        // The layout is chosen once per new row by isDetail, which is fixed for the adapter, so
        // reused rows keep the right layout.
        if (convertView == null) {
            holder = new ViewHolder();
            if (isDetail){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.companylistitem2, null);
            }else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.contactsitem, null);
            }

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.m_view=convertView.findViewById(R.id.verypieceofinfo);
            holder.textimage=convertView.findViewById(R.id.textimage);
            holder.phone=convertView.findViewById(R.id.phone);
            holder.tv_chakan = (TextView) convertView.findViewById(R.id.tv_chakan);
            holder.tv_lishi = (TextView) convertView.findViewById(R.id.tv_lishi);
            holder.xuanzhongimag = (ImageView) convertView.findViewById(R.id.xuanzhongimag);

            convertView.setTag(holder);
        } else {
            // 取出ViewHolder对象
            holder = (ViewHolder) convertView.getTag();
        }
        User mContent = list.get(position);
        // Highlighting needs both non-detail mode and a non-null id, and it matches against
        // getCompanid(). Both branches set the marker and both text colors, so a reused row loses
        // any previous highlight.
        if (!isDetail) {
            // 当前选中的联系人高亮显示
            if (id != null) {
                if (id.equals(list.get(position).getCompanid())) {
                    holder.xuanzhongimag.setVisibility(View.VISIBLE);
                    holder.name.setTextColor(Color.parseColor("#006EFF"));
                    holder.phone.setTextColor(Color.parseColor("#006EFF"));
                } else {
                    holder.xuanzhongimag.setVisibility(View.INVISIBLE);
                    holder.name.setTextColor(Color.parseColor("#101F2C"));
                    holder.phone.setTextColor(Color.parseColor("#999999"));
                }
            }
        }

        // 按名字的md5选背景色，显示名字最后两个字
        String str = list.get(position).getName();
        // Worked example: if the hash string starts with "a3", parseInt gives 163 and 163 % 4 = 3,
        // so colors[3] is used. The index always falls in 0 to 3, and getName() must not be null.
        String md5Str = DES.md5(str);
        String substring = md5Str.substring(0, 2);
        int i1 = Integer.parseInt(substring, 16);
        int i2 = i1 % colors.length;

        String tx="";
        // Names longer than two characters show their last two, so "Li Ming" shows "ng"; shorter
        // names are shown whole.
        if (str.length()>2){
            tx = str.substring(str.length() - 2, str.length());
            holder.textimage.setText(tx);
            holder.textimage.setBackgroundResource(colors[i2]);
        }else {
            holder.textimage.setBackgroundResource(colors[i2]);
            holder.textimage.setText(str);
        }

        holder.catalog.setVisibility(View.GONE);
        holder.name.setText(list.get(position).getName());

        // 隐私模式下用*遮挡号码第4到7位
        String secretStatus = LoginMessage.getInstance().secretStatus;
        // secretStatus must not be null, since equals is called on it; only the exact string "1"
        // turns masking on.
        if (secretStatus.equals("1")){
            // Numbers of seven or more characters have indices 3 to 6 replaced, so "13812345678"
            // becomes "138****5678" and "1234567" becomes "123****". Null or shorter numbers are
            // shown unchanged.
            if (list.get(position).phone != null && list.get(position).phone.length() > 6){
                StringBuilder builder = new StringBuilder();
                for (int i=0; i< list.get(position).phone.length(); i++){
                    char c = list.get(position).phone.charAt(i);
                    if (i < 3 || i > 6){
                        builder.append(c);
                    } else {
                        builder.append('*');
                    }
                }
                holder.phone.setText(builder.toString());
            }else {
                holder.phone.setText(list.get(position).phone);
            }
        }else {
            holder.phone.setText(list.get(position).phone);
        }

        // The listener is rebuilt on every bind, so the position it captures always matches what
        // the row now shows; nothing happens if no Butreturn has been set.
        holder.m_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(butreturn != null){
                    butreturn.back(list.get(position).getCompanid(),list.get(position).getName(),position,
                            list.get(position).phone,list.get(position).gonghao, list.get(position).extraInfo3,
                            list.get(position).istag, list.get(position).is_subgroup);
                }
            }
        });

        // Only detail mode gives tv_chakan a listener, and unlike the company adapters no
        // edit_authority is passed on.
        if (isDetail){
            holder.tv_chakan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String companid = list.get(position).companid;
                    Intent intent = new Intent(mContext, Company_Info.class);
                    intent.putExtra("uid", companid);
                    intent.putExtra("name", list.get(position).getName());
                    intent.putExtra("is_service", list.get(position).gonghao);
                    intent.putExtra("is_group", list.get(position).extraInfo3);
                    intent.putExtra("is_tag", list.get(position).istag);
                    intent.putExtra("is_subgroup", list.get(position).is_subgroup);
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            });
        }
        // tv_lishi is wired in both modes and sends getCompanid() to HistoricalWorkorder under the
        // key "conid".
        holder.tv_lishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String companid = list.get(position).getCompanid();
                Intent intent = new Intent(mContext, HistoricalWorkorder.class);
                intent.putExtra("conid", companid);
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        return convertView;
    }

    static final class ViewHolder {
        TextView catalog;
        TextView name;
        TextView textimage;
        TextView phone;
        ImageView xuanzhongimag;


        View m_view;
        TextView tv_chakan;
        TextView tv_lishi;
    }

    /**
     * The host receives the tapped contact's id, name and position, followed by phone and the
     * other User fields in this order.
     */
    public interface Butreturn{
        void back(String id,String name,int position,String phone,String gonghao,String extraInfo3,
                  String istag,
                  String is_subgroup);
    }
}
