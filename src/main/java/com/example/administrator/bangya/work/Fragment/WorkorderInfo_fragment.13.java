package com.example.administrator.bangya.work.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Autograph_layout;
import com.example.administrator.bangya.custom_field_layout.CascadeNew;
import com.example.administrator.bangya.custom_field_layout.DateSelected;
import com.example.administrator.bangya.custom_field_layout.EnclosureLayout;
import com.example.administrator.bangya.custom_field_layout.LocationMap;
import com.example.administrator.bangya.custom_field_layout.PlayMent;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.im.utils.FileUtil;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.widget.CsacadeReturn;
import com.example.administrator.bangya.widget.SerializableList;
import com.example.administrator.bangya.work.RequserValue;
import com.example.administrator.bangya.work.TintDialog.WorkImagLog;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.example.modlue.visittask_modlue.visittask.workorder.Workhong;
import com.king.photo.util.ImageItem;
import com.xzh.imagepicker.bean.MediaFile;
import com.yuyh.library.imgsel.ui.ImageUtil;
import com.yuyh.library.imgsel.ui.ImageUtilpint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Work-order detail form. Each custom-field widget is kept in a map keyed by its column name, and
 * edited values are mirrored into mmm under the same key so they can be posted back and fed to
 * linkage requests.
 */
