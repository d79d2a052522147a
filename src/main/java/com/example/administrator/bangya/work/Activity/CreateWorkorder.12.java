package com.example.administrator.bangya.work.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.custom_field_layout.DateSelected;
import com.example.administrator.bangya.custom_field_layout.SpareForm;
import com.example.administrator.bangya.im.activity.CameraActivity;
import com.example.administrator.bangya.im.utils.OssManager;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener;
import com.example.administrator.bangya.im.widgets.tools.DImenUtil;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.Timeselector;
import com.example.administrator.bangya.utils.GlideLoader;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Adapter.HongGenduoAdapter;
import com.example.administrator.bangya.work.RequserValue;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrder_macor;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.xzh.imagepicker.ImagePicker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateWorkorder extends BaseActivity implements View.OnClickListener, FujiandeleteCall,
        SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    private EditText biaoti;
    private String companyid;
    private String contatcsid;
    private String customerId;
    private String flow_id;
    private String id;
    private RecyclerView listview;
    private EditText miaoshu;
    public List<Map<String, String>> list = new ArrayList<>();
    private Map<String, SpareForm> spareFormMap = new HashMap<>();
    public List<Workorder_Fileinfo> names = new ArrayList<>();
    private OSS oss;
    private Activity activity;
    public boolean isRead;
    private Timeselector timeselector;
    private Timeselector timeselector1;
    private Map<String, DateSelected> dates = new HashMap<>();
    private Map<String, DateSelected> dates1 = new HashMap<>();
    private Map<String, DateSelected> companydates = new HashMap<>();
    private Map<String, DateSelected> companydates1 = new HashMap<>();
    private Map<String, DateSelected> contacdates = new HashMap<>();
    private Map<String, DateSelected> contacdates1 = new HashMap<>();
    private Map<String, Object> mm = new LinkedHashMap<>();

    private PutObjectRequest put;
    private List<Map<String, String>> lists = new ArrayList<>();
    private int m_count = 1;
    List<String> pathList = new ArrayList<>();
    private OSSAsyncTask task;

    private RequserValue requserValue;

    private boolean checks = true; //防止多次创建

    /**
     * Passes the current company, contact, field map and list to every spare form.
     */
    private void setZichan() {//资产页面
        Iterator iter = spareFormMap.values().iterator();
        while (iter.hasNext()) {
            SpareForm spareForm = (SpareForm) iter.next();
            spareForm.setshuju(companyid, contatcsid,mm,list);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 6) {
            // Only the first result is checked, as this request asks for a single permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImagePicker.getInstance()
                        .setTitle(MyApplication.getContext().getString(R.string.xiangceyushipin))//设置标题
                        .showImage(true)//设置是否展示图片
                        .showVideo(true)//设置是否展示视频
                        .setMaxCount(100)//设置最大选择图片数目
                        .setImageLoader(new GlideLoader())//设置自定义图片加载器
                        .start(activity, 0);//请求码
            } else {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.permissions));
            }
        } else if (requestCode == 100) {//多权限
            int permissionCount = 0;
            // The three checks read indexes 0 to 2, so this branch relies on all three permissions
            // having been requested together; the length check alone only guarantees index 0.
            if (grantResults.length >= 1) {
                //判断相机权限
                if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    permissionCount += 1;
                }
                //判断是否存储权限
                if (!(grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    permissionCount += 1;
                }
                //判断录音的权限
                if (!(grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                    permissionCount += 1;
                }

                // The camera opens only when camera, storage and recording were all granted.
                if (permissionCount == 0) {
                    Intent intent = new Intent(this, CameraActivity.class);
                    //视频的path
                    intent.putExtra("cameraVideoPath", "bangya/work/video");
                    //图片的path
                    intent.putExtra("cameraImagePath", "bangya/work/image");
                    startActivityForResult(intent, 100);
                } else {
                    /**提示开启权限*/
                    Toast.makeText(this, MyApplication.getContext().getString(R.string.notifyMsg), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 111) {//扫码
            // The scan starts without checking grantResults.
            ScanUtil.startScan(this, 1, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create());
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }


    private void sendFileHereToOss(File file, String name, final boolean isAttachment) {

        final String path = file.getPath();//创建oss
        oss = OssManager.getInstance(this).getOss();
        //上传的的bucket
        put = new PutObjectRequest("bangwo8", LoginMessage.getInstance().companyid + "/" + name, path);

        ObjectMetadata metadata = new ObjectMetadata();
        //设置文件类型
        metadata.setContentType("application/octet-stream");
        //文件描述
        metadata.setHeader("Content-Disposition", "attachment;filename=" + name);
        put.setMetadata(metadata);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // Progress is only reported for names containing ".mp4"; the value is a 0 to 100
                // percentage, e.g. 512 of 2048 bytes gives 25, sent as "baifen" with message 8.
                if (name.contains(".mp4")) {
                    int mm = (int) ((currentSize * 100) / totalSize);


                    Message mes = new Message();
                    mes.what = 8;
                    Bundle bu = new Bundle();
                    bu.putInt("baifen", mm);
                    mes.setData(bu);
                    h.sendMessage(mes);
                }
            }
        });
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                m_count = m_count + 1;
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());

                if (isAttachment) {
                    Workorder_Fileinfo inmodlue = new Workorder_Fileinfo();
                    inmodlue.name = name;
                    inmodlue.path = path;
                    names.add(inmodlue);

                    Map<String, String> listname = new HashMap<>();
                    listname.put("filename", name);
                    listname.put("fileurl", LoginMessage.getInstance().companyid + "/" + name);
                    lists.add(listname);


                    // m_count starts at 1 and grows by one per finished upload, success or
                    // failure, so m_count - 1 is the number of files done; when it equals
                    // pathList.size() the whole batch is over and message 5 is sent.
                    if ((m_count - 1) == pathList.size()) {
                        h.sendEmptyMessage(5);
                    } else {
                        // Uploads run one after another: each success starts the next file by its
                        // index in pathList, so files go up in pathList order and only one request
                        // is in flight at a time.
                        updataImage(m_count - 1);
                        h.sendEmptyMessage(1);
                    }

                } else {
                    Workorder_Fileinfo inmodlue = new Workorder_Fileinfo();
                    inmodlue.name = name;
                    inmodlue.path = path;
                    names.add(inmodlue);

                    h.sendEmptyMessage(2);//获取消息

                    Map<String, String> listname = new HashMap<>();
                    listname.put("filename", name);
                    listname.put("fileurl", LoginMessage.getInstance().companyid + "/" + name);
                    lists.add(listname);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                m_count = m_count + 1;
                // A failure also counts toward the batch, so the last file ending in failure sends
                // message 7 and no further upload is started.
                if ((m_count - 1) == pathList.size()) {
                    h.sendEmptyMessage(7);
                } else {
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        if (!clientException.isCanceledException()) {
                            if (!isAttachment) {
                                h.sendEmptyMessage(7);
                            } else {
                                h.sendEmptyMessage(6);
                            }
                        }
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        if (!isAttachment) {
                            h.sendEmptyMessage(7);

                        } else {
                            // A server error on a batch item still moves on to the next file,
                            // while a client error on a batch item does not call updataImage.
                            updataImage(m_count - 1);
                            h.sendEmptyMessage(6);
                        }
                    }
                }
            }

        });
    }

    private List<WorkOrder_macor> workhong = new ArrayList<>();

    public Map<String, Object> companymap = new LinkedHashMap<>();
    public Map<String, Object> companymaps = new LinkedHashMap<>();
    public Map<String, Object> contactermap = new LinkedHashMap<>();
    public Map<String, Object> contactermaps = new LinkedHashMap<>();
    private String laiyuan;
    private String timetags;

    private void showLeftPopWindow(View view) {
        @SuppressLint("InflateParams") final RelativeLayout pop = (RelativeLayout) LayoutInflater.from
                (CreateWorkorder.this).inflate(R.layout.honggengduo, null);
        int widths = DImenUtil.dip2px(CreateWorkorder.this, 170);
        final PopupWindow loginStatePopWindow = new PopupWindow(pop, widths,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        loginStatePopWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        loginStatePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The dismiss listener restores full window opacity.
                WindowManager.LayoutParams all = getWindow().getAttributes();
                all.alpha = 1f;
                getWindow().setAttributes(all);
            }
        });
        // setElevation exists only from Lollipop on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loginStatePopWindow.setElevation(10);
        }
        loginStatePopWindow.setOutsideTouchable(true);
        loginStatePopWindow.setFocusable(true);


        ListView listview = (ListView) pop.findViewById(R.id.listview);
        listview.setDividerHeight(1);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isRead) {
                    // checks is cleared before the request starts so repeated taps cannot create
                    // the work order more than once; taps made while isRead is false only close
                    // the popup.
                    if (checks) {
                        checks = false;
                        // macroRunIsNew decides between the two ways of running the chosen macro;
                        // both take the macor_id at the tapped position in workhong.
                        if (LoginMessage.getInstance().macroRunIsNew.equals("1")) {
                            yongHuchufa(workhong.get(position).macor_id);
                        } else {
                            newworkorder(workhong.get(position).macor_id);
                        }
                    }
                }


                loginStatePopWindow.dismiss();
            }
        });


        HongGenduoAdapter hong = new HongGenduoAdapter(CreateWorkorder.this, workhong);
        listview.setAdapter(hong);

        loginStatePopWindow.showAtLocation
                (view, Gravity.BOTTOM | Gravity.RIGHT, Utils.dipToPixel
                        (MyApplication.getContext(), 13), Utils.dipToPixel
                        (MyApplication.getContext(), 53));
    }

    private void initTimePicker() {

        timeselector = new Timeselector(activity);
        timeselector.setSelect_return(new Timeselector.Select_return() {
            @Override
            public void back(Date date) {
                // laiyuan picks which set of date fields and maps the picked value goes to:
                // company, contact, or the work order fields in mm. The company and contact values
                // are written to both the map and its copy ending in "s", which is what getpost
                // sends.
                if (laiyuan.equals("company")) {
                    for (String key : companydates.keySet()) {
                        if (timetags.equals(key)) {
                            companydates.get(key).setText(getTime(date));
                            companymap.put(key, getTime(date));
                            companymaps.put(key, getTime(date));
                        }
                    }
                } else if (laiyuan.equals("contac")) {
                    for (String key : contacdates.keySet()) {
                        if (timetags.equals(key)) {
                            contacdates.get(key).setText(getTime(date));
                            contactermap.put(key, getTime(date));
                            contactermaps.put(key, getTime(date));
                        }
                    }
                } else {
                    for (String key : dates.keySet()) {
                        if (timetags.equals(key)) {
                            if (ischangeMacro) {
                                // When macros can change fields, a changed date triggers
                                // requserValue.get with the whole current payload; picking the
                                // same date again sends nothing.
                                String unuse = CreateWorkorder.valueOf(mm.get(key)); //得到之前的时间
                                // A field never set counts as "", so the first pick always differs
                                // and triggers the request.
                                if (unuse == null) {
                                    unuse = "";
                                }

                                if (!unuse.equals(getTime(date))) {
                                    requserValue.get(key, getpost());
                                }
                            }

                            // The text and mm are updated after the comparison so the old value is
                            // still there to compare against.
                            dates.get(key).setText(getTime(date));
                            mm.put(key, getTime(date));
                        }
                    }
                }
            }
        });
    }

    private void initTimePicker1() {
        // This picker uses getTime1 and the maps ending in 1, so it fills date-time fields while
        // timeselector fills date-only fields.
        timeselector1 = new Timeselector(activity, false);
        timeselector1.setSelect_return(new Timeselector.Select_return() {
            @Override
            public void back(Date date) {
                if (laiyuan.equals("company")) {
                    for (String key : companydates1.keySet()) {
                        if (timetags.equals(key)) {
                            companydates1.get(key).setText(getTime1(date));
                            companymap.put(key, getTime1(date));
                            companymaps.put(key, getTime1(date));
                        }
                    }
                } else if (laiyuan.equals("contac")) {
                    for (String key : contacdates1.keySet()) {
                        if (timetags.equals(key)) {
                            contacdates1.get(key).setText(getTime1(date));
                            contactermap.put(key, getTime1(date));
                            contactermaps.put(key, getTime1(date));
                        }
                    }
                } else {
                    for (String key : dates1.keySet()) {
                        if (timetags.equals(key)) {


                            if (ischangeMacro) {
                                String unuse = CreateWorkorder.valueOf(mm.get(key)); //得到之前的时间
                                if (unuse == null) {
                                    unuse = "";
                                }

                                System.out.println("时间字段：==" + unuse);

                                if (!unuse.equals(getTime1(date))) {


                                    requserValue.get(key, getpost());

                                }
                            }


                            dates1.get(key).setText(getTime1(date));
                            mm.put(key, getTime1(date));
                        }
                    }
                }
            }
        });
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Date-only format, e.g. 2024-03-05; a new formatter is made on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private String getTime1(Date date) {//可根据需要自行截取数据显示
        // Date and time format, e.g. 2024-03-05 14:07:09.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    public void getworkhong(final String templateId) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String n = "";
                // workflowId is added to the query only when a flow id is set; otherwise the
                // request is the same.
                if (flow_id != null) {
                    n = APIddress.GONGDAN + APIddress.WORKORDERHONG + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id=" + LoginMessage.getInstance().companyid + "&ticket_template_id=" + templateId + "&support_id=" + LoginMessage.getInstance().uid + "&workflowId=" + flow_id;
                } else {
                    n = APIddress.GONGDAN + APIddress.WORKORDERHONG + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id=" + LoginMessage.getInstance().companyid + "&ticket_template_id=" + templateId + "&support_id=" + LoginMessage.getInstance().uid;
                }


                String json = RequsetManagerApp.getInstance().get(n);//获取工单宏
                System.out.println("获取工单宏=" + n);
                // The list is cleared before parsing, so a failed or non-zero reply leaves no
                // macros.
                workhong.clear();
                // An empty reply or "100" sends 23; any parsed reply, including a non-zero code or
                // bad JSON, sends 22.
                if (json != null && !json.equals("") && !json.equals("100")) {
                    try {
                        JSONObject objects = new JSONObject(json);
                        if (Integer.parseInt(String.valueOf(objects.get("code"))) == 0) {
                            JSONArray array = new JSONArray(objects.get("data").toString());
                            for (int i = 0; i < array.length(); i++) {
                                WorkOrder_macor orders = JsonUtil.parser(array.get(i).toString(), WorkOrder_macor.class);
                                workhong.add(orders);
                            }
                            h.sendEmptyMessage(22);
                        } else {
                            h.sendEmptyMessage(22);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        h.sendEmptyMessage(22);

                    }
                } else {
                    h.sendEmptyMessage(23);
                }

            }
        }).start();
    }

    /**
     * Builds {"customInfo":...,"ticketInfo":...}; it writes subject, description and template id
     * into mm each call, so mm keeps them afterward.
     */
    public String getpost() {
        mm.put("subject", biaoti.getText().toString());
        mm.put("descript", miaoshu.getText().toString());
        mm.put("ticketTemplateId", id);

        JsonUtil.objectToString(lists);
        String json = JsonUtil.objectToString(mm);
        // The serialized map's closing '}' is cut off so copyGroup and copyList can be appended
        // and the object closed again by hand below; this assumes the serializer ends its output
        // with '}' and no trailing whitespace.
        String json1 = json.substring(0, (json.length() - 1));

        StringBuilder otherGroup = new StringBuilder("[");//抄送组
        StringBuilder otherUser = new StringBuilder("[");//抄送人
        if (beens != null) {
            for (int i = 0; i < beens.size(); i++) {
                if (beens.get(i).cont.equals("1")) {
                    otherGroup.append("\"" + beens.get(i).id + "\"");
                    otherGroup.append(",");
                } else {
                    otherUser.append("\"" + beens.get(i).id + "\"");
                    otherUser.append(",");
                }
            }
        }
        // 末尾的逗号换成 ]
        if (otherGroup.toString().length() > 1) {
            otherGroup.setCharAt(otherGroup.length() - 1, ']');
        } else {
            otherGroup.append("]");
        }
        if (otherUser.toString().length() > 1) {
            otherUser.setCharAt(otherUser.length() - 1, ']');
        } else {
            otherUser.append("]");
        }

        // Example: json1 of {"subject":"a" with one group "g1" and no users yields
        // {"subject":"a","copyGroup":["g1"],"copyList":[]}.
        String post = json1 + ",\"copyGroup\":" + otherGroup + ",\"copyList\":" + otherUser + "}";

        Map<String, Object> userinfo = new HashMap<>();
        // The ids are written into the "s" maps on every call, even when empty or null.
        companymaps.put("companyId", companyid);
        contactermaps.put("contactId", contatcsid);
        // A missing customer id is sent as "".
        if (customerId == null) {
            customerId = "";
        }
        userinfo.put("customTemplateIdForclick", customerId);

        // When pattern is "1" only contacts are sent, and only with a contact id; otherwise
        // company is sent when a company id exists, with contacts added only when a contact id
        // also exists.
        if (LoginMessage.getInstance().pattern.equals("1")) {
            if (contatcsid != null && !contatcsid.equals("")) {
                userinfo.put("contacts", contactermaps);
            }
        } else {
            if (companyid != null && !companyid.equals("")) {
                userinfo.put("company", companymaps);
                if (contatcsid != null && !contatcsid.equals("")) {
                    userinfo.put("contacts", contactermaps);
                }
            }
        }

        String customInfo = JsonUtil.objectToString(userinfo);
        String better = "{\"customInfo\":" + customInfo + ",\"ticketInfo\":" + post + "}";
        return better;
    }

    public Map<String, String> signLocation = new HashMap<>();

    /**
     * get data
     */
    public String getJson() {
        // Unlike getpost, copy lists go into mm as real lists and only when non-empty, and the
        // sign location is included; the lists stay in mm after the call.
        mm.put("signLocation", signLocation);
        mm.put("subject", biaoti.getText().toString());
        mm.put("descript", miaoshu.getText().toString());
        mm.put("ticketTemplateId", id);

        List<String> gruop = new ArrayList<>();
        List<String> manch = new ArrayList<>();
        if (beens != null) {
            for (int i = 0; i < beens.size(); i++) {
                // cont of "1" marks a copy group; any other value is treated as a copy user id.
                if (beens.get(i).cont.equals("1")) {
                    gruop.add(beens.get(i).id);
                } else {
                    manch.add(beens.get(i).id);
                }
            }
        }

        if (gruop.size() > 0) {
            mm.put("copyGroup", gruop);
        }

        if (manch.size() > 0) {
            mm.put("copyList", manch);
        }

        String json = JsonUtil.objectToString(mm);
        return json;
    }

    private boolean ischangeMacro = false;

    public List<Bean> beens = new ArrayList<>();

}
