package com.example.administrator.bangya.work.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Autograph_layout;
import com.example.administrator.bangya.custom_field_layout.CascadeNew;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Code;
import com.example.administrator.bangya.custom_field_layout.CommForm;
import com.example.administrator.bangya.custom_field_layout.DateSelected;
import com.example.administrator.bangya.custom_field_layout.Divder1;
import com.example.administrator.bangya.custom_field_layout.EnclosureLayout;
import com.example.administrator.bangya.custom_field_layout.Expression;
import com.example.administrator.bangya.custom_field_layout.LocationMap;
import com.example.administrator.bangya.custom_field_layout.Normalform;
import com.example.administrator.bangya.custom_field_layout.Phone_Call;
import com.example.administrator.bangya.custom_field_layout.PlayMent;
import com.example.administrator.bangya.custom_field_layout.SfevForm;
import com.example.administrator.bangya.custom_field_layout.SpareForm;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.WorkOrderPay;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.custom_field_layout.Workorderfenzhuwei;
import com.example.administrator.bangya.custom_field_layout.WuXingCustom;
import com.example.administrator.bangya.im.utils.OssManager;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.Calculator;
import com.example.administrator.bangya.utils.Utils;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderMObanlist;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment that shows a work order's custom fields, uploads attachments to OSS, tracks the current
 * location and evaluates calculation fields; it also receives attachment-delete callbacks through
 * FujiandeleteCall.
 */
public class WorkorderInfo_fragment extends Fragment implements View.OnClickListener, FujiandeleteCall {

    private OSSAsyncTask task;
    private OSS oss;
    private PutObjectRequest put;
    List<String> pathList = new ArrayList<>();

    private AlertDialog dialogupdata;
    private ProgressBar digpro2;
    private ImageView digimage2;
    private TextView jinxingzhong;
    private Activity activity;

    private LocationClient mLocationClient;
    private EditText replyedit;
    public int tid;
    private TintDialog tintDialog;
    public List<Map<String, String>> list = new ArrayList<>();
    public Map<String, List<String>> columnmap = new HashMap<>();
    public Map<String, Object> map = new LinkedHashMap<>();
    private Map<String, Workorderfenzhuwei> weicon = new HashMap<>();
    private Map<String, Work_xiala> xialaliebiao = new HashMap<>();
    private Map<String, Text_custom> wenbenmap = new HashMap<>();
    private Map<String, Checkbox> Checkboxmap = new HashMap<>();
    private Map<String, DateSelected> dates = new HashMap<>();
    private Map<String, DateSelected> dates1 = new HashMap<>();
    private Map<String, WuXingCustom> wuXingCustomHashMap = new HashMap<>();
    private Map<String, CommForm> commFormHashMap = new HashMap<>();
    private Map<String, WorkOrderPay> workOrderPayHashMap = new HashMap<>();
    private Map<String, Phone_Call> phone_callHashMap = new HashMap<>();
    private Map<String, LocationMap> locationMapMap = new HashMap<>();
    private Map<String, Autograph_layout> qianminglibao = new HashMap<>();
    private Map<String, PlayMent> playMentMap = new HashMap<>();
    private Map<String, AdvancedCheckbox> AdvancedCheckboxMap = new HashMap<>();
    private Map<String, CascadeNew> cascadeMap = new HashMap<>();
    private Map<String, SpareForm> spareFormMap = new HashMap<>();
    private Map<String, SfevForm> sfevFormMap = new HashMap<>();
    private Map<String, Text_custom> Calculations = new HashMap<>();
    private Map<String, Divder1> divder1Map = new HashMap<>();
    private Map<String, Expression> tipsmap = new HashMap<>();
    public Map<String, Object> mmm = new LinkedHashMap<>();
    private Map<String, Code> codes = new HashMap<>();
    private Map<String, Normalform> normalformMap = new HashMap<>();
    private Map<String, EnclosureLayout> enclosureLayoutHashMap = new HashMap<>();
    public List<Workorder_Fileinfo> names = new ArrayList<>();
    public List<Map<String, String>> lists = new ArrayList<>();
    /**
     * Counts upload callbacks plus one. It starts at 1, so m_count - 1 is the number of uploads
     * finished so far and also the index of the next path in pathList. It is never reset here, so
     * a second batch would start from the old count.
     */
    private int m_count = 1;
    public MyLocationListener myBdlLinsteer = new MyLocationListener();
    public String currentLocation = "";
    private Map<String, String> calculationinfo = new HashMap<>();
    private Map<String, String> jisuanok = new HashMap<>();
    public List<WorkOrderMObanlist> templist = new ArrayList<>();

