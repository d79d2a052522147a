/*
 * Receives XMPP chat messages from senders whose bare JID starts with "notice_center", pulls
 * URL-encoded JSON out of the GNCustField1 element and branches on its "type" field. Each branch
 * either updates static status fields, posts EventBus events for the screens, or fetches fresh
 * data through RequestManager and then posts events. Call pushes can raise an incoming-call
 * notification through ByNotificationManager, and so can ticket and announcement pushes. The
 * instance keeps the last fetched call item and the next notification id from one message to the
 * next.
 */
package com.example.administrator.bangya.im.callback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.callcenter.activity.CallRecordActivity;
import com.example.administrator.bangya.callcenter.bean.CompanyItem;
import com.example.administrator.bangya.callcenter.http.OkHttpHelper;
import com.example.administrator.bangya.im.bean.CallCenterActivityEvent;
import com.example.administrator.bangya.im.bean.CallCenterItem;
import com.example.administrator.bangya.im.bean.CallSettingActivityEvent;
import com.example.administrator.bangya.im.bean.ChatListItem;
import com.example.administrator.bangya.im.bean.LeaveMessageEvent;
import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.bean.NoticeActivityEvent;
import com.example.administrator.bangya.im.bean.NoticeData;
import com.example.administrator.bangya.im.bean.NoticeItem;
import com.example.administrator.bangya.im.bean.UnreadInfo;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.manager.ByNotificationManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.im.utils.ChatTimeUtil;
import com.example.administrator.bangya.notice.NoticInfo;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.jxmpp.jid.EntityBareJid;

/**
 * Smack calls newIncomingMessage for each incoming chat message. All the work below runs inside
 * that callback, including the request calls, which hand back their results directly.
 */
public class NoticeIncomingListener implements IncomingChatMessageListener {

    /**
     * Used to build notification intents, resolve the app's launch intent and obtain the
     * notification manager.
     */
    private Context context;
    /**
     * Last call item fetched for call states 2, 6 or 8. For any other call state it keeps the
     * previous value, which is null before the first fetch, and that value is still attached to
     * the call events.
     */
    private CallCenterItem centerItem;
    /**
     * Id for ticket and announcement notifications. It is post-incremented on each use, so
     * successive notifications get 10, 11, 12 and so on. Call notifications use the fixed id 21
     * instead.
     */
    private int noticeId = 10;

    public NoticeIncomingListener(Context context) {
        super();
        this.context = context;
    }


    /**
     * Only senders whose JID starts with "notice_center" are handled; all others are ignored. The
     * whole stanza is serialized to XML so that the custom GNCustField1 child can be found by
     * Jsoup.
     */
    @Override
    public void newIncomingMessage(EntityBareJid from, Message message, Chat chat) {
        if (from.asEntityBareJidString().startsWith("notice_center")) {
            String str = message.toXML("jabber:client").toString();
            handleBw8Message(str);
        }
    }

