/*
 * A blocking HTTP client for the call-center and ticket screens, built on one shared OkHttpClient
 * that every request goes through. Each signed request first fetches a random value from
 * getrand.php. It hashes that value with the caller's tgt into a pass_phrase, adds it to a GET or
 * POST URL, and parses the JSON reply into beans such as CallListData, CallStatus, TemplateItem or
 * CompanyItem. Most methods return null on any IOException or JSONException, so callers must treat
 * null as failure. All calls use Call.execute(), which blocks the calling thread, so on Android
 * they have to run off the main thread. The same client also serves two unsigned sign-up calls and
 * a file download.
 */
package com.example.administrator.bangya.callcenter.http;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.callcenter.bean.CallListData;
import com.example.administrator.bangya.callcenter.bean.CallRecordInfo;
import com.example.administrator.bangya.callcenter.bean.CompanyItem;
import com.example.administrator.bangya.callcenter.bean.TemplateItem;
import com.example.administrator.bangya.im.bean.CallCenterItem;
import com.example.administrator.bangya.im.bean.CallSettingActivityEvent;
import com.example.administrator.bangya.im.bean.CallStatus;
import com.example.administrator.bangya.im.global.OkHttpDns;
import aldaza.com.util.MD5;
import com.example.administrator.bangya.im.utils.SpHelper;
import com.example.api.APIddress;
import com.example.api.Internet;
import com.google.gson.Gson;
import com.hjq.language.LanguagesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpHelper {

    /**
     * Lazily created singleton; getInstance has no locking, so the first call creates it.
     */
    private static OkHttpHelper okHttpHelper;
    /**
     * One client for every request, so connection pooling, the custom DNS, the timeouts and the
     * cookie jar all apply to every method below.
     */
    private OkHttpClient okHttpClient;

    //构造函数:单例模式
    private OkHttpHelper() {
        // Connect timeout is 30 seconds and read timeout is 60 seconds, so a stalled server can
        // block a caller for about a minute per request. A signed method does two requests, so the
        // wait can be longer.
        okHttpClient = new OkHttpClient.Builder()
                .dns(OkHttpDns.getInstance(MyApplication.getContext())) // 构建器dns
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    // Server Set-Cookie headers are ignored, so no cookie is kept between
                    // requests; the jar only adds the cookie built in loadForRequest.
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // Runs for every request, so a change to the stored language type applies
                        // to the next call without rebuilding the client.
                        int languageType = SpHelper.getInstance(MyApplication.getContext()).getLanguageType();
                        String bw8lang;
                        // Type 0 follows the device language: a system locale of "en-GB" gives
                        // language "en" and so "en_US", while "zh" gives an empty value. Type 2
                        // forces "en_US"; type 1 and any other value give an empty value.
                        if(languageType ==0){
                            if (LanguagesManager.getSystemLanguage().getLanguage().startsWith("en")) {
                                bw8lang = "en_US";
                            }else{
                                bw8lang ="";
                            }
                        }else if(languageType==1){
                            bw8lang ="";

                        }else if(languageType==2){
                            bw8lang ="en_US";

                        }else{
                            bw8lang ="";
                        }
                        ArrayList<Cookie> cookies = new ArrayList<>();
                        // The cookie is host-only for the request host. Cookie.Builder keeps the
                        // last name and value given, so the built cookie carries the name bw8_lang
                        // and the value chosen above.
                        Cookie cookie = new Cookie.Builder().hostOnlyDomain(url.host()).name("debug").value("true").name("bw8_lang").value(bw8lang).build();
                        cookies.add(cookie);
                        return cookies;
                    }
                })
                .build();
    }

    /**
     * Every network method must be called through this instance so that they all share the one
     * configured client.
     */
    public static OkHttpHelper getInstance() {
        if (okHttpHelper == null) {
            okHttpHelper = new OkHttpHelper();
        }
        return okHttpHelper;
    }

    /**
     * 加密
     */
    private String getPassphrase1(String tgt) {

        // Without a server random value the method returns null at once. Callers concatenate that
        // null into the URL, so the request still goes out with the text "null" as pass_phrase.
        String randomNumberFromPhpServer = getRandomNumberFromPhpServer();
        if (randomNumberFromPhpServer != null) {
            String pass_phrase = "";
            try {
                // The hash input is the random value first, then tgt; for a random "r1" and tgt
                // "t1" the input is "r1t1". A new random value is fetched on every call, so each
                // signed request costs an extra round trip.
                pass_phrase = MD5.getMD5(randomNumberFromPhpServer + tgt);
                return pass_phrase;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Differs from getPassphrase1 in order and depth: tgt is hashed first, then the random value
     * is appended and the result is hashed again. Input "r1" and "t1" gives MD5(MD5("t1") + "r1").
     */
    public String getPassphrase2(String tgt) {

        String randomNumberFromPhpServer = getRandomNumberFromPhpServer();
        if (randomNumberFromPhpServer != null) {
            String pass_phrase = "";
            try {
                pass_phrase = MD5.getMD5(MD5.getMD5(tgt) + randomNumberFromPhpServer);
                return pass_phrase;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 加密时需要一个服务器随机数.
     */
    private String getRandomNumberFromPhpServer() {
        // Fetched from the chat server base address, not APIddress.GONGDAN where the signed
        // requests go.
        String URL = Internet.CHAT_MAIN_IP + "/osp2016/gnapi/app/V1/getrand.php";

        //创建不带请求体的请求
        Request.Builder build = new Request.Builder()
                .get()
                .url(URL);
        // The same conditional User-Agent is added to every signed request in this class when
        // Internet.isPointHuidu is set.
        if (Internet.isPointHuidu) {
            build.addHeader("User-Agent", "huidu");
        }
        //最终创建请求对象
        Request request = build.build();

        //创建任务执行单元
        Call call = okHttpClient.newCall(request);
        Response response = null;

        try {
            // Blocks until the reply arrives or a timeout fires; a timeout surfaces as an
            // IOException and yields null.
            response = call.execute();
            String responseBody = response.body().string();
            // The reply is read as ';'-separated text, not JSON, and the second field is the
            // random value. "a;b;c" gives "b", while a body with no ';' gives null.
            String[] split = responseBody.split(";");
            if (split.length > 1) {
                return split[1];
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * 获取呼叫中心通话记录
     */
    public CallListData getIncomingCallList(String userName, String tgt, String venderId, String sessionId, int missCall, int page, int pageSize) {
        // Returns null on a network or JSON failure. Otherwise it returns a CallListData whose
        // code always holds the server code and which carries either the list (code 0) or the
        // server message.
        String passPhrase1 = getPassphrase1(tgt);
        // The first three characters of the user name are dropped before sending. A name shorter
        // than three characters throws StringIndexOutOfBoundsException, which the catch below does
        // not handle.
        String userName_new = userName.substring(3);
        String URL = "";
        URL = APIddress.GONGDAN + "/osp2016/gnapi/app/tickets/V2/getIncomingCallList.php?vendor_id=" + venderId + "&user_name=" + userName_new
                + "&support_id=" + sessionId
                + "&miss_call=" + missCall + "&page=" + page + "&pageSize=" + pageSize + "&pass_phrase=" + passPhrase1;
        // The log line is cut at "&pass_phrase=", so the passphrase never reaches the console; the
        // substring is safe because the URL always contains that marker.
        System.out.println("获取通话记录=" + URL.substring(0, URL.indexOf("&pass_phrase=")));

        //创建不带请求体的请求
        Request.Builder build = new Request.Builder()
                .get()
                .url(URL);
        if (Internet.isPointHuidu) {
            build.addHeader("User-Agent", "huidu");
        }
        //最终创建请求对象
        Request request = build.build();

        //创建任务执行单元
        Call call = okHttpClient.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            String GetOnLine_http = response.body().string();
            System.out.println("获取通话记录=" + GetOnLine_http);
            JSONObject jObj = new JSONObject(GetOnLine_http);
            // getInt accepts a numeric code or a numeric string; a missing or non-numeric code
            // throws JSONException and the method returns null.
            int result = jObj.getInt("code");
            CallListData callListData = new CallListData();
            callListData.setCode(result);
            if (result == 0) {
                ArrayList<CallCenterItem> callLsit = new ArrayList<>();
                JSONArray jsonArray = jObj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Each value is read by its JSON key and stored in the setter of the same
                    // field name (companyId to setCompanyId, contactorId to setContactorId, num to
                    // setContactorCount), whatever the local variable is called. getString throws
                    // on any missing key, so one incomplete row makes the whole call return null.
                    String contactorId = jsonObject.getString("companyId");
                    String contactorCompanyName = jsonObject.getString("contactorId");
                    String eventUid = jsonObject.getString("callid");
                    String eventFlowState = jsonObject.getString("eventFlowState");
                    String callDate = jsonObject.getString("beginTime");
                    String phone = jsonObject.getString("fromPhone");
                    String duration = jsonObject.getString("callduration");
                    String direction = jsonObject.getString("direction");
                    String played = jsonObject.getString("sstime");
                    String callResult = jsonObject.getString("text");
                    String contactorName = jsonObject.getString("realName");
                    String ticketId = jsonObject.getString("ticketId");
                    String num = jsonObject.getString("num");
                    CallCenterItem callCenterItem = new CallCenterItem();
                    // companyName is the only optional field; when it is absent, the item's
                    // company name is simply not set.
                    if (jsonObject.has("companyName")) {
                        callCenterItem.setUserCompanyName(jsonObject.getString("companyName"));
                    }
                    callCenterItem.setCompanyId(contactorId);
                    callCenterItem.setContactorId(contactorCompanyName);
                    callCenterItem.setContactorCount(num);
                    callCenterItem.setCallid(eventUid);
                    callCenterItem.setBeginTime(callDate);
                    callCenterItem.setFromPhone(phone);
                    callCenterItem.setCallDuration(duration);
                    callCenterItem.setDirection(direction);
                    callCenterItem.setSstime(played);
                    callCenterItem.setCallstatus(callResult);
                    callCenterItem.setRealName(contactorName);
                    callCenterItem.setTicketId(ticketId);
                    callLsit.add(callCenterItem);
                }
                callListData.setCallList(callLsit);
            } else {
                // A non-zero code must come with a message field, or the JSONException path
                // returns null instead of the partly filled object.
                String message = jObj.getString("message");
                callListData.setMessage(message);
            }

            return callListData;
        } catch (IOException |
                JSONException e) {
            e.printStackTrace();
        }

        // Reached only from the catch above; a successful parse always returns before this point.
        return null;
    }

    /**
     * 获取通话详情
     */
    public ArrayList<CallRecordInfo> getCallRecord(String userName, String tgt, String venderId, String sessionId, String callId) {
        // Returns the call details as an ordered list of label/value rows for display. It returns
        // null when the code is non-zero or on any network or JSON failure, so an empty list never
        // comes back.
        String passPhrase1 = getPassphrase1(tgt);
        String userName_new = userName.substring(3);
        String URL = "";
        URL = APIddress.GONGDAN + "/osp2016/gnapi/app/tickets/V1/getCallRecord.php?vendor_id=" + venderId + "&support_id=" + sessionId + "&user_name=" + userName_new
                + "&call_id=" + callId + "&pass_phrase=" + passPhrase1;

        //创建不带请求体的请求
        Request.Builder build = new Request.Builder()
                .get()
                .url(URL);
        if (Internet.isPointHuidu) {
            build.addHeader("User-Agent", "huidu");
        }
        //最终创建请求对象
        Request request = build.build();

        //创建任务执行单元
        Call call = okHttpClient.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            String GetOnLine_http = response.body().string();

            System.out.println("getCallRecord " + GetOnLine_http);

            JSONObject jObj = new JSONObject(GetOnLine_http);
            int result = jObj.getInt("code");
            // Here code is compared as an int, unlike getOrSetStatusOrDevice, which compares it as
            // the string "0".
            if (result == 0) {
                ArrayList<CallRecordInfo> callLsit = new ArrayList<>();
                JSONObject data = jObj.getJSONObject("data");

                String direction = data.getString("direction");
                // Labels come from string resources through the application context, so the rows
                // follow the app's current locale. Every value key must be present or the whole
                // call returns null.
                CallRecordInfo direction_ = new CallRecordInfo(MyApplication.getContext().getString(R.string.hujiaoleixing), direction, 10);
                callLsit.add(direction_);

                String  phone = data.getString("fromPhone");
                // The phone row is the only one created with 20 as its third argument; every other
                // row except the recording row uses 10.
                CallRecordInfo phone_ = new CallRecordInfo(MyApplication.getContext().getString(R.string.dianhua), phone, 20);
                callLsit.add(phone_);

                String label = data.getString("callLabel");
                CallRecordInfo label_ = new CallRecordInfo(MyApplication.getContext().getString(R.string.biaoqian), label, 10);
                callLsit.add(label_);

                String company = data.getString("fromattr");
                CallRecordInfo company_ = new CallRecordInfo(MyApplication.getContext().getString(R.string.fromattr), company, 10);
                callLsit.add(company_);

                String degree = data.getString("appraise");
                CallRecordInfo degree_ = new CallRecordInfo(MyApplication.getContext().getString(R.string.manyidu), degree, 10);
                callLsit.add(degree_);

                String beginTime = data.getString("beginTime");
                CallRecordInfo beginTime_ = new CallRecordInfo(MyApplication.getContext().getString(R.string.hujiaoshijian), beginTime, 10);
                callLsit.add(beginTime_);

                String answerTime = data.getString("answerTime");
                CallRecordInfo answerTime_ = new CallRecordInfo(MyApplication.getContext().getString(R.string.jietingshijian), answerTime, 10);
                callLsit.add(answerTime_);

                String vibrationTime = data.getString("alertSec");
                CallRecordInfo vibrationTime_ = new CallRecordInfo(MyApplication.getContext().getString(R.string.zhenlingshichang), vibrationTime, 10);
                callLsit.add(vibrationTime_);

                String stare = data.getString("status");
                CallRecordInfo stare_ = new CallRecordInfo(MyApplication.getContext().getString(R.string.chulizhuangtai), stare, 10);
                callLsit.add(stare_);

                String operator = data.getString("name");
                CallRecordInfo operator_ = new CallRecordInfo(MyApplication.getContext().getString(R.string.chulizuoxi), operator, 10);
                callLsit.add(operator_);

                String hangType = data.getString("hangType");
                CallRecordInfo hangType_ = new CallRecordInfo(MyApplication.getContext().getString(R.string.guajileixing), hangType, 10);
                callLsit.add(hangType_);

                String recording = data.getString("recordurl");
                // The recording URL row is created with 30, setting it apart from the other rows
                // for whoever consumes CallRecordInfo.
                CallRecordInfo recording_ = new CallRecordInfo(MyApplication.getContext().getString(R.string.luyin), recording, 30);
                callLsit.add(recording_);

                String duration = data.getString("callduration");
                CallRecordInfo duration_ = new CallRecordInfo(MyApplication.getContext().getString(R.string.tonghuashichangca), duration, 10);
                callLsit.add(duration_);

                String accessNumber = data.getString("lineNumber");
                CallRecordInfo accessNumber_ = new CallRecordInfo(MyApplication.getContext().getString(R.string.jieruhaoma), accessNumber, 10);
                callLsit.add(accessNumber_);

                String listUrl = data.getString("calltrack");
                CallRecordInfo userActionTrack_ = new CallRecordInfo(MyApplication.getContext().getString(R.string.anjianguiji), listUrl, 10);
                callLsit.add(userActionTrack_);

                String taskTransfer = data.getString("taskTransfer");
                CallRecordInfo taskTransfer_ = new CallRecordInfo(MyApplication.getContext().getString(R.string.renwuliuzhuan), taskTransfer, 10);
                callLsit.add(taskTransfer_);

                // The list order is fixed by the order of the add calls above, so reordering them
                // changes the display order.
                return callLsit;
            }

        } catch (IOException |
                JSONException e)

        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取呼叫中心状态、设置呼叫中心状态
     */
    public CallStatus getOrSetStatusOrDevice(String userName, String tgt, String vendorId, String sessionId, String command_type, String status, String accessMode) {
        // Uses one endpoint both to read and to set the agent status and access mode;
        // command_type, status and accessMode are passed through unchanged.
        String passPhrase1 = getPassphrase1(tgt);
        String userName_new;
        try {
            // Unlike the other methods, a short user name does not fail here: when substring
            // throws, the login singleton's stored username is used as it is.
            userName_new = userName.substring(3);
        } catch (Exception e) {
            userName_new = LoginMessage.getInstance().username;
        }
        String URL = "";
        URL = APIddress.GONGDAN + "/osp2016/gnapi/app/tickets/V2/getSetStatus.php?vendor_id=" + vendorId + "&user_name=" + userName_new
                + "&support_id=" + sessionId
                + "&command_type=" + command_type + "&status=" + status + "&setAccessMode=" + accessMode + "&pass_phrase=" + passPhrase1;

        System.out.println("获取呼叫中心状态=" + URL.substring(0, URL.indexOf("&pass_phrase=")));
        Request.Builder build = new Request.Builder()
                .get()
                .url(URL);
        if (Internet.isPointHuidu) {
            build.addHeader("User-Agent", "huidu");
        }
        //最终创建请求对象
        Request request = build.build();

        //创建任务执行单元
        Call call = okHttpClient.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            String GetOnLine_http = response.body().string();
            JSONObject jObj = new JSONObject(GetOnLine_http);
            // The code is read as a string, so a numeric 0 and a string "0" both match the check
            // below.
            String result = jObj.getString("code");
            CallStatus callStatus = new CallStatus();
            callStatus.setCode(result);
            if (result.equals("0")) {
                JSONObject data = jObj.getJSONObject("data");
                String stare = data.getString("setStatus");
                String device = data.getString("accessMode");
                // define holds a JSON array encoded as text, so it is read as a string and parsed
                // a second time. A real array also works, because getString returns its text form.
                JSONArray array = new JSONArray(data.getString("define"));
                List<Map<String, String>> statusList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject statusObj = new JSONObject(array.get(i).toString());
                    Map<String, String> map = new HashMap<>();
                    // Each status option becomes a one-entry map from status value to display
                    // text, and the list keeps the server order. For an entry
                    // {"status":"1","text":"Online"} the map is {"1" → "Online"}.
                    map.put(statusObj.getString("status"), statusObj.getString("text"));
                    statusList.add(map);
                }

                callStatus.setList(statusList);
                callStatus.setSetStatus(stare);
                callStatus.setAccessMode(device);

                // Writes process-wide static fields, so other screens reading
                // CallSettingActivityEvent see the latest status even if they never receive the
                // returned object. These fields are updated only on code "0".
                CallSettingActivityEvent.DEVICE_STATUS = device;
                CallSettingActivityEvent.ONLINE_STATUS = stare;
            }
            // Repeats the setCode above with the same value; a non-zero code returns a CallStatus
            // with only its code set.
            callStatus.setCode(result);
            return callStatus;

        } catch (IOException |
                JSONException e)

        {
            e.printStackTrace();
        }

        return null;
    }

    public ArrayList<TemplateItem> getServiceSummaryTemplate(String userName, String tgt, String venderId, String sessionId, String moduleType) {
        // moduleType "2" selects the servicesummary endpoint with module_type added, and any other
        // value selects the tickets endpoint. A null moduleType throws NullPointerException from
        // equals, outside the try.
        String passPhrase1 = getPassphrase1(tgt);
        String userName_new = userName.substring(3);
        String URL_LATEST = "";
        URL_LATEST = APIddress.GONGDAN
                + "/osp2016/gnapi/app/tickets/V1/getServiceSummaryTemplate.php?vendor_id=" + venderId + "&user_name=" + userName_new
                + "&support_id=" + sessionId + "&pass_phrase=" + passPhrase1;

        String URL;
        if (moduleType.equals("2")) {
            URL = APIddress.GONGDAN
                    + "/osp2016/gnapi/app/servicesummary/V1/getTemplateList.php?vendor_id=" + venderId + "&user_name=" + userName_new
                    + "&support_id=" + sessionId + "&pass_phrase=" + passPhrase1
                    + "&module_type=" + moduleType;
        } else {
            URL = URL_LATEST;
        }

        //创建不带请求体的请求
        Request.Builder build = new Request.Builder()
                .get()
                .url(URL);
        if (Internet.isPointHuidu) {
            build.addHeader("User-Agent", "huidu");
        }
        //最终创建请求对象
        Request request = build.build();

        //创建任务执行单元
        Call call = okHttpClient.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            String GetOnLine_http = response.body().string();

            JSONObject jObj = new JSONObject(GetOnLine_http);
            // data is read before code and code is never checked, so an error reply without a data
            // array goes to the JSON catch and returns null.
            JSONArray jsonArray = jObj.getJSONArray("data");
            String code = jObj.getString("code");
            ArrayList<TemplateItem> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobject = jsonArray.getJSONObject(i);
                // Rows here use the key "_EAVRowId_"; the ticket template methods below use
                // "__EAVRowId__".
                String id = jobject.getString("_EAVRowId_");
                String name = jobject.getString("ticketTemplateName");

                TemplateItem templateItem = new TemplateItem();
                templateItem.setId(id);
                templateItem.setName(name);
                arrayList.add(templateItem);
            }

            return arrayList;
        } catch (IOException |
                JSONException e)

        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取工单模板列表
     */
    public ArrayList<TemplateItem> getWorkOrderTemplate(String userName, String tgt, String venderId, String sessionId) {
        // Returns every ticket template, including the one with id "0"; getWorkOrderTemplate2
        // calls the same URL but leaves that one out.
        String passPhrase1 = getPassphrase1(tgt);
        String userName_new = userName.substring(3);
        String URL = "";
        URL = APIddress.GONGDAN + "/osp2016/gnapi/app/tickets/V1/getTicketTemplate.php?vendor_id=" + venderId + "&support_id=" + sessionId + "&pass_phrase=" + passPhrase1 + "&user_name=" + userName_new;

        //创建不带请求体的请求
        Request.Builder build = new Request.Builder()
                .get()
                .url(URL);
        if (Internet.isPointHuidu) {
            build.addHeader("User-Agent", "huidu");
        }
        //最终创建请求对象
        Request request = build.build();

        //创建任务执行单元
        Call call = okHttpClient.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            String GetOnLine_http = response.body().string();

            JSONObject jObj = new JSONObject(GetOnLine_http);
            JSONArray jsonArray = jObj.getJSONArray("data");
            ArrayList<TemplateItem> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobject = jsonArray.getJSONObject(i);
                // isDefault is read by getString, so each row must carry it even though the item
                // stores only id and name.
                String id = jobject.getString("__EAVRowId__");
                String name = jobject.getString("ticketTemplateName");
                String isDefault = jobject.getString("isDefault");

                TemplateItem templateItem = new TemplateItem();
                templateItem.setId(id);
                templateItem.setName(name);
                arrayList.add(templateItem);
            }

            return arrayList;
        } catch (IOException |
                JSONException e)

        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取工单模板列表Version2
     * 排除id=0的模版
     */
    public ArrayList<TemplateItem> getWorkOrderTemplate2(String userName, String tgt, String venderId, String sessionId) {
        // Same endpoint and parsing as getWorkOrderTemplate, except that the row whose id equals
        // "0" is skipped.
        String passPhrase1 = getPassphrase1(tgt);
        String userName_new = userName.substring(3);
        String URL = "";
        URL = APIddress.GONGDAN + "/osp2016/gnapi/app/tickets/V1/getTicketTemplate.php?vendor_id=" + venderId + "&support_id=" + sessionId + "&pass_phrase=" + passPhrase1 + "&user_name=" + userName_new;

        //创建不带请求体的请求
        Request.Builder build = new Request.Builder()
                .get()
                .url(URL);
        if (Internet.isPointHuidu) {
            build.addHeader("User-Agent", "huidu");
        }
        //最终创建请求对象
        Request request = build.build();

        //创建任务执行单元
        Call call = okHttpClient.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            String GetOnLine_http = response.body().string();

            JSONObject jObj = new JSONObject(GetOnLine_http);
            JSONArray jsonArray = jObj.getJSONArray("data");
            ArrayList<TemplateItem> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobject = jsonArray.getJSONObject(i);
                String id = jobject.getString("__EAVRowId__");
                // The filter compares the id string exactly, so "00" or " 0" would still be kept.
                if (!id.equals("0")) {
                    String name = jobject.getString("ticketTemplateName");
                    String isDefault = jobject.getString("isDefault");

                    TemplateItem templateItem = new TemplateItem();
                    templateItem.setId(id);
                    templateItem.setName(name);
                    arrayList.add(templateItem);
                }
            }

            return arrayList;
        } catch (IOException |
                JSONException e)

        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过电话获取相关客户信息
     */
    public ArrayList<CompanyItem> getContactsInfoByPhone(String userName, String tgt, String venderId, String phone) {
        // Unlike the other signed calls, this one sends no support_id; matching uses the phone and
        // vendor only.
        String passPhrase1 = getPassphrase1(tgt);
        String userName_new = userName.substring(3);
        String URL = "";
        URL = APIddress.GONGDAN + "/osp2016/gnapi/app/common/V1/getContactsInfoByPhone.php?vendor_id=" + venderId + "&phone=" + phone + "&pass_phrase=" + passPhrase1 + "&user_name=" + userName_new;

        //创建不带请求体的请求
        Request.Builder build = new Request.Builder()
                .get()
                .url(URL);
        if (Internet.isPointHuidu) {
            build.addHeader("User-Agent", "huidu");
        }
        //最终创建请求对象
        Request request = build.build();

        //创建任务执行单元
        Call call = okHttpClient.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            String GetOnLine_http = response.body().string();
            JSONObject jObj = new JSONObject(GetOnLine_http);
            JSONArray jsonArray = jObj.getJSONArray("data");
            ArrayList<CompanyItem> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobject = jsonArray.getJSONObject(i);
                String place = jobject.getString("companyName");
                // cId becomes the contact id and userId becomes the company id. mobile is stored
                // as the item's phone, while phone and agentId are read but not stored.
                String name = jobject.getString("cId");//联系人Id
                String contact = jobject.getString("realName");
                String appid = jobject.getString("agentId");
                String phone_ = jobject.getString("mobile");
                String phone_2 = jobject.getString("phone");
                String companyId = jobject.getString("userId");//公司Id

                CompanyItem companyItem = new CompanyItem();
                companyItem.setContactorId(name);
                companyItem.setContactorName(contact);
                companyItem.setPhone(phone_);
                companyItem.setCompanyName(place);
                companyItem.setCompanyId(companyId);
                arrayList.add(companyItem);
            }

            return arrayList;
        } catch (IOException |
                JSONException e)

        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 我的客户-获取客户模板列表
     */
    public ArrayList<TemplateItem> getCustomerTemplate(String userName, String tgt, String venderId, String sessionId, String moduleType) {
        // moduleType "2" selects the customer getTemplateList endpoint; any other value uses
        // getUserTemplate. Returns null on a non-zero code or a failure.
        String passPhrase1 = getPassphrase1(tgt);
        String userName_new = userName.substring(3);
        String URL_LATEST = "";
        URL_LATEST = APIddress.GONGDAN + "/osp2016/gnapi/app/tickets/V1/getUserTemplate.php?vendor_id=" + venderId + "&support_id=" + sessionId + "&pass_phrase=" + passPhrase1 + "&user_name=" + userName_new;

        String URL;
        if (moduleType.equals("2")) {
            URL = APIddress.GONGDAN + "/osp2016/gnapi/app/customer/V1/getTemplateList.php?vendor_id=" + venderId + "&support_id=" + sessionId + "&pass_phrase=" + passPhrase1
                    + "&user_name=" + userName_new + "&module_type=" + moduleType;
        } else {
            URL = URL_LATEST;
        }

        //创建不带请求体的请求
        Request.Builder build = new Request.Builder()
                .get()
                .url(URL);
        if (Internet.isPointHuidu) {
            build.addHeader("User-Agent", "huidu");
        }
        //最终创建请求对象
        Request request = build.build();

        //创建任务执行单元
        Call call = okHttpClient.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            String GetOnLine_http = response.body().string();
            JSONObject jObj = new JSONObject(GetOnLine_http);
            String result = jObj.getString("code");

            if (result.equals("0")) {
                ArrayList<TemplateItem> arrayList = new ArrayList<>();
                // Only an object-shaped data is read, with each key as a template id and its value
                // as the name. Any other shape, such as an array, yields an empty list rather than
                // null.
                if (jObj.get("data") instanceof JSONObject) {
                    JSONObject templateObject = jObj.getJSONObject("data");
                    Iterator iterator = templateObject.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        // The cast expects every value to be a JSON string; the list order follows
                        // the iteration order of JSONObject.keys().
                        String value = (String) templateObject.get(key);
                        TemplateItem item = new TemplateItem();
                        item.setId(key);
                        item.setName(value);
                        arrayList.add(item);
                    }
                }

                // With code "0", an empty list means the server sent no usable templates; null
                // means an error code or failure.
                return arrayList;
            }

        } catch (IOException |
                JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 通话新增客户
     */
    public String updateCustomerInfo(String userName, String tgt, String venderId, String sessionId, String callid, String contactorId, String contactorCompanyId, String template_id, String POSTbody) {
        // contactorCompanyId is sent as user_id and type is fixed to V2. The caller supplies
        // POSTbody as ready-made JSON, sent unchanged.
        String passPhrase1 = getPassphrase1(tgt);
        String userName_new = userName.substring(3);
        String URL_LATEST = "";
        URL_LATEST = APIddress.GONGDAN + "/osp2016/gnapi/app/tickets/V1/updateCustomerInfo.php?vendor_id=" + venderId + "&user_name=" + userName_new
                + "&support_id=" + sessionId + "&call_id=" + callid + "&contactor_id=" + contactorId + "&user_id=" + contactorCompanyId + "&template_id=" + template_id + "&type=V2" + "&pass_phrase=" + passPhrase1;

        // POSTbody must already be a valid JSON document, since nothing here builds or checks it.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), POSTbody);
        Request.Builder build = new Request.Builder()
                .post(requestBody)
                .url(URL_LATEST);
        if (Internet.isPointHuidu) {
            build.addHeader("User-Agent", "huidu");
        }
        Request request = build.build();
        Call call = okHttpClient.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            String GetOnLine_http = response.body().string();
            System.out.println("content " + GetOnLine_http);
            JSONObject jObj = new JSONObject(GetOnLine_http);
            String code = jObj.getString("code");
            // Success returns data and failure returns the server message, both as plain strings,
            // so the caller cannot tell them apart by the return value alone.
            if (code.equals("0")) {
                return jObj.getString("data");
            } else {
                return jObj.getString("message");
            }


        } catch (IOException |
                JSONException e)

        {
            e.printStackTrace();
        }
        return null;
    }

    /***通话新增工单**/
    public String createWorkOrderForCall(String userName, String tgt, String venderId, String sessionId, String callid, String contactorId, String phone, String template_id, String POSTbody) {
        // Creates a ticket tied to a call. contactorId is sent as cId and phone as from_phone, and
        // the caller's JSON body is posted as it is.
        String passPhrase1 = getPassphrase1(tgt);
        String userName_new = userName.substring(3);
        String URL_LATEST = "";
        URL_LATEST = APIddress.GONGDAN + "/osp2016/gnapi/app/tickets/V1/callCenterCreateTicket.php?vendor_id=" + venderId + "&user_name=" + userName_new
                + "&support_id=" + sessionId + "&call_id=" + callid + "&cId=" + contactorId + "&from_phone=" + phone + "&template_id=" + template_id + "&pass_phrase=" + passPhrase1;

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), POSTbody);
        Request.Builder build = new Request.Builder()
                .post(requestBody)
                .url(URL_LATEST);
        if (Internet.isPointHuidu) {
            build.addHeader("User-Agent", "huidu");
        }
        Request request = build.build();
        Call call = okHttpClient.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            String GetOnLine_http = response.body().string();
            JSONObject jObj = new JSONObject(GetOnLine_http);
            String code = jObj.getString("code");
            // data is read before the code check, so a failure reply without data ends in the JSON
            // catch; either way a non-zero code returns null.
            String data = jObj.getString("data");
            if (code.equals("0")) {
                return data;
            }

        } catch (IOException |
                JSONException e)

        {
            e.printStackTrace();
        }
        return null;
    }

    /***IM新增工单**/
    public String createWorkOrderForIm(String userName, String tgt, String venderId, String sessionId, String contactorId, String model, String chatId, String custChatId, String custName) {
        // model is sent as template_id, and module_type is fixed at 2 for tickets created from
        // chat.
        String passPhrase1 = getPassphrase1(tgt);
        String userName_new = userName.substring(3);
        String URL_LATEST = "";
        URL_LATEST = APIddress.GONGDAN + "/osp2016/gnapi/app/im/V1/addTicketFromIM.php?vendor_id=" + venderId + "&user_name=" + userName_new
                + "&support_id=" + sessionId + "&contact_id=" + contactorId + "&template_id=" + model + "&module_type=2"
                + "&pass_phrase=" + passPhrase1;
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("custChatID", custChatId);
        param.put("chatId", chatId);
        Gson gson = new Gson();

        // custName must be a JSON object text with a data member. It is parsed before the try, so
        // malformed input throws to the caller instead of returning null.
        Map  values = gson.fromJson(custName, LinkedHashMap.class);
        Object custName_ = values.get("data");
        // Only the data member of custName is forwarded, nested under serviceSummaryValue; its
        // other members are dropped.
        param.put("serviceSummaryValue", custName_);

        // LinkedHashMap keeps the order custChatID, chatId, serviceSummaryValue in the posted
        // JSON.
        String jsonContent = gson.toJson(param);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonContent);
        Request.Builder build = new Request.Builder()
                .post(requestBody)
                .url(URL_LATEST);
        if (Internet.isPointHuidu) {
            build.addHeader("User-Agent", "huidu");
        }
        Request request = build.build();
        Call call = okHttpClient.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            String GetOnLine_http = response.body().string();
            JSONObject jObj = new JSONObject(GetOnLine_http);
            String code = jObj.getString("code");
            String data = jObj.getString("data");
            if (code.equals("0")) {
                return data;
            }

        } catch (IOException |
                JSONException e)

        {
            e.printStackTrace();
        }
        return null;
    }

    public String downloadFileByUrl(String cloneUrl, String saveFileName) {
        // Only absolute http or https URLs are accepted; anything else returns null without a
        // request. The request skips the User-Agent header and the signing step.
        if (!cloneUrl.startsWith("http://") && !cloneUrl.startsWith("https://")) {
            return null;
        }
        Request build = new Request.Builder()
                .get()
                .url(cloneUrl)
                .build();
        Call call = okHttpClient.newCall(build);
        Response response;
        try {
            response = call.execute();
            InputStream byteStream = response.body().byteStream();
            // The body is copied in 2048-byte chunks, so large files are streamed rather than held
            // in memory.
            byte[] buffer = new byte[2048];
            try {
                File cloneFile = new File(saveFileName);
                // An existing file at saveFileName is overwritten, and the parent directory must
                // already exist or an IOException results.
                FileOutputStream outputStream = new FileOutputStream(cloneFile);
                int len;
                while ((len = byteStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.close();
                // Returns the absolute path of the written file; any failure while reading or
                // writing returns null.
                return cloneFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String requestSendVerificationCode(String phone) {
        // The phone number is pasted into the JSON text without escaping, so it must not contain a
        // quote or a backslash.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"), "{\"mobile\":\"" + phone + "\"}");
        // This request always sends the huidu User-Agent and a fixed VendorID, whatever
        // Internet.isPointHuidu is set to.
        Request request = new Request.Builder()
                .addHeader("User-Agent", "huidu")
                .post(requestBody)
                .url("https://mapi.helpdesk.example/osp2016/gnapi/apiGetCode.php?VendorID=140667")
                .build();
        Call call = okHttpClient.newCall(request);
        try {
            Response response = call.execute();
            String body = response.body().string();
            System.out.println("requestSendVerificationCode " + body);
            // Like the random-value call, the reply is ';'-separated text and the second field is
            // returned; a reply with no ';' gives null.
            String[] split = body.split(";");
            if (split.length > 1) {
                return split[1];
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String requestExperienceAccount(String phone, String code, String tgt) {
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        // All three values are pasted into the JSON text unescaped, so none may contain a quote or
        // a backslash.
        String postBody = "{\"mobile\":\"" + phone + "\",\"mobileCode\":\"" + code + "\",\"tid\":\"" + tgt + "\"}";
        System.out.println("requestExperienceAccount post " + postBody);
        RequestBody body = RequestBody.create(mediaType, postBody);
        Request request = new Request.Builder()
                .addHeader("User-Agent", "huidu")
                .post(body)
                .url("https://mapi.helpdesk.example/osp2016/gnapi/apiQuickRegister.php?VendorID=140667")
                .build();
        Call call = okHttpClient.newCall(request);
        try {
            Response response = call.execute();
            String res = response.body().string();
            System.out.println("requestExperienceAccount " + res);
            // The raw reply text is returned unparsed, so the caller has to interpret it; null
            // means only a network failure.
            return res;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
