/*
 * Binds a list of TransferServiceInfo rows to invite buttons and runs a one-second countdown on
 * them. setData replaces the list and superior_limit, then starts a java.util.Timer whose MyTask
 * takes 1000 ms off every row that is not paused and pauses a row once its time reaches zero or
 * below. For each row it touches, the task posts a message to a main-looper Handler, which calls
 * notifyItemChanged with the "update-time" payload so the payload overload can refresh just the
 * button. A press is passed to the listener only for a paused row while fewer than four rows are
 * busy, and destroy stops the timer and drops queued updates.
 */
package com.example.administrator.bangya.im.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.bean.TransferServiceInfo;
import com.example.administrator.bangya.im.callback.OnTransferClickListener;
import com.example.administrator.bangya.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class InvitationAdapter extends RecyclerView.Adapter<InvitationAdapter.TransferHolder> {

    private Activity activity;
    /**
     * Volatile, so the reference written by setData on the main thread is seen by MyTask on the
     * timer thread.
     */
    private volatile ArrayList<TransferServiceInfo> list;
    private OnTransferClickListener listener;
    /**
     * Bound to the main looper so that notifyItemChanged, triggered from the timer thread, runs on
     * the UI thread; message what 1 carries the row index in arg1.
     */
    private Handler mHandler;
    private Timer mTimer;
    private MyTask mTask;
    /**
     * A TimerTask can be scheduled only once, so this flag keeps later setData calls from
     * scheduling mTask again.
     */
    private boolean timerScheduled;
    /**
     * Null until setData runs, and both bind methods call equals on it, so setData must come
     * before the first bind.
     */
    private String superior_limit;

    public InvitationAdapter(Activity activity, ArrayList<TransferServiceInfo> list) {
        this.activity = activity;
        this.list = list;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    notifyItemChanged(msg.arg1,"update-time");
                }
            }
        };
        mTask = new MyTask();
    }

    @NonNull
    @Override
    public TransferHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_transfer, parent, false);
        return new TransferHolder(view);
    }


    public void setOnTransferClickListener(OnTransferClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull TransferHolder holder, int position, @NonNull List<Object> payloads) {
        //TODO 刷新 过滤 payloads
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            TransferServiceInfo bean = list.get(position);
            if (!bean.getParticipants().equals("1") && !superior_limit.equals("5")) {
                holder.transferButton.setTextColor(Color.parseColor("#3c9efa"));
                holder.transferButton.setBackgroundResource(R.drawable.transfer_button_back);
                long totalTime = bean.getTotalTime();
                // Integer division turns milliseconds into whole seconds, e.g. 30000 gives "30秒"
                // while 800 gives 0 and shows the invite text.
                totalTime = totalTime / 1000;//秒
                if (totalTime == 0) {
                    holder.transferButton.setText("邀请");
                } else {
                    holder.transferButton.setText(totalTime+"秒");
                }
            } else {
                holder.transferButton.setText("邀请");
                holder.transferButton.setTextColor(Color.parseColor("#0F525253"));
                holder.transferButton.setBackgroundResource(R.drawable.invtation_button_back);
                holder.transferButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onBindViewHolder(TransferHolder holder, int position) {
        TransferServiceInfo bean = list.get(position);
        // A row is invitable only when its participants value is not "1" and superior_limit is not
        // "5"; otherwise it gets the grey style and no click listener.
        if (!bean.getParticipants().equals("1") && !superior_limit.equals("5")) {
            holder.transferButton.setTextColor(Color.parseColor("#3c9efa"));
            holder.transferButton.setBackgroundResource(R.drawable.transfer_button_back);
            holder.transferButton.setEnabled(true);

            holder.transferButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row still counting down ignores the press; only a paused row goes on to
                    // the capacity check.
                    if (bean.isPause()) {
                        int count = 0;
                        // Counts rows that take a place, either still counting down or with
                        // participants "1", e.g. two counting plus two with "1" gives 4 and shows
                        // the full-room toast instead of calling the listener.
                        for (int i = 0; i < list.size(); i++) {
                            if (!(list.get(i)).isPause() || (list.get(i)).getParticipants().equals("1")) {
                                count++;
                            }
                        }

                        if (count >= 4) {
                            Utils.showShortToast(MyApplication.getContext(), "房间内成员已达上限,请稍后再试");
                        } else {
                            // The position is read at click time because the bound position can be
                            // stale; listener has no null check, so setOnTransferClickListener
                            // must run before any press.
                            listener.transferClick(holder.getAdapterPosition());
                        }
                    }
                }
            });
            long totalTime = bean.getTotalTime();
            totalTime = totalTime / 1000;//秒
            if (totalTime == 0) {
                holder.transferButton.setText("邀请");
            } else {
                holder.transferButton.setText(totalTime+"秒");
            }
        } else {
            holder.transferButton.setText("邀请");
            holder.transferButton.setTextColor(Color.parseColor("#0F525253"));
            holder.transferButton.setBackgroundResource(R.drawable.invtation_button_back);
            // Clears a listener that a recycled holder may still carry from an invitable row.
            holder.transferButton.setOnClickListener(null);
        }

        TransferServiceInfo info = list.get(position);
        holder.serviceName.setText(info.getServiceRealName());
        holder.receiveCount.setText(info.getReceiveCount());
        String serviceGroup = info.getServiceGroup();
        // A null group leaves the recycled view's old text; the literal string "null" shows the
        // no-group label, and any other value is shown after the group label.
        if (serviceGroup != null) {
            if (serviceGroup.equals("null")) {
                holder.transferGroup.setText(MyApplication.getContext().getString(R.string.wukefuzu));
            } else {
                holder.transferGroup.setText(MyApplication.getContext().getString(R.string.zu) + serviceGroup);
            }
        }
    }

    public void setData(ArrayList<TransferServiceInfo> beans, String superior_limit) {
        this.superior_limit = superior_limit;
        list = beans;
        // Rebinds every row with the new list and limit before the countdown starts or continues.
        notifyDataSetChanged();

        if (mTimer == null) {
            mTimer = new Timer();
        }
        //当定时器未启动的时候开启定时器
        if (!timerScheduled) {
            mTimer.schedule(mTask, 0, 1000);
            timerScheduled = true;
        }
    }

    public ArrayList<TransferServiceInfo> getData() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class TransferHolder extends RecyclerView.ViewHolder {
        TextView transferGroup;

        TextView serviceName;
        TextView receiveCount;
        TextView transferButton;

        TransferHolder(View itemView) {
            super(itemView);
            transferButton = itemView.findViewById(R.id.transfer_button);
            serviceName = itemView.findViewById(R.id.transfer_service_name);
            receiveCount = itemView.findViewById(R.id.transfer_receive_count);
            transferGroup = itemView.findViewById(R.id.transfer_group);
        }
    }


    class MyTask extends TimerTask {
        @Override
        public void run() {
            // Reads the list reference once so a setData during the loop cannot swap lists
            // partway; the count is also fixed at the start.
            ArrayList<TransferServiceInfo> current = list;
            if (current.isEmpty()) {
                return;
            }
            for (int i = 0, count = current.size(); i < count; i++) {
                TransferServiceInfo info = current.get(i);
                if (!info.isPause()) {
                    long totalTime1 = info.getTotalTime();
                    // E.g. 3000 becomes 2000, then 1000, then 0, and the row is paused on the
                    // third tick so later ticks skip it and its button accepts presses.
                    totalTime1 -= 1000;
                    if (totalTime1 <= 0) {
                        info.setPause(true);
                        info.setTotalTime(0L);
                    }
                    info.setTotalTime(totalTime1);

                    // One message per running row per tick, with the row index in arg1.
                    Message message = mHandler.obtainMessage(1);
                    message.arg1 = i;
                    mHandler.sendMessage(message);
                }
            }
        }
    }

    public void destroy() {
        // Removing messages first stops row updates queued before the timer is cancelled from
        // reaching the list after destroy.
        mHandler.removeMessages(1);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }
}
