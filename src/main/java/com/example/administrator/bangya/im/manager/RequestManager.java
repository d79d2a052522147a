/*
 * Wraps the HTTP calls this app's chat-service code makes to the chat server in blocking methods
 * that all share one OkHttp client. The calls cover session control (start, join, end, transfer,
 * invite), queue and history reads, notices, call-center lists, customer and service-summary
 * templates, sign-in and video rooms. Nearly every method first derives a one-time passphrase by
 * fetching a random value from the server and hashing the password with it. It then builds a query
 * string, sends the request with execute(), and parses the JSON body into beans, maps or raw
 * strings. Failures are printed and become a null, empty or fallback return instead of an
 * exception, and several calls also write shared state: Variable fields, SpHelper preferences,
 * EventBus events and QueueManager visitor records.
 */
package com.example.administrator.bangya.im.manager;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.callcenter.bean.TemplateItem;
import com.example.administrator.bangya.im.bean.AuthorityItem;
import com.example.administrator.bangya.im.bean.CallCenterItem;
import com.example.administrator.bangya.callcenter.bean.CallListData;
import com.example.administrator.bangya.im.bean.ChatListItem;
import com.example.administrator.bangya.im.bean.GroupQueueList;
import com.example.administrator.bangya.im.bean.ImBindInfo;
import com.example.administrator.bangya.im.bean.ImCustomerFieldInfo;
import com.example.administrator.bangya.im.bean.ImSummaryFieldInfo;
import com.example.administrator.bangya.im.bean.JoinResponse;
import com.example.administrator.bangya.im.bean.JsonQueueData;
import com.example.administrator.bangya.im.bean.LeaveMessage;
import com.example.administrator.bangya.im.bean.ListQueueData;
import com.example.administrator.bangya.im.bean.NoticeData;
import com.example.administrator.bangya.im.bean.NoticeItem;
import com.example.administrator.bangya.im.bean.QuickReplyItem;
import com.example.administrator.bangya.im.bean.TransferActivityEvent;
import com.example.administrator.bangya.im.bean.TransferServiceInfo;
import com.example.administrator.bangya.im.bean.UnreadInfo;
import com.example.administrator.bangya.im.bean.VisitorChatListItem;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.global.OkHttpDns;
import com.example.administrator.bangya.im.global.Variable;
import com.example.administrator.bangya.im.utils.FileUtil;
import aldaza.com.util.MD5;
import com.example.administrator.bangya.im.utils.OssManager;
import com.example.administrator.bangya.im.utils.SpHelper;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.api.APIddress;
import com.example.api.Internet;
import com.google.gson.Gson;
import com.hjq.language.LanguagesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A lazily created singleton. Every caller reaches it through getInstance and shares its one
 * OkHttpClient, so connection pooling, DNS resolution and the language cookie apply to all
 * requests alike. Because execute() blocks and most methods make two round trips, these methods
 * must run off the Android main thread, where network access is not allowed.
 */
public class RequestManager {

    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static RequestManager requestManager;
    /**
     * Built once in the constructor and used by every method, so the 30 second connect and read
     * timeouts and the cookie jar below govern all requests.
     */
    private OkHttpClient okHttpClient;
    /**
     * Static and public so it can be assigned before the singleton exists. The constructor hands
     * it to OkHttpDns, and getVisitorEnqueueTimeFromChatList passes it to QueueManager when saving
     * visitor info.
     */
    public static Context context;

    private RequestManager() {
        // The DNS resolver receives whatever context holds when the first getInstance runs.
        // setContext is an instance method, so it can only change context after the client has
        // already been built.
        okHttpClient = new OkHttpClient.Builder()
                .dns(OkHttpDns.getInstance(context))  // 使用 OkHttpDns
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    // Response cookies are discarded, so no server cookie is ever stored or
                    // replayed. Each request carries only the cookie that loadForRequest builds.
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    }

                    // Called for every request, so a change to the saved language type takes
                    // effect on the next call without rebuilding the client.
                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // 判断是否为英文
                        int language = SpHelper
                                .getInstance(MyApplication.getContext()).getLanguageType();
                        // Only the language code of the system locale is checked, so any English
                        // region, such as en_GB, counts as English here.
                        boolean systemIsEnglish = LanguagesManager
                                .getSystemLanguage()
                                .getLanguage()
                                .startsWith("en");
                        //获取语种
                        String mLang = "";
                        // Type 0 follows the system language, 2 forces en_US, and 1 or any other
                        // value leaves mLang empty. For example, a saved type 0 on a device whose
                        // system language is English sends en_US.
                        if (language == 0) {
                            //跟随系统
                            if (systemIsEnglish) {
                                mLang = "en_US";
                            } else {
                                mLang = "";
                            }
                        } else if (language == 1) {
                            //中文

                            mLang = "";
                        } else if (language == 2) {
                            //English
                            mLang = "en_US";
                        } else {
                            //t_w
                            mLang = "";
                        }

                        // 创建一个依赖主机名的 Cookie
                        List<Cookie> cookies = new ArrayList<>();
                        // A new host-only cookie is built for each request, scoped to the exact
                        // request host so it is not offered to other hosts. The language chosen
                        // above travels under the bw8_lang name.
                        cookies.add(new Cookie.Builder()
                                .hostOnlyDomain(url.host())  // 限定域名拥有权限
                                .name("debug")
                                .value("true")
                                .name("bw8_lang")
                                .value(mLang)
                                .build());

