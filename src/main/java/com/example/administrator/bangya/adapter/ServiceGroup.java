/*
 * Backs a RecyclerView whose rows let the user pick a group, a person, a person within a group, or
 * nothing, and reports each pick through MyItemClickListener. The constructor parses the current
 * selection string once into flags and ids, and each holder's bind code reads them to decide
 * whether its checkbox is ticked. Each row's bean type serves as its view type, which
 * onCreateViewHolder maps to a layout and a holder class. Group header rows expand and collapse in
 * place by inserting or removing member rows in the shared list, record the new state in map, and
 * then redraw the whole list.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceGroup extends RecyclerView.Adapter {
    private Activity mContext;
    /**
     * Rows in display order. up() replaces this list, and it is edited in place when a group
     * header expands or collapses.
     */
    private List<ServiceGroupBean> list = new ArrayList<>();
    /**
     * Raw selection as passed in. Type 5 and 7 rows compare against it directly; its parsed form
     * lives in the flags and ids below.
     */
    private String servicerUserId;
    private MyItemClickListener myItemClickListener;
    /**
     * Expand state keyed by group id. up(list, list1) sets each id to false. GroupRowHolder treats
     * false as members shown, so a click removes them, and true as members hidden, so a click
     * inserts them.
     */
    public Map<String, Boolean> map = new HashMap<>();
    /**
     * The constructor's if/else chain sets exactly one of isUnSelected, isSelectedGroup,
     * isSelectedService and isSelectedGroupAndService, and every bind reads them.
     */
    private boolean isUnSelected;//全不选

    private boolean isSelectedGroup;//选择群组
    /**
     * Group id parsed from a "g/" or "g/s" selection; null for the other forms.
     */
    private String groupid;

    private boolean isSelectedService;//选中客服
    /**
     * Person id parsed from a "/s" or "g/s" selection; null for the other forms.
     */
    private String serviceid;
    private boolean isSelectedGroupAndService;//选中客服和群组

    /**
     * Parses the selection by where its slash sits. An empty string means nothing is chosen. A
     * trailing slash means a group: "12/" gives groupid "12". A leading slash means a person with
     * no group: "/34" gives serviceid "34". Any other value means a group plus a person: "12/34"
     * gives groupid "12" and serviceid "34". The empty check runs first, so the slash tests never
     * see it.
     */
    public ServiceGroup(Activity mContext, String servicerUserId) {
        this.mContext = mContext;
        this.servicerUserId = servicerUserId;
        //不选中
        if (servicerUserId.equals("")) {
            isUnSelected = true;
        }
        //选中群组
        else if (servicerUserId.endsWith("/")) {
            isSelectedGroup = true;
            groupid = servicerUserId.substring(0, servicerUserId.length() - 1);
        }
        //只选中客服
        else if (servicerUserId.startsWith("/")) {
            isSelectedService = true;
            serviceid = servicerUserId.substring(1, servicerUserId.length());
        }
        //选中客服和群组
        else {
            isSelectedGroupAndService = true;
            String[] ss = servicerUserId.split("/");
            serviceid = ss[1];
            groupid = ss[0];
        }
    }

    /**
     * Optional. Every click handler checks for null, so clicks made before this is set do nothing.
     */
    public void setMyItemClickListener(MyItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }

    /**
     * Types map to holders as follows: 1 to GroupRowHolder, 2 to ServiceInGroupHolder, 3 to
     * SelfItemHolder, 4 to UnselectedItemHolder, 5 and 7 to SelectableItemHolder, 6 to
     * ClearHistoryHolder, 8 to GroupOnlyHolder and 9 to GroupServiceHolder. Types 2, 8 and 9 share
     * one layout but bind differently, and types 4, 5 and 7 share another. Any other type returns
     * null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.servicegroupitem, parent, false);
            return new GroupRowHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.groupserviceitem, parent, false);
            return new ServiceInGroupHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.wozijiitem, parent, false);
            return new SelfItemHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.buxuanzeitemlayout, parent, false);
            return new UnselectedItemHolder(view);
        } else if (viewType == 5 || viewType == 7) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.buxuanzeitemlayout, parent, false);
            return new SelectableItemHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.qingkonglishi, parent, false);
            return new ClearHistoryHolder(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.groupserviceitem, parent, false);
            return new GroupOnlyHolder(view);
        } else if (viewType == 9) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.groupserviceitem, parent, false);
            return new GroupServiceHolder(view);
        }
        return null;
    }

    /**
     * Dispatches on the holder's class rather than the view type. Holders that have setInfo
     * compute their own checked state; the rest are bound inline here.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders are reused, so every branch needs to reset any state it sets. The type 4
        // branch only ever checks the box and never clears it, so a recycled row can keep
        // an old tick.
        if (holder instanceof GroupRowHolder) {
            ((GroupRowHolder) holder).setInfo(list.get(position));
        } else if (holder instanceof ServiceInGroupHolder) {
            ((ServiceInGroupHolder) holder).setInfo(list.get(position));
        } else if (holder instanceof SelfItemHolder) {
            ((SelfItemHolder) holder).woziji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myItemClickListener != null) {
                        myItemClickListener.woziji();
                    }
                }
            });
        } else if (holder instanceof UnselectedItemHolder) {
            // The box is ticked only when the constructor saw an empty selection. A click reports
            // buxuan, and the adapter's own selection fields stay unchanged.
            UnselectedItemHolder viewHolder = (UnselectedItemHolder) holder;
            viewHolder.checkBox.setEnabled(true);
            if (isUnSelected) {
                viewHolder.checkBox.setChecked(true);
            }
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myItemClickListener != null) {
                        myItemClickListener.buxuan();
                    }
                }
            });
        } else if (holder instanceof SelectableItemHolder) {
            // Plain string equality with the raw selection, with no slash parsing: a stored "34"
            // ticks the row whose sgId is "34".
            if (servicerUserId.equals((list.get(position).getSgId()))) {
                ((SelectableItemHolder) holder).checkBox.setChecked(true);
            } else {
                ((SelectableItemHolder) holder).checkBox.setChecked(false);
            }
            // Type 5 shows "group|name" and type 7 only the name. The same split picks the label
            // sent on click, where type 5 joins the two with a newline instead.
            final int type = list.get(position).getType();
            if (type == 5) {
                ((SelectableItemHolder) holder).name.setText(list.get(position).getGroupName() + "|" + list.get(position).getSgName());
            } else {
                ((SelectableItemHolder) holder).name.setText(list.get(position).getSgName());
            }
            SelectableItemHolder viewHolder = (SelectableItemHolder) holder;
            viewHolder.checkBox.setEnabled(true);
            // Reports the row's sgId and label. The adapter's servicerUserId and flags are not
            // updated, so other rows keep their ticks until the adapter is rebuilt.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myItemClickListener != null) {
                        if (type == 5) {
                            myItemClickListener.xuanzexuanze(list.get(position).getSgId(), list.get(position).getGroupName() + "\n" + list.get(position).getSgName());
                        } else {
                            myItemClickListener.xuanzexuanze(list.get(position).getSgId(), list.get(position).getSgName());
                        }
                    }
                }
            });
        } else if (holder instanceof ClearHistoryHolder) {
            ((ClearHistoryHolder) holder).textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myItemClickListener != null) {
                        myItemClickListener.qingkong();
                    }
                }
            });
        } else if (holder instanceof GroupOnlyHolder) {
            ((GroupOnlyHolder) holder).setInfo(list.get(position));
        } else if (holder instanceof GroupServiceHolder) {
            ((GroupServiceHolder) holder).setInfo(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each bean's type selects its holder in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    /**
     * Keeps the given list itself, not a copy, so later expand or collapse edits also change the
     * caller's list. The expand map is left untouched.
     */
    public void up(List<ServiceGroupBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Same as up(list), but also sets each sgId in list1 to false in the expand map, which
     * GroupRowHolder reads as expanded. Keys for ids absent from list1 are not removed.
     */
    public void up(List<ServiceGroupBean> list, List<ServiceGroupBean> list1) {
        this.list = list;
        for (ServiceGroupBean bean : list1) {
            map.put(bean.getSgId(), false);
        }
        notifyDataSetChanged();
    }

    /**
     * buxuan comes from UnselectedItemHolder, xuanzexuanze from type 5 and 7 rows with sgId and
     * label, and woziji and qingkong from their single-view rows. zu carries a group id and name.
     * zuandren carries a "/s" or "g/s" id, a two-line label, and the group and person names
     * separately.
     */
    public interface MyItemClickListener {
        void buxuan();

        void xuanzexuanze(String sgid, String sgname);

        void woziji();

        void qingkong();

        void zu(String id, final String name);

        void zuandren(String id, String name, String groupname, String servicename);
    }

    //群和客服
    class GroupServiceHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView name;

        public GroupServiceHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.check);
            name = (TextView) itemView.findViewById(R.id.name);
        }

        /**
         * The row is checked when both the group and the person match the "g/s" selection, or
         * when a person-only "/s" selection matches a person in group "0".
         */
        public void setInfo(final ServiceGroupBean serviceGroupBean) {
            if (isSelectedGroupAndService) {
                if (serviceGroupBean.getGroupID().equals(groupid) && serviceGroupBean.getSgId().equals(serviceid)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else if (isSelectedService) {
                checkBox.setChecked(serviceGroupBean.getGroupID().equals("0") && serviceGroupBean.getSgId().equals(serviceid));
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setEnabled(true);
            name.setText(serviceGroupBean.getGroupName() + " | " + serviceGroupBean.getSgName());
            // Group "0" is sent in the person-only form "/s" rather than "0/s", the same shape the
            // constructor parses into isSelectedService.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myItemClickListener != null) {
                        if (serviceGroupBean.getGroupID().equals("0")) {
                            myItemClickListener.zuandren("/" + serviceGroupBean.getSgId(), serviceGroupBean.getGroupName() + "\n" + serviceGroupBean.getSgName(), serviceGroupBean.getGroupName(), serviceGroupBean.getSgName());
                        } else {
                            myItemClickListener.zuandren(serviceGroupBean.getGroupID() + "/" + serviceGroupBean.getSgId(), serviceGroupBean.getGroupName() + "\n" + serviceGroupBean.getSgName(), serviceGroupBean.getGroupName(), serviceGroupBean.getSgName());
                        }
                    }
                }
            });

        }
    }

    //组
    class GroupOnlyHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView name;

        public GroupOnlyHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.check);
            name = (TextView) itemView.findViewById(R.id.name);
        }

        public void setInfo(final ServiceGroupBean serviceGroupBean) {
            if (isSelectedGroup) {
                if (serviceGroupBean.getSgId().equals(groupid)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setEnabled(true);
            name.setText(serviceGroupBean.getSgName());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on group "0" are dropped here, although this box stays enabled;
                    // GroupRowHolder also disables the box for that id.
                    if (!serviceGroupBean.getSgId().equals("0")) {
                        if (myItemClickListener != null) {
                            myItemClickListener.zu(serviceGroupBean.getSgId(), serviceGroupBean.getSgName());
                        }
                    }
                }
            });

        }
    }

    //自己
    class SelfItemHolder extends RecyclerView.ViewHolder {
        TextView woziji;

        public SelfItemHolder(View itemView) {
            super(itemView);
            woziji = (TextView) itemView.findViewById(R.id.woziji);
        }
    }

    //不选择
    class UnselectedItemHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public UnselectedItemHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.check);

        }
    }

    //选择选项
    class SelectableItemHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        TextView name;

        public SelectableItemHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.check);

            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    //清空
    class ClearHistoryHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ClearHistoryHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textview);

        }
    }

    //每组列
    class GroupRowHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;
        CheckBox checkBox;

        public GroupRowHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.name);
            imageView = (ImageView) itemView.findViewById(R.id.zhankaishouqi);
            checkBox = (CheckBox) itemView.findViewById(R.id.check);

        }

        /**
         * Ticks the header only for a matching "g/" selection, picks the icon from map, wires the
         * icon to expand or collapse, and wires the box to choose the group.
         */
        public void setInfo(final ServiceGroupBean serviceGroupBean) {

            if (isSelectedGroup) {
                if (serviceGroupBean.getSgId().equals(groupid)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setChecked(false);
            }
            textView.setText(serviceGroupBean.getSgName());
            // groupheshang is shown for true (members hidden) and groupopen for false (members
            // shown).
            if (map.get(serviceGroupBean.getSgId())) {
                imageView.setImageResource(R.mipmap.groupheshang);
            } else {
                imageView.setImageResource(R.mipmap.groupopen);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //展开
                    if (map.get(serviceGroupBean.getSgId())) {
                        // Builds one type 2 row per member. Each row copies this header's id and
                        // name into groupID and groupName, so ServiceInGroupHolder can match "g/s"
                        // selections and the collapse branch can find the rows again.
                        List<ServiceGroupBean> insertList = new ArrayList<>();
                        for (GroupServiceBean serviceBean : serviceGroupBean.getGroupServiceBeanList()) {
                            ServiceGroupBean bean = new ServiceGroupBean();
                            bean.setType(2);
                            bean.setSgId(serviceBean.getsId());
                            bean.setSgName(serviceBean.getRealName());
                            bean.setGroupID(serviceGroupBean.getSgId());
                            bean.setGroupName(serviceGroupBean.getSgName());
                            insertList.add(bean);
                        }
                        // Inserts directly after this header's current adapter position, so the
                        // members appear beneath it.
                        list.addAll(getAdapterPosition() + 1, insertList);
                        map.put(serviceGroupBean.getSgId(), false);
                    }
                    //收起
                    else {
                        // Removes every row whose groupID equals this header's id, wherever it
                        // sits. Rows with a null groupID are kept because of the null check.
                        Iterator<ServiceGroupBean> it = list.iterator();
                        while (it.hasNext()) {
                            ServiceGroupBean x = it.next();

                            if (x.getGroupID() != null) {
                                if (x.getGroupID().equals(serviceGroupBean.getSgId())) {
                                    it.remove();
                                }
                            }
                        }
                        map.put(serviceGroupBean.getSgId(), true);
                    }
                    // Redraws everything, because every row after the edit has shifted position.
                    notifyDataSetChanged();
                }
            });

            // Group "0" gets a disabled box with its own drawable, so it cannot be picked as a
            // group. The click handler below repeats the check.
            if (!serviceGroupBean.getSgId().equals("0")) {
                checkBox.setButtonDrawable(R.drawable.givecheckbox);
                checkBox.setEnabled(true);
            } else {
                checkBox.setButtonDrawable(R.drawable.bunengxuanba);
                checkBox.setEnabled(false);
            }
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!serviceGroupBean.getSgId().equals("0")) {
                        if (myItemClickListener != null) {

                            myItemClickListener.zu(serviceGroupBean.getSgId(), serviceGroupBean.getSgName());
                        }
                    }
                }
            });
        }
    }

    //每组列下的人
    class ServiceInGroupHolder extends RecyclerView.ViewHolder {
        TextView textView;
        CheckBox checkBox;

        public ServiceInGroupHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.name);
            checkBox = (CheckBox) itemView.findViewById(R.id.check);

        }

        /**
         * Ticked for a "g/s" selection that matches both this row's group and person, or for a
         * "/s" selection when the row sits in group "0". Every other selection clears the box.
         */
        public void setInfo(final ServiceGroupBean serviceGroupBean) {
            if (isSelectedGroupAndService) {
                if (serviceGroupBean.getGroupID().equals(groupid) && serviceGroupBean.getSgId().equals(serviceid)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else if (isSelectedService) {
                checkBox.setChecked(serviceGroupBean.getGroupID().equals("0") && serviceGroupBean.getSgId().equals(serviceid));
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setEnabled(true);
            textView.setText(serviceGroupBean.getSgName());
            // Sends the id in the shapes the constructor parses: "g/s" in general, and "/s" when
            // the group is "0".
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myItemClickListener != null) {
                        //service所在组就是无分组,传过去组id为空
                        if (serviceGroupBean.getGroupID().equals("0")) {
                            myItemClickListener.zuandren("/" + serviceGroupBean.getSgId(), serviceGroupBean.getGroupName() + "\n" + serviceGroupBean.getSgName(), serviceGroupBean.getGroupName(), serviceGroupBean.getSgName());
                        } else {
                            myItemClickListener.zuandren(serviceGroupBean.getGroupID() + "/" + serviceGroupBean.getSgId(), serviceGroupBean.getGroupName() + "\n" + serviceGroupBean.getSgName(), serviceGroupBean.getGroupName(), serviceGroupBean.getSgName());
                        }

                    }
                }
            });
        }
    }
}
