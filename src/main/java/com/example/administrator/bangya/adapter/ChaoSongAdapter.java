/*
 * Shows a flat RecyclerView list of ServiceGroupBean rows, where each bean's getType() value picks
 * the row's layout and holder, and a row's checkbox starts checked when its sgId equals the id of
 * any Bean in the current selection list. Group header rows expand and collapse by inserting or
 * removing member rows directly in the shared list, with the state kept per group id in map.
 * Clicks go to an optional MyItemClickListener. Data arrives through one of the up overloads;
 * every group id shown as a type 1 row needs an entry in map before it binds, because GroupHolder
 * unboxes map.get for it.
 */
package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bean.GroupServiceBean;
import com.example.administrator.bangya.bean.ServiceGroupBean;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//抄送给   adapter
public class ChaoSongAdapter extends RecyclerView.Adapter {
       /**
        * Receives every row click; it stays null until setMyItemClickListener is called.
        */
       private MyItemClickListener myItemClickListener;
       /**
        * Display order is list order. Expanding and collapsing a group edits this same list object
        * in place, so the list passed to up is changed by the adapter.
        */
       private List<ServiceGroupBean> list =new ArrayList<>();
       private Activity mContext;
       /**
        * For each group id, true means its member rows are not in list, so the next icon tap
        * inserts them; false means they are in list, so the next tap removes them.
        */
       public Map<String,Boolean> map=new HashMap<>();//服务战组ID  展开收起
       /**
        * The current selection; every holder compares each Bean's id with its row's sgId to set
        * the initial check state.
        */
       private List<Bean> beens=new ArrayList<>();//抄送对象但前已选择的


    public MyItemClickListener getMyItemClickListener() {
        return myItemClickListener;
    }

    public void setMyItemClickListener(MyItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }

