/*
 * Shows one row of quick-reply text per item. A row click passes the tapped view and the row's
 * position at click time to the registered listener. setData only replaces the list reference and
 * does not refresh the list.
 */
package com.example.administrator.bangya.im.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.bean.QuickReplyItem;
import com.example.administrator.bangya.im.callback.OnFastTalkItemClickListener;

import java.util.ArrayList;

public class QuickReplyAdapter extends RecyclerView.Adapter<QuickReplyAdapter.TalkHolder>{
    private Activity activity;
    private OnFastTalkItemClickListener listener;
    private ArrayList<QuickReplyItem> list;

    public QuickReplyAdapter(Activity activity, ArrayList<QuickReplyItem> list){
        this.activity = activity;
        this.list = list;
    }

    /**
     * Callers must notify the adapter after calling this for rows to change.
     */
    public void setData(ArrayList<QuickReplyItem> list){
        this.list = list;
    }
    @Override
    public TalkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_quick_reply,parent,false);
        return new TalkHolder(view);
    }

    public void setOnFastTalkItemClickListener(OnFastTalkItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(TalkHolder talkHolder, int position) {
        String fastText = list.get(position).getFastText();
        talkHolder.fastText.setText(fastText);

        // A new listener is set on every bind so that a recycled holder never keeps a handler from
        // its previous item. getAdapterPosition is read at tap time, so it reflects moves since
        // binding.
        talkHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnFastTalkItemClick(v,talkHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
            return list.size();
    }

    class TalkHolder extends  RecyclerView.ViewHolder{
        private TextView fastText;

        private TalkHolder(View itemView) {
            super(itemView);
            fastText = itemView.findViewById(R.id.fast_talk_text);
        }
    }
}
