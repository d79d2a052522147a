/*
 * Binds a list of CallRecordInfo entries into a RecyclerView as three kinds of rows, chosen by
 * each entry's type: key/value text rows, a phone row with a call button, and a recording row with
 * a play button and seek bar. Every bind first sets margins and a background by position, so the
 * rows stack as one card. Phone numbers are partly starred when the logged-in account's
 * secretStatus is "1", and tapping the call icon hands the number to a CallBack_SystemCall built
 * in the constructor. Both listeners must be set through the two setters before a recording row is
 * clicked or dragged, because both callbacks are called without a null check.
 */
package com.example.administrator.bangya.callcenter.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.callcenter.bean.CallRecordInfo;
import com.example.administrator.bangya.callcenter.callback.OnItemViewClickListener;
import com.example.administrator.bangya.callcenter.callback.OnSeekChangeListener;
import com.example.administrator.bangya.utils.CallBack_SystemCall;

import com.example.administrator.bangya.widget.Dev;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class CallRecordAdapter extends RecyclerView.Adapter {

    //录音按钮的图标状态
    private static final int IMAGE_PLAY = 1;
    private static final int IMAGE_PAUSE = 2;
    private static final int IMAGE_DOWNLOAD = 3;
    /**
     * Values returned by CallRecordInfo.getType(); any other value gets the text layout in
     * onCreateViewHolder.
     */
    public static final int TYPE_TEXT = 10; //普通文本
    public static final int TYPE_PHONE = 20; //电话
    public static final int TYPE_RECORD = 30; //录音
    private MediaPlayer mediaPlayer;
    private int currentStatus = 1;
    private Activity context;
    private ArrayList<CallRecordInfo> list;
    private LayoutInflater m_layoutinflater;
    private View view;
    private View views;
    private View bt2;
    private final CallBack_SystemCall callBack_systemCall;
    private OnItemViewClickListener listener; //item中的view监听
    private OnSeekChangeListener seekChangeLIstener; //录音跳转监听

    //-----------------Item样式之Margin---------------------
    private final int ITEM_MARGIN;


    /**
     * Converts the 8dp margin to pixels for this device. It then inflates the calljiemian layout
     * with no parent and passes it, with the given view, to the single CallBack_SystemCall that
     * every phone row's call button shares.
     */
    public CallRecordAdapter(Activity context, ArrayList<CallRecordInfo> list, LayoutInflater layoutInflater, View view) {
        //8dp的间距
        ITEM_MARGIN = Dev.dp2px(context, 8);
        this.context = context;
        this.list = list;
        this.m_layoutinflater = layoutInflater;
        this.views = this.m_layoutinflater.inflate(R.layout.calljiemian, null);
        this.view = view;
        callBack_systemCall = new CallBack_SystemCall(views, true, context, this.view);
    }

    /**
     * Each layout is inflated against the parent but not attached, so it gets
     * RecyclerView.LayoutParams, which setViewStyleByPosition later casts to.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建相应布局的vh
        if (viewType == TYPE_PHONE) {
            View phoneView = LayoutInflater.from(context).inflate(R.layout.holder_type_phone_layout, parent, false);
            return new PhoneHolder(phoneView);
        } else if (viewType == TYPE_RECORD) {
            View recordView = LayoutInflater.from(context).inflate(R.layout.holder_type_record_layout, parent, false);
            return new RecordHolder(recordView);
        } else {
            View textView = LayoutInflater.from(context).inflate(R.layout.holder_type_text_layout, parent, false);
            return new TextHolder(textView);
        }
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.listener = listener;
    }

    public void setOnSeekChangeLIstener(OnSeekChangeListener listener) {
        this.seekChangeLIstener = listener;
    }

    /**
     * Entry types map straight to view types, so onCreateViewHolder sees TYPE_TEXT, TYPE_PHONE,
     * TYPE_RECORD or any other value, and any other value gets the text layout.
     */
    @Override
    public int getItemViewType(int position) {
        //返回holder的类型
        return list.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //获取数据并绑定
        //设置样式，根据position
        setViewStyleByPosition(holder.itemView, position);
        final CallRecordInfo info = list.get(position);
        if (holder instanceof TextHolder) {
            TextHolder textHolder = (TextHolder) holder;
            textHolder.infoKey.setText(info.getKey());
            textHolder.infoValue.setText(info.getValue());
        } else if (holder instanceof PhoneHolder) {
            final PhoneHolder phoneHolder = (PhoneHolder) holder;
            // When no secretStatus is loaded, binding stops here, so this holder keeps whatever
            // phone text and click listener it had before.
            if (LoginMessage.getInstance().secretStatus == null) {
                return;
            }
            // Status "1" masks only the text that is shown; info keeps the full number, and the
            // call uses that full number.
            if (LoginMessage.getInstance().secretStatus.equals("1")) {

                // An 11-character number has positions 3 to 6 starred, e.g. 13812345678 shows as
                // 138****5678.
                if (info.getValue().length() == 11) {

                    if (info.getValue().length() > 6) {
                        char[] phone = new char[info.getValue().length()];
                        StringBuffer num = new StringBuffer();
                        char yuan;
                        for (int i = 0; i < info.getValue().length(); i++) {
                            yuan = info.getValue().charAt(i);
                            if (i >= 3 && i <= 6) {
                                phone[i] = '*';
                                num.append(phone[i]);
                            } else {
                                num.append(yuan);
                            }
                        }
                        phoneHolder.phoneText.setText(num.toString());
                    } else {
                        phoneHolder.phoneText.setText(info.getValue());
                    }

                } else {
                    // Any other length above four characters has its last four starred, e.g.
                    // 0105551234 shows as 010555****; numbers of four or fewer characters are
                    // shown unchanged.
                    if (info.getValue().length() > 4) {
                        char[] phone = new char[info.getValue().length()];
                        StringBuffer num = new StringBuffer();
                        char yuan;
                        for (int i = 0; i < info.getValue().length(); i++) {
                            yuan = info.getValue().charAt(i);
                            if (i <= info.getValue().length() && i >= info.getValue().length() - 4) {
                                phone[i] = '*';
                                num.append(phone[i]);
                            } else {
                                num.append(yuan);
                            }
                        }
                        phoneHolder.phoneText.setText(num.toString());
                    } else {
                        phoneHolder.phoneText.setText(info.getValue());
                    }

                }
            } else {
                phoneHolder.phoneText.setText(info.getValue());
            }


            // The click reads secretStatus again at tap time, and when it is "1" setQuanxian runs
            // first. The unmasked number is stored in the shared MyApplication.phonenumber before
            // set() is called.
            phoneHolder.call_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (LoginMessage.getInstance().secretStatus.equals("1")) {
                        callBack_systemCall.setQuanxian();
                    }
                    MyApplication.phonenumber = info.getValue();
                    callBack_systemCall.set();
                }
            });
        } else if (holder instanceof RecordHolder) {
            RecordHolder recordHolder = (RecordHolder) holder;
            // Rows marked to hide the recording show only the no-recording text. The else branch
            // restores the other views because holders are recycled.
            if (info.isHideRecord()) {
                recordHolder.duration.setVisibility(View.GONE);
                recordHolder.playImage.setVisibility(View.GONE);
                recordHolder.seekBar.setVisibility(View.GONE);
                recordHolder.recordBack.setVisibility(View.GONE);
                recordHolder.noText.setVisibility(View.VISIBLE);
            } else {
                recordHolder.noText.setVisibility(View.GONE);
                recordHolder.duration.setVisibility(View.VISIBLE);
                recordHolder.playImage.setVisibility(View.VISIBLE);
                recordHolder.seekBar.setVisibility(View.VISIBLE);
                recordHolder.recordBack.setVisibility(View.VISIBLE);
            }

            int progress = info.getPlayProgress();
            recordHolder.duration.setText(getCurrentDuration(progress) + "/" + list.get(12).getValue());
            // Max is set before progress, so the SeekBar does not clamp the saved progress to a
            // smaller max left over from a recycled row.
            recordHolder.seekBar.setMax(info.getDuration());
            recordHolder.seekBar.setProgress(progress);

            int playStatus = info.getPlayStatus();
            switch (playStatus) {
                case 0:
                    break;
                case IMAGE_PLAY:
                    recordHolder.playImage.setImageResource(R.mipmap.play);
                    break;
                case IMAGE_PAUSE:
                    recordHolder.playImage.setImageResource(R.mipmap.callstop);
                    break;
                case IMAGE_DOWNLOAD:
                    recordHolder.playImage.setImageResource(R.mipmap.downcall);
                    break;
            }

            recordHolder.playImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the listener gets the row's current
                    // position even if items moved after this bind.
                    listener.onItemViewClick(v, recordHolder.getAdapterPosition());
                }
            });

            // Only drags by the user reach seekChangeLIstener. Calls to setProgress from code,
            // such as the one above during binding, arrive with fromUser false and are ignored.
            recordHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // 进度滚动后回调该方法
                    if (fromUser) {
                        // 是用户通过滚动播放不同进度，非自动播放时的进度改变
                        seekChangeLIstener.onSeekChange(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // 开始滚动前回调该方法
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        }
    }

    //item的数量
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The first row gets top and side margins and the first-item shape, the last row gets bottom
     * and side margins and the last-item shape, and every other row gets side margins only. A
     * one-item list takes the first branch, so it gets no bottom margin.
     */
    private void setViewStyleByPosition(View itemView, int position) {
        //设置item 的level，如最顶部        如阴影以及背景样式等都与level相关联
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        //第一项
        if (position == 0) {
            layoutParams.setMargins(ITEM_MARGIN, ITEM_MARGIN, ITEM_MARGIN, 0);
            itemView.setLayoutParams(layoutParams);
            itemView.setBackgroundResource(R.drawable.holder_first_item_shape);
        } else if (position == list.size() - 1) {
            layoutParams.setMargins(ITEM_MARGIN, 0, ITEM_MARGIN, ITEM_MARGIN);
            itemView.setLayoutParams(layoutParams);
            itemView.setBackgroundResource(R.drawable.holder_last_item_shape);
        } else {
            layoutParams.setMargins(ITEM_MARGIN, 0, ITEM_MARGIN, 0);
            itemView.setLayoutParams(layoutParams);
            itemView.setBackgroundResource(R.drawable.holder_middle_item_shape);
        }
    }

    /**
     * Formats a millisecond count as minutes:seconds in UTC, so no local time zone offset is
     * added; e.g. 75000 gives 01:15.
     */
    private String getCurrentDuration(int duration) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(duration);
    }

    /**
     * Holder for key/value rows, created for TYPE_TEXT and for any type that is not recognised.
     */
    class TextHolder extends RecyclerView.ViewHolder {
        private final TextView infoKey;
        private final TextView infoValue;

        TextHolder(View itemView) {
            super(itemView);
            infoKey = (TextView) itemView.findViewById(R.id.call_key_textview);
            infoValue = (TextView) itemView.findViewById(R.id.call_value_textview);
        }
    }

    class PhoneHolder extends RecyclerView.ViewHolder {
        private final TextView phoneText;
        private final ImageView call_icon;

        PhoneHolder(View itemView) {
            super(itemView);
            phoneText = itemView.findViewById(R.id.phone_value_textview);
            call_icon = itemView.findViewById(R.id.call_icon);
        }
    }

    /**
     * Holder for the recording row; its views are shown or hidden as a group depending on
     * isHideRecord.
     */
    class RecordHolder extends RecyclerView.ViewHolder {
        private final TextView duration;
        private final ImageView playImage;
        private final SeekBar seekBar;
        private final TextView noText;
        private final View recordBack;

        RecordHolder(View itemView) {
            super(itemView);
            duration = itemView.findViewById(R.id.record_duration);
            playImage = itemView.findViewById(R.id.play_icon);
            seekBar = itemView.findViewById(R.id.record_seek);
            noText = itemView.findViewById(R.id.record_no_textview);
            // recordBack is found by the online_value_textview id and is only shown or hidden
            // along with the other recording views.
            recordBack = itemView.findViewById(R.id.online_value_textview);

        }
    }
}