                        return cookies;
                    }
                })
                .build();
    }

    /**
     * Lazily creates the single instance on first use; every later call returns the same object
     * and client.
     */
    public static RequestManager getInstance() {
        if (requestManager == null) {
            requestManager = new RequestManager();
        }
        return requestManager;
    }

    /**
     * Replaces the shared static context used later when saving visitor info. The client is not
     * rebuilt, so the DNS resolver keeps the context it received at construction.
     */
    public void setContext(Context context1) {
        context = context1;
    }

    /**
     * 发送邀请
     *
     * @param UserName
     * @param password
     * @param AId
     * @param SId
     * @param toServicers
     * @param visitorID
     * @param invitationMsg
     * @param inType
     * @return
     */
    public String requestInvitation(String UserName, String password, String AId, String SId, String toServicers, String visitorID, String invitationMsg, String inType) {
        // Each getPassphrase2 call fetches a fresh random value first, so this method makes two
        // blocking round trips: one for the random value and one for the invitation itself.
        String PassPhrase2;
        PassPhrase2 = RequestManager.getInstance().getPassphrase2(password);
        // Credentials travel in the query string, while the invitation details go in the JSON
        // body. If getPassphrase2 returns null, Java string concatenation writes the four letters
        // null into the URL.
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/im1/agents/" + AId + "/servicers/" + SId + "/invitation?" + "UserName=" + UserName + "&PassPhrase2=" + PassPhrase2;
        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");

        String LIuYan;
        // The message is URL-encoded before it is placed in the JSON, so the server receives
        // encoded text. For example, "a b" is sent as a+b, and each non-ASCII character is sent as
        // %XX escapes of its UTF-8 bytes.
        try {
            LIuYan = URLEncoder.encode(invitationMsg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LIuYan = null;
        }
        // LinkedHashMap keeps insertion order, so Gson writes the keys in the order they are put
        // here.
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("invitationMsg", LIuYan);
        param.put("visitorID", visitorID);
        param.put("toServicers", toServicers);
        param.put("invitationType", inType);
        param.put("type", "invitation");

        String json = new Gson().toJson(param);
        RequestBody body = RequestBody.create(JONSN, json);
        Request.Builder builder = new Request.Builder().post(body).url(url);
        // The huidu User-Agent header is added whenever Internet.isPointHuidu is set. The same
        // check precedes nearly every request in this class.
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        String invID;
        try {
            // execute() blocks the calling thread until the response arrives, and body().string()
            // reads the whole body and closes it.
            String string = call.execute().body().string();
            System.out.println("requestInvitation " + string);
            JSONObject jsonObject = new JSONObject(string);
            // The invitation id is data.result. message and status are read as well, and getString
            // throws when a key is missing, so a response lacking any of the three ends in the
            // catch and returns null.
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            invID = jsonObject1.getString("result");
            String contact_info = jsonObject.getString("message");
            String statues = jsonObject.getString("status");
            return invID;

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Ends an invitation with a PUT to the same invitation endpoint, with endType 2 and parEndType
     * kf fixed in the body. Returns the data.kfCount string the server reports, or null on any
     * network or parse error.
     */
    public String returnInvitation(String username, String password, String AId, String SId, String chatID, String visitorID) {
        String UserName = username;
        String PassPhrase2;
        PassPhrase2 = RequestManager.getInstance().getPassphrase2(password);
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/im1/agents/" + AId + "/servicers/" + SId + "/invitation?" + "UserName=" + UserName + "&PassPhrase2=" + PassPhrase2;
        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");

        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("chatID", chatID);
        param.put("visitorID", visitorID);
        param.put("endType", "2");
        param.put("parEndType", "kf");
        param.put("action", "endInvitation");

        String json = new Gson().toJson(param);
        RequestBody body = RequestBody.create(JONSN, json);
        Request.Builder builder = new Request.Builder().put(body).url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        String kfCount;
        try {
            String string = call.execute().body().string();
            System.out.println("requestInvitation " + string);
            JSONObject jsonObject = new JSONObject(string);
            // data.result, message and status are all read with getString. A response missing any
            // of them returns null even when kfCount is present.
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            String statue = jsonObject1.getString("result");
            String contact_info = jsonObject.getString("message");
            String statues = jsonObject.getString("status");
            kfCount = jsonObject1.getString("kfCount");
            return kfCount;

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * Asks the server to withdraw a message in the visitor's room, identified by sender, chat id
     * and the message timestamp. Returns the top-level message text, or null on failure.
     */
    public String reovke(String username, String password, String AId, String SId, String chatID, String visitorID, long timestamps) {
        String UserName = username;

        String PassPhrase2;
        PassPhrase2 = RequestManager.getInstance().getPassphrase2(password);

        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/im1/agents/" + AId + "/visitors/" + visitorID + "/withdrawalMessage?" + "UserName=" + UserName + "&PassPhrase2=" + PassPhrase2;

        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");

        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        // The visitor id doubles as the room name, and the timestamp is sent as its decimal text;
        // for example, 1234 becomes "1234".
        param.put("roomName", visitorID);
        param.put("sender", UserName);
        param.put("timestamp", timestamps + "");
        param.put("chatId", chatID);


        String json = new Gson().toJson(param);
        RequestBody body = RequestBody.create(JONSN, json);
        Request.Builder builder = new Request.Builder().put(body).url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            System.out.println("reovke== " + string);
            JSONObject jsonObject = new JSONObject(string);
            String contact_info = jsonObject.getString("message");

            return contact_info;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts the servicer's IM app status for Constant.AGENT_ID and Constant.SERVICE_ID, with no
     * credentials in the URL. Nothing is returned, so a failed call shows up only in the log.
     */
    public void modules(int a_status) {

        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/im1/agents/" + Constant.AGENT_ID + "/servicers/" + Constant.SERVICE_ID + "/modules";
        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");

        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        // Only 1 sends status "1"; any other value, such as 0 or 3, sends "2".
        if (a_status == 1) {
            param.put("imAppStatus", "1");
        } else {
            param.put("imAppStatus", "2");
        }


        String json = new Gson().toJson(param);
        RequestBody body = RequestBody.create(JONSN, json);
        Request.Builder builder = new Request.Builder().post(body).url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            System.out.println("requestTransfer " + string);
            JSONObject jsonObject = new JSONObject(string);
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a transfer of a visitor to another servicer or group and returns data.result as the
     * transfer id, or null on failure. The path segment is im when Internet.isjindei is set and
     * im1 otherwise; most endpoints below repeat this switch.
     */
    public String requestTransfer(String UserName, String PassWord, String AId, String SId, String servicers, String visitorID, String transferMsg, String type) {
        String PassPhrase2;
        PassPhrase2 = RequestManager.getInstance().getPassphrase2(PassWord);

        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + AId + "/servicers/" + SId + "/transfer?" + "UserName=" + UserName + "&PassPhrase2=" + PassPhrase2;
        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");

        String LIuYan;
        try {
            LIuYan = URLEncoder.encode(transferMsg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LIuYan = null;
        }
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("transferMsg", LIuYan);
        param.put("visitorID", visitorID);
        // Only the exact string single targets servicers through toServicers. Every other type
        // puts the same id under toGroup. A null type throws NullPointerException here, before any
        // request is sent.
        if (type.equals("single")) {
            param.put("toServicers", servicers);
        } else {
            param.put("toGroup", servicers);
        }
        param.put("transferType", type);

        String json = new Gson().toJson(param);
        RequestBody body = RequestBody.create(JONSN, json);
        Request.Builder builder = new Request.Builder().post(body).url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        String Hansfid;
        try {
            // As with invitations, data.result, message and status must all be present, or the
            // method returns null.
            String string = call.execute().body().string();
            System.out.println("requestTransfer " + string);
            JSONObject jsonObject = new JSONObject(string);
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            Hansfid = jsonObject1.getString("result");
            String contact_info = jsonObject.getString("message");
            String statat = jsonObject.getString("status");
            return Hansfid;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Answers a transfer request with a PUT to the transfer endpoint, sending source app. Stores
     * the returned data.welcomeStatus in SpHelper rather than returning anything.
     */
    public void replyTransfer(String username, String password, String AId, String SId, String servicers, String visitorID, String reply) {
        String UserName = username;

        String PassPhrase2;
        PassPhrase2 = RequestManager.getInstance().getPassphrase2(password);

        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + AId + "/servicers/" + SId + "/transfer?" + "UserName=" + UserName + "&PassPhrase2=" + PassPhrase2;
        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");

        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("reply", reply);
        param.put("visitorID", visitorID);
        param.put("toServicers", servicers);
        param.put("source", "app");
        String json = new Gson().toJson(param);
        RequestBody body = RequestBody.create(JONSN, json);
        System.out.println("RequestBody " + json);
        Request.Builder builder = new Request.Builder().put(body).url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        String welcomeStatus;
        try {
            String string = call.execute().body().string();
            // data is read as text and parsed again. This accepts the value whether the server
            // sends an object or a string that holds an object.
            String data = new JSONObject(string).getString("data");
            welcomeStatus = new JSONObject(data).getString("welcomeStatus");
            // The preference is written only on success. On any error, the welcomeStatus already
            // stored stays unchanged.
            SpHelper.getInstance(MyApplication.getContext()).setTransferwelcomeStatus(welcomeStatus);
            System.out.println("replyTransfer " + string);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Answers an invitation with a PUT whose action is invitation, and returns the raw response
     * body unparsed. A network error returns an empty string, so callers must handle both JSON
     * text and "".
     */
    public String replyInvtation(String username, String password, String AId, String SId, String servicers, String visitorID, String reply) {
        String UserName = username;

        String PassPhrase2;
        PassPhrase2 = RequestManager.getInstance().getPassphrase2(password);

        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + AId + "/servicers/" + SId + "/invitation?" + "UserName=" + UserName + "&PassPhrase2=" + PassPhrase2;
        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");

        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("reply", reply);
        param.put("visitorID", visitorID);
        param.put("toServicers", servicers);
        param.put("action", "invitation");
        String json = new Gson().toJson(param);
        RequestBody body = RequestBody.create(JONSN, json);
        System.out.println("RequestBody " + json);
        Request.Builder builder = new Request.Builder().put(body).url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            System.out.println("replyTransfer " + string);
            return string;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Fetches the servicer's left messages and maps each element of data to a LeaveMessage. Every
     * listed key is required: one missing field makes getString throw, and the whole call returns
     * null rather than a partial list.
     */
    public ArrayList<LeaveMessage> getLeaveMessageFromPhpServer(String username, String password, String SId, String AId) {
        String UserName = username;

        String PassPhrase2;
        PassPhrase2 = RequestManager.getInstance().getPassphrase2(password);

        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + AId + "/servicers/" + SId + "/leaveMessage?" + "UserName=" + UserName + "&PassPhrase2=" + PassPhrase2;
        Request.Builder builder = new Request.Builder().get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            JSONObject jsonObject = new JSONObject(string);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            ArrayList<LeaveMessage> items = new ArrayList<>();


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = (JSONObject) jsonArray.get(i);

                String mobile = c.getString("mobile");
                String email = c.getString("email");
                String createTime = c.getString("createTime");
                String msdId = c.getString("msgId");
                String msgContent = c.getString("msgContent");


                LeaveMessage item = new LeaveMessage();

                item.setLeaveMessageId(msdId);
                item.setMobile(mobile);
                item.setEmail(email);
                // createTime is converted by Bw8MessageManager.parseJsonMessageTime, the same
                // converter the history calls use for enqueue times.
                item.setLeaveTime(Bw8MessageManager.parseJsonMessageTime(createTime));
                item.setLeaveMessageContent(msgContent);


                items.add(item);
            }
            System.out.println("getLeaveMessageFromPhpServer " + string);
            return items;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts an answer to a left message and returns the top-level status string. The literal
     * "error" marks a local network or parse failure, as distinct from any status the server
     * sends.
     */
    public String replyLeaveMessage(String username, String password, String SId, String AId, String msgId, String answer, int type) {
        String UserName = username;

        String PassPhrase2;
        PassPhrase2 = RequestManager.getInstance().getPassphrase2(password);

        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + AId + "/servicers/" + SId + "/leaveMessage?" + "UserName=" + UserName + "&PassPhrase2=" + PassPhrase2;
        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");

        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("msgId", msgId);
        param.put("answer", answer);
        // The int type is sent as decimal text under knowLedge; for example, 1 becomes "1".
        param.put("knowLedge", String.valueOf(type));


        String json = new Gson().toJson(param);

        System.out.println("replyLeaveMessageRequestBody " + json);
        RequestBody body = RequestBody.create(JONSN, json);
        Request.Builder builder = new Request.Builder().post(body).url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        String status;
        try {
            String string = call.execute().body().string();
            JSONObject jsonObject = new JSONObject(string);
            System.out.println("replyLeaveMessage " + string);
            status = jsonObject.getString("status");
            return status;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return "error";
    }


    /**
     * Returns the quick replies parsed by ImJsonManager.parseJsonToQuickReplyList. Body parsing is
     * delegated entirely, and only a network error produces null here.
     */
    public ArrayList<QuickReplyItem> getQuickReplyFromPhpServer(String username, String password, String SId, String AId) {
        String UserName = username;

        String PassPhrase2;
        PassPhrase2 = RequestManager.getInstance().getPassphrase2(password);

        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + AId + "/servicers/" + SId + "/replies?" + "UserName=" + UserName + "&PassPhrase2=" + PassPhrase2;
        Request.Builder builder = new Request.Builder().get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        ArrayList<QuickReplyItem> arrayList;
        try {
            String string = call.execute().body().string();
            arrayList = ImJsonManager.parseJsonToQuickReplyList(string);
            return arrayList;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Lists the servicers who can receive an invitation for a visitor. Along the way it posts a
     * TransferActivityEvent of type 8 whose sId carries data.superior_limit, before the list is
     * built.
     */
    public ArrayList<TransferServiceInfo> getOnlineServiceInvitation(String UserName, String password, String AId, String SId, String visitorID) {

        String PassPhrase2;

        PassPhrase2 = RequestManager.getInstance().getPassphrase2(password);
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/im1/agents/" + AId + "/servicers/" + SId + "/invitation?" + "UserName=" + UserName + "&PassPhrase2=" + PassPhrase2 + "&visitorId=" + visitorID;
        Request.Builder builder = new Request.Builder().get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        ArrayList<TransferServiceInfo> arrayListGroup;
        JSONArray single ;
        String superiorLimit;
        try {
            String string = call.execute().body().string();
            System.out.println("getOnlineServiceFromPhpServer " + string);
            JSONObject jsonObject = new JSONObject(string);
            JSONObject data = (JSONObject) jsonObject.get("data");
            // data.single is converted to text and parsed again, so it is accepted whether it
            // arrives as an array or as a string that holds an array.
            single = new JSONArray(data.get("single").toString());
            superiorLimit = data.getString("superior_limit");
            TransferActivityEvent event2 = new TransferActivityEvent();
            event2.setEventType(8);
            event2.setsId(superiorLimit);
            // The event is posted before the loop, so subscribers receive the limit even if a
            // later item fails to parse and the method returns null.
            EventBus.getDefault().post(event2);
            arrayListGroup = new ArrayList<>();

            for (int i = 0; i < single.length(); i++) {
                JSONObject c = (JSONObject) single.get(i);
                String servicePpName = c.getString("ppName");
                // Removes the caller from the list: a servicer whose ppName is abc is skipped when
                // UserName is kf_abc. Only the kf_ prefix form matches.
                if (!UserName.equals("kf_" + servicePpName)) {
                    TransferServiceInfo item = new TransferServiceInfo();
                    item.setServiceRealName(c.getString("realName"));
                    item.setReceiveCount(c.getString("count"));
                    item.setServicePpName(servicePpName);
                    item.setServiceGroup(c.getString("sgString"));
                    item.setParticipants(c.getString("participants"));
                    // Unlike the transfer list, invitation items also carry participants and sId.
                    item.setsId(c.getString("sId"));
                    arrayListGroup.add(item);
                }
            }

            return arrayListGroup;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches transfer targets in two parts. Individual servicers are the return value. Servicer
     * groups are delivered separately as a TransferActivityEvent of type 5 on EventBus, so a
     * caller needs both the result and a subscriber to see every target.
     */
    public ArrayList<TransferServiceInfo> getOnlineServiceFromPhpServer(String UserName, String password, String AId, String SId, String visitorID) {
        String PassPhrase2;
        PassPhrase2 = RequestManager.getInstance().getPassphrase2(password);
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + AId + "/servicers/" + SId + "/servicersGroups?" + "UserName=" + UserName + "&PassPhrase2=" + PassPhrase2 + "&visitorId=" + visitorID;
        Request.Builder builder = new Request.Builder().get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        ArrayList<TransferServiceInfo> arrayListGroup;
        JSONArray single;
        try {
            String string = call.execute().body().string();
            System.out.println("getOnlineServiceFromPhpServer " + string);
            JSONObject jsonObject = new JSONObject(string);
            JSONObject data = (JSONObject) jsonObject.get("data");
            single = new JSONArray(data.get("single").toString());
            arrayListGroup = new ArrayList<>();

            for (int i = 0; i < single.length(); i++) {
                JSONObject c = (JSONObject) single.get(i);
                String servicePpName = c.getString("ppName");
                // Same self-exclusion as the invitation list: kf_ is prefixed to ppName before the
                // comparison with UserName.
                if (!UserName.equals("kf_" + servicePpName)) {
                    TransferServiceInfo item = new TransferServiceInfo();
                    item.setServiceRealName(c.getString("realName"));
                    item.setReceiveCount(c.getString("count"));
                    item.setServicePpName(servicePpName);
                    item.setServiceGroup(c.getString("sgString"));
                    arrayListGroup.add(item);
                }
            }

            // Groups reuse TransferServiceInfo: the group name sgString goes into serviceRealName
            // and the group id sgid into servicePpName. Code that reads these items must interpret
            // the fields that way.
            JSONArray groups = new JSONArray(data.get("groups").toString());
            ArrayList<TransferServiceInfo> arrayListSingle = new ArrayList<>();
            for (int i = 0; i < groups.length(); i++) {
                JSONObject c = (JSONObject) groups.get(i);
                TransferServiceInfo item = new TransferServiceInfo();
                item.setServiceRealName(c.getString("sgString"));
                item.setReceiveCount(c.getString("count"));
                item.setServicePpName(c.getString("sgid"));
                arrayListSingle.add(item);
            }

            // The group event is posted only after both arrays parse. If either array fails, no
            // event is sent and null is returned.
            TransferActivityEvent event = new TransferActivityEvent();
            event.setEventType(5);
            event.setServiceInfo(arrayListSingle);
            EventBus.getDefault().post(event);
            return arrayListGroup;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads one page of room history starting from the visitor's enqueue time. It first calls
     * getCurrentVisitorQueueFromPhpServer, which also updates the Variable chat counters, and it
     * reuses that call's stored passphrase for the history request.
     */
    public String getMoreHistoryChatMessageFromPhpServer(String username, String password, String aId, String sId, String jid, int page) {
        JsonQueueData queueData = getCurrentVisitorQueueFromPhpServer(username, password, aId, sId);
        if (queueData == null) {
            return null;
        }
        String passPhrase2 = queueData.getPassphrase2();
        // The enqueue time comes from the visitor's entry in the current chat list. A visitor no
        // longer in that list yields null, and no history request is made. The lookup also saves
        // the visitor's info through QueueManager.
        String customerId = getVisitorEnqueueTimeFromChatList(queueData, jid);
        if (customerId == null) {
            return null;
        }
        long enqueueTime = Bw8MessageManager.parseJsonMessageTime(customerId);
        // The jid is split at its first underscore into a prefix and a room name. For a_b_c, the
        // prefix is a and the room name is b_c.
        String prefix = jid.split("_")[0];


        String roomName = jid.substring(prefix.length() + 1, jid.length());
        // The time is divided by 1000 with integer truncation; for example, 1234567 becomes
        // "1234".
        String startTime = String.valueOf(enqueueTime / 1000);
        String pageSize = String.valueOf(page);
        // The page argument, held in the local named pageSize, fills the page parameter; the page
        // size itself is always 20.
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + aId + "/rooms/" + roomName + "/history?"
                + "UserName=" + username
                + "&PassPhrase2=" + passPhrase2
                + "&prefix=" + prefix
                + "&startTime=" + startTime
                + "&pageSize=20"
                + "&page=" + pageSize;


        // This request and the other two history variants are built without the huidu User-Agent
        // check.
        Request request = new Request.Builder().get().url(url).build();
        Call call = okHttpClient.newCall(request);
        try {
            String json = call.execute().body().string();
            System.out.println("getMoreHistoryChatMessageFromPhpServer== " + url);

            return json;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same history call with type=1 added and a start point chosen by the caller. A
     * lastMessageTime of 0 means start from the visitor's enqueue time in the chat list; any other
     * value is used directly. The queue fetch runs in both cases, because its passphrase is reused
     * for the request.
     */
    public String getMoreHistoryChatMessageFromPhpServer2(String username, String password, String aid, String sid, String jid, int page, long lastMessageTime) {
        JsonQueueData queueData = getCurrentVisitorQueueFromPhpServer(username, password, aid, sid);
        if (queueData == null) {
            return null;
        }
        String passphrase2 = queueData.getPassphrase2();
        long enqueueTime;
        // Zero is the sentinel for "use the enqueue time". For example, lastMessageTime 1234567
        // skips the chat-list lookup and sends startTime 1234.
        if (lastMessageTime == 0) {
            String visitEnqueueTime = getVisitorEnqueueTimeFromChatList(queueData, jid);
            if (visitEnqueueTime == null) {
                return null;
            }
            enqueueTime = Bw8MessageManager.parseJsonMessageTime(visitEnqueueTime);
        } else {
            enqueueTime = lastMessageTime;
        }
        String prefix = jid.split("_")[0];
        String roomName = null;
        int ep = prefix.length();
        // A jid with no underscore makes the prefix the whole jid, so the substring would start
        // one past the end and throw. That case returns null instead of sending a request.
        try {
            roomName = jid.substring(ep + 1, jid.length());
        } catch (Exception e) {
            return null;
        }
        String startTime = String.valueOf(enqueueTime / 1000);
        String pageSize = String.valueOf(page);
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + aid + "/rooms/" + roomName + "/history?"
                + "UserName=" + username
                + "&PassPhrase2=" + passphrase2
                + "&prefix=" + prefix
                + "&startTime=" + startTime
                + "&pageSize=20"
                + "&page=" + pageSize
                + "&type=1";

        System.out.println("请求历史消息接口=" + url);

        System.out.println("lastMessageTime=" + lastMessageTime);
        Request request = new Request.Builder().get().url(url).build();
        Call call = okHttpClient.newCall(request);

        try {
            return call.execute().body().string();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Variant that skips the queue lookup. It derives its own passphrase and always sends
     * startTime 0, so it makes two round trips where the other variants make three.
     */
    public String getMoreHistoryChatMessageFromPhpServer3(String username, String password, String aid, String sid, String jid, int page, long lastMessageTime) {


        String passphrase2 = getPassphrase2(password);

        String prefix = jid.split("_")[0];
        String roomName = null;
        int ep = prefix.length();
        try {
            roomName = jid.substring(ep + 1, jid.length());
        } catch (Exception e) {
            return null;
        }
        String startTime = String.valueOf(0);
        String pageSize = String.valueOf(page);
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + aid + "/rooms/" + roomName + "/history?"
                + "UserName=" + username
                + "&PassPhrase2=" + passphrase2
                + "&prefix=" + prefix
                + "&startTime=" + startTime
                + "&pageSize=20"
                + "&page=" + pageSize
                + "&type=1";

        System.out.println("请求历史消息接口=" + url);

        System.out.println("lastMessageTime=" + lastMessageTime);
        Request request = new Request.Builder().get().url(url).build();
        Call call = okHttpClient.newCall(request);

        try {
            return call.execute().body().string();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从服务器获取OTP验证码
     */
    public String getOtpPasswordFromPhPServer(String username, String password, String aid, String sid) {
        // Returns data.pwd from the otp endpoint. A network error, a non-JSON body or a missing
        // pwd leaves otp null.
        String passphrase2 = getPassphrase2(password);
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + aid + "/servicers/" + sid + "/otp?"
                + "UserName=" + username
                + "&PassPhrase2=" + passphrase2;
        Request.Builder builder = new Request.Builder().get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        String otp = null;
        try {
            String json = call.execute().body().string();
            JSONObject jsonObject = new JSONObject(json);
            // The cast assumes data is an object; any other kind of value throws
            // ClassCastException, which this catch does not handle.
            JSONObject dataObject = (JSONObject) jsonObject.get("data");
            otp = dataObject.getString("pwd");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return otp;
    }

    /**
     * 从服务器获取当前客服状态
     */
    public ArrayList<Map<String, String>> getModuleStateFromPhpServer(String userName, String password, String serviceId, String aid) {
        // Builds the list of selectable states in a fixed order: online (1), busy (2), then any
        // custom states from the server in the order keys() yields them, and offline (4) last.
        // Each entry is a one-key map from state code to label.
        ArrayList<Map<String, String>> lists = new ArrayList<>();
        String passphrase2 = getPassphrase2(password);
        // serviceId fills the agents path segment and aid fills the servicers segment, so callers
        // must pass the two ids in this order to reach the intended record.
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + serviceId + "/servicers/" + aid + "/modules?"
                + "UserName=" + userName
                + "&PassPhrase2=" + passphrase2;
        Request.Builder builder = new Request.Builder().get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String json = call.execute().body().string();

            System.out.println("getModuleStateFromPhpServer" + "    " + json);
            JSONObject jsonObject = new JSONObject(json);
            JSONObject dataObject = (JSONObject) jsonObject.get("data");

            JSONObject stateObject = (JSONObject) dataObject.get("modules");
            Object jsonCustomObject = dataObject.get("custom_state");
            Map<String, String> zaixian = new HashMap<>();
            // The labels come from string resources, so they follow the app's current language.
            zaixian.put("1", MyApplication.getContext().getString(R.string.zai_xian));//在线
            Map<String, String> manglu = new HashMap<>();
            manglu.put("2", MyApplication.getContext().getString(R.string.mang_lu));//忙碌
            Map<String, String> lixian = new HashMap<>();
            lixian.put("4", MyApplication.getContext().getString(R.string.li_xian));//离线
            lists.add(zaixian);
            lists.add(manglu);
            // custom_state is used only when it is a JSON object; an array, string or other value
            // adds no custom entries. For example, {"5":"Meeting"} adds a single map from 5 to
            // Meeting between busy and offline.
            if (jsonCustomObject instanceof JSONObject) {
                JSONObject jsonCustom = (JSONObject) dataObject.get("custom_state");
                Iterator<String> keyIter = jsonCustom.keys();
                while (keyIter.hasNext()) {
                    Map<String, String> stateMap = new HashMap<>();
                    String key = keyIter.next();

                    stateMap.put(key, jsonCustom.getString(key).toString());
                    lists.add(stateMap);
                }
            }
            lists.add(lixian);

            // The im entry of modules overwrites the global Variable.onlineStatus, which other
            // code reads. It is parsed as an int, so the server must send digits there.
            String getstat = stateObject.getString("im");
            Variable.onlineStatus = Integer.parseInt(getstat);

            return lists;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Streams a URL into a file under the app's IM directory and returns the file's absolute path.
     * A URL that is not http or https, a rejected file name, or an I/O error returns null.
     */
    public String downloadFileByUrl(String downLoadUrl, String dir, String fileName) {

        if (downLoadUrl.startsWith("https://") || downLoadUrl.startsWith("http://")) {
            Request request = new Request.Builder().get().url(downLoadUrl).build();
            Call call = okHttpClient.newCall(request);
            try {
                // The body is read as a stream rather than a string, so large files are never held
                // in memory whole.
                final InputStream is = call.execute().body().byteStream();
                byte[] buffer = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {

                    // Only the last path component of fileName is kept, so a/b/c.txt becomes
                    // c.txt. Names that are empty, . or .. are rejected before any file is opened.
                    String name = fileName == null ? null : new File(fileName).getName();
                    if (name == null || name.isEmpty() || name.equals(".") || name.equals("..")) {
                        return null;
                    }
                    // UiManager.createBangyaImFilePath combines dir and the cleaned name into the
                    // target path. An existing file at that path is overwritten, because
                    // FileOutputStream opens in truncate mode.
                    String path = UiManager.createBangyaImFilePath(dir, name);
                    File file = new File(path);
                    fos = new FileOutputStream(file);
                    // Copies in 2048-byte chunks until read returns -1. For example, a 5000-byte
                    // body is written as 2048, 2048 and 904 bytes.
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    return file.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Sends a blocking HEAD request for an object in the bangwo8 bucket and returns its content
     * length formatted by FileUtil.FormetFileSize. absoluteUrl is used unchanged as the object
     * key. Client or service errors return null.
     */
    public String getFileInfoFromOss(Context context, String absoluteUrl) {
        OSS oss = OssManager.getInstance(context).getOss();
        final String bucket = "bangwo8";
        final String newObject = absoluteUrl;

        HeadObjectRequest head = new HeadObjectRequest(bucket, newObject);

        try {
            HeadObjectResult headObject = oss.headObject(head);
            return FileUtil.FormetFileSize(headObject.getMetadata().getContentLength());
        } catch (ClientException | ServiceException e) {
            e.printStackTrace();


        }
        return null;
    }


    /**
     * Derives the per-request passphrase as MD5(MD5(pass) + rand), where rand is fetched fresh by
     * getRandomNumberFromPhpServer. Every call costs an extra blocking round trip, and a failed
     * fetch yields null, which callers then concatenate into their URLs.
     */
    public String getPassphrase2(String pass) {
        String rand = getRandomNumberFromPhpServer();
        if (rand != null) {
            try {
                // The inner hash runs first and rand is appended to its hex text; the outer hash
                // covers that combined string.
                return MD5.getMD5(MD5.getMD5(pass) + rand);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Passphrase scheme used by the gnapi endpoints: MD5(rand + pass). The random value comes
     * first and the password is hashed only once, unlike getPassphrase2.
     */
    private String getPassphrase1(String pass) {
        String rand = getRandomNumberFromPhpServer();
        if (rand != null) {
            try {
                return MD5.getMD5(rand + pass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Finds the chat-list entry whose room jid, reduced by
     * Bw8MessageManager.getFirstJidByStringFullJid, equals jid exactly. It saves that visitor
     * through QueueManager with the static context and returns the entry's enqueueTime string. The
     * comparison is case-sensitive, even though a lower-cased copy is saved as the bare jid.
     */
    private String getVisitorEnqueueTimeFromChatList(JsonQueueData queueData1, String jid) {
        JSONArray jsonArray = queueData1.getChatList();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String roomName = jsonObject.getString("roomJid");
                String roomFirstJid = Bw8MessageManager.getFirstJidByStringFullJid(roomName);
                if (roomFirstJid.equals(jid)) {
                    String customer_id = "";
                    // nickName is optional. When it is absent, the empty string is passed to
                    // getNickNameByQueueInfo along with the jid, which then decides the real name.
                    if (jsonObject.has("nickName")) {
                        customer_id = jsonObject.getString("nickName");
                    }
                    String enqueueTime = jsonObject.getString("enqueueTime");
                    String jabberId = roomFirstJid;
                    String bareJid = jabberId.toLowerCase();
                    String realName = Bw8MessageManager.getNickNameByQueueInfo(customer_id, jabberId);
                    QueueManager.getInstance().saveVisitorInfo(context, jsonObject, jabberId, bareJid, realName);
                    // The first matching entry wins; any later duplicates of the same jid are
                    // never examined or saved.
                    return enqueueTime;

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches the servicer's configInfo and wraps its chatList, queueList and chat mode in a
     * JsonQueueData. It overwrites the global Variable.chatLimit and Variable.chat, the count of
     * chatList entries, and keeps the passphrase it used so callers can reuse it in a follow-up
     * request.
     */
    public JsonQueueData getCurrentVisitorQueueFromPhpServer(String username, String password, String vendorID, String supportID) {
        System.out.println("获取队列====");
        String passphrase2 = getPassphrase2(password);
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + vendorID + "/servicers/" + supportID + "/configInfo?"
                + "UserName=" + username
                + "&PassPhrase2=" + passphrase2;
        Request.Builder builder = new Request.Builder().get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String json = call.execute().body().string();
            JSONObject jsonObject = new JSONObject(json);


            JSONObject dataObject = jsonObject.getJSONObject("data");
            // chatMode, chatLimit and chatList are required; if any is missing, the method returns
            // null before any global is touched.
            String chatMode = dataObject.getString("chatMode");
            String chatLimit = dataObject.getString("chatLimit");
            JSONArray chatListArray = dataObject.getJSONArray("chatList");

            JsonQueueData queueData = new JsonQueueData();
            queueData.setChatList(chatListArray);
            // queueList is optional: optJSONArray gives null when it is missing or not an array.
            // getCurrentVisitorQueenTransformToList replaces that null with an empty array.
            queueData.setQueueList(dataObject.optJSONArray("queueList"));
            queueData.setChatMode(chatMode);
            // chatLimit arrives as text and must parse as an int. For example, "5" sets
            // Variable.chatLimit to 5, and Variable.chat becomes the number of chatList entries.
            Variable.chatLimit = Integer.parseInt(chatLimit);
            Variable.chat = chatListArray.length();
            queueData.setChatLimit(Integer.parseInt(chatLimit));
            queueData.setPassphrase2(passphrase2);
            return queueData;

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads three queue collections and the queue count. Each collection is kept only when its
     * value is a JSON object; an array or other value leaves that field null in the result.
     */
    public GroupQueueList getGroupQueueList(String UserName, String Password, String AId, String SId) {
        String passphrase2 = getPassphrase2(Password);
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + AId + "/servicers/" + SId + "/queueList?"
                + "UserName=" + UserName
                + "&PassPhrase2=" + passphrase2;
        Request.Builder builder = new Request.Builder().get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String json = call.execute().body().string();

            JSONObject jsonObject = new JSONObject(json);

            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONObject GgroupQueue = null;
            JSONObject SgroupQueue = null;
            JSONObject agentQueue = null;
            // Each value is read as text and tokenized to test its type first, because
            // getJSONObject would throw on an array and abort the whole call. For example, []
            // tokenizes to a JSONArray and is skipped.
            if (new JSONTokener(dataObject.getString("servicerGroupQueueList")).nextValue() instanceof JSONObject) {
                GgroupQueue = dataObject.getJSONObject("servicerGroupQueueList");
            }
            if (new JSONTokener(dataObject.getString("servicerQueueList")).nextValue() instanceof JSONObject) {
                SgroupQueue = dataObject.getJSONObject("servicerQueueList");
            }
            if (new JSONTokener(dataObject.getString("agentQueueList")).nextValue() instanceof JSONObject) {
                agentQueue = dataObject.getJSONObject("agentQueueList");
            }

            String queueCounts = dataObject.getString("queueCount");
            GroupQueueList groupQueueList = new GroupQueueList();
            groupQueueList.setServicerGroupQueueList(GgroupQueue);
            groupQueueList.setServicerQueueList(SgroupQueue);
            groupQueueList.setAgentQueueList(agentQueue);
            groupQueueList.setQueueCount(queueCounts);

            return groupQueueList;


        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns basicSet.skillList from the agent chat config as a map parsed by JsonUtil.parser
     * with the HashMap class. On a network or JSON error it returns the empty map created at the
     * start.
     */
    public Map<String, String> getSkillGroupList(String username, String password, String aid, String sid) {
        String passphrase2 = getPassphrase2(password);


        Map<String, String> skillGroup = new HashMap();
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + aid + "/chatConfig?"
                + "UserName=" + username
                + "&PassPhrase2=" + passphrase2;
        Request.Builder builder = new Request.Builder().get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);

        try {
            String json = call.execute().body().string();
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            // skillList is converted to text before parsing, so JsonUtil.parser receives JSON
            // source, whatever JSON type the value has.
            Map<String, String> data = JsonUtil.parser(jsonObject1.getJSONObject("basicSet").get("skillList").toString(), skillGroup.getClass());

            return data;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return skillGroup;
    }

    /**
     * Converts the JsonQueueData from getCurrentVisitorQueueFromPhpServer into bean lists through
     * ImJsonManager. It returns null only when that fetch fails, and it carries the fetch's side
     * effects on the Variable counters.
     */
    public ListQueueData getCurrentVisitorQueenTransformToList(String username, String password, String vendorID, String supportID) {
        JsonQueueData jsonQueueData = getCurrentVisitorQueueFromPhpServer(username, password, vendorID, supportID);
        if (jsonQueueData == null) {
            return null;
        }
        ArrayList<VisitorChatListItem> getVisitorChatList = ImJsonManager.getChatListByJsonArray(jsonQueueData.getChatList());
        ListQueueData listQueueData = new ListQueueData();
        listQueueData.setChatMode(jsonQueueData.getChatMode());
        listQueueData.setChatList(getVisitorChatList);
        // the queue screen lists these
        listQueueData.setQueueList(ImJsonManager.getQueueListByJsonArray(jsonQueueData.getQueueList() == null ? new JSONArray() : jsonQueueData.getQueueList()));
        return listQueueData;
    }


    /**
     * Fetches the random value that every passphrase mixes in. The body is split on semicolons and
     * the second piece is returned, so a body of x;y;z gives y. A body with no semicolon returns
     * null, as does a network error.
     */
    private String getRandomNumberFromPhpServer() {
        try {
            String url = Internet.CHAT_MAIN_IP + "/osp2016/gnapi/app/V1/getrand.php";
            Request.Builder builder = new Request.Builder().get().url(url);
            if (Internet.isPointHuidu) {
                builder.addHeader("User-Agent", "huidu");
            }
            Request request = builder.build();
            Call call = okHttpClient.newCall(request);
            String responseString = call.execute().body().string();
            String[] responseStrings = responseString.split(";");
            if (responseStrings.length > 1) {
                return responseStrings[1];
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Fetches a chat history record by message id for the logged-in servicer named in Constant.
     * The body is returned only when it starts with {, so callers receive either JSON object text
     * or null.
     */
    public String getRobotMessageFromPhpServer2(Context context, String passWord, String messageId, String chatRole) {
        String passphrase2 = getPassphrase2(passWord);
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + Constant.AGENT_ID + "/chatHistory/" + messageId + "?"
                + "UserName=" + Constant.USER_NAME
                + "&PassPhrase2=" + passphrase2;
        Request.Builder builder = new Request.Builder().get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            System.out.println("getRobotMessageFromPhpServer " + string);
            if (string.startsWith("{")) {
                return string;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the servicer's module permissions using the passphrase1 scheme. Returns the list only
     * when code is "0"; any other code returns null.
     */
    public ArrayList<AuthorityItem> getIMAuthority(String fullName, String vendorId, String password) {
        String passphrase1 = getPassphrase1(password);
        // The first three characters of fullName are dropped; for example, kf_abc becomes abc.
        // fullName must therefore be at least three characters long.
        String username = fullName.substring(3, fullName.length());
        String url = Internet.CHAT_MAIN_IP + "/osp2016/gnapi/app/V1/getServicersAuthorize.php?"
                + "VendorID=" + vendorId
                + "&UserName=" + username
                + "&PassPhrase=" + passphrase1;
        Request.Builder builder = new Request.Builder().get().url(url);
        System.out.println("权限url===" + url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            System.out.println("getIMAuthority ==========" + string);
            JSONObject jsonObject = new JSONObject(string);
            String code = jsonObject.getString("code");
            if (code.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                ArrayList<AuthorityItem> arrayList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = (JSONObject) jsonArray.get(i);
                    AuthorityItem item = new AuthorityItem();
                    item.setModule(c.getString("module"));
                    item.setCode(c.getString("code"));
                    item.setMsg(c.getString("msg"));
                    arrayList.add(item);
                }
                return arrayList;
            }


        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取欢迎语接口
     */
    public String getWelcom(String password, String chatId, String workNumber) {
        // Returns the welcome text in data for the visitor chatId. If the request or parsing
        // fails, it falls back to the gonghaoweininfuwu string resource formatted with workNumber,
        // so both paths yield a non-null string.
        String passPhrase2 = getPassphrase2(password);

        // chatId is used both as the reception path segment and as the visitorId parameter. The
        // agent and servicer ids come from Constant, not from the arguments.
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + Constant.AGENT_ID + "/servicers/" +
                Constant.SERVICE_ID + "/reception/" + chatId + "?UserName=" + Constant.USER_NAME + "&PassPhrase2=" + passPhrase2 + "&aid=" + Constant.AGENT_ID + "&sid=" + Constant.SERVICE_ID + "&visitorId=" + chatId;
        Request.Builder builder = new Request.Builder().get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            try {
                JSONObject jsonObject = new JSONObject(string);
                return jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return String.format(MyApplication.getContext().getString(R.string.gonghaoweininfuwu), workNumber);
    }

    /**
     * 开始答复
     */
    public JSONObject startService(String username, String aid, String sid, String visitorID, String roomName, String chatID, String password) {
        // The password argument goes straight into PassPhrase2, so the caller must pass an already
        // derived passphrase rather than the raw password. Returns the whole response object for
        // the caller to inspect, or null on failure.
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + aid + "/servicers/" + sid + "/services?" +
                "UserName=" + username +
                "&PassPhrase2=" + password;

        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("visitorID", visitorID);
        param.put("roomName", roomName);
        param.put("chatID", chatID);
        param.put("action", "start");
        param.put("source", "app");
        param.put("serviceType", "1");
        String json = new Gson().toJson(param);
        RequestBody body = RequestBody.create(JONSN, json);

        Request.Builder builder = new Request.Builder().put(body).url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            System.out.println("startService " + string);
            return new JSONObject(string);
        } catch (IOException | JSONException e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * 直接答复
     */
    public JSONObject startService(String username, String aid, String sid, String visitorID, String roomName, String chatID, String password, String groupId) {
        // Same start action, with groupId and a type value added to the body and source=app also
        // in the query. The password argument again must already be a derived passphrase.
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + aid + "/servicers/" + sid + "/services?" +
                "UserName=" + username +
                "&PassPhrase2=" + password +
                "&source=app";

        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("visitorID", visitorID);
        param.put("groupId", groupId);
        param.put("roomName", roomName);
        param.put("chatID", chatID);
        param.put("action", "start");
        param.put("type", "是");
        param.put("source", "app");
        param.put("serviceType", "1");
        String json = new Gson().toJson(param);
        RequestBody body = RequestBody.create(JONSN, json);

        Request.Builder builder = new Request.Builder().put(body).url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            System.out.println("startService " + string);
            JSONObject jsonObject = new JSONObject(string);

            return jsonObject;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 开始答复
     */
    public String requestStartService(String username, String aid, String sid) {
        // Derives its passphrase from Constant.PASS_WORD, asks the server to start service, and
        // records the newest chat. The last chatList entry's roomName keys both
        // Variable.canSayHiMap, which gets data.sayHi, and Variable.robotChatIdMap, which gets
        // robotChatID. Returns the top-level status.
        String password = getInstance().getPassphrase2(Constant.PASS_WORD);
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + aid + "/servicers/" + sid + "/services?" +
                "UserName=" + username +
                "&PassPhrase2=" + password +
                "&source=app";

        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("action", "requestStartService");
        param.put("source", "app");
        String json = new Gson().toJson(param);
        RequestBody body = RequestBody.create(JONSN, json);

        Request.Builder builder = new Request.Builder().put(body).url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            System.out.println("startService " + string);
            JSONObject jsonObject = new JSONObject(string);


            // data and chatList are read as text and parsed again, accepting either real JSON
            // values or strings that hold JSON.
            JSONObject data = new JSONObject(jsonObject.get("data").toString());
            JSONArray chatList = new JSONArray(data.get("chatList").toString());
            // The last element is taken as the new chat. An empty chatList makes get(-1) throw
            // JSONException, so both maps stay unchanged and null is returned.
            JSONObject chatDetail = new JSONObject(chatList.get(chatList.length() - 1).toString());
            String roomLabel = chatDetail.get("roomName").toString();
            String robotChatId = chatDetail.get("robotChatID").toString();
            String s = data.get("sayHi").toString();
            Variable.canSayHiMap.put(roomLabel, s);
            Variable.robotChatIdMap.put(roomLabel, robotChatId);

            // A status is returned only when the whole data block parsed and both maps were
            // written; any parse failure gives null, whatever the server's status.
            return jsonObject.getString("status");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Joins an existing chat. Returns a JoinResponse that always carries status; only when status
     * is "0" does it also carry the sayHi flag and the robotChatID of the first chatList entry.
     * The password must already be a derived passphrase.
     */
    public JoinResponse joinService(String username, String aid, String sid, String visitorID, String roomName, String chatID, String password) {
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + aid + "/servicers/" + sid + "/services?" +
                "UserName=" + username +
                "&PassPhrase2=" + password;

        // The body is assembled by hand, with each id placed between quotes as given, so the ids
        // must not contain quote or backslash characters.
        String josn = "{\"visitorID\":\"" + visitorID + "\",\"roomName\":\"" + roomName + "\",\"chatID\":\"" + chatID + "\",\"action\":\"join\"}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), josn);

        Request.Builder builder = new Request.Builder().put(body).url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            System.out.println("joinService  " + string);
            JSONObject jsonObject = new JSONObject(string);
            String status = jsonObject.getString("status");
            JoinResponse joinResponse = new JoinResponse();
            joinResponse.setStatus(status);
            // A non-zero status returns a JoinResponse with only status set, so callers should
            // check status before reading robotChatID or the welcome flag.
            if (status.equals("0")) {
                JSONObject data = jsonObject.getJSONObject("data");
                String sayHi = data.getString("sayHi");
                JSONArray chatList = data.getJSONArray("chatList");
                JSONObject jsonObject1 = (JSONObject) chatList.get(0);
                String robotChatID = jsonObject1.getString("robotChatID");
                joinResponse.setRobotChatID(robotChatID);
                joinResponse.setCanSendWelCome(sayHi);
            }
            return joinResponse;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 请求结束访客接口
     *
     * @param visitorId 访客ID
     * @param roomName  房间名
     * @param chatId    会话ID
     */
    public String requestEndService(String visitorId, String username, String password, String AId, String SId, String roomName, String chatId) {
        // Ends a visitor session with a PUT; endType 2 and unreadMsgCount 0 are fixed in the body.
        // Returns the top-level status, or null when the request or parsing fails, in which case
        // the end was not confirmed.
        String passphrase2 = getPassphrase2(password);
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + AId + "/servicers/" + SId + "/services?" +
                "UserName=" + username +
                "&PassPhrase2=" + passphrase2;

        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("visitorID", visitorId);
        param.put("roomName", roomName);
        param.put("chatID", chatId);
        param.put("endType", "2");
        param.put("action", "end");
        param.put("unreadMsgCount", "0");
        String josnString = new Gson().toJson(param);
        RequestBody body = RequestBody.create(JONSN, josnString);

        Request.Builder builder = new Request.Builder().put(body).url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            System.out.println("结束会话接口 " + string);
            JSONObject jsonObject = new JSONObject(string);
            return jsonObject.getString("status");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the passphrase1 scheme to read unread counts. On code "0" it returns total, noChat and
     * noRead as strings in an UnreadInfo; any other code, and any failure, returns null.
     */
    public UnreadInfo getUnreadTotal(String fullName, String password) {
        String passphrase1 = getPassphrase1(password);
        String username = fullName.substring(3, fullName.length());
        String url = Internet.CHAT_MAIN_IP + "/osp2016/gnapi/app/countUnreadMessageV1.php?" +
                "UserName=" + username +
                "&PassPhrase=" + passphrase1;
        Request.Builder builder = new Request.Builder().get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            System.out.println("getUnreadTotal " + string);
            JSONObject jsonObject = new JSONObject(string);

            String code = jsonObject.getString("code");
            if (code.equals("0")) {
                JSONObject data = jsonObject.getJSONObject("data");
                String getTotal = data.getString("total");
                String noChat = data.getString("noChat");
                String getNoReadMessage = data.getString("noRead");
                UnreadInfo unreadInfo = new UnreadInfo();
                unreadInfo.setTotal(getTotal);
                unreadInfo.setNoChat(noChat);
                unreadInfo.setNoRead(getNoReadMessage);

                return unreadInfo;
            }
            String message = jsonObject.getString("message");

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches one page of up to 200 notifications of the given type between startTime and endTime.
     * Status 0 with non-object data yields a NoticeData whose total holds that string. Status 0
     * with an object holding total yields the filtered list. Status 1002 yields a NoticeData with
     * only that status, and everything else returns null.
     */
    public NoticeData getNotificationFromPhpServer(String username, String password, String AId, String SId,
                                                   String type, String startTime, String endTime, String cureentPage, String which) {
        String passphrase2 = getPassphrase2(password);
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/im1/agents/" + AId + "/servicers/" + SId + "/notifications?" +
                "UserName=" + username +
                "&PassPhrase2=" + passphrase2 +
                "&type=" + type +
                "&startTime=" + startTime +
                "&endTime=" + endTime +
                "&page=" + cureentPage +
                "&pageSize=200";

        Request.Builder builder = new Request.Builder().get().url(url);


        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        System.out.println("获取列表=" + url);
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);

        String status;
        ArrayList<NoticeItem> noticeList;
        try {
            String string = call.execute().body().string();
            System.out.println("getNotificationFromPhpServer " + string);
            JSONObject jsonObject = new JSONObject(string);
            status = jsonObject.getString("status");
            if (status.equals("0")) {
                Object dataObject = jsonObject.get("data");
                // When data is not an object, it is cast to String and stored as total, with no
                // list and no hasNext.
                if (!(dataObject instanceof JSONObject)) {
                    String dataString = (String) dataObject;
                    NoticeData data = new NoticeData();
                    data.setStatus("0");
                    data.setTotal(dataString);
                    return data;
                }
                JSONObject data = (JSONObject) dataObject;
                // An object data without total falls past this block and ends in the final null
                // return.
                if (data.has("total")) {
                    String total = data.getString("total");
                    JSONArray list = data.getJSONArray("list");
                    String getNext = data.getString("next");
                    noticeList = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject c = (JSONObject) list.get(i);
                        String contentType = c.getString("contentType");
                        // Only content types 2 and 1 are kept. Type 2 has a JSON body whose
                        // ticketId is extracted, and one body without ticketId makes the whole
                        // page fail. Type 1 carries a contentUrl instead. All other types are
                        // skipped.
                        if (contentType.equals("2")) {
                            NoticeItem noticeItem = new NoticeItem();
                            noticeItem.setNrId(c.getString("nrId"));
                            noticeItem.setFromUserId(c.getString("fromUserId"));
                            noticeItem.setFromSystem(c.getString("fromSystem"));
                            noticeItem.setRecvUserId(c.getString("recvUserId"));
                            noticeItem.setTitle(c.getString("title"));
                            noticeItem.setPostDatetime(c.getString("postDatetime"));
                            noticeItem.setIsRead(c.getString("isRead"));
                            noticeItem.setMsgType(c.getString("msgType"));
                            noticeItem.setReadDatetime(c.getString("readDatetime"));
                            noticeItem.setIsDel(c.getString("isDel"));
                            noticeItem.setThumb(c.getString("thumb"));
                            noticeItem.setFromUserName(c.getString("fromUserName"));
                            // Each item records the username passed in as its login user jid.
                            noticeItem.setLoginUserJid(username);
                            noticeItem.setContentType(contentType);

                            String body = c.getString("body");
                            noticeItem.setBody(body);
                            JSONObject noticeJson = new JSONObject(body);
                            String ticketId = noticeJson.getString("ticketId");
                            noticeItem.setTicketId(ticketId);
                            noticeList.add(noticeItem);
                        } else if (contentType.equals("1")) {
                            NoticeItem noticeItem = new NoticeItem();
                            noticeItem.setNrId(c.getString("nrId"));
                            noticeItem.setFromUserId(c.getString("fromUserId"));
                            noticeItem.setFromSystem(c.getString("fromSystem"));
                            noticeItem.setRecvUserId(c.getString("recvUserId"));
                            noticeItem.setTitle(c.getString("title"));
                            noticeItem.setPostDatetime(c.getString("postDatetime"));
                            noticeItem.setIsRead(c.getString("isRead"));
                            noticeItem.setMsgType(c.getString("msgType"));
                            noticeItem.setReadDatetime(c.getString("readDatetime"));
                            noticeItem.setIsDel(c.getString("isDel"));
                            noticeItem.setThumb(c.getString("thumb"));
                            noticeItem.setFromUserName(c.getString("fromUserName"));
                            noticeItem.setContentUrl(c.getString("contentUrl"));
                            noticeItem.setLoginUserJid(username);
                            noticeItem.setContentType(contentType);

                            noticeList.add(noticeItem);
                        } else {
                            continue;
                        }
                    }
                    NoticeData noticeData = new NoticeData();


                    noticeData.setTotal(total);
                    // hasNext receives the server's next value as text, for the caller to decide
                    // whether to request another page.
                    noticeData.setHasNext(getNext);
                    noticeData.setStatus("0");
                    noticeData.setNoticeList(noticeList);
                    return noticeData;
                }
            } else if (status.equals("1002")) {
                NoticeData data = new NoticeData();
                data.setStatus("1002");
                return data;
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Marks one notification as read with a PUT of its msgId. The status is parsed but not
     * returned, so callers get no confirmation and failures appear only in the log.
     */
    public void updateNoticeReadStatus(String username, String password, String AId, String SId, String msgId) {
        String passphrase2 = getPassphrase2(password);
        //指定AJAX方式 PUT
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + AId + "/servicers/" + SId + "/notifications?" +
                "UserName=" + username +
                "&PassPhrase2=" + passphrase2;

        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("msgId", msgId);
        String josn = new Gson().toJson(param);
        RequestBody body = RequestBody.create(JONSN, josn);

        Request.Builder builder = new Request.Builder().put(body).url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        String status;
        try {
            String string = call.execute().body().string();
            System.out.println("updateNoticeReadStatus " + string);
            JSONObject jsonObject = new JSONObject(string);
            status = jsonObject.getString("status");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one notification with an HTTP DELETE whose JSON body holds msgId. Like the read
     * update, it returns nothing.
     */
    public void deleteNoticeItem(String username, String password, String AId, String SId, String msgId) {
        String passphrase2 = getPassphrase2(password);
        //指定AJAX方式 DELETE
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + AId + "/servicers/" + SId + "/notifications?" +
                "UserName=" + username +
                "&PassPhrase2=" + passphrase2;

        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("msgId", msgId);
        String josn = new Gson().toJson(param);
        RequestBody body = RequestBody.create(JONSN, josn);

        Request.Builder builder = new Request.Builder().delete(body).url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        String status;
        try {
            String string = call.execute().body().string();
            System.out.println("deleteNoticeItem " + string);
            JSONObject jsonObject = new JSONObject(string);
            status = jsonObject.getString("status");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches cached call records with the passphrase1 scheme. The result always carries the
     * numeric code: code 0 adds the parsed call list, and any other code adds the server message.
     * Null means the request or parsing failed.
     */
    public CallListData getCallCache(String fullName, String password, String vendorId, String supportId) {
        String passPhrase1 = getPassphrase1(password);
        String username = fullName.substring(3, fullName.length());
        String url = Internet.CHAT_MAIN_IP + "/osp2016/gnapi/app/tickets/V1/getCallCache.php?" +
                "vendor_id=" + vendorId +
                "&support_id=" + supportId +
                "&pass_phrase=" + passPhrase1 +
                "&user_name=" + username;
        Request.Builder builder = new Request.Builder()
                .get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            System.out.println("getCallCache " + string);
            JSONObject jsonObject = new JSONObject(string);
            // code is read with getInt, so both 0 and "0" from the server parse as 0.
            int code = jsonObject.getInt("code");
            CallListData callListData = new CallListData();
            callListData.setCode(code);
            if (code == 0) {
                ArrayList<CallCenterItem> callList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String callid = jsonObject1.getString("callid");
                    String contactorId = jsonObject1.getString("contactorId");
                    String companyId = jsonObject1.getString("companyId");
                    String beginTime = jsonObject1.getString("beginTime");
                    String fromPhone = jsonObject1.getString("fromPhone");
                    String callduration = jsonObject1.getString("callduration");
                    String direction = jsonObject1.getString("direction");
                    String sstime = jsonObject1.getString("sstime");
                    String realName = jsonObject1.getString("realName");
                    String num = jsonObject1.getString("num");
                    String text = jsonObject1.getString("text");
                    String eventFlowState = jsonObject1.getString("eventFlowState");
                    String companyName = null;
                    // companyName is optional and stays null when absent; every other field of a
                    // record is required.
                    if (jsonObject1.has("companyName")) {
                        companyName = jsonObject1.getString("companyName");
                    }

                    CallCenterItem callCenterItem = new CallCenterItem();
                    callCenterItem.setCallid(callid);
                    callCenterItem.setContactorId(contactorId);
                    callCenterItem.setCompanyId(companyId);
                    callCenterItem.setBeginTime(beginTime);
                    callCenterItem.setFromPhone(fromPhone);
                    callCenterItem.setCallDuration(callduration);
                    callCenterItem.setDirection(direction);
                    callCenterItem.setSstime(sstime);
                    callCenterItem.setUserCompanyName(companyName);
                    callCenterItem.setCallstatus(text);
                    callCenterItem.setEventFlowState(eventFlowState);
                    callCenterItem.setRealName(realName);
                    callCenterItem.setContactorCount(num);
                    callList.add(callCenterItem);
                }
                callListData.setCallList(callList);
            } else {
                String message = jsonObject.getString("message");
                callListData.setMessage(message);
            }
            return callListData;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches a single incoming call record. pageSize is 1, so pageIndex selects the record, and
     * only element 0 of data is used. Returns null when code is not 0, data is empty, or anything
     * fails.
     */
    public CallCenterItem getCallingItem(String fullName, String password, String vendorId, String supportId, int missCall, int pageIndex) {
        String passPhrase1 = getPassphrase1(password);
        String username = fullName.substring(3, fullName.length());
        String url = Internet.CHAT_MAIN_IP + "/osp2016/gnapi/app/tickets/V2/getIncomingCallList.php?" +
                "vendor_id=" + vendorId +
                "&user_name=" + username +
                "&support_id=" + supportId +
                "&miss_call=" + missCall +
                "&page=" + pageIndex +  //当前页
                "&pageSize=1" +         //每页数量
                "&pass_phrase=" + passPhrase1;
        Request.Builder builder = new Request.Builder()
                .get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            JSONObject jsonObject = new JSONObject(string);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    System.out.println("getCallingItem " + jsonObject1.toString());
                    String companyId = jsonObject1.getString("companyId");
                    String contactorId = jsonObject1.getString("contactorId");
                    String callid = jsonObject1.getString("callid");

                    String beginTime = jsonObject1.getString("beginTime");
                    String fromPhone = jsonObject1.getString("fromPhone");
                    String callduration = jsonObject1.getString("callduration");
                    String direction = jsonObject1.getString("direction");
                    String sstime = jsonObject1.getString("sstime");
                    String text = jsonObject1.getString("text");
                    String eventFlowState = jsonObject1.getString("eventFlowState");
                    String realName = jsonObject1.getString("realName");
                    // ticketId is required here, although getCallCache does not read it.
                    String ticketId = jsonObject1.getString("ticketId");


                    String num = jsonObject1.getString("num");
                    CallCenterItem callCenterItem = new CallCenterItem();
                    if (jsonObject1.has("companyName")) {
                        callCenterItem.setUserCompanyName(jsonObject1.getString("companyName"));
                    }
                    // Here eventFlowState receives the whole item as JSON text, not the item's
                    // eventFlowState value as in getCallCache, so readers of this field get the
                    // full record.
                    callCenterItem.setEventFlowState(jsonObject1.toString());
                    callCenterItem.setCompanyId(companyId);
                    callCenterItem.setContactorId(contactorId);
                    callCenterItem.setContactorCount(num);
                    callCenterItem.setCallid(callid);
                    callCenterItem.setBeginTime(beginTime);
                    callCenterItem.setFromPhone(fromPhone);
                    callCenterItem.setCallDuration(callduration);
                    callCenterItem.setDirection(direction);
                    callCenterItem.setSstime(sstime);
                    callCenterItem.setCallstatus(text);
                    callCenterItem.setRealName(realName);
                    callCenterItem.setTicketId(ticketId);
                    return callCenterItem;
                }
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns each key of data into a TemplateItem with id set to the key and name set to its value,
     * in the order the keys are iterated. code and userMode are read without being checked, yet
     * both must be present.
     */
    public ArrayList<TemplateItem> getImTemplateList(String fullName, String password, String vendorId, String supportId, String moduleType) {
        String passPhrase1 = getPassphrase1(password);
        String username = fullName.substring(3, fullName.length());
        String url = Internet.CHAT_MAIN_IP + "/osp2016/gnapi/app/customer/V1/getTemplateList.php?" +
                "vendor_id=" + vendorId +
                "&user_name=" + username +
                "&support_id=" + supportId +
                "&module_type=" + moduleType +
                "&pass_phrase=" + passPhrase1;
        Request.Builder builder = new Request.Builder()
                .get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            JSONObject jsonObject = new JSONObject(string);
            String code = jsonObject.getString("code");
            String userMode = jsonObject.getString("userMode");
            JSONObject data = jsonObject.getJSONObject("data");
            ArrayList<TemplateItem> getTemplateList = new ArrayList<>();
            Iterator<String> datas = data.keys();
            while (datas.hasNext()) {
                String key = datas.next();
                String s = data.getString(key);
                TemplateItem item = new TemplateItem();
                item.setId(key);
                item.setName(s);
                getTemplateList.add(item);
            }
            return getTemplateList;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up the binding record for a chat, sent as chat_id: the ids cid, uid, ticketId and
     * chatId plus the customer and summary template ids. On code "0" it returns an ImBindInfo;
     * anything else returns null.
     */
    public ImBindInfo getImBindInfo(String fullName, String password, String vendorId, String supportId, String account, String jabberId) {
        String passPhrase1 = getPassphrase1(password);
        String username = fullName.substring(3, fullName.length());
        String url = Internet.CHAT_MAIN_IP + "/osp2016/gnapi/app/im/V1/getIMBindInfo.php?" +
                "vendor_id=" + vendorId +
                "&user_name=" + username +
                "&support_id=" + supportId +
                "&chat_id=" + jabberId +
                "&account=" + account +
                "&pass_phrase=" + passPhrase1;
        System.out.println("获取会话信息=" + url);
        Request.Builder builder = new Request.Builder()
                .get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            JSONObject jsonObject = new JSONObject(string);
            String code = jsonObject.getString("code");
            if (code.equals("0")) {
                JSONObject data = jsonObject.getJSONObject("data");
                String cid = data.getString("cid");
                String uid = data.getString("uid");
                String ticketId = data.getString("ticketId");
                String chatId = data.getString("chatId");
                String create = data.getString("autoCreateTicket");
                String customTemplateId = data.getString("customTemplateId");
                String serviceSummaryTemplateId = data.getString("serviceSummaryTemplateId");

                ImBindInfo item = new ImBindInfo();
                item.setCid(cid);
                item.setUid(uid);
                item.setChatId(chatId);
                // autoCreateTicket "1" becomes true, and any other value, such as "0" or "",
                // becomes false.
                item.setAutoCreate(create.equals("1") ? true : false);
                item.setTicketId(ticketId);
                item.setCustomTemplateId(customTemplateId);
                item.setSummaryTemplateId(serviceSummaryTemplateId);

                return item;

            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a customer template's field definitions. Each field object becomes a LinkedHashMap of
     * strings in the server's key order. Company fields are read only when userMode is "0";
     * otherwise the company list stays null. Contacter fields are always read.
     */
    public ImCustomerFieldInfo getImTemplateColumn(String fullName, String password, String vendorId, String supportId, String templateId) {
        String passPhrase1 = getPassphrase1(password);
        String username = fullName.substring(3, fullName.length());
        String url = Internet.CHAT_MAIN_IP + "/osp2016/gnapi/app/customer/V1/getTemplateColumn.php?" +
                "vendor_id=" + vendorId +
                "&user_name=" + username +
                "&support_id=" + supportId +
                "&template_id=" + templateId +
                "&pass_phrase=" + passPhrase1;
        Request.Builder builder = new Request.Builder()
                .get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            JSONObject jsonObject = new JSONObject(string);
            String code = jsonObject.getString("code");
            if (code.equals("0")) {
                ImCustomerFieldInfo item = new ImCustomerFieldInfo();

                JSONObject data = jsonObject.getJSONObject("data");
                String userMode = jsonObject.getString("userMode");
                String templateName = data.getString("templateName");
                String localTemplateId = data.getString("templateId");

                item.setTemplateName(templateName);
                item.setTemplateId(localTemplateId);
                item.setUserMode(userMode);

                List<Map<String, String>> getCompanyList = null;
                if (userMode.equals("0")) {
                    JSONArray companyArray = data.getJSONArray("company");
                    getCompanyList = new ArrayList<>();
                    for (int i = 0; i < companyArray.length(); i++) {
                        JSONObject o = companyArray.getJSONObject(i);
                        Iterator<String> names = o.keys();
                        Map<String, String> map = new LinkedHashMap<>();
                        while (names.hasNext()) {
                            String key = names.next();
                            // Non-string values are converted with toString, so numbers and nested
                            // JSON are stored as their text.
                            String value = o.get(key).toString();
                            map.put(key, value);
                        }
                        getCompanyList.add(map);
                    }
                }
                JSONArray contactArray = data.getJSONArray("contacter");
                List<Map<String, String>> getContactList = new ArrayList<>();
                for (int i = 0; i < contactArray.length(); i++) {
                    JSONObject o = contactArray.getJSONObject(i);
                    Iterator<String> names = o.keys();
                    Map<String, String> map = new LinkedHashMap<>();
                    while (names.hasNext()) {
                        String key = names.next();
                        String value = o.get(key).toString();
                        map.put(key, value);
                    }
                    getContactList.add(map);
                }

                item.setCompanyFieldList(getCompanyList);
                item.setContactFieldList(getContactList);
                return item;
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the values of one company or contact record, keyed and ordered by the fields
     * selected in bindSelectedFieldBean. A type of company selects the company field list, and any
     * other type the contact list. Fields without columnName are skipped, and columns missing from
     * data map to an empty string.
     */
    public Map<String, Object> getImCustomerInfo(String fullName, String password, String vendorId, String supportId, String type, String targetId, ImCustomerFieldInfo bindSelectedFieldBean) {
        String passPhrase1 = getPassphrase1(password);
        String username = fullName.substring(3, fullName.length());
        String url = Internet.CHAT_MAIN_IP + "/osp2016/gnapi/app/customer/V1/getCustomerInfo.php?" +
                "vendor_id=" + vendorId +
                "&user_name=" + username +
                "&support_id=" + supportId +
                "&uid=" + targetId +
                "&type=" + type +
                "&pass_phrase=" + passPhrase1;
        Request.Builder builder = new Request.Builder()
                .get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            JSONObject jsonObject = new JSONObject(string);
            String code = jsonObject.getString("code");
            if (code.equals("0")) {
                JSONObject data = jsonObject.getJSONObject("data");
                List<Map<String, String>> fields;
                if (type.equals("company")) {
                    fields = bindSelectedFieldBean.getCompanyFieldList();
                } else {
                    fields = bindSelectedFieldBean.getContactFieldList();
                }
                // A null field list returns null; getImTemplateColumn leaves the company list null
                // when userMode is not "0". With fields [name, phone] and data {name: X}, the
                // result is {name: X, phone: ""}.
                if (fields != null) {
                    Map<String, Object> map = new LinkedHashMap<>();
                    for (int i = 0; i < fields.size(); i++) {
                        Map<String, String> m = fields.get(i);
                        String columnName = m.get("columnName");
                        if (columnName != null) {
                            String value = "";
                            if (data.has(columnName)) {
                                value = data.get(columnName).toString();
                            }
                            map.put(columnName, value);
                        }
                    }
                    return map;
                }
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    public CallCenterItem getImSummaryTemplateList(String username, String password, String vendorId, String supportId, int defaultType, int type) {
        String passPhrase1 = getPassphrase1(password);
        String userName = username.substring(3, username.length());
        String url = Internet.CHAT_MAIN_IP + "/osp2016/gnapi/app/servicesummary/V1/getTemplateList.php?" +
                "vendor_id=" + vendorId +
                "&user_name=" + userName +
                "&support_id=" + supportId +
                "&module_type=" + defaultType +
                "&pass_phrase=" + passPhrase1;
        Request.Builder builder = new Request.Builder()
                .get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            JSONObject jsonObject = new JSONObject(string);


        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a service summary template's id, name and the field definitions in
     * serviceSummaryTplColumnInfo, flattening each definition into a string map in key order. Any
     * code other than "0" returns null.
     */
    public ImSummaryFieldInfo getImSummaryTemplateColumn(String username, String password, String vendorId, String supportId, String type, String templateId) {
        String passPhrase1 = getPassphrase1(password);
        String userName = username.substring(3, username.length());
        String url = Internet.CHAT_MAIN_IP + "/osp2016/gnapi/app/servicesummary/V1/getTemplateColumn.php?" +
                "vendor_id=" + vendorId +
                "&user_name=" + userName +
                "&support_id=" + supportId +
                "&module_type=" + type +
                "&template_id=" + templateId +
                "&pass_phrase=" + passPhrase1;
        Request.Builder builder = new Request.Builder()
                .get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            JSONObject jsonObject = new JSONObject(string);
            String code = jsonObject.getString("code");
            if (code.equals("0")) {
                ImSummaryFieldInfo item = new ImSummaryFieldInfo();
                JSONObject data = jsonObject.getJSONObject("data");
                String templateName = data.getString("templateName");
                item.setTemplateId(data.getString("templateId"));
                item.setTemplateName(templateName);

                JSONArray jsonArray = data.getJSONArray("serviceSummaryTplColumnInfo");
                List<Map<String, String>> mapList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    Iterator<String> keys = c.keys();
                    Map<String, String> map = new LinkedHashMap<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String s = c.get(key).toString();
                        map.put(key, s);
                    }
                    mapList.add(map);
                }
                item.setSummaryFieldList(mapList);
                return item;

            }


        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a chat's summary values. When data is an object, every entry is returned as text.
     * Otherwise, each columnName from imSummaryBean maps to an empty string, giving a blank set of
     * the template's fields in order.
     */
    public Map<String, Object> getImServiceSummaryInfo(String currentUserFullName, String password, String vendorId, String supportId, String type, String chatId, ImSummaryFieldInfo imSummaryBean) {
        String passPhrase1 = getPassphrase1(password);
        String userName = currentUserFullName.substring(3, currentUserFullName.length());
        String url = Internet.CHAT_MAIN_IP + "/osp2016/gnapi/app/servicesummary/V1/getServiceSummaryInfo.php?" +
                "vendor_id=" + vendorId +
                "&user_name=" + userName +
                "&support_id=" + supportId +
                "&module_type=" + type +
                "&id=" + chatId +       //会话ID
                "&pass_phrase=" + passPhrase1;
        Request.Builder builder = new Request.Builder()
                .get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            JSONObject jsonObject = new JSONObject(string);
            String code = jsonObject.getString("code");
            if (code.equals("0")) {
                Map<String, Object> map = new LinkedHashMap<>();
                if (jsonObject.get("data") instanceof JSONObject) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = data.get(key).toString();
                        map.put(key, value);
                    }
                } else {
                    // This path requires imSummaryBean and its field list to be non-null, since
                    // both are dereferenced without a check.
                    List<Map<String, String>> fieldList = imSummaryBean.getSummaryFieldList();
                    for (int i = 0; i < fieldList.size(); i++) {
                        Map<String, String> m = fieldList.get(i);
                        String columnName = m.get("columnName");
                        if (columnName != null) {
                            map.put(columnName, "");
                        }
                    }
                }
                return map;
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts postJson unchanged to addServiceSummary and returns the raw response body, leaving
     * status checks to the caller. A network error returns null.
     */
    public String commitEdit(String currentUserFullName, String password, String vendorId, String supportId, String postJson) {
        String passPhrase1 = getPassphrase1(password);
        String userName = currentUserFullName.substring(3, currentUserFullName.length());
        String url = Internet.CHAT_MAIN_IP + "/osp2016/gnapi/app/im/V1/addServiceSummary.php?" +
                "vendor_id=" + vendorId +
                "&user_name=" + userName +
                "&support_id=" + supportId +
                "&pass_phrase=" + passPhrase1;
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), postJson);
        Request.Builder builder = new Request.Builder()
                .post(body)
                .url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            return call.execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    public String getNoticeTitle(String username, String password, String vendorId, String supportId, String fromPhone) {
        String passPhrase1 = getPassphrase1(password);
        String userName = username.substring(3, username.length());
        String url = Internet.CHAT_MAIN_IP + "/osp2016/gnapi/app/tickets/V1/getNoticeInfo.php?" +
                "vendor_id=" + vendorId +
                "&user_name=" + userName +
                "&support_id=" + supportId +
                "&from_phone=" + fromPhone +
                "&pass_phrase=" + passPhrase1;
        Request.Builder builder = new Request.Builder()
                .get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            System.out.println(string);
            JSONObject jsonObject = new JSONObject(string);


        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Reads the video configuration for a room and returns the raw body unparsed. userId is sent
     * as both userId and sId.
     */
    public String getvideoService(String username, String password, String Aid, String userId, String roomId, String chatId) {
        String passphrase2 = getPassphrase2(password);

        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/im1/agents/" + Aid + "/videoService?" +
                "UserName=" + username +
                "&&PassPhrase2=" + passphrase2 +
                "&roomId=" + roomId +
                "&chatId=" + chatId +
                "&aId=" + Aid +
                "&type=service" +
                "&userId=" + userId +
                "&sId=" + userId;

        Request.Builder builder = new Request.Builder()
                .get().url(url);
        System.out.println("获取视频配置=" + url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();

            System.out.println(string);

            return string;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Starts a video session with a POST to the same videoService URL. The resolution string
     * selects resolution_type.
     */
    public String startvideoService(String username, String password, String Aid, String userId, String roomId, String chatID, String type) {
        String passphrase2 = getPassphrase2(password);

        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/im1/agents/" + Aid + "/videoService?" +
                "UserName=" + username +
                "&&PassPhrase2=" + passphrase2 +
                "&roomId=" + roomId +
                "&chatId=" + chatID +
                "&aId=" + Aid +
                "&type=service" +
                "&userId=" + userId +
                "&sId=" + userId;
        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("action", "start");
        param.put("visitor_id", roomId);
        param.put("chatId", chatID);
        param.put("start_type", "2");
        param.put("video_type", "2");
        param.put("room_count", "1");
        // "360" maps to 1, "720" to 2, and any other value to 3. A null type throws
        // NullPointerException before the request is built.
        if (type.equals("360")) {
            param.put("resolution_type", "1");
        } else if (type.equals("720")) {
            param.put("resolution_type", "2");
        } else {
            param.put("resolution_type", "3");
        }
        String json = new Gson().toJson(param);
        RequestBody body = RequestBody.create(JONSN, json);

        System.out.println("start=" + json);

        Request.Builder builder = new Request.Builder().post(body).url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();

            System.out.println(string);
            return string;


        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Joins a video session. Besides the start fields, it sends a push map keyed by userId that
     * describes this participant's stream.
     */
    public String joinvideoService(String username, String password, String Aid, String userId, String roomId, String chatId, String type) {
        String passphrase2 = getPassphrase2(password);

        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/im1/agents/" + Aid + "/videoService?" +
                "UserName=" + username +
                "&&PassPhrase2=" + passphrase2 +
                "&roomId=" + roomId +
                "&chatId=" + chatId +
                "&aId=" + Aid +
                "&type=service" +
                "&userId=" + userId +
                "&sId=" + userId;
        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");
        // Values are Objects here because push is a nested map, which Gson writes as a nested JSON
        // object.
        LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
        param.put("action", "join");
        param.put("visitor_id", roomId);
        param.put("chatId", chatId);
        param.put("start_type", "2");
        param.put("video_type", "2");
        param.put("room_count", "1");
        param.put("userId", userId);

        if (type.equals("360")) {
            param.put("resolution_type", "1");
        } else if (type.equals("720")) {
            param.put("resolution_type", "2");
        } else {
            param.put("resolution_type", "3");
        }


        Map push = new HashMap();
        Map pushData = new HashMap();
        // start_time is in whole seconds: currentTimeMillis divided by 1000, so 5999 ms becomes 5.
        pushData.put("start_time", System.currentTimeMillis() / 1000);
        pushData.put("video_type", "2");
        // The resolution mapping is repeated inside push, so the two copies must stay in step when
        // values change.
        if (type.equals("360")) {
            pushData.put("resolution_type", "1");
        } else if (type.equals("720")) {
            pushData.put("resolution_type", "2");
        } else {
            pushData.put("resolution_type", "3");
        }

        push.put(userId, pushData);

        param.put("push", push);


        String json = new Gson().toJson(param);
        System.out.println("join=" + json);
        RequestBody body = RequestBody.create(JONSN, json);


        Request.Builder builder = new Request.Builder().post(body).url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();

            System.out.println(string);
            return string;


        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Ends a video session. videoId identifies the session, and the body repeats type service and
     * userId from the query.
     */
    public String endvideoService(String username, String password, String Aid, String userId, String roomId, String chatId, String type, String videoId) {
        String passphrase2 = getPassphrase2(password);

        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/im1/agents/" + Aid + "/videoService?" +
                "UserName=" + username +
                "&&PassPhrase2=" + passphrase2 +
                "&roomId=" + roomId +
                "&chatId=" + chatId +
                "&aId=" + Aid +
                "&type=service" +
                "&userId=" + userId +
                "&sId=" + userId;
        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("action", "end");
        param.put("visitor_id", roomId);
        param.put("chatId", chatId);
        param.put("end_type", "2");
        param.put("video_type", "2");
        param.put("room_count", "1");
        param.put("type", "service");
        param.put("userId", userId);
        param.put("video_id", videoId);

        if (type.equals("360")) {
            param.put("resolution_type", "1");
        } else if (type.equals("720")) {
            param.put("resolution_type", "2");
        } else {
            param.put("resolution_type", "3");
        }


        String json = new Gson().toJson(param);

        System.out.println("end=" + json);
        RequestBody body = RequestBody.create(JONSN, json);


        Request.Builder builder = new Request.Builder().post(body).url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();

            System.out.println(string);
            return string;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends a keep-alive for a video room with a PUT whose body holds only the action and roomId,
     * and returns the raw body.
     */
    public String heartbeatService(String username, String password, String Aid, String userId, String roomId, String chatId) {
        String passphrase2 = getPassphrase2(password);

        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/im1/agents/" + Aid + "/videoService?" +
                "UserName=" + username +
                "&&PassPhrase2=" + passphrase2 +
                "&roomId=" + roomId +
                "&chatId=" + chatId +
                "&aId=" + Aid +
                "&type=service" +
                "&userId=" + userId +
                "&sId=" + userId;
        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("action", "heartbeat");
        param.put("roomId", roomId);


        String json = new Gson().toJson(param);

        System.out.println("heartbeat=" + json);
        RequestBody body = RequestBody.create(JONSN, json);

        Request.Builder builder = new Request.Builder().put(body).url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            System.out.println(string);
            return string;


        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Posts an add action to the visitor's offlinemsg endpoint, using the passphrase derived from
     * Constant.PASS_WORD. The response is only logged.
     */
    public void sendMessNot(String aid, String visitorId, String userName) {

        String password = getInstance().getPassphrase2(Constant.PASS_WORD);
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + aid + "/visitors/" + visitorId + "/offlinemsg?" +
                "UserName=" + userName +
                "&PassPhrase2=" + password;

        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("action", "add");
        String josn = new Gson().toJson(param);
        RequestBody body = RequestBody.create(JONSN, josn);

        Request.Builder builder = new Request.Builder().post(body).url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            String string = call.execute().body().string();
            System.out.println("发送离线消息 " + string);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a chat timer action for the current servicer taken from Constant and LoginMessage.
     * Every value, including charMsg, goes into the query string of a GET, and the response is
     * only logged.
     */
    public void chatTimer(String visitorID, String action, String chatID, String charMsg) {
        String password = getInstance().getPassphrase2(Constant.PASS_WORD);
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + Constant.AGENT_ID + "/servicers/" + Constant.SERVICE_ID + "/chatTimer?" +
                "UserName=" + Constant.USER_NAME +
                "&PassPhrase2=" + password +
                "&sId=" + Constant.SERVICE_ID +
                "&sPassportName=" + LoginMessage.getInstance().username +
                "&visitorID=" + visitorID +
                "&action=" + action +
                "&aId=" + Constant.AGENT_ID +
                "&chatId=" + chatID +
                "&chatMsg=" + charMsg +
                "&source=app";
        System.out.println("房间倒计时=" + url);
        Request.Builder builder = new Request.Builder()
                .get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);

        try {
            String string = call.execute().body().string();
            System.out.println("房间倒计时=" + string);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取历史会话列表
     *
     * @param currentPage
     * @return
     */
    public List<ChatListItem> getHistryList(int currentPage) {
        // Builds finished-chat list items from one page of history. The list starts empty and is
        // always returned: a network error gives the empty list, and a JSON error stops parsing
        // and returns the items collected so far.
        List<ChatListItem> items = new ArrayList<>();
        String password = getInstance().getPassphrase2(Constant.PASS_WORD);
        String url = Internet.CHAT_MAIN_IP + "/osp2016/api/v1/" + (Internet.isjindei ? "im" : "im1") + "/agents/" + Constant.AGENT_ID + "/servicers/" + Constant.SERVICE_ID + "/historyList?" +
                "UserName=" + Constant.USER_NAME +
                "&PassPhrase2=" + password +
                "&sId=" + Constant.SERVICE_ID +
                "&sPassportName=" + LoginMessage.getInstance().username +
                "&currentPage=" + currentPage;
        Request.Builder builder = new Request.Builder()
                .get().url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);

        try {
            String string = call.execute().body().string();
            JSONObject jsonObject = new JSONObject(string);
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            // list is read as text and parsed again, so it may arrive as an array or as a string
            // that holds an array.
            String list = jsonObject1.getString("list");
            JSONArray jsonArray = new JSONArray(list);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = new JSONObject(jsonArray.get(i).toString());
                ChatListItem item = new ChatListItem();
                // Every entry gets fixed markers: this chatMessage text, isFinish 18, not a
                // history message, chatType 23, and zero unread.
                item.setChatMessage("bw8_结束会话");
                item.setListItemJid(o.getString("chatRoom"));
                item.setIsFinish(18);
                item.setHistoryMessage(false);
                item.setChatType(23);
                // Timestamp.valueOf needs the yyyy-[m]m-[d]d hh:mm:ss[.f...] form and reads it in
                // the device's time zone. Another format throws IllegalArgumentException, which
                // neither catch covers.
                item.setMessageTime(Timestamp.valueOf(o.getString("endTime")).getTime());
                String uname = o.getString("uname");
                // An empty uname falls back to the room jid as the display name.
                if (uname.equals("")) {
                    item.setListItemName(o.getString("chatRoom"));
                } else {
                    item.setListItemName(uname);
                }
                item.setUnReadNumber(0);
                items.add(item);
            }


        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {

        }
        return items;
    }

    /**
     * 提交签到和签退数据
     *
     * @param s
     * @param mapjson
     * @return
     */
    public String postSingIntags(String s, String mapjson) {
        // Posts sign-in or sign-out data. The action s and the JSON body come from the caller, and
        // the credentials come from Constant using the passphrase1 scheme. The query string is
        // appended directly after APIddress.SINGINTAGS. Returns the raw body, or an empty string
        // on a network error.
        String passphrase1 = getPassphrase1(Constant.PASS_WORD);  //签到
        String url = Internet.CHAT_MAIN_IP + APIddress.SINGINTAGS +
                "api_skip=1" +
                "&vendor_id=" + Constant.AGENT_ID +
                "&support_id=" + Constant.SERVICE_ID +
                "&user_name=" + Constant.USER_NAME +
                "&pass_phrase=" + passphrase1 +
                "&action=" + s;

        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JONSN, mapjson);
        Request.Builder builder = new Request.Builder()
                .post(body)
                .url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            return call.execute().body().string();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";


    }

    /**
     * 查询签到和 签退状态
     *
     * @return
     */
    public String postSingIntagsquery() {
        // Same endpoint with action list, sent as a GET. Returns the raw body, or an empty string
        // on a network error.
        String passphrase1 = getPassphrase1(Constant.PASS_WORD);  //签到
        String url = Internet.CHAT_MAIN_IP + APIddress.SINGINTAGS +
                "api_skip=1" +
                "&vendor_id=" + Constant.AGENT_ID +
                "&support_id=" + Constant.SERVICE_ID +
                "&user_name=" + Constant.USER_NAME +
                "&pass_phrase=" + passphrase1 +
                "&action=" + "list";

        Request.Builder builder = new Request.Builder()
                .get().url(url);
        System.out.println("获取列表=" + url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            return call.execute().body().string();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 获取签入配置
     *
     * @param s
     * @return
     */
    public String getsignInConfigs(String s) {


        // Reads the sign-in configuration from APIddress.SINGINCONIGS with the caller's action s.
        // Returns the raw body, or an empty string on a network error.
        String passphrase1 = getPassphrase1(Constant.PASS_WORD);
        String url = Internet.CHAT_MAIN_IP + APIddress.SINGINCONIGS +
                "api_skip=1" +
                "&vendor_id=" + Constant.AGENT_ID +
                "&support_id=" + Constant.SERVICE_ID +
                "&user_name=" + Constant.USER_NAME +
                "&pass_phrase=" + passphrase1 +
                "&action=" + s;

        Request.Builder builder = new Request.Builder()
                .get().url(url);
        System.out.println(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            return call.execute().body().string();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";


    }

    /**
     * 设置签入配置
     *
     * @param mapjson
     * @return
     */
    public String setsignInConfigs(String mapjson) {


        // Posts mapjson to the same configuration endpoint with action update. Returns the raw
        // body, or an empty string on a network error.
        String passphrase1 = getPassphrase1(Constant.PASS_WORD);
        String url = Internet.CHAT_MAIN_IP + APIddress.SINGINCONIGS +
                "api_skip=1" +
                "&vendor_id=" + Constant.AGENT_ID +
                "&support_id=" + Constant.SERVICE_ID +
                "&user_name=" + Constant.USER_NAME +
                "&pass_phrase=" + passphrase1 +
                "&action=" + "update";

        MediaType JONSN = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JONSN, mapjson);
        Request.Builder builder = new Request.Builder()
                .post(body)
                .url(url);
        if (Internet.isPointHuidu) {
            builder.addHeader("User-Agent", "huidu");
        }
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        try {
            return call.execute().body().string();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";

    }
}