    public ChaoSongAdapter(Activity mContext) {
            this.mContext=mContext;
    }
    /**
     * Replaces the rows and the selection but leaves map as it is, so group ids must already have
     * entries from an earlier call to the three-argument overload.
     */
    public void up(List<ServiceGroupBean> list,List<Bean> been){
        this.list=list;
        this.beens=been;
        notifyDataSetChanged();
    }
    /**
     * Every group in li is marked false, meaning its members are taken to be in list already; the
     * first icon tap on such a group removes them. Entries for ids not in li are kept.
     */
    public void up(List<ServiceGroupBean> list,List<ServiceGroupBean> li,List<Bean> been){
        this.list=list;
        this.beens=been;
        for(ServiceGroupBean be:li){
            map.put(be.getSgId(),false);
        }
        notifyDataSetChanged();
    }

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 1 to 9 each get a holder: 1 group header, 2 member, 3 self entry, 4 blank, 5
        // and 7 the same holder on the blank layout, 6 cancel-all, 8 group row without an icon, 9
        // member labelled with its group name. Any other type returns null.
        if(viewType==1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.servicegroupitem, parent, false);
            GroupHolder holder = new GroupHolder(view);
            return holder;
        }if(viewType==2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.groupserviceitem, parent, false);
            ServiceHolder holder = new ServiceHolder(view);
            return holder;
        }if(viewType==3){
            View view = LayoutInflater.from(mContext).inflate(R.layout.wozijiitem, parent, false);
            SelfHolder holder = new SelfHolder(view);
            return holder;
        }if(viewType==4){
            View view = LayoutInflater.from(mContext).inflate(R.layout.buxuanzeitemlayout, parent, false);
            BlankHolder holder = new BlankHolder(view);
            return holder;
        }
        if(viewType==5  || viewType==7){
            View view = LayoutInflater.from(mContext).inflate(R.layout.buxuanzeitemlayout, parent, false);
            UnselectableHolder holder = new UnselectableHolder(view);
            return holder;
        }
        if(viewType==6){
            View view = LayoutInflater.from(mContext).inflate(R.layout.quanbuquxiao, parent, false);
            CancelHolder holder = new CancelHolder(view);
            return holder;
        }
        if(viewType==8){
            View view = LayoutInflater.from(mContext).inflate(R.layout.groupserviceitem, parent, false);
            GroupCheckHolder holder = new GroupCheckHolder(view);
            return holder;
        }if(viewType==9){
            View view = LayoutInflater.from(mContext).inflate(R.layout.groupserviceitem, parent, false);
            GroupNameHolder holder = new GroupNameHolder(view);
        return holder;
        }
        return null;
    }



    //绑定
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by holder class, not by view type, so types 5 and 7 bind the same
        // way.
        if(holder instanceof GroupHolder){
            GroupHolder holder1=(GroupHolder) holder;
            holder1.setInfo(list.get(position));

        }else if(holder instanceof ServiceHolder){
            ServiceHolder holder1=(ServiceHolder) holder;
            holder1.setInfo(list.get(position));
         }else if(holder instanceof SelfHolder){
            SelfHolder holder1=(SelfHolder) holder;
            holder1.woziji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( myItemClickListener!=null){
                        myItemClickListener.woziji();
                    }
                }
            });
        }else if(holder instanceof BlankHolder){
            // The empty listener makes the blank row take taps while doing nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else if(holder instanceof UnselectableHolder){
            UnselectableHolder holder1=(UnselectableHolder) holder;
            holder1.name.setText(list.get(position).getSgName());
            // These rows always start checked. A tap toggles the box before the listener runs, so
            // a first tap sends false, for example xuanzhongquxiao(id, name, false), which lets
            // the listener drop that recipient.
            holder1.checkBox.setChecked(true);
            holder1.checkBox.setEnabled(true);
            holder1.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( myItemClickListener!=null){
                        myItemClickListener.xuanzhongquxiao(list.get(position).getSgId(),list.get(position).getSgName(),holder1.checkBox.isChecked());
                    }
                }
            });
        }else if(holder instanceof CancelHolder){
            CancelHolder holder1=(CancelHolder) holder;
            holder1.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myItemClickListener.quxiao();
                }
            });
        }else if(holder instanceof GroupCheckHolder){
            GroupCheckHolder holder1=(GroupCheckHolder) holder;
            holder1.setInfo(list.get(position));
        }else if(holder instanceof GroupNameHolder){
            GroupNameHolder holder1=(GroupNameHolder) holder;
            holder1.setInfo(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is stored on each bean, including the type 2 beans that GroupHolder builds when
        // it expands a group.
        return list.get(position).getType();
    }



    //创建一个接口
    public interface MyItemClickListener{
        /**
         * Called by type 2 and type 9 member rows with the member's id, name and the checkbox
         * state after the tap.
         */
        void zuandren(String sId,String name,boolean is);
        /**
         * Called by type 1 and type 8 group checkboxes.
         */
        void zu(String sId,String name,boolean is);//同组选中
        void xuanzhongquxiao(String sId,String name,boolean is); //选中后删除
        /**
         * Called when the text of the type 3 row is tapped.
         */
        void woziji();
        /**
         * Called when the text of the type 6 row is tapped.
         */
        void quxiao();
    }

    /**
     * A group header row with a name, an expand or collapse icon and a checkbox for the whole
     * group.
     */
    class GroupHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;
        CheckBox checkBox;

        public GroupHolder(View view) {

            super(view);
            textView = view.findViewById(R.id.name);
            imageView = view.findViewById(R.id.zhankaishouqi);
            checkBox = view.findViewById(R.id.check);
        }

        public void setInfo(ServiceGroupBean group) {
            String sgId =group.getSgId();
            textView.setText(group.getSgName());
             // This unboxes the map value, so the group id needs an entry in map. The icon shows
             // whether the group's members are in the list.
             if(map.get(group.getSgId())){
                 imageView.setImageResource(R.mipmap.groupheshang);
             }else{
                 imageView.setImageResource(R.mipmap.groupopen);
             }
            // A group with id "0" gets a different drawable and a disabled checkbox; any other id
            // can be selected.
            if( !group.getSgId().equals("0")){
                checkBox.setButtonDrawable(R.drawable.givecheckbox);
                checkBox.setEnabled(true);
            }else{
                checkBox.setButtonDrawable(R.drawable.bunengxuanba);
                checkBox.setEnabled(false);
            }
         // Holders are reused across positions, so the box is cleared before the scan; otherwise a
         // check left from another group would stay.
         checkBox.setChecked(false);
              for( Bean bean:  beens){
                  if(bean.id.equals(sgId)){
                      checkBox.setChecked(true);
                     break;
                  }
              }
            // isChecked is read after the tap has toggled it, so the listener gets the state the
            // user just chose.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( myItemClickListener!=null){
                        myItemClickListener.zu(group.getSgId(),group.getSgName(),checkBox.isChecked());
                    }
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expand: builds one type 2 bean for each GroupServiceBean, with groupID set
                    // to this header's id, and inserts them right after the header. For example, a
                    // header at position 3 with two members puts them at 4 and 5, and every later
                    // row moves down by 2.
                    if(map.get(group.getSgId())){
                        List<ServiceGroupBean> be=new ArrayList<>();
                         for(GroupServiceBean ser:group.getGroupServiceBeanList()){
                          ServiceGroupBean in=new ServiceGroupBean();
                            in.setType(2);
                            in.setSgId(ser.getsId());
                            in.setSgName(ser.getRealName());
                            in.setGroupID(group.getSgId());
                            be.add(in);
                         }
                        list.addAll(getAdapterPosition()+1,be);
                         map.put(group.getSgId(),false);
                     }else{
                        // Collapse: removes every row whose groupID equals this header's id,
                        // wherever it sits. Rows with a null groupID, such as headers, are kept.
                        // Iterator.remove allows removal during the loop without a
                        // ConcurrentModificationException.
                        Iterator iterator= list.iterator();
                        while (iterator.hasNext()){
                            ServiceGroupBean gr=(ServiceGroupBean)iterator.next();
                            if( gr.getGroupID()!=null&& gr.getGroupID().equals(group.getSgId())){
                                iterator.remove();
                            }
                        }
                        map.put(group.getSgId(),true);
                    }
                    // A full refresh is needed because the positions of all rows after the header
                    // have changed.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * A type 2 member row created by group expansion; its checkbox is always enabled.
     */
    class ServiceHolder extends RecyclerView.ViewHolder {
        TextView textView;
        CheckBox checkBox;

        public ServiceHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.name);
            checkBox = itemView.findViewById(R.id.check);
        }

        public void setInfo(ServiceGroupBean group) {
            String sgId =group.getSgId();
            textView.setText(group.getSgName());
            // Enabled and cleared on each bind because the holder may last have shown a different
            // member.
            checkBox.setEnabled(true);
            checkBox.setChecked(false);
            for( Bean bean:  beens){
                if(bean.id.equals(sgId)){
                    checkBox.setChecked(true);
                    break;
                }
            }
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( myItemClickListener!=null){
                    myItemClickListener.zuandren(group.getSgId(),group.getSgName(),checkBox.isChecked());
                    }
                }
            });
        }
    }

    /**
     * The type 3 row; only its woziji text reacts to taps.
     */
    class SelfHolder extends RecyclerView.ViewHolder  {
        TextView woziji;
        public SelfHolder(View itemView) {
            super(itemView);
            woziji=itemView.findViewById(R.id.woziji);
        }
    }

    class BlankHolder extends RecyclerView.ViewHolder  {
        CheckBox checkBox;
        public BlankHolder(View itemView) {
            super(itemView);
            checkBox=itemView.findViewById(R.id.check);
        }
    }

    /**
     * Used for types 5 and 7; it shows a group name with a checkbox that starts checked.
     */
    class UnselectableHolder extends RecyclerView.ViewHolder  {
        TextView name;
        CheckBox checkBox;
        public UnselectableHolder(View itemView) {
            super(itemView);
            checkBox=itemView.findViewById(R.id.check);
            name=itemView.findViewById(R.id.name);
    }
    }


    /**
     * The type 6 row; a tap on its text calls quxiao.
     */
    class CancelHolder extends RecyclerView.ViewHolder  {
        TextView textView;
        public CancelHolder(View itemView) {
            super(itemView);
            textView=itemView.findViewById(R.id.textview);
        }
    }

    /**
     * A type 8 group row with the same selectable and id "0" rules as GroupHolder but no expand
     * icon, so it never changes the list.
     */
    class GroupCheckHolder extends RecyclerView.ViewHolder  {
        TextView name;
        CheckBox checkBox;
        public GroupCheckHolder(View itemView) {
            super(itemView);
            checkBox=itemView.findViewById(R.id.check);
            name=itemView.findViewById(R.id.name);
        }
        public void setInfo(ServiceGroupBean group) {
            String sgId =group.getSgId();
            name.setText(group.getSgName());
            if( !group.getSgId().equals("0")){
                checkBox.setButtonDrawable(R.drawable.givecheckbox);
                checkBox.setEnabled(true);
            }else{
                checkBox.setButtonDrawable(R.drawable.bunengxuanba);
                checkBox.setEnabled(false);
            }
            checkBox.setChecked(false);
            for( Bean bean:  beens){
                if(bean.id.equals(sgId)){
                    checkBox.setChecked(true);
                    break;
                }
            }
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( myItemClickListener!=null){
                        myItemClickListener.zu(group.getSgId(),group.getSgName(),checkBox.isChecked());
                    }
                }
            });
        }
    }

    /**
     * A type 9 member row whose label joins the group name and the member name with " | ". Like
     * ServiceHolder, it reports taps through zuandren.
     */
    class GroupNameHolder extends RecyclerView.ViewHolder  {
        CheckBox checkBox;
        TextView name;
        public GroupNameHolder(View itemView) {
            super(itemView);
            checkBox=itemView.findViewById(R.id.check);
            name=itemView.findViewById(R.id.name);
        }
        public void setInfo(ServiceGroupBean group) {
            String sgId =group.getSgId();
            name.setText(group.getGroupName()+" | "+group.getSgName());
                checkBox.setEnabled(true);
                checkBox.setChecked(false);
                for( Bean bean:  beens){
                    if(bean.id.equals(sgId)){
                        checkBox.setChecked(true);
                        break;
                    }
                }
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if( myItemClickListener!=null){
                            myItemClickListener.zuandren(group.getSgId(),group.getSgName(),checkBox.isChecked());
                        }
                    }
                });
        }
    }
}