public class WorkorderInfo_fragment extends Fragment implements View.OnClickListener, FujiandeleteCall {
    public String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ";
    private TextView sel_wotk_text;//工单模版
    private PutObjectRequest put;
    private RequserValue requserValue;
    private WorkImagLog workImagLog;//附件上传
    private ProgressBar reg_req_code_gif_view;
    /**
     * Stays empty unless filled elsewhere; nothing in this method reads or writes it.
     */
    public List<Map<String, String>> list = new ArrayList<>();
    public Map<String, Object> map = new LinkedHashMap<>();
    private Map<String, Work_xiala> xialaliebiao = new HashMap<>();//下拉列表控件集合
    private Map<String, Text_custom> wenbenmap = new HashMap<>();//文本编辑框控件集合
    private Map<String, DateSelected> dates = new HashMap<>();//日期时间控件集合
    private Map<String, DateSelected> dates1 = new HashMap<>();//日期控件集合
    private Map<String, LocationMap> locationMapMap = new HashMap<>();//地图定位集合
    private Map<String, Autograph_layout> qianminglibao = new HashMap<>();//签名控件集合
    private TintDialog tintDialog;
    private Map<String, PlayMent> playMentMap = new HashMap<>();//调用支付控件集合
    private Map<String, AdvancedCheckbox> AdvancedCheckboxMap = new HashMap<>();//调用复选框控件集合
    private Map<String, CascadeNew> cascadeMap = new HashMap<>();//调用级联列表复选框控件集合
    private Map<String, Text_custom> Calculations = new HashMap<>();//调用合计控件集合
    private boolean ischangeMacro = false;
    /**
     * Current field values keyed by column name. Values may be strings, string lists, cascade
     * lists or attachment maps, depending on the widget type.
     */
    public Map<String, Object> mmm = new LinkedHashMap<>();
    private Map<String, EnclosureLayout> enclosureLayoutHashMap = new HashMap<>();//调用附件控件集合
    private Map<String, Boolean> enclocurewatermark = new HashMap<>();//附件是否要水印
    /**
     * Column name of the attachment field that opened the picker. The watermark lookups for
     * results 402 and 403 read enclocurewatermark with this key, so it must be set before those
     * pickers start.
     */
    private String FuJianColumnName;
    private Activity activity;
    private WorkOrderCompany workOrderCompany;//模板显示控件
    /**
     * Shared output of the background compression threads and of result 404. It is cleared at the
     * start of each batch and then handed to the handler message that follows, so two overlapping
     * batches would share this one list.
     */
    List<String> pathList = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("111111111111=" + requestCode + "2222222=" + resultCode);
        // When requestCode is 20 and the result is OK, the whole method does nothing. Every other
        // branch lives inside this condition.
        if (requestCode != 20 || resultCode != -1) {
            // A system file chooser. The file kind decides the upload route: video, image (pushed
            // without a watermark) or a supported document. Anything else only produces a toast.
            if (requestCode == 8 && data != null) {//不判断resultCode
                System.out.println("111111111111");
                Uri uri = data.getData();
                String path = Utils.getFilePathForN(MyApplication.getContext(), uri);
                if (path == null) {//如果为空不是支持的类型
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.wuxiaowenjian));
                    return;//调回
                }
                if (Utils.imgvido(path)) {//是图片或者视频
                    if (Utils.imgLocation(path)) {//是视频
                        workImagLog.pushVideo(path);//视频地址
                    } else {//是图片
                        workImagLog.pushImage(path, false);
                    }
                } else if (Utils.isfile(path)) {//判断是否是我们支持的文件格式
                    workImagLog.pushfile(path);
                } else {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.buzhichiwenjian));
                }
            } else if (requestCode == 0 && resultCode == -1 && data != null) {
                pathList.clear();
                final List<MediaFile> mediaList = (List<MediaFile>) data.getSerializableExtra("ImageBeans");
                final boolean original = data.getBooleanExtra("original", false);
                tintDialog(MyApplication.getContext().getString(R.string.yasuotupian), null, null, false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Entries for which imgLocation is true (the branch above treats these as
                        // video) are passed through by their original path. Only the others are
                        // decoded and re-encoded.
                        for (int i1 = 0; i1 < mediaList.size(); i1++) {
                            if (Utils.imgLocation(mediaList.get(i1).getPath())) {
                                pathList.add(mediaList.get(i1).getPath());
                            } else {
                                // The millisecond timestamp becomes the file name. Two images
                                // encoded within the same millisecond get the same name, and the
                                // second file overwrites the first.
                                String realname = System.currentTimeMillis() + ".jpg";
                                Bitmap bitmap = null;
                                if (original)
                                    bitmap = BitmapFactory.decodeFile(mediaList.get(i1).getPath());
                                else
                                    bitmap = ImageUtil.ratio(mediaList.get(i1).getPath(), 1200, 1200);
                                // A null bitmap means the file could not be decoded. That image is
                                // skipped silently, so pathList can end up shorter than mediaList.
                                if (bitmap != null) {
                                    // This path always stamps the source watermark, unlike path
                                    // 402, which asks the field first.
                                    bitmap = ImageUtilpint.drawTextToRightBottom(activity, bitmap,
                                            MyApplication.getContext().getString(R.string.tupianlaiyuan), 15,
                                            Color.WHITE, 5, 5);
                                    File dir = new File(SDPATH);
                                    if (!dir.exists()) {
                                        dir.mkdir();
                                    }
                                    try {
                                        FileOutputStream fout = new FileOutputStream(new File(SDPATH, realname));
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fout);
                                        fout.flush();
                                        fout.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The path is added even when writing the file threw, because
                                    // the exceptions above are only printed.
                                    pathList.add(SDPATH + "/" + realname);
                                    bitmap.recycle();
                                }
                            }
                        }
                        h.sendEmptyMessage(9);
                    }
                }).start();
            } else if (requestCode == 402 && resultCode == -1 && data != null) {
                pathList.clear();
                final List<MediaFile> mediaList = (List<MediaFile>) data.getSerializableExtra("ImageBeans");
                final boolean original = data.getBooleanExtra("original", false);
                workImagLog.tintDialog(MyApplication.getContext().getString(R.string.yasuotupian), null, null, false, null);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i1 = 0; i1 < mediaList.size(); i1++) {
                            if (Utils.imgLocation(mediaList.get(i1).getPath())) {
                                pathList.add(mediaList.get(i1).getPath());
                            } else {
                                String realname = System.currentTimeMillis() + ".jpg";
                                Bitmap bitmap = null;
                                if (original) {
                                    bitmap = BitmapFactory.decodeFile(mediaList.get(i1).getPath());
                                } else {
                                    bitmap = ImageUtil.ratio(mediaList.get(i1).getPath(), 1200, 1200);
                                }
                                if (bitmap != null) {
                                    // Unboxing here throws if FuJianColumnName has no entry in
                                    // enclocurewatermark.
                                    if (enclocurewatermark.get(FuJianColumnName)) {
                                        bitmap = ImageUtilpint.drawTextToRightBottom(activity, bitmap,
                                                MyApplication.getContext().getString(R.string.tupianlaiyuan), 15,
                                                Color.WHITE, 5, 5);
                                    }
                                    File dir = new File(SDPATH);
                                    if (!dir.exists()) {
                                        dir.mkdir();
                                    }
                                    try {
                                        FileOutputStream fout = new FileOutputStream(new File(SDPATH, realname));
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fout);
                                        fout.flush();
                                        fout.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    pathList.add(SDPATH + "/" + realname);
                                    bitmap.recycle();
                                }
                            }
                        }
                        h.sendEmptyMessage(100);
                    }
                }).start();
            } else if (resultCode == 11 && requestCode == 100) {//调用照片回传数据
                String path = data.getStringExtra("imagePath");
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = dateFormat.format(new Date(System.currentTimeMillis()));
                Bitmap newbitmap = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(),
                        bitmap, time, 15, Color.WHITE, 5, 25);
                Bitmap newbitmap2 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(),
                        newbitmap, MyApplication.ADDRESS, 15, Color.WHITE, 5, 15);
                Bitmap newbitmap3 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(),
                        newbitmap2, MyApplication.LogandLat, 15, Color.WHITE, 5, 5);
                String[] splitpath = path.split("/");
                // The last path segment is used as the upload name, e.g. "/a/b/IMG_1.jpg" gives
                // "IMG_1.jpg".
                String newname = splitpath[splitpath.length - 1];
                String savepath = com.example.administrator.bangya.im.utils.ImageUtil.saveBitmap2file(newbitmap3, newname, 90);
                final File file = new File(savepath);
                String fileSize = FileUtil.FormetFileSize(file.length());
                System.out.println("fileSize:" + fileSize);
                ImageItem item = new ImageItem();
                item.setBitmap(newbitmap3);
                tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong), file, newname, false);
            } else if (resultCode == 11 && requestCode == 403) {
                String path = data.getStringExtra("imagePath");
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = dateFormat.format(new Date(System.currentTimeMillis()));
                if (enclocurewatermark.get(FuJianColumnName)) {
                    Bitmap newbitmap = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(),
                            bitmap, "创建人:" + LoginMessage.getInstance().real_name, 15, Color.WHITE, 5, 35);
                    Bitmap newbitmap1 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(),
                            newbitmap, time, 15, Color.WHITE, 5, 25);
                    Bitmap newbitmap2 = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(),
                            newbitmap1, MyApplication.ADDRESS, 15, Color.WHITE, 5, 15);
                    bitmap = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(),
                            newbitmap2, MyApplication.LogandLat, 15, Color.WHITE, 5, 5);

                }
                String[] splitpath = path.split("/");
                String newname = splitpath[splitpath.length - 1];
                String savepath = com.example.administrator.bangya.im.utils.ImageUtil.saveBitmap2file(bitmap, newname, 90);
                final File file = new File(savepath);
                // Recycled only after saveBitmap2file has written it out.
                bitmap.recycle();
                workImagLog.tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong), file, newname, false, null);
            } else if (requestCode == 100 && resultCode == 12) {//调用视频回传数据
                String path = data.getStringExtra("videoPath");
                String[] splitpath = path.split("/");
                String newname = splitpath[splitpath.length - 1];
                final File file = new File(path);
                tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong), file, newname, false);
            } else if (requestCode == 403 && resultCode == 12) {//调用视频回传数据
                String path = data.getStringExtra("videoPath");
                String[] splitpath = path.split("/");
                String newname = splitpath[splitpath.length - 1];
                final File file = new File(path);
                workImagLog.tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong), file, newname, false, null);
            } else if (requestCode == 60 && resultCode == -1) {//地图定位选择回传数据
                boolean isview = data.getBooleanExtra("tetuen", false);
                if (isview) {
                    String locationnames = data.getStringExtra("locationname");
                    LocationMap locationMap = locationMapMap.get(locationnames);
                    locationMap.setText(data.getStringExtra("LatLng"));
                    locationMap.setName(data.getStringExtra("name"));
                    mmm.put(locationnames, data.getStringExtra("LatLng"));
                    WorkOrderInfo_company.modify = true;
                    seveTicketinfo(locationnames, data.getStringExtra("LatLng"));
                } else {//表示清空地址
                    String locationname = data.getStringExtra("locationname");
                    LocationMap locationMap = locationMapMap.get(locationname);
                    locationMap.setText("");
                    mmm.put(locationname, "");
                    seveTicketinfo(locationname, "");
                    WorkOrderInfo_company.modify = true;
                }

            } else if (requestCode == 70 && resultCode == -1) {//复选框所有数据回传过来
                ArrayList<String> value = data.getStringArrayListExtra("value");
                String str = data.getStringExtra("string");
                String advancedname = data.getStringExtra("advancedname");
                boolean istrue = false;
                try {
                    // A cast failure or a missing previous value leaves istrue false, so it counts
                    // as changed.
                    istrue = Utils.isListEqual(value, (List<String>) mmm.get(advancedname));
                } catch (Exception exception) {
                }
                mmm.put(advancedname, value);
                seveTicketinfo(advancedname, value);
                AdvancedCheckboxMap.get(advancedname).setTextname(str, value);
                WorkOrderInfo_company.modify = true;
                if (ischangeMacro && istrue == false) {//如果联动改变了
                    String MarorValue = "{\"customInfo\":" + workOrderCompany.getinfo() + ",\"ticketInfo\":" + postHong() + "}";
                    requserValue.get(advancedname, MarorValue);
                }

            } else if (requestCode == 130 && resultCode == -1) {//下拉列表所有选择的数据回传过来
                String id = data.getStringExtra("id");
                String title = data.getStringExtra("name");
                String unique = data.getStringExtra("Unique");
                String index = valueOf(mmm.get(unique));
                // A missing previous id or "0" is treated as empty, so picking "0" again still
                // differs from "" and triggers the linkage request.
                index = (index == null || index.equals("0")) ? "" : index;
                mmm.put(unique, id);
                xialaliebiao.get(unique).setText(title);
                WorkOrderInfo_company.modify = true;
                seveTicketinfo(unique, id);
                // The linkage request is built after mmm is updated, so postHong carries the new
                // selection.
                if (ischangeMacro && !index.equals(id)) {//如果联动改变了
                    String MarorValue = "{\"customInfo\":" + workOrderCompany.getinfo() + ",\"ticketInfo\":" + postHong() + "}";
                    requserValue.get(unique, MarorValue);
                }
            } else if (requestCode == 140 && resultCode == -1) {//签名板返回回朴数据调用
                String path = data.getStringExtra("savedFile");
                String imageurl = data.getStringExtra("imageurl");
                String qianming = data.getStringExtra("qianmingname");
                mmm.put(qianming, imageurl);
                qianminglibao.get(qianming).setUrl(path);
                WorkOrderInfo_company.modify = true;
                seveTicketinfo(qianming, imageurl);
            } else if (requestCode == 150 && resultCode == -1) {//点击支付按钮回传回来数据
                boolean ispay = data.getBooleanExtra("zhifu", false);
                String name = data.getStringExtra("name");
                String money = data.getStringExtra("money");
                if (ispay) {
                    playMentMap.get(name).setview(money);
                }
            } else if (requestCode == 160 && resultCode == -1) {//级联复选框所有数据回传过来
                SerializableList serializableList = (SerializableList) data.getSerializableExtra("info");
                String name = data.getStringExtra("name");
                String string = data.getStringExtra("string");
                CascadeNew cascadeNew1 = cascadeMap.get(name);
                cascadeNew1.setTextView(string);
                cascadeNew1.setString(JsonUtil.objectToString(serializableList.getMap()));
                WorkOrderInfo_company.modify = true;
                if (ischangeMacro) {//如果联动改变了
                    List<String> list1 = new ArrayList<>();
                    Object objvalue = mmm.get(name);
                    String oldvalue = "";
                    if (objvalue instanceof String) {
                        oldvalue = valueOf(mmm.get(name));
                    } else {
                        oldvalue = JsonUtil.objectToString(mmm.get(name));
                    }
                    oldvalue = oldvalue.replace("\\", "");
                    if (oldvalue != null && !oldvalue.equals("")) {
                        try {
                            JSONArray jsonArray = new JSONArray(oldvalue);
                            for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                JSONObject item = new JSONObject(jsonArray.get(i1).toString());
                                list1.add(item.get("gid").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    List<String> list2 = new ArrayList<>();
                    for (CsacadeReturn item : serializableList.getMap()) {
                        list2.add(item.gid);
                    }
                    boolean istrue = Utils.isListEqual(list2, list1);
                    mmm.put(name, serializableList.getMap());
                    seveTicketinfo(name, serializableList.getMap());
                    if (!istrue) {
                        String MarorValue = "{\"customInfo\":" + workOrderCompany.getinfo() + ",\"ticketInfo\":" + postHong() + "}";
                        requserValue.get(name, MarorValue);
                    }
                } else {
                    mmm.put(name, serializableList.getMap());
                    seveTicketinfo(name, serializableList.getMap());
                }
            } else if (requestCode == 170 && resultCode == -1) {//工单模版选择后的回调
                String rolname = data.getStringExtra("name");
                String id = data.getStringExtra("id");
                if (id.equals("0")) {
                    sel_wotk_text.setText("");
                    sel_wotk_text.setHint("请选择");
                } else {
                    sel_wotk_text.setText(rolname);
                }
                // The previous template id is read before mmm is overwritten, so the comparison
                // below can detect a real change.
                String templteid = valueOf(mmm.get("ticketTemplateId"));
                templteid = templteid == null ? "" : templteid;
                workOrderCompany.compClear();
                mmm.put("ticketTemplateId", id);
                mmm.put("ticketTemplateName", data.getStringExtra("name"));
                seveTicketinfo("ticketTemplateId", id);
                seveTicketinfo("ticketTemplateName", data.getStringExtra("name"));
                reg_req_code_gif_view.setVisibility(View.VISIBLE);
                WorkOrderInfo_company.modify = true;
                String MarorValue = "{\"customInfo\":" + workOrderCompany.getinfo() + ",\"ticketInfo\":" + postHong() + "}";
                Customfile(data.getStringExtra("id"), MarorValue, false);
                //发送钩子
                Workhong workhong = new Workhong();
                workhong.type = "1";
                // This reads map, not mmm, so the event carries whatever map holds for
                // ticketTemplateId.
                workhong.id = (String) map.get("ticketTemplateId");
                EventBus.getDefault().post(workhong);
                if (!templteid.equals(id)) {//如果联动改变了
                    String MarorValue2 = "{\"customInfo\":" + workOrderCompany.getinfo() + ",\"ticketInfo\":" + postHong() + "}";
                    requserValue.get("ticketTemplateId", MarorValue2);
                }
            } else if (requestCode == 190) {//回传附件有数据回传过来
                List<WorkFIle> workFIle = (List<WorkFIle>) data.getSerializableExtra("info");
                String enclosurename = data.getStringExtra("name");//获取附件名称
                if (enclosurename != null && !enclosurename.equals("")) {
                    // An empty file list is stored as "" rather than as a map with total 0.
                    if (workFIle.size() > 0) {
                        Map<String, Object> enclosureList = new HashMap<>();
                        enclosureList.put("total", workFIle.size());
                        enclosureList.put("files", workFIle);
                        mmm.put(enclosurename, enclosureList);
                        seveTicketinfo(enclosurename, enclosureList);
                    } else {
                        mmm.put(enclosurename, "");
                        seveTicketinfo(enclosurename, "");
                    }
                    enclosureLayoutHashMap.get(enclosurename).setformlayout(JsonUtil.objectToString(workFIle));
                    enclosureLayoutHashMap.get(enclosurename).refRecycle(workFIle);
                }

            } else if (requestCode == 300 && resultCode == -1) {//获取合计控件里面关联的数据
                Map<String, String> listmainmap = (Map<String, String>) data.getSerializableExtra("columnName");
                for (Map.Entry<String, String> entry : listmainmap.entrySet()) {
                    Text_custom text_custom = wenbenmap.get(entry.getKey());
                    if (text_custom != null) {
                        text_custom.setText(entry.getValue());
                    }
                    DateSelected dateSelected = dates1.get(entry.getKey());
                    if (dateSelected != null) {
                        dateSelected.setText(entry.getValue());
                    }
                    dateSelected = dates.get(entry.getKey());
                    if (dateSelected != null) {
                        dateSelected.setText(entry.getValue());
                    }
                    LocationMap locationMap = locationMapMap.get(entry.getKey());
                    if (locationMap != null) {
                        locationMap.setText(entry.getValue());
                    }
                    text_custom = Calculations.get(entry.getKey());
                    if (text_custom != null) {
                        text_custom.setText(entry.getValue());
                    }
                    mmm.put(entry.getKey(), entry.getValue());
                }
            } else if (requestCode == 404 && resultCode == -1) {
                pathList.clear();
                List<WorkFIle> mediaList = (List<WorkFIle>) data.getSerializableExtra("ImageBeans");
                for (int i = 0; i < mediaList.size(); i++) {
                    pathList.add(mediaList.get(i).uri);
                }
                workImagLog.tintDialog(MyApplication.getContext().getString(R.string.yasuotupian), null, null, false, null);
                h.sendEmptyMessage(101);
            }
        }
    }

}