    /**
     * Shows a modal progress dialog at 57% of the screen width, then starts uploading. On a 1080
     * px wide display the dialog is (int)(1080 * 0.57) = 615 px wide.
     */
    private void tintDialog(String text, final File file, final String name, boolean isList) {

        View view1 = LayoutInflater.from(activity).inflate(R.layout.login_dialog, null);
        dialogupdata = new AlertDialog.Builder(activity).setView(view1).show();
        Window window = dialogupdata.getWindow();
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) ((double) defaultDisplay.getWidth() * 0.57);
        window.setAttributes(attributes);
        // Both cancel paths are turned off so the dialog stays up until chenggong or shibai closes
        // it through m_handler1.
        dialogupdata.setCanceledOnTouchOutside(false);
        dialogupdata.setCancelable(false);
        dialogupdata.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        jinxingzhong = (TextView) view1.findViewById(R.id.text2);
        digimage2 = (ImageView) view1.findViewById(R.id.imageto);
        digpro2 = (ProgressBar) view1.findViewById(R.id.reg_req_code_gif_view);
        jinxingzhong.setText(text);
        // A single file and a batch can both start from one call. They share m_count, names and
        // lists.
        if (file != null) {
            sendFileHereToOss(file, name, false);
        }
        // Only the first path is sent here. Each later one is started from onSuccess, so the batch
        // uploads one file at a time in list order.
        if (isList && pathList.size() > 0) {
            updataImage(0);
        }
    }

    /**
     * position must be within pathList. The object name is the last segment after "/", so
     * "/sdcard/a/b.jpg" is stored as "b.jpg".
     */
    private void updataImage(int position) {
        String path = pathList.get(position);//获取路径
        File file = new File(path);
        String[] split = path.split("\\/");
        sendFileHereToOss(file, split[split.length - 1], true);
    }

    /**
     * The object key is companyid + "/" + name, so two files with the same name from one company
     * go to the same key. Content-Disposition makes downloads save under that name.
     */
    private void sendFileHereToOss(File file, final String name, final boolean isList) {
        final String path = file.getPath();
        oss = OssManager.getInstance(activity).getOss();
        put = new PutObjectRequest("bangwo8", LoginMessage.getInstance().companyid + "/" + name, path);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");
        metadata.setHeader("Content-Disposition", "attachment;filename=" + name);
        put.setMetadata(metadata);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);//currentSize当前已上传的大小 totalSize文件总大小
                // Progress is reported to the handler only for names that contain ".mp4". The
                // percent is currentSize * 100 / totalSize, so 3 MB of 12 MB gives 25. A totalSize
                // of 0 would divide by zero.
                if (name.contains(".mp4")) {
                    int i = (int) (currentSize * 100 / totalSize);
                    Message message = new Message();
                    message.what = 8;
                    Bundle bundle = new Bundle();
                    bundle.putInt("baifen", i);
                    message.setData(bundle);
                    h.sendMessage(message);
                }
            }
        });
        // Both callbacks run on an OSS worker thread, so all UI work goes through handler h.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // This must run before the comparison below. After the third success in a
                // three-file batch, m_count is 4 and 4 - 1 == 3, so message 5 ends the batch.
                m_count++;
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                if (isList) {
                    Workorder_Fileinfo workorder_fileinfo = new Workorder_Fileinfo();
                    workorder_fileinfo.name = name;
                    workorder_fileinfo.path = path;
                    names.add(workorder_fileinfo);

                    Map<String, String> filename = new HashMap<>();
                    filename.put("filename", name);
                    filename.put("fileurl", LoginMessage.getInstance().companyid + "/" + name);
                    lists.add(filename);
                    if (m_count - 1 == pathList.size()) {
                        h.sendEmptyMessage(5);
                    } else {
                        // This starts the next upload in the chain. m_count - 1 is the index of
                        // the next file, and message 1 reports the intermediate success.
                        updataImage(m_count - 1);
                        h.sendEmptyMessage(1);
                    }
                } else {
                    Workorder_Fileinfo workorder_fileinfo = new Workorder_Fileinfo();
                    workorder_fileinfo.name = name;
                    workorder_fileinfo.path = path;
                    names.add(workorder_fileinfo);

                    h.sendEmptyMessage(2);

                    Map<String, String> filename = new HashMap<>();
                    filename.put("filename", name);
                    filename.put("fileurl", LoginMessage.getInstance().companyid + "/" + name);
                    lists.add(filename);
                }


            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                m_count++;
                if (m_count - 1 == pathList.size()) {
                    h.sendEmptyMessage(7);
                } else {
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        if (!clientExcepion.isCanceledException()) {
                            if (!isList) {
                                h.sendEmptyMessage(7);
                            } else {
                                h.sendEmptyMessage(6);
                            }
                        }
                        clientExcepion.printStackTrace();

                    }
                    if (serviceException != null) {
                        // 服务异常

                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        if (!isList) {
                            h.sendEmptyMessage(7);
                        } else {
                            h.sendEmptyMessage(6);
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks the dialog as succeeded and closes it one second later through m_handler1, message 1.
     */
    private void chenggong(String chenggongde) {
        digimage2.setVisibility(View.VISIBLE);
        digpro2.setVisibility(View.GONE);
        digimage2.setImageResource(R.mipmap.chenggong);
        jinxingzhong.setText(chenggongde);
        m_handler1.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Same as chenggong but keeps the failure text and does not set the success icon.
     */
    private void shibai(String shibai) {
        digimage2.setVisibility(View.VISIBLE);
        digpro2.setVisibility(View.GONE);
        jinxingzhong.setText(shibai);
        m_handler1.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * mLocationClient must already exist. If startLocate has not run, this restart throws
     * NullPointerException. Clearing currentLocation first forces a fresh reverse geocode to fill
     * it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (replyedit != null) {
            setliuzhuan();
        }
        currentLocation = "";
        mLocationClient.restart();
    }


    /**
     * If creating the LocationClient throws, the exception is only printed, and the calls after
     * the try then hit a null client.
     */
    private void startLocate() {
        try {
            //声明LocationClient类
            mLocationClient = new LocationClient(MyApplication.getContext());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        LocationClientOption option = new LocationClientOption();
        //注册监听函数
        mLocationClient.registerLocationListener(myBdlLinsteer);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll coordinates fix once every 3000 ms. With setLocationNotify the listener also
        // fires when the location changes.
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);
        //可选，是否需要地址信息
        option.setIsNeedAddress(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * Reverse-geocodes latLng and writes the first POI's address into every LocationMap field
     * whose default in map is "{{ticket.currentLocation}}". Those values are also copied into mmm
     * with maptype "1".
     */
    public void nidili(final LatLng latLng) {
        final GeoCoder mSearch;
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // An error or null result is dropped on purpose, so currentLocation keeps whatever
                // value it had before.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                } else {
                    List<PoiInfo> poiList = result.getPoiList();
                    if (poiList != null && poiList.size() > 0) {
                        PoiInfo poi = poiList.get(0);
                        String address = poi.getAddress();
                        String name = poi.getName();
                        // Format: address + name, then a comma, then the localized longitude label
                        // and value, then the latitude label and value, for example
                        // "...,<jingdu>:116.4、<weidu>:39.9".
                        currentLocation = address + name + "," + MyApplication.getContext().getString(R.string.jingdu) + ":" + latLng.longitude + "、" + MyApplication.getContext().getString(R.string.weidu) + ":" + latLng.latitude;

                        for (String key : locationMapMap.keySet()) {
                            if (map.get(key) != null) {
                                if (map.get(key).equals("{{ticket.currentLocation}}")) {
                                    LocationMap locationMap = locationMapMap.get(key);
                                    locationMap.setText(currentLocation);
                                    mmm.put(key, currentLocation);
                                    mmm.put("maptype", "1");
                                }
                            }
                        }

                    }
                }

            }
        });
        // 反Geo搜索
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng)
                .newVersion(1)
                .radius(1000000));
        // destroy is called as soon as the request is issued, before the asynchronous result
        // arrives.
        mSearch.destroy();
    }


    /**
     * Evaluates every formula in calculationinfo. A formula refers to other fields as {{key}}
     * tokens. The outer loop repeats the pass calculationinfo.size() times, so a formula that
     * depends on another formula sees that result after as many passes as the chain is long.
     */
    public void jisuan(String title, String tag) {

        for (int i = 0; i < calculationinfo.size(); i++) {
            for (String key : calculationinfo.keySet()) {
                boolean isok = true;//是否符合替换条件
                String shangchuan = calculationinfo.get(key);
                // A null formula ends the whole evaluation, not just this entry.
                if (shangchuan == null) {
                    return;
                }
                //取出value中的所有匹配的内容
                String patternStr = "\\{\\{([^}]*)\\}\\}";
                Pattern pattern = Pattern.compile(patternStr);
                Matcher m = pattern.matcher(shangchuan);
                while (m.find()) {
                    String replace = m.group().replace("{{", "").replace("}}", "");
                    String saveti = Utils.valueOf1(mmm.get(replace));
                    // An empty field counts as 0. saveti is therefore never empty below, so the
                    // empty checks that follow always fail.
                    if (saveti.equals("")) {
                        saveti = "0";
                    }
                    if (saveti == null || saveti.equals("") || saveti.equals("0") || isNumeric(saveti)) {
                        // A token is replaced only when its key is in jisuanok. Otherwise the
                        // formula stays unevaluated, and if the token is the field being edited
                        // (tag), message 13 with the title is sent.
                        if (jisuanok.containsKey(replace)) {
                            shangchuan = shangchuan.replace("{{" + replace + "}}", saveti);
                        } else {
                            if (tag.equals(replace)) {
                                if (!saveti.equals("")) {
                                    Message message = new Message();
                                    message.what = 13;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", title);
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }
                            }
                            isok = false;
                        }
                    } else {
                        if (tag.equals(replace)) {
                            if (!saveti.equals("")) {
                                Message message = new Message();
                                message.what = 13;
                                Bundle bundle = new Bundle();
                                bundle.putString("title", title);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        }
                        isok = false;
                    }

                }

                if (isok) {
                    try {
                        // A plain number is stored as it is. Any other expression is evaluated and
                        // rounded to two decimals, so "1/3" becomes "0.33". A parse failure sends
                        // message 14.
                        if (!isNumeric(shangchuan)) {
                            shangchuan = String.format("%.2f", (Double) Calculator.conversion(shangchuan));//保留两位小数
                        }
                        mmm.put(key, shangchuan);
                        seveTicketinfo(key, shangchuan);
                        Text_custom calculation = Calculations.get(key);
                        if (calculation != null) {
                            calculation.setText(shangchuan);
                        }
                    } catch (IllegalArgumentException e) {
                        handler.sendEmptyMessage(14);
                    }

                }

            }
        }
    }

    //判断字符串是否为数字
    public static boolean isNumeric(String str) {
        // Digits with at most one dot after the first character. Examples: "2." gives true after
        // the padding below, ".5" gives false, "-1" gives false, "1e3" gives false, and "" gives
        // true because [0-9]* matches the empty string.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (str.indexOf(".") > 0) {
            str = str + "0";//补上一个0，假如输入2. 替换成2.0
            if (str.indexOf(".") == str.lastIndexOf(".") && str.split("\\.").length == 2) { //判断是否只有一个小数点
                return pattern.matcher(str.replace(".", "")).matches();
            } else {
                return false;
            }
        } else {
            return pattern.matcher(str).matches();
        }


    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // names, lists and templist are cast to Serializable, which holds only while they stay
        // ArrayList.
        outState.putInt("tid", tid);
        outState.putSerializable("names", (Serializable) names);
        outState.putSerializable("lists", (Serializable) lists);
        outState.putSerializable("list", (Serializable) templist);
    }

    /**
     * Unlike String.valueOf, this returns null for null instead of "null".
     */
    public static String valueOf(Object obj) {
        return (obj == null) ? null : obj.toString();
    }

    /**
     * Hides or shows every field in template moban, as listed in columnmap. Each tag stops at its
     * first match in each map type. Text_custom, Calculations and SfevForm are matched by getName
     * and the rest by getTag. An unknown template does nothing.
     */
    public void yincang(String moban, boolean isshow) {
        System.out.println("隐藏的模板=" + moban);
        List<String> tags = columnmap.get(moban);
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            for (Divder1 divder1 : divder1Map.values()) {
                if (divder1.getTag().equals(tag)) {
                    divder1.hidden(isshow);
                    break;
                }
            }
            for (Work_xiala work_xiala : xialaliebiao.values()) {
                if (work_xiala.getTag().equals(tag)) {
                    work_xiala.hidden(isshow);
                    break;
                }
            }
            for (Workorderfenzhuwei workorderfenzhuwei : weicon.values()) {
                if (workorderfenzhuwei.getTag().equals(tag)) {
                    workorderfenzhuwei.hidden(isshow);
                    break;
                }
            }
            for (Text_custom text_custom : wenbenmap.values()) {
                if (text_custom.getName().equals(tag)) {
                    text_custom.hidden(isshow);
                    break;
                }
            }

            for (Checkbox checkbox : Checkboxmap.values()) {
                if (checkbox.getTag().equals(tag)) {
                    checkbox.hidden(isshow);
                    break;
                }
            }

            for (DateSelected dateSelected : dates.values()) {
                if (dateSelected.getTag().equals(tag)) {
                    dateSelected.hidden(isshow);
                    break;
                }
            }
            for (DateSelected dateSelected : dates1.values()) {
                if (dateSelected.getTag().equals(tag)) {
                    dateSelected.hidden(isshow);
                    break;
                }
            }
            for (Expression tipsmaps : tipsmap.values()) {
                if (tipsmaps.getTag().equals(tag)) {
                    tipsmaps.hidden(isshow);
                    break;
                }
            }
            for (WuXingCustom wuXingCustoms : wuXingCustomHashMap.values()) {
                if (wuXingCustoms.getTag().equals(tag)) {
                    wuXingCustoms.hidden(isshow);
                    break;
                }
            }

            for (Autograph_layout custom : qianminglibao.values()) {
                if (custom.getTag().equals(tag)) {
                    custom.hidden(isshow);
                    break;
                }
            }
            for (PlayMent playMents : playMentMap.values()) {
                if (playMents.getTag().equals(tag)) {
                    playMents.hidden(isshow);
                    break;
                }
            }
            for (Code codes1 : codes.values()) {
                if (codes1.getTag().equals(tag)) {
                    codes1.hidden(isshow);
                    break;
                }
            }
            for (Normalform normalform : normalformMap.values()) {
                if (normalform.getTag().equals(tag)) {
                    normalform.hidden(isshow);
                    break;
                }
            }
            for (EnclosureLayout e : enclosureLayoutHashMap.values()) {
                if (e.getTag().equals(tag)) {
                    e.hidden(isshow);
                    break;
                }
            }
            for (CommForm commForm : commFormHashMap.values()) {
                if (commForm.getTag().equals(tag)) {
                    commForm.hidden(isshow);
                    break;
                }
            }
            for (WorkOrderPay workOrderPay : workOrderPayHashMap.values()) {
                if (workOrderPay.getTag().equals(tag)) {
                    workOrderPay.hidden(isshow);
                    break;
                }
            }

            for (Phone_Call phone_call : phone_callHashMap.values()) {
                if (phone_call.getTag().equals(tag)) {
                    phone_call.hidden(isshow);
                    break;
                }
            }
            for (LocationMap locationMap : locationMapMap.values()) {
                if (locationMap.getTag().equals(tag)) {
                    locationMap.hidden(isshow);
                    break;
                }
            }
            for (AdvancedCheckbox advancedCheckbox : AdvancedCheckboxMap.values()) {
                if (advancedCheckbox.getTag().equals(tag)) {
                    advancedCheckbox.hidden(isshow);
                    break;
                }
            }
            for (CascadeNew cascadeNew : cascadeMap.values()) {
                if (cascadeNew.getTag().equals(tag)) {
                    cascadeNew.hidden(isshow);
                    break;
                }
            }
            for (SpareForm spareForm : spareFormMap.values()) {
                if (spareForm.getTag().equals(tag)) {
                    spareForm.hidden(isshow);
                    break;
                }
            }
            for (Text_custom w : Calculations.values()) {
                if (w.getName().equals(tag)) {
                    w.hidden(isshow);
                    break;
                }
            }
            for (SfevForm w : sfevFormMap.values()) {
                if (w.getName().equals(tag)) {
                    w.hidden(isshow);
                    break;
                }
            }
        }
    }


}
