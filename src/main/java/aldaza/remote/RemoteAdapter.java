/*
 * Binds RemoteItem rows from the caller's list to list_item_remote2 views and shows each one as
 * the name followed by the remote id in parentheses. Row taps go to an OnRemoteClickListener with
 * the bound position; while no listener is set they are ignored.
 */
package aldaza.remote;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import aldaza.osp.android.R;

import java.util.ArrayList;

public class RemoteAdapter extends RecyclerView.Adapter<RemoteAdapter.RemoteHolder> {
    private Activity activity;
    private ArrayList<RemoteItem> list;
    private OnRemoteClickListener listener;

    public RemoteAdapter(Activity activity, ArrayList<RemoteItem> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RemoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_remote2, parent, false);
        return new RemoteHolder(view);
    }

    @Override
    public void onBindViewHolder(RemoteHolder holder, final int position) {
        RemoteItem item = list.get(position);
        // For userName "name" and remoteId "12345" the text is "name(12345)". A null name prints
        // as "null".
        holder.userNameId.setText(item.getUserName()+"("+item.getRemoteId()+")");
        if (holder.textremarks != null) {
            holder.textremarks.setText(item.getRemarks());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count follows changes the caller makes to it.
        return list.size();
    }

    class RemoteHolder extends RecyclerView.ViewHolder {
        private final TextView userNameId;
        private TextView textremarks;

        RemoteHolder(View itemView) {
            super(itemView);
            userNameId = (TextView) itemView.findViewById(R.id.user_name_id);
        }
    }

    public void setOnRemoteClickListener(OnRemoteClickListener listener) {
        this.listener = listener;
    }
}