    /**
     * Jsoup finds GNCustField1 anywhere in the stanza, and nothing happens when it is absent. If
     * several match, attr takes the first element that has a "type" attribute, and text joins all
     * their texts with spaces.
     */
    private void handleBw8Message(String messtr) {
        Document document = Jsoup.parse(messtr);
        Elements jid = document.select("GNCustField1");
        if (!jid.isEmpty()) {
            String type = jid.attr("type");
            String content = jid.text();
            String con = null;
            try {
                // Undoes URL encoding, for example "%7B%22type%22%3A%22cc%22%7D" becomes
                // {"type":"cc"}, and "+" becomes a space.
                con = URLDecoder.decode(content, "UTF-8");
                System.out.println("NOTICE-GNCustField1 " + con);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Only a "notice" type attribute is acted on. Within it, getString throws
            // JSONException for any missing key. The catch at the end then abandons the rest of
            // that branch, so any events it would have posted are skipped.
            if (type.equals("notice")) {
                try {
                    JSONObject jsonObject = new JSONObject(con);
                    String jsontype = jsonObject.getString("type");
                    if (jsontype.equals("Notification")) {
                        //后台推送消息
                        System.out.println("Notification");
                        String passportName = jsonObject.getString("passportName");
                        String title = jsonObject.getString("title");
                        String body = jsonObject.getString("body");
                        String icon = jsonObject.getString("icon");
                        String source = jsonObject.getString("source");
                        String noticeUrl = jsonObject.getString("url");
                    } else if (jsontype.equals("update_callcenter_config")) {
                        //更新在线与上下班状态
                        String csState = jsonObject.getString("status");
                        String deviceState = jsonObject.getString("model");
                        System.out.println("status:=" + csState);
                        System.out.println("model:=" + deviceState);
                        // On Android, a JSON null comes back from getString as the text "null".
                        // These checks keep the previous static value in that case, although the
                        // event below still carries the raw "null".
                        if (!deviceState.equals("null")) {
                            CallSettingActivityEvent.DEVICE_STATUS = deviceState;
                        }
                        if (!csState.equals("null")) {
                            CallSettingActivityEvent.ONLINE_STATUS = csState;
                        }

                        CallSettingActivityEvent event = new CallSettingActivityEvent();
                        event.setEventType(8);
                        event.setDeviceStatus(deviceState);
                        event.setOnlineStatus(csState);
                        EventBus.getDefault().post(event);

                    } else if (jsontype.equals("cc")) {
                        //电话呼叫
                        if (jsonObject.get("callState") instanceof Integer) {
                            // The push is dropped here only when callState is a JSON integer 6 or
                            // 8. The same states sent as strings fall through to the 6 and 8
                            // branches below, because getString turns numbers into text, for
                            // example 2 becomes "2".
                            String callState = jsonObject.getString("callState");
                            if (callState.equals("6") || callState.equals("8")) {
                                return;
                            }
                        }
                        String callId = jsonObject.getString("callId");
                        String callstatus = jsonObject.getString("callState");
                        String phone = jsonObject.getString("phone");
                        String type2 = jsonObject.getString("agentMode");
                        String direction = jsonObject.getString("direction");
                        // Stored globally before any early return, so the current status is kept
                        // even when no events are posted.
                        Constant.CURRENT_CALL_STATUS = callstatus;
                        // State "2" records the call id and fetches the live call item. If the
                        // fetch returns null, the method returns and neither call event is posted.
                        if (callstatus.equals("2")) {
                            Constant.CURRENT_CALLING_CALL_ID = callId;
                            centerItem = RequestManager.getInstance().getCallingItem(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, 2, 1);
                            if (centerItem == null) {
                                return;
                            }
                            // Only direction "0" produces the incoming-call notification. Other
                            // directions just post the events below.
                            if (direction.equals("0")) {
                                String id = centerItem.getContactorCount();
                                Intent intent = new Intent(context, CallRecordActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("callId", callId);
                                intent.putExtra("phone", phone);
                                intent.putExtra("contactorId", centerItem.getContactorId());
                                intent.putExtra("companyId", centerItem.getCompanyId());
                                intent.putExtra("contactorCount", id);
                                intent.putExtra("ticketId", "");

                                // Starts from the masked number, then the contact count decides
                                // which name label is appended.
                                String phoneText = getPhoneTextBySecret(phone);

                                try {
                                    // Contact count examples: 0 gives "(123****8901)" plus the
                                    // stranger label. 1 uses the last contact found and depends on
                                    // the pattern. Any other count always appends the name and a
                                    // parenthesized company. If the count is not numeric, the
                                    // exception is caught and only the masked number is shown.
                                    int i_id = Integer.parseInt(id);
                                    if (i_id == 0) {
                                        //陌生
                                        phoneText = "(" + phoneText + ")" + "陌生人";
                                    } else {
                                        // Looks up contacts by the raw, unmasked number. When
                                        // several come back, the last entry is the one used.
                                        ArrayList<CompanyItem> contacts = OkHttpHelper.getInstance().getContactsInfoByPhone(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, phone);
                                        if (i_id == 1) {
                                            if (null != contacts && contacts.size() > 0) {
                                                CompanyItem companyItem = contacts.get(contacts.size() - 1);
                                                String contactName = companyItem.getContactorName();
                                                String shownName = contactName.equals("") ? "陌生人" : contactName;
                                                // Pattern "1" appends the contact name as is, even
                                                // when it is empty. Otherwise an empty name becomes
                                                // the stranger label.
                                                if (LoginMessage.getInstance().pattern.equals("1")) {
                                                    phoneText = "(" + phoneText + ")" + contactName;
                                                } else {
                                                    // The company is wrapped in parentheses only when it
                                                    // is non-empty. So "(123****8901)Name(Company)" is
                                                    // shown, or "(123****8901)Name" when there is no
                                                    // company.
                                                    String compName = companyItem.getCompanyName();
                                                    if (!compName.equals("")) {
                                                        compName = "(" + compName + ")";
                                                    }
                                                    phoneText = "(" + phoneText + ")" + shownName + compName;
                                                }
                                            }
                                        } else {
                                            //显示联系人和公司名称
                                            if (null != contacts && contacts.size() > 0) {
                                                CompanyItem companyItem = contacts.get(contacts.size() - 1);
                                                String contactName = companyItem.getContactorName();
                                                if (contactName.equals("")) {
                                                    contactName = "陌生人";
                                                }
                                                // Unlike the count-1 case, the parentheses are
                                                // always added here. An empty company name therefore
                                                // yields "()".
                                                phoneText = "(" + phoneText + ")" + contactName + "(" + companyItem.getCompanyName() + ")";
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Uses the fixed notification id 21, while ticket and announcement
                                // notifications use the incrementing noticeId.
                                ByNotificationManager.getInstance(context).updateNotification2(intent, "您有一通来电", phoneText,
                                        21, "help_tooth_new_call_come", "呼叫中心消息", Constant.USER_NAME);
                            }
                        } else if (callstatus.equals("6")) {
                            // States 6 and 8 re-fetch the call item so the events below carry its
                            // current value.
                            centerItem = RequestManager.getInstance().getCallingItem(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, 2, 1);
                        } else if (callstatus.equals("8")) {
                            centerItem = RequestManager.getInstance().getCallingItem(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, 2, 1);
                        }
                        // Both events go out for every call state that reached this point. For
                        // states other than 2, 6 and 8, centerItem is whatever an earlier message
                        // left there.
                        MessageFragmentEvent event = new MessageFragmentEvent();
                        event.setEventType(20);
                        event.setCallStatus(callstatus);
                        event.setCenterItem(centerItem);
                        EventBus.getDefault().post(event);

                        CallCenterActivityEvent event2 = new CallCenterActivityEvent();
                        event2.setEventType(6);
                        event2.setCallStatus(callstatus);
                        event2.setDirection(direction);
                        event2.setCenterItem(centerItem);
                        EventBus.getDefault().post(event2);


                    } else if (jsontype.equals("ticket")) {
                        //工单
                        String id = jsonObject.getString("id");
                        String cId = jsonObject.getString("cId");
                        String title = jsonObject.getString("title");
                        String timestamp = jsonObject.getString("timestamp");
                        // The ticket sound defaults to 0. Only an integer value is honoured, so a
                        // string such as "1" is ignored.
                        int tsound = 0;
                        if (jsonObject.has("ticketSound")) {
                            Object ticketSound = jsonObject.get("ticketSound");
                            if (ticketSound instanceof Integer) {
                                tsound = (int) ticketSound;
                            }
                        }

                        // Fetches the newest unread notice and shows a notification titled with
                        // the pushed title.
                        getFirstNoticeAndUnreadNumber(true, title, tsound);

                    } else if (jsontype.equals("news")) {
                        //公告
                        String title = jsonObject.getString("title");
                        String url2 = jsonObject.getString("url");
                        String id = jsonObject.getString("id");
                        // The announcement notification is raised first, and event type 27 is
                        // posted to the message fragment afterwards.
                        getFirstGonggaoAndUnreadNumber(true, title, url2, id);

                        MessageFragmentEvent event = new MessageFragmentEvent();
                        event.setEventType(27);
                        EventBus.getDefault().post(event);

                    } else if (jsontype.equals("update_msg")) {
                        //客户端通知留言列表和消息列表的通知未读count 更新
                        LeaveMessageEvent event = new LeaveMessageEvent();
                        // Asks the leave-message screen to refresh its unread counts.
                        event.setEventType(3);
                        EventBus.getDefault().post(event);

                    } else if (jsontype.equals("notiCenter")) {
                        // Reads total.noChat as an unread count. A non-numeric value is caught and
                        // no event is posted.
                        if (jsonObject.has("total")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("total");
                            String noChat = jsonObject1.getString("noChat");
                            try {
                                int unread = Integer.parseInt(noChat);
                                LeaveMessageEvent event = new LeaveMessageEvent();
                                event.setEventType(2);
                                event.setLeaveUnead(unread);
                                EventBus.getDefault().post(event);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else if (jsontype.equals("update_notice")) {
                        //公告处理
                        String act = jsonObject.getString("act");
                        // act "1" deletes, either all notices (action 16) or the one with msgId
                        // (action 17). Any other act updates read state: tabType "3" with "all"
                        // gives action 19, another tab with "all" gives 20, and a single id gives
                        // 18. Afterwards the home row is refreshed without showing a notification.
                        if (act.equals("1")) {
                            // 删除
                            String id = jsonObject.getString("msgId");
                            if (id.equals("all")) {
                                //全部删除
                                NoticeActivityEvent event = new NoticeActivityEvent();
                                event.setEventType(3);
                                event.setActionType(16);
                                EventBus.getDefault().post(event);
                            } else {
                                //删除当前消息
                                NoticeActivityEvent event = new NoticeActivityEvent();
                                event.setEventType(3);
                                event.setActionType(17);
                                event.setNoticeId(id);
                                EventBus.getDefault().post(event);
                            }
                        } else {
                            String id = jsonObject.getString("msgId");
                            if (id.equals("all")) {
                                String tabtype = jsonObject.getString("tabType");
                                if (tabtype.equals("3")) {
                                    //全部已读

                                    NoticeActivityEvent event = new NoticeActivityEvent();
                                    event.setEventType(2);
                                    event.setActionType(19);
                                    EventBus.getDefault().post(event);

                                } else {
                                    //全部未读
                                    NoticeActivityEvent event = new NoticeActivityEvent();
                                    event.setEventType(2);
                                    event.setActionType(20);
                                    EventBus.getDefault().post(event);
                                }

                            } else {
                                //更新当前消息已读
                                NoticeActivityEvent event = new NoticeActivityEvent();
                                event.setEventType(2);
                                event.setActionType(18);
                                event.setNoticeId(id);
                                EventBus.getDefault().post(event);
                            }
                        }

                        //更改首页为“~条未读消息”以及时间为最新时间，为空时为暂无通知消息，时间也要为空
                        getFirstNoticeAndUnreadNumber(false, "", 0);

                    } else if (jsontype.equals("update_ticketservicerstate_config")) {
                        //更新工单客服在线接单状态
                        String status = jsonObject.getString("status");
                        System.out.println("status:=" + status);
                        // Same "null" rule as the call-center status. The ticket service status is
                        // then requested again with empty arguments before event type 9 is posted.
                        if (!status.equals("null")) {
                            CallSettingActivityEvent.TICKET_STATUS = status;
                        }
                        new GetNetWork().getTicketServiceStatus("", "");    //请求工单客服状态


                        CallSettingActivityEvent event = new CallSettingActivityEvent();
                        event.setEventType(9);
                        event.setOnlineStatus(status);
                        EventBus.getDefault().post(event);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }


    //获取最新通知（及未读条数）callback为true代表需要弹出通知,false代表不需要
    private void getFirstNoticeAndUnreadNumber(final boolean callback, final String ltitle, final int ticketSellSound) {
        // Current epoch seconds plus 6000, sent as text. For example, a clock of 1,000,000 s gives
        // "1006000".
        long firstId = System.currentTimeMillis() / 1000 + 6000;
        // Asks for unread ("noread") notices. A status of "0" is treated as success, and any other
        // status falls back to getReadNotice.
        NoticeData noticeData = RequestManager.getInstance().getNotificationFromPhpServer(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID,
                Constant.SERVICE_ID, "noread", "0", String.valueOf(firstId), "1", "20");
        if (noticeData == null) {
            return;
        }
        if (noticeData.getStatus().equals("0")) {
            UnreadInfo unreadInfo = RequestManager.getInstance().getUnreadTotal(Constant.USER_NAME, Constant.PASS_WORD);
            // If the unread total can't be fetched, the count stays empty. parseInt then throws,
            // so the home row is not updated, but the notification below still proceeds.
            String unReadNumber = "";
            if (unreadInfo != null) {
                unReadNumber = unreadInfo.getNoRead();
            }

            ArrayList<NoticeItem> list = noticeData.getNoticeList();
            if (list.size() > 0) {
                // The first list entry is taken as the newest notice and drives the home row's
                // title and time.
                NoticeItem noticeItem = list.get(0);
                String date = noticeItem.getPostDatetime();
                String title = noticeItem.getTitle();
                long firstTime = ChatTimeUtil.string2Millis(date);
                try {
                    int number = Integer.parseInt(unReadNumber);
                    updateMessageFragment(title, firstTime, number);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (callback) {
                    // Flags read from the "userInfo" preferences. Each defaults to false when it
                    // has never been saved.
                    SharedPreferences preferencesList = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    //是否为工单跳转
                    boolean forTicket = preferencesList.getBoolean("ticket", false);
                    //是否为下划线跳转
                    boolean underline = preferencesList.getBoolean("underline", false);

                    //是否直接进入工单详情
                    boolean isGoToTicketDetail = preferencesList.getBoolean("is_goto_ticket_detail", false);

                    // When either flag is set, the notice screen gets the item. The notification
                    // then opens the ticket detail or the app's launch screen.
                    if (forTicket || underline) {
                        updateNoticeActivity(noticeItem);
                        String ticketId = noticeItem.getTicketId();
                        String nrId = noticeItem.getNrId();
                        try {
                            Intent intent;
                            if (isGoToTicketDetail) {
                                // A non-numeric ticket id throws here. The catch then skips the
                                // notification entirely.
                                int tid = Integer.parseInt(ticketId);
                                intent = new Intent(context, WorkOrderInfo_company.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("tid", tid);
                                intent.putExtra("nrId", nrId);
                                intent.putExtra("isClickFromNotification", true);
                            } else {
                                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                            }

                            ByNotificationManager.getInstance(context).updateNotification2(intent,
                                    MyApplication.getContext().getString(R.string.gongdantongzhi), ltitle, noticeId++,
                                    "help_tooth_new_notice_come", "工单消息", Constant.USER_NAME);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        //获取当前应用启动界面
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        // With neither flag set, the notification simply opens the app's launch
                        // screen, and the notice screen is not updated.
                        ByNotificationManager.getInstance(context).updateNotification2(launchIntent,
                                MyApplication.getContext().getString(R.string.gongdantongzhi), ltitle, noticeId++,
                                "help_tooth_new_notice_come", "工单消息", Constant.USER_NAME);
                    }
                }

            } else {
                // With no unread notices, the home row shows the newest notice of any state, or
                // the placeholder.
                getReadNotice();
            }
        } else {
            getReadNotice();
        }
    }

    //只用于公告
    private void getFirstGonggaoAndUnreadNumber(final boolean callback, final String ltitle, final String gonggaoUrl, final String id) {
        // Same unread fetch and home-row update as the ticket path. On success with a non-empty
        // list, it always posts the item and raises a notification.
        long firstId = System.currentTimeMillis() / 1000 + 6000;
        NoticeData noticeData = RequestManager.getInstance().getNotificationFromPhpServer(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID,
                Constant.SERVICE_ID, "noread", "0", String.valueOf(firstId), "1", "20");
        if (noticeData == null) {
            return;
        }
        if (noticeData.getStatus().equals("0")) {
            UnreadInfo unreadInfo = RequestManager.getInstance().getUnreadTotal(Constant.USER_NAME, Constant.PASS_WORD);
            String unReadNumber = "";
            if (unreadInfo != null) {
                unReadNumber = unreadInfo.getNoRead();
            }

            ArrayList<NoticeItem> list = noticeData.getNoticeList();
            if (list.size() > 0) {
                NoticeItem noticeItem = list.get(0);
                String date = noticeItem.getPostDatetime();
                String title = noticeItem.getTitle();
                long firstTime = ChatTimeUtil.string2Millis(date);
                try {
                    int number = Integer.parseInt(unReadNumber);
                    updateMessageFragment(title, firstTime, number);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateNoticeActivity(noticeItem);

                try {
                    Intent intent;
                    // The notification opens the announcement page with the pushed url and id. Its
                    // text is the pushed title, not the fetched item's title.
                    intent = new Intent(context, NoticInfo.class);
                    intent.putExtra("url", gonggaoUrl);
                    intent.putExtra("id", id);
                    ByNotificationManager.getInstance(context).updateNotification2(intent,
                            MyApplication.getContext().getString(R.string.gonggaotongzhi), ltitle, noticeId++,
                            "help_tooth_new_notice_come", "工单消息", Constant.USER_NAME);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // When the list is empty or the status is not "0", no announcement notification is
                // shown; only the home row is refreshed.
                getReadNotice();
            }
        } else {
            getReadNotice();
        }
    }

    /**
     * Fetches notices of every state ("all") and shows the newest one with an unread count of 0.
     */
    private void getReadNotice() {
        long firstId = System.currentTimeMillis() / 1000 + 6000;
        NoticeData noticeData = RequestManager.getInstance().getNotificationFromPhpServer(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID,
                Constant.SERVICE_ID, "all", "0", String.valueOf(firstId), "1", "20");
        if (noticeData == null) {
            return;
        }
        if (noticeData.getStatus().equals("0")) {
            ArrayList<NoticeItem> list = noticeData.getNoticeList();
            if (list.size() > 0) {
                NoticeItem noticeItem = list.get(0);
                String date = noticeItem.getPostDatetime();
                String title = noticeItem.getTitle();
                long firstTime = ChatTimeUtil.string2Millis(date);
                updateMessageFragment(title, firstTime, 0);
            } else {
                // With no notices, or a status other than "0", the home row gets the placeholder
                // text resource with time 0.
                updateMessageFragment(MyApplication.getContext().getString(R.string.zanwutongzhixiaoxi), 0, 0);
            }
        } else {
            updateMessageFragment(MyApplication.getContext().getString(R.string.zanwutongzhixiaoxi), 0, 0);
        }
    }

    /**
     * Posts event type 12 carrying a chat-list row with the title, time and unread count for the
     * message fragment.
     */
    private void updateMessageFragment(String title, long time, int unReadNumber) {
        MessageFragmentEvent event = new MessageFragmentEvent();
        event.setEventType(12);
        ChatListItem item = new ChatListItem();
        item.setMessageTime(time);
        item.setChatMessage(title);
        item.setUnReadNumber(unReadNumber);
        event.setChatListItem(item);
        EventBus.getDefault().post(event);
    }

    /**
     * Posts event type 1 with the notice item for the notice screen.
     */
    private void updateNoticeActivity(NoticeItem item) {
        NoticeActivityEvent event = new NoticeActivityEvent();
        event.setEventType(1);
        event.setNoticeItem(item);
        EventBus.getDefault().post(event);
    }

    //判断是否需要隐藏该手机号，若secretStatus为1则隐藏，否则不隐藏
    private String getPhoneTextBySecret(String visitorName) {
        // With no secret status loaded, the number is returned unmasked.
        if (LoginMessage.getInstance().secretStatus == null) {
            return visitorName;
        }

        if (LoginMessage.getInstance().secretStatus.equals("1")) {
            int length = visitorName.length();
            // An 11-character number has indices 3 to 6 masked, so "12345678901" becomes
            // "123****8901".
            if (length == 11) {
                //普通手机号 隐藏中间4位
                String newStr = visitorName;
                if (visitorName.length() > 6) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < visitorName.length(); i++) {
                        char c = visitorName.charAt(i);
                        if (i >= 3 && i <= 6) {
                            stringBuilder.append('*');
                        } else {
                            stringBuilder.append(c);
                        }
                    }
                    newStr = stringBuilder.toString();
                }
                return newStr;

            } else {
                //座机和短号码 （截取前面部分，隐藏后4位）
                String newStr = visitorName;
                // Other lengths above 4 have their last four characters masked, so "12345678"
                // becomes "1234****". Numbers of 4 characters or fewer are returned unchanged.
                if (visitorName.length() > 4) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < visitorName.length(); i++) {
                        char c = visitorName.charAt(i);
                        if (i <= visitorName.length() && i >= visitorName.length() - 4) {
                            stringBuilder.append('*');
                        } else {
                            stringBuilder.append(c);
                        }
                    }
                    newStr = stringBuilder.toString();
                }
                return newStr;
            }
        } else {
            //不做隐藏处理
            return visitorName;
        }
    }

}//end class
