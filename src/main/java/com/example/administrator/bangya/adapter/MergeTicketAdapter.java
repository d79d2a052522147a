/*
 * Shows ticket rows in a RecyclerView, where each row map's "type" entry picks the layout: 1 and 3
 * inflate a title row and 2 a ticket row. Callers swap in the whole list with up(). A tap on a
 * ticket row hands that row's "ticketId" to the callback set through setOclick. The title row at
 * position 0 also puts the logged-in user's real name from LoginMessage before the heading.
 */
package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MergeTicketAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount returns 0 until up() is called. up() keeps the caller's list
     * itself rather than a copy, so later edits to it only reach the screen after another notify.
     */
    private List<Map<String, String>> mapList = new ArrayList<>();
    private Activity mContext;

    public MergeTicketAdapter(Activity mContext) {
        this.mContext = mContext;

    }
    /**
     * Receives the "ticketId" value of the ticket row that was tapped.
     */
    public interface Oclick {
        void onclick(String ticketId);
    }
    private Oclick oclick;

    public Oclick getOclick() {
        return oclick;
    }

    public void setOclick(Oclick oclick) {
        this.oclick = oclick;
    }

    public void up(List<Map<String, String>> mapList) {
        this.mapList = mapList;
        // Refreshes the whole list, since no changed range is given, so every visible row is
        // rebound.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // viewType is the row map's "type" parsed by getItemViewType. Types 1 and 3 share the same
        // title layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mergeticke1, parent, false);
            TitleHolder viewHolder = new TitleHolder(view);
            return viewHolder;
        } else if (viewType == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mergeticketitem, parent, false);
            TicketHolder viewHolder = new TicketHolder(view);
            return viewHolder;
        }
        else if (viewType == 3) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mergeticke1, parent, false);
            TitleHolder viewHolder = new TitleHolder(view);
            return viewHolder;
        }
        return null;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof TitleHolder) {
            // Only the title at position 0 gets the user's real name. Title rows anywhere else
            // show the plain heading.
            if (position == 0) {
                ( (TitleHolder) holder).setInfo(LoginMessage.getInstance().real_name+"最近更新的工单");
            } else {
                ( (TitleHolder) holder).setInfo("最近更新的工单");
            }
        } else if (holder instanceof TicketHolder) {
          ( (TicketHolder) holder).setInfo(mapList.get(position));

        }else if (holder instanceof PlainHolder) {
            ( (TitleHolder) holder).setInfo("最近更新的工单");
        }

    }


    @Override
    public int getItemCount() {
        return mapList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every map needs a numeric "type" string. If it is missing or not numeric,
        // Integer.parseInt throws while the list is being laid out.
        return Integer.parseInt(mapList.get(position).get("type"));
    }

    //工单信息布局
    class TicketHolder extends RecyclerView.ViewHolder {
        TextView ticketid,subject,chuanjianname,time;

        public TicketHolder(View itemView) {
            super(itemView);
            ticketid=itemView.findViewById(R.id.ticketid);
            subject=itemView.findViewById(R.id.subject);
            chuanjianname=itemView.findViewById(R.id.chuanjianname);
            time=itemView.findViewById(R.id.time);
        }

        public void setInfo(final Map<String, String> map) {
            // Label and value are each wrapped in font color tags and placed into the
            // R.string.content format. The result is rendered as HTML, so the label shows grey and
            // the value dark.
            String s = mContext.getString(R.string.content, "<font color=\"#646464\">工单ID</font>", "<font color=\"#101F2C\">" + map.get("ticketId")+ "</font>");
            ticketid.setText(Html.fromHtml(s));

            String s2 = mContext.getString(R.string.content, "<font color=\"#646464\">标题</font>", "<font color=\"#101F2C\">" +map.get("subject")+"</font>");
            subject.setText(Html.fromHtml(s2));

            chuanjianname.setText(map.get("createrId"));
            time.setText(map.get("updateDT"));

            // The listener is set again on every bind. A recycled row therefore drops its earlier
            // listener and reports this map's ticketId. If no callback is set, the tap does
            // nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (oclick != null) {
                        oclick.onclick(map.get("ticketId"));
                    }
                }
            });
        }
    }

    //标题布局
    class TitleHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TitleHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
        }

        public void setInfo(String date) {
            textView.setText(date);
        }
    }
    class PlainHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public PlainHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
        }


    }
}
