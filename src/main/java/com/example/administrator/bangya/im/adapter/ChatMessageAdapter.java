/*
 * Binds a list of chat messages to RecyclerView rows, picking one layout and holder per message
 * type code and filling it with sender name, avatar, time label and upload or download state.
 * Avatars and nicknames come from a per-JID cache that is filled by a background lookup the first
 * time a JID is seen; each finished lookup posts an EventBus event, and the adapter does not
 * refresh itself. Every row's touch listener feeds one shared gesture detector, which reports
 * double taps and long presses, with the last touch-down coordinates, to the click listener. HTML
 * messages load their inline images through an AsyncTask that fills in the drawable later, and
 * newly arrived messages at position 0 slide and fade in.
 */
package com.example.administrator.bangya.im.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.bean.ChatActivityEvent;
import com.example.administrator.bangya.im.bean.ChatMessage;
import com.example.administrator.bangya.im.bean.VCardInfo;
import com.example.administrator.bangya.im.callback.CustomUrlSpan;
import com.example.administrator.bangya.im.callback.OnChatMessageClickListener;
import com.example.administrator.bangya.im.callback.OnTextUrlClickListener;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.manager.ChatXmppManager;
import com.example.administrator.bangya.im.utils.ChatTimeUtil;
import com.example.administrator.bangya.im.utils.CommonsUtils;
import com.example.administrator.bangya.im.utils.EmojiUtil;
import com.example.administrator.bangya.im.utils.StringUtils;
import com.example.administrator.bangya.im.view.RoundCornerImageView;
import com.example.administrator.bangya.widget.Dev;
import com.example.administrator.bangya.utils.GlideApp;
import com.github.yanjiabin.extendsringprogressbarlib.RingProgressBar;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends the raw RecyclerView.Adapter, so holders arrive untyped and onBindViewHolder picks the
 * binding branch with instanceof checks rather than by view type alone.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter {
    /**
     * Refresh status for the load-more row; both this value and the next show the spinner in
     * onBindViewHolder, so the row looks the same for either.
     */
    public static final int CAN_REFRESH_LOCAL_MESSAGE=1;
    public static final int CAN_REFRESH_CLOUD_MESSAGE=2;
    /**
     * Refresh status that hides the spinner and shows the no-more-messages text instead.
     */
    public static final int NO_MORE_MESSAGE_TO_REFRESH=3;
    /**
     * Public and read on every bind of a visitor-side row: with 18, letter avatars get the #b1b1b1
     * fill and image avatars are loaded in grayscale. Changing it only affects rows bound
     * afterwards, so existing rows must be rebound to show the change.
     */
    public int isEndSession = 19;//18 结束 19未结束

    private Activity activity;
    /**
     * Time of the newest head message that has already been animated; 0 means not yet seeded, and
     * animateHolder seeds it on its first call.
     */
    private long lastMessageTime;
    /**
     * Cache of sender card data keyed by JID. An entry is added as an empty placeholder before its
     * download starts, so every JID is fetched at most once per adapter.
     */
    private HashMap<String, VCardInfo> vCardInfoMap;
    /**
     * The caller's list itself, stored without copying; index 0 is treated as the newest message
     * by animateHolder, and showChatTime compares each item with the one after it.
     */
    private ArrayList<ChatMessage>list;
    private OnChatMessageClickListener onChatItemClickListener;
    /**
     * A single detector shared by all rows; which row it reports on is set by MyTouchListener on
     * each touch event.
     */
    private GestureDetectorCompat detectorCompat;
    private OnTextUrlClickListener urlClickListener;
    /**
     * Local coordinates of the last ACTION_DOWN, passed to the long-press callback together with
     * the raw screen coordinates below.
     */
    private int touchX;
    private int touchY;
    private int rawX;
    private int rawY;
    /**
     * The same listener instance that detectorCompat wraps, kept so MyTouchListener can update its
     * target view and position.
     */
    private MyGestureDetector gestureDetector;

    /**
     * Keeps the list reference as given, so later changes the caller makes to that list show up on
     * the next bind without calling setData.
     */
    public ChatMessageAdapter(ArrayList<ChatMessage> list, Activity activity){
        this.lastMessageTime=0;
        this.touchX=0;
        this.touchY=0;
        this.rawX=0;
        this.rawY=0;
        this.list=list;
        this.activity=activity;
        this.vCardInfoMap=new HashMap<>();
        gestureDetector=new MyGestureDetector();
        // The detector needs a Context, which is why it is built here from the activity rather
        // than per row.
        detectorCompat=new GestureDetectorCompat(activity,gestureDetector);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
         // Message type codes double as view type ids. Left and right variants of a kind share one
         // holder class, and onBindViewHolder tells the sides apart by comparing viewType again,
         // so a new code needs a branch here and a matching side check there.
         if(viewType==55){
            View view= LayoutInflater.from(activity).inflate(R.layout.chat_messgae_text_left,parent,false);
            return new TextHolder(view);
        }else if(viewType==58){
            View view= LayoutInflater.from(activity).inflate(R.layout.chat_messgae_text_right,parent,false);
            return new TextHolder(view);
        }else if(viewType==142){
             View view= LayoutInflater.from(activity).inflate(R.layout.chat_messgae_autolink_left,parent,false);
             return new AutoLinkHolder(view);
         }else if(viewType==141){
             View view= LayoutInflater.from(activity).inflate(R.layout.chat_messgae_autolink_right,parent,false);
             return new AutoLinkHolder(view);
         }
        else if(viewType==53){
            View view= LayoutInflater.from(activity).inflate(R.layout.chat_messgae_audio_left,parent,false);
            return new AudioHolder(view);
        }else if(viewType==56){
            View view= LayoutInflater.from(activity).inflate(R.layout.chat_messgae_audio_right,parent,false);
            return new AudioHolder(view);
        }
        else if(viewType==54||viewType==94){
            View view= LayoutInflater.from(activity).inflate(R.layout.chat_messgae_image_left,parent,false);
            return new ImageHolder(view);
        }else if(viewType==57||viewType==95){
            View view= LayoutInflater.from(activity).inflate(R.layout.chat_messgae_image_right,parent,false);
            return new ImageHolder(view);
        }
        else if(viewType==67){
            View view= LayoutInflater.from(activity).inflate(R.layout.load_message_layout,parent,false);
            return new LoadMessageHolder(view);
        }
        else if(viewType==101){
            View view= LayoutInflater.from(activity).inflate(R.layout.chat_messgae_video_left,parent,false);
            return new VideoHolder(view);
        }else if(viewType==100){
            View view= LayoutInflater.from(activity).inflate(R.layout.chat_messgae_video_right,parent,false);
            return new VideoHolder(view);
        }
        else if(viewType==81){
            View view= LayoutInflater.from(activity).inflate(R.layout.chat_message_file_left,parent,false);
            return new FileHolder(view);
        }else if(viewType==82){
            View view= LayoutInflater.from(activity).inflate(R.layout.chat_message_file_right,parent,false);
            return new FileHolder(view);
        }
        else if(viewType==93){
            View view= LayoutInflater.from(activity).inflate(R.layout.split_line_holder_layout,parent,false);
            return new RobotMessageSplitHolder(view);
        }
        else if(viewType==128){
            View view= LayoutInflater.from(activity).inflate(R.layout.chat_conversation_transfer_layout,parent,false);
            return new TransferHolder(view);
        }
        else if(viewType==138){
            View view= LayoutInflater.from(activity).inflate(R.layout.chat_conversation_transfering_layout,parent,false);
            return new TransferingHolder(view);
        }
        else if(viewType==129){
            // Codes 129 to 132 all inflate the same layout, but each gets its own holder class so
            // that onBindViewHolder can choose the sentence to show by instanceof.
            View view= LayoutInflater.from(activity).inflate(R.layout.invtation_back_item,parent,false);
            return new InvtationHolder(view);
        }
        else if(viewType==130){
            View view= LayoutInflater.from(activity).inflate(R.layout.invtation_back_item,parent,false);
            return new InvtationHolderTo(view);
        }
        else if(viewType==131){
            View view= LayoutInflater.from(activity).inflate(R.layout.invtation_back_item,parent,false);
            return new InvtationJuJue(view);
        }
        else if(viewType==132){
            View view= LayoutInflater.from(activity).inflate(R.layout.invtation_back_item,parent,false);
            return new InvtationHolderback(view);
        }
        else if(viewType==133){
            View view= LayoutInflater.from(activity).inflate(R.layout.invtation_revoke,parent,false);
            return new RevokeHolder(view);
        }
        else{
             View view= LayoutInflater.from(activity).inflate(R.layout.chat_conversation_end_layout,parent,false);
             return new EndSessionHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage chatMessage=list.get(position);
        return chatMessage.getMessageType();
    }
    public void setOnChatItemClickListener(OnChatMessageClickListener listener) {
        onChatItemClickListener=listener;
    }

    public void setOnTextUrlClickListener(OnTextUrlClickListener listener) {
        urlClickListener=listener;
    }

    /**
     * Receives gestures for whichever row last delivered a touch event; view and position are
     * overwritten by MyTouchListener, not fixed per row.
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        private View view;
        private int position;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onChatItemClickListener.onChatMessageDoubleTap(position,view);
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // The coordinates passed are the ones captured at the last ACTION_DOWN, so they point
            // to where the press began even if the finger drifted before the long press fired.
            onChatItemClickListener.onChatMessageItemLongClick(position,view,touchX,touchY,rawX,rawY);
            super.onLongPress(e);
        }

        /**
         * Called on every touch event, so the target is always that of the most recent event seen
         * by any row.
         */
        public void setViewAndPosition(View view,int position){
            this.view=view;
            this.position=position;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    }
    /**
     * One instance is created per bind, capturing the row's view and the adapter position at bind
     * time; a row that moves keeps its old position until rebound.
     */
    private class MyTouchListener implements View.OnTouchListener {
        private View view;
        private int position;
        MyTouchListener(View view, int position) {
            this.view=view;
            this.position=position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The detector is fed before the target is updated, so callbacks fired inside
            // onTouchEvent itself, such as a double tap on its second down, see the view and
            // position from the previous event; a long press fires later from the detector's timer
            // and sees this event's values.
            detectorCompat.onTouchEvent(event);
            gestureDetector.setViewAndPosition(view,position);
            // Coordinates are recorded only on ACTION_DOWN, so moves and releases do not change
            // what a later long press reports.
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                touchX=(int)event.getX();
                touchY=(int)event.getY();
                rawX=(int)event.getRawX();
                rawY=(int)event.getRawY();
            }
            // Returning false leaves the event for the view's own handlers, which keeps click
            // listeners and link movement working alongside the detector.
            return false;
        }
    }
    /**
     * Returns the last two characters, or the whole string when it has two or fewer; for example
     * "u12345" gives "45" and "ab" stays "ab". A null name would throw.
     */
    private String getTwoTextByNickName(String nickName) {
        String twoText;
        int length = nickName.length();
        if (length > 2) {
            twoText = nickName.substring(length - 2, length);
        } else {
            twoText = nickName;
        }
        return twoText;
    }

    /**
     * Both names are cut to their last two characters first. Names starting with "u" prefer the
     * nickname's tail and fall back to the visitor name's tail only when the nickname is empty;
     * for example "u1024" with nickname "" shows "24". Any other name always shows its own tail
     * and ignores the nickname.
     */
    private void showTwoTextVisitorName(String chatVisitorName, String nickName, CircleTextImageView chatAvatar) {
        String visitorName = getTwoTextByNickName(chatVisitorName);
        String visitorNickName = getTwoTextByNickName(nickName);

        if (chatVisitorName.startsWith("u")) {
            if (visitorNickName.equals("")) {
                chatAvatar.setText(visitorName);
            } else {
                chatAvatar.setText(visitorNickName);
            }
        } else {
            chatAvatar.setText(visitorName);
        }
    }

    /**
     * Shows the nickname's last two characters, or the first argument's tail when the nickname is
     * empty; callers pass the service JID as that first argument, not the display name.
     */
    private void showTwoTextServiceName(String chatServiceName, String serviceNickName,CircleTextImageView chatAvatar){
        String twoChatServiceName=getTwoTextByNickName(chatServiceName);
        String twoNickName=getTwoTextByNickName(serviceNickName);
        if(twoNickName.equals("")){
            chatAvatar.setText(twoChatServiceName);
        }else{
            chatAvatar.setText(twoNickName);
        }
    }
    /**
     * Unlike the avatar helpers this shows the full string: the nickname when non-empty, otherwise
     * the first argument, which callers pass as the service JID.
     */
    private void showServiceNickName(String chatServiceName, String serviceNickName,TextView chatAvatar){
        if(serviceNickName.equals("")){
            chatAvatar.setText(chatServiceName);
        }else{
            chatAvatar.setText(serviceNickName);
        }
    }
    /**
     * Adds a CustomUrlSpan carrying the listener over each http or https link, so those taps go to
     * the listener. The copy keeps its original spans, and links with other schemes get no custom
     * span.
     */
    private void interceptHyperLink(TextView tv, OnTextUrlClickListener listener) {
        // Set before the Spannable check, so the TextView gets link movement even when the text
        // has no links to process.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        // Only text that already carries spans, such as the output of EmojiUtil, can hold
        // URLSpans; plain text is left as it is.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable)tv.getText();
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            // Returning here keeps the existing text object, avoiding a rebuild and setText when
            // there is nothing to intercept.
            if (urlSpans.length == 0) {
                return;
            }
            SpannableStringBuilder spanBuilder =  new SpannableStringBuilder(text);
            for (URLSpan span : urlSpans) {
                String url = span.getURL();
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0){
                    CustomUrlSpan customSpan = new CustomUrlSpan(url, listener);
                    // Start and end are read from the original spannable, which the builder copies
                    // character for character, so the offsets line up.
                    spanBuilder.setSpan(customSpan, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            tv.setText(spanBuilder);
        }
    }
    /**
     * Always returns a non-null VCardInfo whose name and head URL are non-null: either the cached
     * entry or a new empty placeholder. The placeholder is cached before the download starts, so
     * rows bound while the fetch runs reuse it instead of starting more threads.
     */
    private VCardInfo downloadVCardInfo(String visitorJid) {
        VCardInfo vCardInfo = vCardInfoMap.get(visitorJid);
        if (null == vCardInfo) {
            vCardInfo = new VCardInfo();
            vCardInfo.setNickName("");
            vCardInfo.setHeadUrl("");
            vCardInfoMap.put(visitorJid, vCardInfo);
            newThreadDownload(visitorJid);
        }
        return vCardInfo;
    }

    /**
     * Runs the card lookup on a plain new thread per JID. If the lookup returns null, the empty
     * placeholder stays in the cache and, because the key now exists, the JID is not fetched
     * again.
     */
    private void newThreadDownload(final String roomResource) {
        new Thread() {
            @Override
            public void run() {
                VCardInfo vCardInfo = ChatXmppManager.getInstance().getVCardInfoByJid(roomResource);
                if (null != vCardInfo) {
                    String headUrl = vCardInfo.getHeadUrl();
                    String nickName = vCardInfo.getNickName();
                    // Null fields are replaced with empty strings, keeping the bind code's
                    // equals("") checks from throwing.
                    if (null == headUrl) {
                        vCardInfo.setHeadUrl("");
                    }
                    if (null == nickName) {
                        vCardInfo.setNickName("");
                    } else {
                        // The cached nickname has blanks removed by StringUtils.replaceBlank
                        // before the row code reads it.
                        vCardInfo.setNickName(StringUtils.replaceBlank(nickName));
                        // Only JIDs starting with "u" post the title event, matching the "u"
                        // prefix test in showTwoTextVisitorName.
                        if (roomResource.startsWith("u")) {
                            // 更新客服窗口中的客户名称
                            ChatActivityEvent event = new ChatActivityEvent();
                            event.setEventType(13);
                            event.setChatTitleName(nickName);
                            EventBus.getDefault().post(event);
                        }
                    }
                    // Replaces the placeholder with the fetched object; rows bound after this read
                    // the real name and head URL.
                    vCardInfoMap.put(roomResource, vCardInfo);
                    ChatActivityEvent event = new ChatActivityEvent();
                    // Posted after every non-null lookup. The adapter calls no notify method
                    // itself, so rows already bound keep their placeholder avatar until something
                    // rebinds them.
                    event.setEventType(14);
                    EventBus.getDefault().post(event);
                }
            }
        }.start();
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Read for every row type, though only the visitor-side branches use them.
        final String chatVisitorName=list.get(position).getChatVisitorName();
        final  String chatVisitorJid=list.get(position).getChatVisitorJid();
        int viewType=getItemViewType(position);
        if(holder instanceof TextHolder){
            TextHolder textHolder=(TextHolder)holder;
            // The position is captured now; the gesture callbacks report this value, not a fresh
            // getAdapterPosition.
            textHolder.textContent.setOnTouchListener(new MyTouchListener(textHolder.textContent,holder.getAdapterPosition()));
            // 58 is the right-hand text layout, bound with the service sender's name and avatar.
            if(viewType==58){
                String chatServiceName=list.get(position).getChatServiceName();
                String chatServiceJid=list.get(position).getChatServiceJid();
                // A sender with this exact name gets the fixed robot8 drawable and the same
                // literal as its label, with no card lookup.
                if(chatServiceName.equals("机器人小8")){

                    textHolder.serviceName.setVisibility(View.VISIBLE);
                    textHolder.serviceName.setText("机器人小8");
                    GlideApp.with(activity).load(R.drawable.robot8).into(textHolder.textChatRightAvatar);

                }else{
                    VCardInfo vCardInfo = downloadVCardInfo(chatServiceJid);
                    String icon = vCardInfo.getHeadUrl();
                    String nickName = vCardInfo.getNickName();

                    // When the sender is the logged-in user (Constant.USER_NAME), the name label
                    // is hidden.
                    if (chatServiceName.equals(Constant.USER_NAME)) {
                        textHolder.serviceName.setVisibility(View.GONE);
                    } else {
                        textHolder.serviceName.setVisibility(View.VISIBLE);
                        showServiceNickName(chatServiceJid, nickName, textHolder.serviceName);
                    }
                    // An empty head URL covers both a cached placeholder and a card without a
                    // picture. Loading "" into the avatar replaces any image a recycled row still
                    // shows, and letters are drawn instead.
                    if (icon.equals("")) {
                        GlideApp.with(activity).load("").into(textHolder.textChatRightAvatar);
                        showTwoTextServiceName(chatServiceJid, nickName, textHolder.textChatRightAvatar);
                    } else {
                        // Letters left from a recycled row are cleared before the image loads, so
                        // they do not draw over the picture.
                        textHolder.textChatRightAvatar.setText("");
                        GlideApp.with(activity).load(icon).placeholder(R.drawable.cccccc).into(textHolder.textChatRightAvatar);
                    }
                }
            }else{
                VCardInfo vCardInfo = downloadVCardInfo(chatVisitorJid);
                String icon = vCardInfo.getHeadUrl();
                String nickName = vCardInfo.getNickName();
                if (icon.equals("")) {
                    GlideApp.with(activity).load("").into(textHolder.textChatLeftAvatar);
                    // Letter avatars on visitor rows switch fill colour with isEndSession, so all
                    // visitor rows change look together once rebound.
                    if (isEndSession == 18) {
                        textHolder.textChatLeftAvatar.setFillColor(Color.parseColor("#b1b1b1"));
                    } else {
                        textHolder.textChatLeftAvatar.setFillColor(Color.parseColor("#4794f2"));
                    }
                    showTwoTextVisitorName(chatVisitorName, nickName, textHolder.textChatLeftAvatar);
                } else {
                    textHolder.textChatLeftAvatar.setText("");
                    if (isEndSession == 18) {
                        // The grayscale branch sets no placeholder, so the avatar stays empty
                        // until the image arrives.
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new GrayscaleTransformation());
                        GlideApp.with(activity).load(icon).apply(requestOptions).into(textHolder.textChatLeftAvatar);
                    } else {
                        GlideApp.with(activity).load(icon).placeholder(R.drawable.cccccc).into(textHolder.textChatLeftAvatar);
                    }
                }
            }
            // Run for every message row type, so each row decides its own time label from its
            // older neighbour.
            showChatTime(textHolder.textChatTime,list,position);
            String message=list.get(position).getMessage();
            try {
                // Emoji are drawn at 25dp, converted to pixels for the current screen density.
                int size= Dev.dp2px(activity,25);
                EmojiUtil.handlerEmojiText(textHolder.textContent,message,activity,size);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Must run after the emoji text is set, because it reads and rewrites the TextView's
            // current text.
            interceptHyperLink(textHolder.textContent, urlClickListener);
            // States 8, 9 and 10 set the spinner; any other value leaves the visibility and
            // background the recycled view already had.
            int state=list.get(position).getFileLoadState();
            if(state==8){
                textHolder.textChatLoading.setVisibility(View.VISIBLE);
            }else if(state==9){
                textHolder.textChatLoading.setVisibility(View.INVISIBLE);
            }else if(state==10){
                textHolder.textChatLoading.setVisibility(View.VISIBLE);
                textHolder.textChatLoading.setBackgroundResource(R.drawable.file_load_fail);
            }
            animateHolder(textHolder,position);
        }else if(holder instanceof AutoLinkHolder){
            final AutoLinkHolder autoLinkHolder=(AutoLinkHolder)holder;
            autoLinkHolder.textContent.setOnTouchListener(new MyTouchListener(autoLinkHolder.textContent,holder.getAdapterPosition()));
            // 141 is the right-hand auto-link layout; the sender logic matches the text rows.
            if(viewType==141){
                String chatServiceName=list.get(position).getChatServiceName();
                String chatServiceJid=list.get(position).getChatServiceJid();
                if(chatServiceName.equals("机器人小8")){

                    autoLinkHolder.serviceName.setVisibility(View.VISIBLE);
                    autoLinkHolder.serviceName.setText("机器人小8");
                    GlideApp.with(activity).load(R.drawable.robot8).into(autoLinkHolder.textChatRightAvatar);

                }else{
                    VCardInfo vCardInfo = downloadVCardInfo(chatServiceJid);
                    String icon = vCardInfo.getHeadUrl();
                    String nickName = vCardInfo.getNickName();

                    if (chatServiceName.equals(Constant.USER_NAME)) {
                        autoLinkHolder.serviceName.setVisibility(View.GONE);
                    } else {
                        autoLinkHolder.serviceName.setVisibility(View.VISIBLE);
                        showServiceNickName(chatServiceJid, nickName, autoLinkHolder.serviceName);
                    }
                    if (icon.equals("")) {
                        GlideApp.with(activity).load("").into(autoLinkHolder.textChatRightAvatar);
                        showTwoTextServiceName(chatServiceJid, nickName, autoLinkHolder.textChatRightAvatar);
                    } else {
                        autoLinkHolder.textChatRightAvatar.setText("");
                        GlideApp.with(activity).load(icon).placeholder(R.drawable.cccccc).into(autoLinkHolder.textChatRightAvatar);
                    }
                }
            }else{
                VCardInfo vCardInfo = downloadVCardInfo(chatVisitorJid);
                String icon = vCardInfo.getHeadUrl();
                String nickName = vCardInfo.getNickName();
                if (icon.equals("")) {
                    GlideApp.with(activity).load("").into(autoLinkHolder.textChatLeftAvatar);
                    if (isEndSession == 18) {
                        autoLinkHolder.textChatLeftAvatar.setFillColor(Color.parseColor("#b1b1b1"));
                    } else {
                        autoLinkHolder.textChatLeftAvatar.setFillColor(Color.parseColor("#4794f2"));
                    }
                    showTwoTextVisitorName(chatVisitorName, nickName, autoLinkHolder.textChatLeftAvatar);
                } else {
                    autoLinkHolder.textChatLeftAvatar.setText("");
                    if (isEndSession == 18) {
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new GrayscaleTransformation());
                        GlideApp.with(activity).load(icon).apply(requestOptions).into(autoLinkHolder.textChatLeftAvatar);
                    } else {
                        GlideApp.with(activity).load(icon).placeholder(R.drawable.cccccc).into(autoLinkHolder.textChatLeftAvatar);
                    }
                }
            }

            showChatTime(autoLinkHolder.textChatTime,list,position);
            String text = list.get(position).getMessage();
            // Parses the message as HTML. Each img tag gets a LevelListDrawable from
            // NetworkImageGetter that is empty now and filled once its download finishes; no tag
            // handler is given.
            Spanned spanned = Html.fromHtml(text, new NetworkImageGetter(autoLinkHolder.textContent), null);
            // Unlike text rows, interceptHyperLink is not applied here, so links in HTML messages
            // keep their default URLSpan behaviour.
            autoLinkHolder.textContent.setMovementMethod(LinkMovementMethod.getInstance());
            autoLinkHolder.textContent.setText(spanned);
            int state=list.get(position).getFileLoadState();
            if(state==8){
                autoLinkHolder.textChatLoading.setVisibility(View.VISIBLE);
            }else if(state==9){
                autoLinkHolder.textChatLoading.setVisibility(View.INVISIBLE);
            }else if(state==10){
                autoLinkHolder.textChatLoading.setVisibility(View.VISIBLE);
                autoLinkHolder.textChatLoading.setBackgroundResource(R.drawable.file_load_fail);
            }
            animateHolder(autoLinkHolder,position);
        } else if(holder instanceof AudioHolder){
            final AudioHolder audioHolder=(AudioHolder)holder;
            audioHolder.audioItem.setOnTouchListener(new MyTouchListener(audioHolder.audioItem,holder.getAdapterPosition()));
            // The click reports getAdapterPosition at click time, while the touch listener above
            // reports the position from bind time.
            audioHolder.audioItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChatItemClickListener.onChatMessageItemClick(audioHolder.getAdapterPosition(),v);
                }
            });
            // 56 is the right-hand audio layout.
            if(viewType==56){
                String chatServiceName=list.get(position).getChatServiceName();
                String chatServiceJid=list.get(position).getChatServiceJid();
                if(chatServiceName.equals("机器人小8")){

                    audioHolder.serviceName.setVisibility(View.VISIBLE);
                    audioHolder.serviceName.setText("机器人小8");
                    GlideApp.with(activity).load(R.drawable.robot8).into(audioHolder.audioChatRightAvatar);

                }else{
                    VCardInfo vCardInfo = downloadVCardInfo(chatServiceJid);
                    String icon = vCardInfo.getHeadUrl();
                    String nickName = vCardInfo.getNickName();

                    if (chatServiceName.equals(Constant.USER_NAME)) {
                        audioHolder.serviceName.setVisibility(View.GONE);
                    } else {
                        audioHolder.serviceName.setVisibility(View.VISIBLE);
                        showServiceNickName(chatServiceJid, nickName, audioHolder.serviceName);
                    }
                    if (icon.equals("")) {
                        GlideApp.with(activity).load("").into(audioHolder.audioChatRightAvatar);
                        showTwoTextServiceName(chatServiceJid, nickName, audioHolder.audioChatRightAvatar);
                    } else {
                        audioHolder.audioChatRightAvatar.setText("");
                        GlideApp.with(activity).load(icon).placeholder(R.drawable.cccccc).into(audioHolder.audioChatRightAvatar);
                    }
                }
            }else{
                VCardInfo vCardInfo = downloadVCardInfo(chatVisitorJid);
                String icon = vCardInfo.getHeadUrl();
                String nickName = vCardInfo.getNickName();
                if (icon.equals("")) {
                    GlideApp.with(activity).load("").into(audioHolder.audioChatLeftAvatar);
                    if (isEndSession == 18) {
                        audioHolder.audioChatLeftAvatar.setFillColor(Color.parseColor("#b1b1b1"));
                    } else {
                        audioHolder.audioChatLeftAvatar.setFillColor(Color.parseColor("#4794f2"));
                    }
                    showTwoTextVisitorName(chatVisitorName, nickName, audioHolder.audioChatLeftAvatar);
                } else {
                    audioHolder.audioChatLeftAvatar.setText("");
                    if (isEndSession == 18) {
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new GrayscaleTransformation());
                        GlideApp.with(activity).load(icon).apply(requestOptions).into(audioHolder.audioChatLeftAvatar);
                    } else {
                        GlideApp.with(activity).load(icon).placeholder(R.drawable.cccccc).into(audioHolder.audioChatLeftAvatar);
                    }
                }
                // The read-state dot is only handled on visitor rows: 15 shows it, anything else
                // hides it; right-hand rows keep whatever the layout or recycled view had.
                int audioReadState=list.get(position).getAudioReadState();
                if(audioReadState==15){
                    audioHolder.audioReadState.setVisibility(View.VISIBLE);
                }else{
                    audioHolder.audioReadState.setVisibility(View.GONE);
                }
            }
            showChatTime(audioHolder.audioChatTime,list,position);
            //播放状态
            int recordPlayState=list.get(position).getRecordPlayState();
            // With play state 12 the background is set to an animation list and started on every
            // bind, so a rebind restarts the playing animation from its first frame.
            if(recordPlayState==12){
                if(viewType==56){
                    audioHolder.audioAnimal.setBackgroundResource(R.drawable.play_right);
                    // The cast requires play_right and play_left to be animation-list drawables; a
                    // plain drawable would throw ClassCastException here.
                    AnimationDrawable animationDrawable=(AnimationDrawable) audioHolder.audioAnimal.getBackground();
                    animationDrawable.start();
                }else{
                    audioHolder.audioAnimal.setBackgroundResource(R.drawable.play_left);
                    AnimationDrawable animationDrawable=(AnimationDrawable) audioHolder.audioAnimal.getBackground();
                    animationDrawable.start();
                }
            }else{
                // Any other play state shows a static icon, which also stops a running animation
                // left on a recycled row.
                if(viewType==56){
                    audioHolder.audioAnimal.setBackgroundResource(R.drawable.voiceright3);
                }else{
                    audioHolder.audioAnimal.setBackgroundResource(R.drawable.voiceleft3);
                }
            }
            //设置录音时间
            int audio_duration=(int)list.get(position).getAudioDuration();
            // The duration is cast to int before display, so the label shows whole units followed
            // by a double quote.
            audioHolder.audioRecordTime.setText(audio_duration+"\"");
            ViewGroup.LayoutParams layoutParams=audioHolder.audioItem.getLayoutParams();
            // The bubble width grows with duration through CommonsUtils.getVoiceLineWight, so
            // longer recordings get wider rows.
            layoutParams.width=CommonsUtils.getVoiceLineWight(activity,audio_duration);
            audioHolder.audioItem.setLayoutParams(layoutParams);
            int state=list.get(position).getFileLoadState();
            // Unlike text rows, audio keeps the spinner and a separate failure icon, and each
            // state sets both of them.
            if(state==8){
                audioHolder.audioChatLoading.setVisibility(View.VISIBLE);
                audioHolder.audioLoadFailed.setVisibility(View.GONE);
            }else if(state==9){
                audioHolder.audioChatLoading.setVisibility(View.GONE);
                audioHolder.audioLoadFailed.setVisibility(View.GONE);
            }else if(state==10){
                audioHolder.audioChatLoading.setVisibility(View.GONE);
                audioHolder.audioLoadFailed.setVisibility(View.VISIBLE);
            }
            animateHolder(audioHolder,position);
        }else if(holder instanceof VideoHolder){
            final VideoHolder videoHolder=(VideoHolder)holder;
            ChatMessage chatMessage=list.get(position);
            // The touch listener drives double tap and long press, while the click below reports a
            // tap; both use this layout as the view.
            videoHolder.videoChatContentLayout.setOnTouchListener(new MyTouchListener(videoHolder.videoChatContentLayout,holder.getAdapterPosition()));
            videoHolder.videoChatContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChatItemClickListener.onChatMessageItemClick(videoHolder.getAdapterPosition(),v);
                }
            });
            // The loading icon forwards the same callback with its own view, so the listener tells
            // an icon tap from a bubble tap by the view it receives.
            videoHolder.videoChatLoading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChatItemClickListener.onChatMessageItemClick(videoHolder.getAdapterPosition(),v);
                }
            });
            // 100 is the right-hand video layout.
            if(viewType==100){
                String chatServiceName=chatMessage.getChatServiceName();
                String chatServiceJid=chatMessage.getChatServiceJid();
                if(chatServiceName.equals("机器人小8")){
                    videoHolder.serviceName.setVisibility(View.VISIBLE);
                    videoHolder.serviceName.setText("机器人小8");
                    GlideApp.with(activity).load(R.drawable.robot8).into(videoHolder.videoChatRightAvatar);

                }else{
                    VCardInfo vCardInfo = downloadVCardInfo(chatServiceJid);
                    String icon = vCardInfo.getHeadUrl();
                    String nickName = vCardInfo.getNickName();

                    if (chatServiceName.equals(Constant.USER_NAME)) {
                        videoHolder.serviceName.setVisibility(View.GONE);
                    } else {
                        videoHolder.serviceName.setVisibility(View.VISIBLE);
                        showServiceNickName(chatServiceJid, nickName, videoHolder.serviceName);
                    }
                    if (icon.equals("")) {
                        GlideApp.with(activity).load("").into(videoHolder.videoChatRightAvatar);
                        showTwoTextServiceName(chatServiceJid, nickName, videoHolder.videoChatRightAvatar);
                    } else {
                        videoHolder.videoChatRightAvatar.setText("");
                        GlideApp.with(activity).load(icon).placeholder(R.drawable.cccccc).into(videoHolder.videoChatRightAvatar);
                    }
                }
            }else{
                VCardInfo vCardInfo = downloadVCardInfo(chatVisitorJid);
                String icon = vCardInfo.getHeadUrl();
                String nickName = vCardInfo.getNickName();
                if (icon.equals("")) {
                    GlideApp.with(activity).load("").into(videoHolder.videoChatLeftAvatar);
                    if (isEndSession == 18) {
                        videoHolder.videoChatLeftAvatar.setFillColor(Color.parseColor("#b1b1b1"));
                    } else {
                        videoHolder.videoChatLeftAvatar.setFillColor(Color.parseColor("#4794f2"));
                    }
                    showTwoTextVisitorName(chatVisitorName, nickName, videoHolder.videoChatLeftAvatar);
                } else {
                    videoHolder.videoChatLeftAvatar.setText("");
                    if (isEndSession == 18) {
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new GrayscaleTransformation());
                        GlideApp.with(activity).load(icon).apply(requestOptions).into(videoHolder.videoChatLeftAvatar);
                    } else {
                        GlideApp.with(activity).load(icon).placeholder(R.drawable.cccccc).into(videoHolder.videoChatLeftAvatar);
                    }
                }
            }
            showChatTime(videoHolder.videoChatTime,list,position);
            String path=chatMessage.getFilepath();
            // Only the part before the first "=" is used as the thumbnail path; for example
            // "a/b.jpg=x" gives "a/b.jpg", and a path with no "=" is used whole. A null path would
            // throw.
            String filepath=path.split("=")[0];
            int imagePxHeight =chatMessage.getImageHeight();
            int imagePxWidth=chatMessage.getImageWidth();
            // The message's pixel height and width are applied directly to the container, so the
            // bubble keeps the size stored with the message.
            ViewGroup.LayoutParams layoutParams=videoHolder.videoChatContentLayout.getLayoutParams();
            layoutParams.height=imagePxHeight;
            layoutParams.width=imagePxWidth;
            videoHolder.videoChatContentLayout.setLayoutParams(layoutParams);
            GlideApp.with(activity).load(filepath).placeholder(R.drawable.default_pic).into(videoHolder.videoContent);
            // The duration label shows the message text field rather than a computed duration.
            videoHolder.videoDuration.setText(chatMessage.getMessage());
            int state=chatMessage.getFileLoadState();
            // In state 8 both sides show the percentage and pressed background, but only left rows
            // (101) show the pause icon and loading view; right rows hide them.
            if(state==8){
                int progress=chatMessage.getLoadProgress();
                if(viewType==101){
                    videoHolder.videoImage.setBackground(activity.getResources().getDrawable(R.drawable.video_pause5));
                    videoHolder.videoChatLoading.setVisibility(View.VISIBLE);
                    videoHolder.videoImage.setVisibility(View.VISIBLE);
                }else{
                    videoHolder.videoChatLoading.setVisibility(View.GONE);
                    videoHolder.videoImage.setVisibility(View.GONE);
                }
                videoHolder.videoProgress.setVisibility(View.VISIBLE);
                videoHolder.videoBack.setBackground(activity.getResources().getDrawable(R.drawable.image_press));
                videoHolder.videoProgress.setText(progress+"%");
            }
            else if(state == 9){
                videoHolder.videoBack.setBackground(activity.getResources().getDrawable(R.drawable.image_selector));
                videoHolder.videoImage.setBackground(activity.getResources().getDrawable(R.drawable.video_play5));
                videoHolder.videoImage.setVisibility(View.VISIBLE);
                videoHolder.videoProgress.setVisibility(View.GONE);
                videoHolder.videoChatLoading.setVisibility(View.GONE);
                //上传成功执行动画
            }else if(state==153){
                final long messageTime=chatMessage.getMessageTime();
                // The squares are computed in int before the square root; that is exact for the
                // sizes a chat bubble can have.
                final float radius = (float) Math.sqrt(imagePxWidth * imagePxWidth + imagePxHeight * imagePxHeight) / 2;
                videoHolder.videoBack.post(new Runnable() {
                    @Override
                    public void run() {
                        // Below Lollipop nothing in this branch runs, including the end event, so
                        // the message is not reported through notifyLoadSuccessfulAnimalEnd on
                        // those versions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Animator animator = ViewAnimationUtils.createCircularReveal(videoHolder.videoBack,
                                    imagePxWidth / 2, imagePxHeight / 2, radius,0);
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    videoHolder.videoProgress.setText("");
                                    videoHolder.videoImage.setVisibility(View.VISIBLE);
                                    videoHolder.videoProgress.setVisibility(View.GONE);
                                    videoHolder.videoChatLoading.setVisibility(View.GONE);
                                    videoHolder.videoImage.setBackground(activity.getResources().getDrawable(R.drawable.video_play5));
                                    videoHolder.videoBack.setBackground(activity.getResources().getDrawable(R.drawable.image_selector));

                                    // Reports the message by its timestamp; the receiver has to
                                    // find the message by time rather than by position.
                                    notifyLoadSuccessfulAnimalEnd(messageTime);
                                }
                            });
                            animator.setDuration(500);
                            animator.start();
                        }
                    }
                });
            }else if(state==10){
                // State 10 shows the loading view with the failure background; the other video
                // views keep their recycled state.
                videoHolder.videoChatLoading.setVisibility(View.VISIBLE);
                videoHolder.videoChatLoading.setBackgroundResource(R.drawable.file_load_fail);
            }else if(state==150){
                videoHolder.videoChatLoading.setVisibility(View.GONE);
                videoHolder.videoBack.setBackground(activity.getResources().getDrawable(R.drawable.image_selector));
                videoHolder.videoImage.setBackground(activity.getResources().getDrawable(R.drawable.video_download5));
                videoHolder.videoImage.setVisibility(View.VISIBLE);
                videoHolder.videoProgress.setVisibility(View.GONE);
            }else if(state == 151){
                int progress=chatMessage.getLoadProgress();
                videoHolder.videoChatLoading.setVisibility(View.VISIBLE);
                videoHolder.videoBack.setBackground(activity.getResources().getDrawable(R.drawable.image_press));
                videoHolder.videoImage.setBackground(activity.getResources().getDrawable(R.drawable.video_download5));
                videoHolder.videoImage.setVisibility(View.VISIBLE);
                videoHolder.videoProgress.setText(progress+"%");
                videoHolder.videoProgress.setVisibility(View.VISIBLE);
            }
            animateHolder(videoHolder,position);
        }else if(holder instanceof FileHolder){
            final FileHolder fileHolder=(FileHolder)holder;
            ChatMessage chatMessage=list.get(position);
            // File rows reuse the video field names from FileHolder, but the content view comes
            // from file_content_layout.
            fileHolder.videoChatContentLayout.setOnTouchListener(new MyTouchListener(fileHolder.videoChatContentLayout,holder.getAdapterPosition()));
            fileHolder.videoChatContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChatItemClickListener.onChatMessageItemClick(fileHolder.getAdapterPosition(),v);
                }
            });
            // The retry or download icon forwards the same item-click callback as the bubble,
            // passing its own view.
            fileHolder.FileLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChatItemClickListener.onChatMessageItemClick(fileHolder.getAdapterPosition(),v);
                }
            });
            // 82 is the right-hand file layout; name and size are set on both sides, before the
            // sender lookup.
            if(viewType==82){
                String chatServiceName=chatMessage.getChatServiceName();
                String fileSizeStr=chatMessage.getFileSize();
                fileHolder.chat_file_length.setText(fileSizeStr);
                String fileName=chatMessage.getFileName();
                fileHolder.file_name.setText(fileName);
                String chatServiceJid=chatMessage.getChatServiceJid();
                if(chatServiceName.equals("机器人小8")){
                    fileHolder.serviceName.setVisibility(View.VISIBLE);
                    fileHolder.serviceName.setText("机器人小8");
                    GlideApp.with(activity).load(R.drawable.robot8).into(fileHolder.videoChatRightAvatar);

                }else{
                    VCardInfo vCardInfo = downloadVCardInfo(chatServiceJid);
                    String icon = vCardInfo.getHeadUrl();
                    String nickName = vCardInfo.getNickName();
                    if (chatServiceName.equals(Constant.USER_NAME)) {
                        fileHolder.serviceName.setVisibility(View.GONE);
                    } else {
                        fileHolder.serviceName.setVisibility(View.VISIBLE);
                        showServiceNickName(chatServiceJid, nickName, fileHolder.serviceName);
                    }
                    if (icon.equals("")) {
                        GlideApp.with(activity).load("").into(fileHolder.videoChatRightAvatar);
                        showTwoTextServiceName(chatServiceJid, nickName, fileHolder.videoChatRightAvatar);
                    } else {
                        fileHolder.videoChatRightAvatar.setText("");
                        GlideApp.with(activity).load(icon).placeholder(R.drawable.cccccc).into(fileHolder.videoChatRightAvatar);
                    }
                }
            }else{
                VCardInfo vCardInfo = downloadVCardInfo(chatVisitorJid);
                String icon = vCardInfo.getHeadUrl();
                String nickName = vCardInfo.getNickName();
                String fileSizeStr=chatMessage.getFileSize();
                fileHolder.chat_file_length.setText(fileSizeStr);
                String fileName=chatMessage.getFileName();
                fileHolder.file_name.setText(fileName);
                if (icon.equals("")) {
                    GlideApp.with(activity).load("").into(fileHolder.videoChatLeftAvatar);
                    if (isEndSession == 18) {
                        fileHolder.videoChatLeftAvatar.setFillColor(Color.parseColor("#b1b1b1"));
                    } else {
                        fileHolder.videoChatLeftAvatar.setFillColor(Color.parseColor("#4794f2"));
                    }
                    showTwoTextVisitorName(chatVisitorName, nickName, fileHolder.videoChatLeftAvatar);
                } else {
                    fileHolder.videoChatLeftAvatar.setText("");
                    if (isEndSession == 18) {
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new GrayscaleTransformation());
                        GlideApp.with(activity).load(icon).apply(requestOptions).into(fileHolder.videoChatLeftAvatar);
                    } else {
                        GlideApp.with(activity).load(icon).placeholder(R.drawable.cccccc).into(fileHolder.videoChatLeftAvatar);
                    }
                }
            }
            showChatTime(fileHolder.videoChatTime,list,position);
            int state=chatMessage.getFileLoadState();
            // Only state 8 shows the ring progress; the icon is hidden while the transfer runs.
            if(state==8){
                fileHolder.progressBar.setVisibility(View.VISIBLE);
                int progress=chatMessage.getLoadProgress();
                fileHolder.progressBar.setProgress(progress);
                fileHolder.FileLoad.setVisibility(View.GONE);
            }else if(state == 9){
                fileHolder.progressBar.setVisibility(View.GONE);
                fileHolder.FileLoad.setVisibility(View.GONE);
            }else if(state==153){
                fileHolder.progressBar.setVisibility(View.GONE);
                fileHolder.FileLoad.setVisibility(View.GONE);
            }else if(state==10){
                fileHolder.progressBar.setVisibility(View.GONE);
                fileHolder.FileLoad.setVisibility(View.VISIBLE);
            }else if(state==150){
                fileHolder.progressBar.setVisibility(View.GONE);
                fileHolder.FileLoad.setVisibility(View.VISIBLE);
            }
            animateHolder(fileHolder,position);
        }
        else if(holder instanceof ImageHolder){
            final ImageHolder imageHolder=(ImageHolder)holder;
            final ChatMessage chatMessage=list.get(position);
            // The touch listener sits on the overlay text but gives imageContent to gesture
            // callbacks, while clicks report the overlay view itself.
            imageHolder.imageText.setOnTouchListener(new MyTouchListener(imageHolder.imageContent,holder.getAdapterPosition()));
            imageHolder.imageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChatItemClickListener.onChatMessageItemClick(imageHolder.getAdapterPosition(),v);
                }
            });
            // 57 and 95 are the right-hand image codes, matching the layout choice in
            // onCreateViewHolder.
            if(viewType==57||viewType==95){
                String chatServiceName=chatMessage.getChatServiceName();
                String chatServiceJid=chatMessage.getChatServiceJid();
                if(chatServiceName.equals("机器人小8")){

                    imageHolder.serviceName.setVisibility(View.VISIBLE);
                    imageHolder.serviceName.setText("机器人小8");
                    GlideApp.with(activity).load(R.drawable.robot8).into(imageHolder.imageChatRightAvatar);

                }else{
                    VCardInfo vCardInfo = downloadVCardInfo(chatServiceJid);
                    String icon = vCardInfo.getHeadUrl();
                    String nickName = vCardInfo.getNickName();

                    if (chatServiceName.equals(Constant.USER_NAME)) {
                        imageHolder.serviceName.setVisibility(View.GONE);
                    } else {
                        imageHolder.serviceName.setVisibility(View.VISIBLE);
                        showServiceNickName(chatServiceJid, nickName, imageHolder.serviceName);
                    }
                    if (icon.equals("")) {
                        GlideApp.with(activity).load("").into(imageHolder.imageChatRightAvatar);
                        showTwoTextServiceName(chatServiceJid, nickName, imageHolder.imageChatRightAvatar);
                    } else {
                        imageHolder.imageChatRightAvatar.setText("");
                        GlideApp.with(activity).load(icon).placeholder(R.drawable.cccccc).into(imageHolder.imageChatRightAvatar);
                    }
                }
            }else{
                VCardInfo vCardInfo = downloadVCardInfo(chatVisitorJid);
                String icon = vCardInfo.getHeadUrl();
                String nickName = vCardInfo.getNickName();
                if (icon.equals("")) {
                    GlideApp.with(activity).load("").into(imageHolder.imageChatLeftAvatar);
                    if (isEndSession == 18) {
                        imageHolder.imageChatLeftAvatar.setFillColor(Color.parseColor("#b1b1b1"));
                    } else {
                        imageHolder.imageChatLeftAvatar.setFillColor(Color.parseColor("#4794f2"));
                    }
                    showTwoTextVisitorName(chatVisitorName, nickName, imageHolder.imageChatLeftAvatar);
                } else {
                    imageHolder.imageChatLeftAvatar.setText("");
                    if (isEndSession == 18) {
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new GrayscaleTransformation());
                        GlideApp.with(activity).load(icon).apply(requestOptions).into(imageHolder.imageChatLeftAvatar);
                    } else {
                        GlideApp.with(activity).load(icon).placeholder(R.drawable.cccccc).into(imageHolder.imageChatLeftAvatar);
                    }
                }
            }
            showChatTime(imageHolder.imageChatTime,list,position);
            String path=chatMessage.getFilepath();
            int imagePxHeight =chatMessage.getImageHeight();
            int imagePxWidth=chatMessage.getImageWidth();
            ViewGroup.LayoutParams layoutParams=imageHolder.frameLayout.getLayoutParams();
            layoutParams.height=imagePxHeight;
            layoutParams.width=imagePxWidth;
            imageHolder.frameLayout.setLayoutParams(layoutParams);
            // Loads the full stored path, unlike the video branch, which cuts the path at "=".
            GlideApp.with(activity).load(path).placeholder(R.drawable.default_pic).into(imageHolder.imageContent);
            int state=chatMessage.getFileLoadState();
            // While sending, the percentage is drawn on the overlay over a pressed background and
            // the status icon is hidden.
            if(state==8){
                int progress=chatMessage.getLoadProgress();
                imageHolder.imageChatLoading.setVisibility(View.GONE);
                imageHolder.imageText.setBackground(activity.getResources().getDrawable(R.drawable.image_press));
                imageHolder.imageText.setText(progress+"%");
                //上传成功执行动画
            }else if(state==153){
                final long messageTime=chatMessage.getMessageTime();
                final float radius = (float) Math.sqrt(imagePxWidth * imagePxWidth + imagePxHeight * imagePxHeight) / 2;
                imageHolder.imageText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Animator animator = ViewAnimationUtils.createCircularReveal(imageHolder.imageText,
                                    imagePxWidth / 2, imagePxHeight / 2, radius,0);
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    imageHolder.imageText.setText("");
                                    imageHolder.imageText.setBackground(activity.getResources().getDrawable(R.drawable.image_selector));
                                    notifyLoadSuccessfulAnimalEnd(messageTime);
                                }
                            });
                            animator.setDuration(500);
                            animator.start();
                        }
                    }
                });
            }else if(state==9){
                imageHolder.imageText.setText("");
                imageHolder.imageText.setBackground(activity.getResources().getDrawable(R.drawable.image_selector));
                imageHolder.imageChatLoading.setVisibility(View.GONE);
            }else if(state == 10){
                imageHolder.imageChatLoading.setVisibility(View.VISIBLE);
                imageHolder.imageChatLoading.setBackgroundResource(R.drawable.file_load_fail);
                imageHolder.imageText.setText("");
                imageHolder.imageText.setBackground(activity.getResources().getDrawable(R.drawable.image_selector));
            }
            animateHolder(imageHolder,position);
        }
        else if(holder instanceof LoadMessageHolder){
            final LoadMessageHolder loadMessageHolder=(LoadMessageHolder)holder;
            // Only statuses 1, 2 and 3 are handled; any other value leaves the recycled views as
            // they were, and the message-too-little view is hidden in both handled branches.
            int refreshStatus=list.get(position).getRefreshStatus();
            if(refreshStatus==CAN_REFRESH_LOCAL_MESSAGE || refreshStatus==CAN_REFRESH_CLOUD_MESSAGE){
                loadMessageHolder.loadMessage.setVisibility(View.VISIBLE);
                loadMessageHolder.noMoreMessage.setVisibility(View.GONE);
                loadMessageHolder.messageTooLittle.setVisibility(View.GONE);
            }else if(refreshStatus==NO_MORE_MESSAGE_TO_REFRESH){
                loadMessageHolder.loadMessage.setVisibility(View.GONE);
                loadMessageHolder.noMoreMessage.setVisibility(View.VISIBLE);
                loadMessageHolder.messageTooLittle.setVisibility(View.GONE);
            }
        }

        else if(holder instanceof InvtationHolder){
            // The four invitation holders differ only in the sentence built around the service
            // name read from the message.
            InvtationHolder invtationHolder = (InvtationHolder)holder;
            String chat_service_name = list.get(position).getChatServiceName();
            invtationHolder.text.setText("客服["+chat_service_name+"]进入会话");
        }

        else if(holder instanceof InvtationHolderTo){
            InvtationHolderTo invtationHolder = (InvtationHolderTo)holder;
            String chat_service_name = list.get(position).getChatServiceName();
            invtationHolder.text.setText("您正在邀请["+chat_service_name+"]进入会话");
        }

        else if(holder instanceof InvtationJuJue){
            InvtationJuJue invtationHolder = (InvtationJuJue)holder;
            String chat_service_name = list.get(position).getChatServiceName();
            invtationHolder.text.setText("客服["+chat_service_name+"]拒绝进入会话");
        }

        else if(holder instanceof InvtationHolderback){
            InvtationHolderback invtationHolder = (InvtationHolderback)holder;
            String chat_service_name = list.get(position).getChatServiceName();
            invtationHolder.text.setText("客服["+chat_service_name+"]退出会话");
        }

        else if(holder instanceof RevokeHolder) {
            // The text2 link is shown only when isIsreovde() is true; tapping it posts event 21
            // with the original message content.
            final RevokeHolder invtationHolder = (RevokeHolder)holder;
            final ChatMessage chatMessage=list.get(position);
            String chat_service_name = chatMessage.getChatServiceName();
            if( chatMessage.isIsreovde()==true){

                invtationHolder.text2.setVisibility(View.VISIBLE);
            }else {

                invtationHolder.text2.setVisibility(View.GONE);
            }
            invtationHolder.text.setText("你撤回了一条消息");
            // The click listener is set on every bind, even when text2 is hidden, and captures
            // this bind's message.
            invtationHolder.text2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = chatMessage.getMessage();
                    ChatActivityEvent event = new ChatActivityEvent();
                    event.setEventType(21);
                    event.setMessage(content);
                    EventBus.getDefault().post(event);

                }
            });
        }
    }
    /**
     * Posts event type 5 with the message's time so a subscriber can find the message that just
     * finished its reveal animation.
     */
    private void notifyLoadSuccessfulAnimalEnd(long messageTime) {
        ChatActivityEvent event = new ChatActivityEvent();
        event.setEventType(5);
        event.setMessageTime(messageTime);
        EventBus.getDefault().post(event);
    }

    /**
     * Because index 0 holds the newest message, position+1 is the older neighbour. The label shows
     * only when ChatTimeUtil reports more than 2 minutes between them: 3 shows it, 2 hides it. The
     * last item, or a list of one, always shows its time.
     */
    private void showChatTime(TextView chatTime,ArrayList<ChatMessage>list,int position){
        long messageTime=list.get(position).getMessageTime();
        String timeStr= ChatTimeUtil.getFriendlyTimeSpanByNow(messageTime);
        if(list.size()>1 && position<list.size()-1){
            long messageTime1=list.get(position+1).getMessageTime();
            int minuteOffset=ChatTimeUtil.getMinuteTimeDifference(messageTime,messageTime1);
            if(minuteOffset>2){
                chatTime.setVisibility(View.VISIBLE);
                chatTime.setText(timeStr);
            }else{
                chatTime.setVisibility(View.GONE);
            }
        }else{
            chatTime.setVisibility(View.VISIBLE);
            chatTime.setText(timeStr);
        }
    }
    /**
     * Slides and fades in only a row bound at position 0 whose time is newer than lastMessageTime.
     * The first call seeds lastMessageTime with the current head time, so messages already there
     * when the list first appears are not animated. The list is never empty here, because this is
     * only called from a bind.
     */
    private void animateHolder(RecyclerView.ViewHolder holder, int position) {
        int latestPosition=0;
        long latestMessageTime=list.get(latestPosition).getMessageTime();
        // The view type is read from position 0; animation only happens when position is 0, so it
        // is the type of the row being animated.
        int viewType=getItemViewType(latestPosition);
        if(lastMessageTime==0){
            lastMessageTime=latestMessageTime;
        }
        // The strict comparison means rebinding the same head message does not replay the
        // animation; only a newer head message does.
        if(position==latestPosition && latestMessageTime>lastMessageTime){
            lastMessageTime=latestMessageTime;
            // Left-side types start 50 px to the left and right-side types 50 px to the right;
            // file and auto-link rows match neither list, so they only fade.
            if(viewType==55 || viewType==53 || viewType==54||viewType==101||viewType==94){
                holder.itemView.setTranslationX(-50);
            }else if(viewType==58 || viewType==56 || viewType==57|| viewType==100||viewType==95){
                holder.itemView.setTranslationX(50);
            }
            // Alpha is set to 0 before the 300 ms animation to 1, so the row does not flash fully
            // drawn first.
            holder.itemView.setAlpha(0);
            ViewCompat.animate(holder.itemView)
                    .translationX(0)
                    .alpha(1)
                    .setDuration(300)
                    .start();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The split, transfer, transferring and end-session holders bind no data; their layouts are
     * static.
     */
    private class RobotMessageSplitHolder extends RecyclerView.ViewHolder {

        RobotMessageSplitHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Both avatar fields are looked up in either layout, and a bind only touches the one for its
     * side.
     */
    private class TextHolder extends RecyclerView.ViewHolder {
        private TextView textChatTime;
        private CircleTextImageView textChatLeftAvatar,textChatRightAvatar;
        private ProgressBar textChatLoading;
        private TextView serviceName,textContent;

        private TextHolder(View view) {
            super(view);
            textChatTime = view.findViewById(R.id.text_chat_time);
            textChatLeftAvatar = view.findViewById(R.id.text_chat_left_avatar);
            textChatRightAvatar = view.findViewById(R.id.text_chat_right_avatar);
            textChatLoading = view.findViewById(R.id.text_chat_loading);
            serviceName = view.findViewById(R.id.service_name);
            textContent = view.findViewById(R.id.text_content);
        }
    }

    /**
     * Uses the same view ids as TextHolder, so the left and right auto-link layouts must declare
     * them.
     */
    private class AutoLinkHolder extends RecyclerView.ViewHolder {
        private TextView textChatTime;
        private CircleTextImageView textChatLeftAvatar,textChatRightAvatar;
        private ProgressBar textChatLoading;
        private TextView serviceName,textContent;

        private AutoLinkHolder(View view) {
            super(view);
            textChatTime = view.findViewById(R.id.text_chat_time);
            textChatLeftAvatar = view.findViewById(R.id.text_chat_left_avatar);
            textChatRightAvatar = view.findViewById(R.id.text_chat_right_avatar);
            textChatLoading = view.findViewById(R.id.text_chat_loading);
            serviceName = view.findViewById(R.id.service_name);
            textContent = view.findViewById(R.id.text_content);
        }
    }
    /**
     * audioItem is both the gesture target and the view resized to match the recording length.
     */
    private class AudioHolder extends RecyclerView.ViewHolder {
        private TextView audioChatTime;
        private CircleTextImageView audioChatLeftAvatar,audioChatRightAvatar;
        private ProgressBar audioChatLoading;
        private ImageView audioLoadFailed;
        private View audioReadState;
        private TextView serviceName;
        private LinearLayout audioItem;
        private ImageView audioAnimal;
        private TextView audioRecordTime;

        private AudioHolder(View view) {
            super(view);
            audioChatTime = view.findViewById(R.id.audio_chat_time);
            audioChatLeftAvatar = view.findViewById(R.id.audio_chat_left_avatar);
            audioChatRightAvatar = view.findViewById(R.id.audio_chat_right_avatar);
            audioChatLoading = view.findViewById(R.id.audio_chat_loading);
            audioLoadFailed = view.findViewById(R.id.audio_load_failed);
            audioReadState=view.findViewById(R.id.audio_read_state);
            serviceName = view.findViewById(R.id.service_name);
            audioItem = view.findViewById(R.id.audio_item);
            audioAnimal = view.findViewById(R.id.audio_animal);
            audioRecordTime = view.findViewById(R.id.audio_recorder_time);
        }
    }
    /**
     * imageText is an overlay on the image that carries the percentage and pressed background and
     * receives touches and clicks.
     */
    private class ImageHolder extends RecyclerView.ViewHolder {
        private TextView imageChatTime;
        private CircleTextImageView imageChatLeftAvatar,imageChatRightAvatar;
        private ImageView imageChatLoading;
        private TextView serviceName,imageText;
        private FrameLayout frameLayout;
        private RoundCornerImageView imageContent;

        private ImageHolder(View view) {
            super(view);
            imageChatTime = view.findViewById(R.id.image_chat_time);
            imageChatLeftAvatar = view.findViewById(R.id.image_chat_left_avatar);
            imageChatRightAvatar = view.findViewById(R.id.image_chat_right_avatar);
            imageChatLoading = view.findViewById(R.id.image_chat_loading);
            serviceName = view.findViewById(R.id.service_name);
            imageText = view.findViewById(R.id.image_text);
            frameLayout=view.findViewById(R.id.frame_image);
            imageContent = view.findViewById(R.id.image_content);
        }
    }
    /**
     * videoBack is the view the reveal animation shrinks, and videoImage shows the play, pause or
     * download icon chosen by the load state.
     */
    private class VideoHolder extends RecyclerView.ViewHolder {
        private TextView videoChatTime;
        private CircleTextImageView videoChatLeftAvatar,videoChatRightAvatar;
        private ImageView videoChatLoading;
        private TextView serviceName,videoDuration;
        private FrameLayout videoChatContentLayout;
        private RoundCornerImageView videoContent;
        private RelativeLayout videoBack;
        private ImageView videoImage;
        private TextView videoProgress;

        VideoHolder(View view) {
            super(view);
            videoChatTime = view.findViewById(R.id.video_chat_time);
            videoChatLeftAvatar = view.findViewById(R.id.video_chat_left_avatar);
            videoChatRightAvatar = view.findViewById(R.id.video_chat_right_avatar);
            videoChatLoading = view.findViewById(R.id.video_chat_loading);
            serviceName = view.findViewById(R.id.service_name);
            videoDuration=view.findViewById(R.id.chat_video_duration);
            videoChatContentLayout=view.findViewById(R.id.video_content_layout);
            videoContent = view.findViewById(R.id.video_content);
            videoBack=view.findViewById(R.id.video_back);
            videoImage=view.findViewById(R.id.video_image);
            videoProgress=view.findViewById(R.id.video_progress);

        }
    }
    /**
     * Reuses video_* ids for its time, avatar and name views; FileLoad is the icon shown on
     * failure or before download, and progressBar is the ring shown during transfer.
     */
    private class FileHolder extends RecyclerView.ViewHolder{
        private TextView videoChatTime;
        private CircleTextImageView videoChatLeftAvatar,videoChatRightAvatar;
        private TextView serviceName,file_name,chat_file_length;
        private FrameLayout videoChatContentLayout;
        private RoundCornerImageView videoContent;
        private RelativeLayout videoBack;
        private ImageView videoImage;
        private ImageView videoChatLoading;
        private RingProgressBar progressBar;
        private ImageView FileLoad;
        private TextView videoDuration;

        FileHolder(View view) {
            super(view);
            videoChatTime = view.findViewById(R.id.video_chat_time);
            videoChatLeftAvatar = view.findViewById(R.id.video_chat_left_avatar);
            videoChatRightAvatar = view.findViewById(R.id.video_chat_right_avatar);
            videoChatLoading = view.findViewById(R.id.video_chat_loading);
            serviceName = view.findViewById(R.id.service_name);
            videoDuration=view.findViewById(R.id.chat_video_duration);
            videoChatContentLayout=view.findViewById(R.id.file_content_layout);
            videoContent = view.findViewById(R.id.video_content);
            videoBack=view.findViewById(R.id.video_back);
            videoImage=view.findViewById(R.id.video_image);
            FileLoad = view.findViewById(R.id.file_chat_loading);
            file_name = view.findViewById(R.id.file_name);
            chat_file_length = view.findViewById(R.id.chat_file_length);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
    /**
     * The three views are toggled by refresh status in onBindViewHolder.
     */
    private class LoadMessageHolder extends RecyclerView.ViewHolder{
        private ProgressBar loadMessage;
        private TextView noMoreMessage;
        private View messageTooLittle;

        LoadMessageHolder(View view) {
            super(view);
            loadMessage=view.findViewById(R.id.load_message);
            noMoreMessage=view.findViewById(R.id.no_more_message);
            messageTooLittle=view.findViewById(R.id.message_too_little);
        }
    }
    private class TransferHolder extends RecyclerView.ViewHolder{
        TransferHolder(View itemView) {
            super(itemView);
        }
    }
    private class TransferingHolder extends RecyclerView.ViewHolder{
        TransferingHolder(View itemView) {
            super(itemView);
        }
    }
    private class EndSessionHolder extends RecyclerView.ViewHolder{

        EndSessionHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Each invitation holder only keeps the text view; the shared layout is bound differently per
     * class.
     */
    private class  InvtationHolder extends RecyclerView.ViewHolder{
        private TextView text;

        InvtationHolder(View itemView) {
            super(itemView);
            text=itemView.findViewById(R.id.text);
        }
    }
    private class  InvtationHolderTo extends RecyclerView.ViewHolder{
        private TextView text;
        InvtationHolderTo(View itemView) {
            super(itemView);
            text=itemView.findViewById(R.id.text);
        }
    }
    private class  InvtationJuJue extends RecyclerView.ViewHolder{
        private TextView text;
        InvtationJuJue(View itemView) {
            super(itemView);
            text=itemView.findViewById(R.id.text);
        }
    }
    private class  InvtationHolderback extends RecyclerView.ViewHolder{
        private TextView text;
        InvtationHolderback(View itemView) {
            super(itemView);
            text=itemView.findViewById(R.id.text);
        }
    }

    /**
     * text holds the fixed sentence and text2 is the optional link that posts the message content.
     */
    private class RevokeHolder extends RecyclerView.ViewHolder{
        private TextView text,text2;

        RevokeHolder(View itemView) {
            super(itemView);
            text=itemView.findViewById(R.id.text);
            text2=itemView.findViewById(R.id.text2);
        }
    }

    /**
     * Only swaps the reference and calls no notify method, so the caller must notify the adapter
     * afterwards; the card cache and lastMessageTime are kept.
     */
    public void setData(ArrayList<ChatMessage>list){
        this.list=list;
    }


    /**
     * Gives Html.fromHtml a drawable at once and downloads the real image later, so parsing never
     * waits on the network.
     */
    private final class NetworkImageGetter implements Html.ImageGetter {
        TextView textView;

        NetworkImageGetter(TextView textView) {
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Returned empty with no bounds, so the image takes no space until LoadImage adds a
            // level and sets bounds.
            LevelListDrawable mDrawable = new LevelListDrawable();
            LoadImage mLoadImageTask = new LoadImage(this.textView);
            // The source and the drawable travel as untyped params in this order, which
            // doInBackground relies on when casting.
            mLoadImageTask.execute(source, mDrawable);
            return mDrawable;

        }
    }

    /**
     * Downloads one image off the main thread and puts it into the LevelListDrawable given by
     * NetworkImageGetter, then makes the TextView lay out again.
     */
    private final class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private LevelListDrawable mDrawable;
        TextView textView;

        LoadImage(TextView textView) {
            this.textView = textView;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            // params[0] must be the source String and params[1] the LevelListDrawable, as passed
            // by NetworkImageGetter.
            String source = (String) params[0];
            String urlStr = source;
            mDrawable = (LevelListDrawable) params[1];
            try {
                URL url = new URL(urlStr);
                String protocol = url.getProtocol();
                // Sources with any scheme other than http or https return null, so their drawable
                // stays empty.
                if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                    return null;
                }
                InputStream in = url.openStream();
                // decodeStream gives null when the bytes are not a decodable image, which
                // onPostExecute treats like a failed download.
                return BitmapFactory.decodeStream(in);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // On null nothing changes, so the placeholder drawable stays empty and takes no space.
            if (bitmap != null) {
                android.graphics.drawable.BitmapDrawable d = new BitmapDrawable(bitmap);
                // The bitmap is added as level 1 and that level selected, so the drawable switches
                // from empty to the image; the bounds use the bitmap's pixel size.
                mDrawable.addLevel(1, 1, d);
                mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                mDrawable.setLevel(1);
                // Setting the same text again makes the TextView lay out again with the drawable's
                // new bounds; without it the image would keep its zero size.
                CharSequence t = textView.getText();
                textView.setText(t);
            }
        }
    }
}
