package com.example.administrator.bangya.work.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.custom_field_layout.AdvancedCheckbox;
import com.example.administrator.bangya.custom_field_layout.Autograph_layout;
import com.example.administrator.bangya.custom_field_layout.Cascade;
import com.example.administrator.bangya.custom_field_layout.CascadeNew;
import com.example.administrator.bangya.custom_field_layout.CommForm;
import com.example.administrator.bangya.custom_field_layout.DateSelected;
import com.example.administrator.bangya.custom_field_layout.EnclosureLayout;
import com.example.administrator.bangya.custom_field_layout.Expression;
import com.example.administrator.bangya.custom_field_layout.GeograPost;
import com.example.administrator.bangya.custom_field_layout.LocationMap;
import com.example.administrator.bangya.custom_field_layout.NormalFormNew;
import com.example.administrator.bangya.custom_field_layout.Phone_Call;
import com.example.administrator.bangya.custom_field_layout.SpareForm;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.custom_field_layout.Work_xiala;
import com.example.administrator.bangya.im.utils.FileUtil;
import com.example.administrator.bangya.im.utils.ImageUtil;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.ImageUtilpint;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.widget.CsacadeReturn;
import com.example.administrator.bangya.widget.SerializableList;
import com.example.administrator.bangya.work.RequserValue;
import com.example.administrator.bangya.work.TintDialog.WorkImagLog;
import com.example.administrator.bangya.workorder.Workservice;
import com.example.modlue.visittask_modlue.visittask.Role_authority;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.huawei.hms.ml.scan.HmsScan;
import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;
import com.xzh.imagepicker.bean.MediaFile;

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
 * 自定义字段工单
 */
public class CreateWorkorder extends BaseActivity implements View.OnClickListener, FujiandeleteCall, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    public  String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ";

    public List<Map<String, String>> list = new ArrayList<>();

    private Map<String, Text_custom> wenbenmap = new HashMap<>();
    private Map<String, Work_xiala> xialaliebiao = new HashMap<>();
    private Map<String, Work_xiala> companyxialaliebiao = new HashMap<>();
    private Map<String, Work_xiala> contacxialaliebiao = new HashMap<>();
    private Map<String, Text_custom> comwenbenmap = new HashMap<>();
    private Map<String, Text_custom> conwenbenmap = new HashMap<>();
    private Map<String, LocationMap> locationMapMap = new HashMap<>();
    private Map<String, LocationMap> companylocationMapMap = new HashMap<>();
    private Map<String, GeograPost> geograPostMap = new HashMap<>();
    private Map<String, NormalFormNew> normalFormNewHashMap = new HashMap<>();
    private Map<String, CommForm> commFormmap = new HashMap<>();
    private Map<String, DateSelected> dates = new HashMap<>();
    private Map<String, DateSelected> dates1 = new HashMap<>();
    private Map<String, Object> mm = new LinkedHashMap<>();


    private int m_count = 1;
    private String customerId;

    /**
     * 客户id
     */
    private String companyid;
    /**
     * 联系人id
     */
    private String contatcsid;




    private String id;
    private WorkImagLog workImagLog;
    private ProgressBar progressBar;

    private TextView contatcsname;
    private TextView customtempname;
    private TextView worktemname;
    private TextView corporatename;
    private TextView kefuname;

    private TextView chaosong;

    private EditText biaoti;
    private EditText miaoshu;


    private String contactsname;
    private String companyname;

    /**
     * 选择附件名字
     */
    private String FuJianColumnName;

    private PutObjectRequest put;
    private RequserValue requserValue;
    private TintDialog tintDialog;


    List<String> pathList = new ArrayList<>();

    private Activity activity;

    private Map<String,Autograph_layout> qianminglibao = new HashMap<>();
    private Map<String,CascadeNew> cascadeMap = new HashMap<>();

    //备件
    private Map<String, SpareForm> spareFormMap = new HashMap<>();
    //联系人级联
    private Map<String, Cascade> contaccascadeMap = new HashMap<>();
    //客户级联
    private Map<String, Cascade> companycascadeMap = new HashMap<>();

    //多选框
    private Map<String,AdvancedCheckbox> advancedCheckboxMap = new HashMap<>();


    private Map<String,AdvancedCheckbox> companyCheckboxMap = new HashMap<>();

    private Map<String,AdvancedCheckbox> contacCheckboxMap = new HashMap<>();



    //多联系电话
    private Map<String, Phone_Call> phone_callHashMap = new HashMap<>();
    //客户提交的值
    public Map<String, Object> companymap = new LinkedHashMap<>();
    //客户字段的值
    public Map<String, Object> companymaps = new LinkedHashMap<>();
    //联系人提交的值
    public Map<String, Object> contactermap = new LinkedHashMap<>();
    //联系人字段的值
    public Map<String, Object> contactermaps = new LinkedHashMap<>();
    //附件的批量上传
    private Map<String,EnclosureLayout> enclosureLayoutHashMap = new HashMap<>();
    //等于true 就加水印
    private Map<String,Boolean> enclocurewatermark = new HashMap<>();
    //计算公式
    private Map<String, Text_custom> Calculations = new HashMap<>();


    private Map<String,Expression> tipsmap = new HashMap<>();

    /***
     * 表单触发宏标识
     */
    private boolean ischangeMacro = false;



    public List<Bean> beens = new ArrayList<>();

    Map<String, String> company = new HashMap<>();
    Map<String, String> companyon = new HashMap<>();
    Map<String, String> contacter = new HashMap<>();
    Map<String, String> contacteron = new HashMap<>();
    private String companyPost = "";
    private boolean customer_edit = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("返回=" + requestCode);

        // Result of the service-agent picker. Only acts when Workservice.isser is set; the new
        // selection is written into mm before the old value is compared, so kersd must be read
        // first or every change would look like no change.
        if (requestCode == 25 && resultCode == -1) {


            if (Workservice.isser) {
                // valueOf here may return null for an absent key, so it is normalised to "" to
                // keep the startsWith/endsWith/contains tests below from throwing.
                String kersd = valueOf(mm.get("servicerUserId"));
                if (kersd == null) {
                    kersd = "";
                }
                mm.put("servicerUserId", Workservice.serid);

                //这里不相同的情况就通知联动
                if (!Workservice.serid.equals(kersd)) {
                    // One Noticenworkorder object is reused for both posts; its advanced name is
                    // overwritten between posts, so each post carries the name that was set just
                    // before it.
                    Noticenworkorder noticenworkorder = new Noticenworkorder();
                    noticenworkorder.setType(13);
                    // split drops trailing empty strings, so "g1/" gives ["g1"] and "/u1" gives
                    // ["", "u1"]; comparing idd[0] and the last element therefore compares the
                    // group and user halves only when both sides hold two parts.
                    String idd[] = Workservice.serid.split("\\/");
                    String id2[] = kersd.split("\\/");
                    System.out.println(Workservice.serid + "kefuid");
                    if (Workservice.serid.startsWith("/")) {

                        if (kersd.equals("") || kersd.startsWith("/") || kersd.endsWith("/")) {
                            noticenworkorder.setAdvancedname("servicerUserId");
                            EventBus.getDefault().post(noticenworkorder);
                            if (kersd.endsWith("/")) {
                                noticenworkorder.setAdvancedname("servicerGroupId");
                                EventBus.getDefault().post(noticenworkorder);
                            }
                        } else {
                            noticenworkorder.setAdvancedname("servicerGroupId");
                            EventBus.getDefault().post(noticenworkorder);
                            if (!kersd.contains(Workservice.serid)) {
                                noticenworkorder.setAdvancedname("servicerUserId");
                                EventBus.getDefault().post(noticenworkorder);
                            }
                        }

                    } else if (Workservice.serid.endsWith("/")) {
                        if (kersd.equals("") || kersd.startsWith("/") || kersd.endsWith("/")) {
                            noticenworkorder.setAdvancedname("servicerGroupId");
                            EventBus.getDefault().post(noticenworkorder);
                            if (kersd.startsWith("/")) {
                                noticenworkorder.setAdvancedname("servicerUserId");
                                EventBus.getDefault().post(noticenworkorder);
                            }
                        } else {
                            System.out.println("数组的个数===" + id2.length);
                            noticenworkorder.setAdvancedname("servicerUserId");
                            EventBus.getDefault().post(noticenworkorder);
                            if (!kersd.contains(Workservice.serid)) {
                                noticenworkorder.setAdvancedname("servicerGroupId");
                                EventBus.getDefault().post(noticenworkorder);
                            }
                        }
                    } else {
                        // Both the old and new values have a group and a user part, for example
                        // "g1/u1" to "g1/u2". Only the user half differs there, so only
                        // servicerUserId is posted.
                        if (id2.length > 1) {
                            if (!idd[idd.length - 1].equals(id2[id2.length - 1])) {
                                noticenworkorder.setAdvancedname("servicerUserId");
                                EventBus.getDefault().post(noticenworkorder);
                                System.out.println("1111111111111111111111111");
                            }
                            if (!idd[0].equals(id2[0])) {
                                noticenworkorder.setAdvancedname("servicerGroupId");
                                EventBus.getDefault().post(noticenworkorder);
                                System.out.println("222222222222222222222222222222222");
                            }
                        } else {

                            // The old value held only a user part. The group side always counts as
                            // changed, and the user side counts as changed only when the old user
                            // text is not contained in the new id.
                            if (kersd.startsWith("/")) {
                                if (!Workservice.serid.contains(kersd)) {
                                    noticenworkorder.setAdvancedname("servicerUserId");
                                    EventBus.getDefault().post(noticenworkorder);
                                    System.out.println("1111111111111111111111111");
                                }
                                noticenworkorder.setAdvancedname("servicerGroupId");
                                EventBus.getDefault().post(noticenworkorder);
                                System.out.println("222222222222222222222222222222222");
                            } else if (kersd.endsWith("/")) {
                                if (!Workservice.serid.contains(kersd)) {
                                    noticenworkorder.setAdvancedname("servicerGroupId");
                                    EventBus.getDefault().post(noticenworkorder);
                                    System.out.println("222222222222222222222222222222222");
                                }

                                noticenworkorder.setAdvancedname("servicerUserId");
                                EventBus.getDefault().post(noticenworkorder);
                                System.out.println("1111111111111111111111111");
                            } else {
                                noticenworkorder.setAdvancedname("servicerUserId");
                                EventBus.getDefault().post(noticenworkorder);

                                noticenworkorder.setAdvancedname("servicerGroupId");
                                EventBus.getDefault().post(noticenworkorder);
                            }

                        }
                    }
                }


                // An empty name restores the "请选择" hint so the field does not show as blank.
                if (Workservice.sername.isEmpty()) {
                    kefuname.setText(Workservice.sername);
                    kefuname.setHint("请选择");
                } else {
                    kefuname.setText(Workservice.sername);

                }
            }


        } else if (requestCode == 2) {
            if (data != null) {
                String url = FileUtil.getImagePathFromUriAfter19(this, data.getData());

                // The file name is the text after the last "/", and the extension is the text
                // after the last ".". For a path with no dot, the whole path becomes kname, and it
                // then falls through to the non-image branch.
                String strs[] = url.split("\\/");
                String namefile = strs[strs.length - 1];
                String l[] = url.split("\\.");
                String	kname = l[l.length - 1];
                if (kname.equalsIgnoreCase("png") || kname.equalsIgnoreCase("jpeg") || kname.equalsIgnoreCase("jpg")
                        || kname.equalsIgnoreCase("bmp") || kname.equalsIgnoreCase("gif")) {
                    String kName[] = url.split("\\/");
                    String files = kName[kName.length - 1];
                    //根据Url加载图片
                    Bitmap bitmap = ImageUtil.ratio(url, 1200f, 1200f);
                    Bitmap bitmapa = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap, MyApplication.getContext().getString(R.string.tupianlaiyuan), 15, -1, 5, 5);

                    String filesImgPath = ImageUtil.saveBitmap2file(bitmapa, files);
                    File file = new File(filesImgPath);
                    String fileSize = FileUtil.FormetFileSize(file.length());
                    tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong), file, namefile, false);
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bitmapa);
                    takePhoto.setImagePath(filesImgPath);
                   // The watermarked image is also added to Bimp's shared selection list, so the
                   // image grid shows the uploaded picture.
                   Bimp.tempSelectBitmap.add(takePhoto);

                } else {

                    File file = new File(url);
                    String fileSize = FileUtil.FormetFileSize(file.length());
                    tintDialog(MyApplication.getContext().getString(R.string.wenjianshangchuanzhong), file, namefile, false);

                }

            }

        } else if (requestCode == 30 && resultCode == -1) {
            String kontac = data.getStringExtra("contatcsid");

            if(companyid==null){
                String is_tag=data.getStringExtra("is_tag");
                String is_group=data.getStringExtra("is_group");
                String is_service=data.getStringExtra("is_service");
                String is_subgroup=data.getStringExtra("is_subgroup");
                System.out.println("is_tag="+is_tag);
                System.out.println("is_group="+is_group);
                System.out.println("is_service="+is_service);
                System.out.println("is_subgroup="+is_subgroup);
                customer_edit=true;
                // Permission ladder: admin or edit-all first, then per-customer owner, group
                // owner, tag holder, and subordinate group. Any one match grants edit, and falling
                // through all of them sets customer_edit to false. The is_* extras must be present
                // or equals throws.
                if (Role_authority.getInstance().role.equals("1")||Role_authority.getInstance().editWholeInfo.equals("1")){//管理员，或拥有编辑全部信息权限
                    customer_edit=true;
                }else {
                    if (Role_authority.getInstance().editAperson.equals("1")&&is_service.equals("1")){//拥有单个客户编辑权限，并且是客户的负责人
                        customer_edit=true;
                    }else {
                        if (Role_authority.getInstance().editGroup.equals("1")&&is_group.equals("1")){//拥有编辑群组权限，并且是群组负责人
                            customer_edit=true;
                        }else {
                            if (Role_authority.getInstance().batchTag.equals("1")&&is_tag.equals("1")){//拥有批量设置标签权限，并且拥有客户的标签
                                customer_edit=true;
                            }else {
                                if (Role_authority.getInstance().subordinate_group.equals("1")&&is_subgroup.equals("1")){
                                    customer_edit=true;
                                }else {
                                    customer_edit=false;
                                }
                            }
                        }
                    }

                }
            }

            // Work is redone only when the contact actually changed, to avoid refetching owners
            // and assets and to avoid a spurious custUserId notice.
            if (contatcsid == null || !contatcsid.equals(kontac)) {
                contatcsid = kontac;
                // Text fields that depend on the customer or contact are given the new ids so they
                // can refresh their own values.
                for (Text_custom rows : wenbenmap.values()) {
                    rows.setCompanyID(companyid, mm, list, contatcsid);
                }
                setZichan();
                contactsname = data.getStringExtra("contatcsname");
                contatcsname.setText(contactsname);
                getComppromoren(contatcsid, "ccUserId");//获取联系人负责人
                getComStatementofassets();//获取联系人资产
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(13);
                noticenworkorder.setAdvancedname("custUserId");
                EventBus.getDefault().post(noticenworkorder);
            }
        } else if (requestCode == 40 && resultCode == -1) {
            String comp = data.getStringExtra("companyid");

            String is_tag=data.getStringExtra("is_tag");
            String is_group=data.getStringExtra("is_group");
            String is_service=data.getStringExtra("is_service");
            String is_subgroup=data.getStringExtra("is_subgroup");
            customer_edit=true;
            if (Role_authority.getInstance().role.equals("1")||Role_authority.getInstance().editWholeInfo.equals("1")){//管理员，或拥有编辑全部信息权限
                customer_edit=true;
            }else {
                if (Role_authority.getInstance().editAperson.equals("1")&&is_service.equals("1")){//拥有单个客户编辑权限，并且是客户的负责人
                    customer_edit=true;
                }else {
                    if (Role_authority.getInstance().editGroup.equals("1")&&is_group.equals("1")){//拥有编辑群组权限，并且是群组负责人
                        customer_edit=true;
                    }else {
                        if (Role_authority.getInstance().batchTag.equals("1")&&is_tag.equals("1")){//拥有批量设置标签权限，并且拥有客户的标签
                            customer_edit=true;
                        }else {
                            if (Role_authority.getInstance().subordinate_group.equals("1")&&is_subgroup.equals("1")){
                                customer_edit=true;
                            }else {
                                customer_edit=false;
                            }
                        }
                    }
                }

            }

            // A new customer invalidates the current contact. Contact values and id are cleared,
            // and message 12 tells the handler to rebuild the contact section. contatcsid becomes
            // "" rather than null, so a later contact pick compares against "".
            if (companyid == null || !companyid.equals(comp)) {
                companyid = comp;
                for (Text_custom rows : wenbenmap.values()) {
                    rows.setCompanyID(companyid, mm, list, contatcsid);
                }
                setZichan();
                companyname = data.getStringExtra("companyname");
                corporatename.setText(companyname);
                getconlist();//刷新联系人
                getComppromoren(companyid, "company");//获取客户负责人
                getComStatementofassets();//获取客户资产
                contactermap.clear();
                contatcsname.setText("");
                contatcsid = "";
                h.sendEmptyMessage(12);
            }
        } else if (requestCode == 8 && resultCode == -1) {


            Uri uri = data.getData();
            // Resolves the Uri to a file path. An unresolvable Uri stops the upload with a toast.
            String mPath = Utils.getFilePathForN(MyApplication.getContext(), uri);

                if (mPath == null) {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.wuxiaowenjian));
                    return;
                }
                // Media files are split into video (imgLocation true) and image uploads.
                // Everything else is accepted only if Utils.isfile allows it.
                boolean isvideo = Utils.imgvido(mPath);
                if (isvideo) {
                    boolean iskong = Utils.imgLocation(mPath);
                    if (iskong) {
                        //显示视频
                        workImagLog.pushVideo(mPath);
                    } else {
                        workImagLog.pushImage(mPath, false);
                    }

                } else {

                    boolean isfile = Utils.isfile(mPath);
                    if (isfile) {
                        workImagLog.pushfile(mPath);
                    } else {
                        Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.buzhichiwenjian));
                    }
                }

        } else if (requestCode == 20 && resultCode == -1) {

            List<String> companyId = new ArrayList<>();
            List<String> userIds = new ArrayList<>();

            List<String> companyIds = new ArrayList<>();
            List<String> userIdss = new ArrayList<>();

            // An absent "beens" extra leaves the current CC list untouched.
            List<Bean> kbeens = (List<Bean>) data.getExtras().get("beens");
            if (kbeens == null)
                return;
            for (int i = 0; i < beens.size(); i++) {
                if (beens.get(i).cont.equals("1")){
                    companyId.add(beens.get(i).id);
                }else {
                    userIds.add(beens.get(i).id);
                }

            }
            for (int i = 0; i < kbeens.size(); i++) {

                if (kbeens.get(i).cont.equals("1")){
                    companyIds.add(kbeens.get(i).id);
                }else {
                    userIdss.add(kbeens.get(i).id);
                }
            }
            boolean ka= Utils.isListEqual(companyId,companyIds);
            boolean kb= Utils.isListEqual(userIds,userIdss);
            // beens must be replaced only after the old lists have been extracted above, otherwise
            // both comparisons would see the new selection.
            beens = kbeens;

            if (!ka){
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(13);
                noticenworkorder.setAdvancedname("ccGroupIdList");
                EventBus.getDefault().post(noticenworkorder);
                System.out.println("抄送组1111111");

            }
            if (!kb){

                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(13);
                noticenworkorder.setAdvancedname("ccUserIdList");
                EventBus.getDefault().post(noticenworkorder);
                System.out.println("抄送人1111111");

            }

            if (beens.size() == 0) {
               chaosong.setText("");
            } else {
                // Names are joined with " 、", with no separator after the last one; for example, A
                // and B give "A 、B".
                StringBuffer cc = new StringBuffer();
                for (int i = 0; i < beens.size(); i++) {
                    if (i < beens.size() - 1) {
                    cc.append(beens.get(i).name);
                        cc.append(" " + "、");
                } else {
                    cc.append(beens.get(i).name);
                }

            }
            chaosong.setText(cc.toString());
        }
        } else if (requestCode == 6) {
            // Upload progress label, for example "…1/3", where m_count is the 1-based index of the
            // current image.
            tintDialog(MyApplication.getContext().getString(R.string.shangchuantupian)+m_count+"/"+Bimp.tempSelectBitmaps.size(), null, null, true);

        } else if (requestCode == 0 && resultCode == -1 && data != null) {
            pathList.clear();
            final List<MediaFile> pathLists = (List<MediaFile>) data.getSerializableExtra("ImageBeans");
            boolean check=data.getBooleanExtra("original",false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i=0;i<pathLists.size();i++){
                        // Files for which imgLocation is true are uploaded by their original path,
                        // with no re-encoding.
                        boolean iskong = Utils.imgLocation(pathLists.get(i).getPath());
                        if (iskong) {
                            pathList.add(pathLists.get(i).getPath());
                        } else {
                            // Output names come from the current millis. Two images written within
                            // the same millisecond would share a name and overwrite each other.
                            String name = System.currentTimeMillis() + ".jpg";
                            Bitmap smallBitmaps;
                            // The "original" flag keeps full resolution; otherwise the bitmap is
                            // scaled to at most 1200x1200.
                            if(check){
                                smallBitmaps = BitmapFactory.decodeFile(pathLists.get(i).getPath());
                            }else {
                                smallBitmaps = com.yuyh.library.imgsel.ui.ImageUtil.ratio(pathLists.get(i).getPath(), 1200f, 1200f);
                            }
                            //加入水印
                            if (smallBitmaps != null) {
                                Bitmap bitmapa = com.yuyh.library.imgsel.ui.ImageUtilpint.drawTextToRightBottom(activity, smallBitmaps,  MyApplication.getContext().getString(R.string.tupianlaiyuan), 15, Color.WHITE, 5, 5);
                                File dirFile = new File(SDPATH);
                                if(!dirFile.exists()){
                                    dirFile.mkdir();
                                }

                                try {
                                    FileOutputStream fos = new FileOutputStream(new File(SDPATH,name));
                                    // Saved as JPEG at quality 95 under SDPATH, and the bitmap is
                                    // recycled only after it has been written.
                                    bitmapa.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                                    fos.flush();
                                    fos.close();

                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                pathList.add(SDPATH+"/"+name);
                                bitmapa.recycle();
                            }

                        }

                    }

                    h.sendEmptyMessage(9);

                }
            }).start();
            tintDialog(MyApplication.getContext().getString(R.string.yasuotupian), null, null, false);

        }else if (requestCode == 402 && resultCode == -1 && data != null) {
            pathList.clear();
            final List<MediaFile> pathLists = (List<MediaFile>) data.getSerializableExtra("ImageBeans");
            boolean check=data.getBooleanExtra("original",false);
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.yasuotupian), null, null, false, null);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i=0;i<pathLists.size();i++){
                        boolean iskong = Utils.imgLocation(pathLists.get(i).getPath());
                        if (iskong) {
                            pathList.add(pathLists.get(i).getPath());
                        } else {
                            String name = System.currentTimeMillis() + ".jpg";
                            Bitmap smallBitmaps;
                            if(check){
                                smallBitmaps = BitmapFactory.decodeFile(pathLists.get(i).getPath());
                            }else {
                                smallBitmaps = com.yuyh.library.imgsel.ui.ImageUtil.ratio(pathLists.get(i).getPath(), 1200f, 1200f);
                            }

                            //加入水印
                            if (smallBitmaps != null) {
                                // The lookup returns a Boolean that is unboxed here, so
                                // FuJianColumnName must have an entry in enclocurewatermark or
                                // this throws.
                                if(enclocurewatermark.get(FuJianColumnName)){
                                    smallBitmaps = com.yuyh.library.imgsel.ui.ImageUtilpint.drawTextToRightBottom(activity, smallBitmaps,  MyApplication.getContext().getString(R.string.tupianlaiyuan), 15, Color.WHITE, 5, 5);
                                }
                                File dirFile = new File(SDPATH);
                                if(!dirFile.exists()){
                                    dirFile.mkdir();
                                }
                                try {
                                    FileOutputStream fos = new FileOutputStream(new File(SDPATH,name));
                                    smallBitmaps.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                                    fos.flush();
                                    fos.close();

                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                pathList.add(SDPATH+"/"+name);
                                smallBitmaps.recycle();
                            }

                        }

                    }

                    h.sendEmptyMessage(100);
                }
            }).start();

        } else if (resultCode == 11 && requestCode == 403) {
            String url = data.getStringExtra("imagePath");

            Bitmap bitmap = BitmapFactory.decodeFile(url);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String ss = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            if(enclocurewatermark.get(FuJianColumnName)){
                Bitmap bitmap1 = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap, "创建人:" + LoginMessage.getInstance().real_name, 15, Color.WHITE, 5, 35);
                Bitmap bitmap2 = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap1, ss, 15, Color.WHITE, 5, 25);
                Bitmap bitmap3 = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap2, MyApplication.ADDRESS, 15, Color.WHITE, 5, 15);

               bitmap = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap3, MyApplication.LogandLat, 15, Color.WHITE, 5, 5);
            }

            String strs[] = url.split("\\/");
            String namefile = strs[strs.length - 1];
            // The photo is re-saved at JPEG quality 90 under its original file name.
            String filesImgPath = ImageUtil.saveBitmap2file(bitmap, namefile, 90);
            File file = new File(filesImgPath);
            String fileSize = FileUtil.FormetFileSize(file.length());
            System.out.println("fileSize:" + fileSize);
            ImageItem takePhoto = new ImageItem();
            takePhoto.setBitmap(bitmap);

            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong), file, namefile, false, null);


        } else if (resultCode == 12 && requestCode == 403) {
            String filesImgPath = data.getStringExtra("videoPath");

            String strs[] = filesImgPath.split("\\/");
            String namefile = strs[strs.length - 1];
            File file = new File(filesImgPath);
            workImagLog.tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong), file, namefile, false, null);
        } else if (resultCode == 11) {//拍照返回
            String url = data.getStringExtra("imagePath");

            Bitmap bitmap = BitmapFactory.decodeFile(url);


            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String ss = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            Bitmap bitmap1 = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap, ss, 15, Color.WHITE, 5, 25);
            Bitmap bitmap2 = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap1, MyApplication.ADDRESS, 15, Color.WHITE, 5, 15);

            Bitmap bitmap3 = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap2, MyApplication.LogandLat, 15, Color.WHITE, 5, 5);


            String strs[] = url.split("\\/");
            String namefile = strs[strs.length - 1];
            String filesImgPath = ImageUtil.saveBitmap2file(bitmap3, namefile, 90);
            MediaScannerConnection.scanFile(this, new String[]{filesImgPath}, null, null);
            // bitmap3 is recycled once it is saved. Only the saved file is used for the upload
            // after this point.
            bitmap3.recycle();
            File file = new File(filesImgPath);
            String fileSize = FileUtil.FormetFileSize(file.length());
            System.out.println("fileSize:" + fileSize);

            tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong), file, namefile, false);
        } else if (resultCode == 12) {
            String filesImgPath = data.getStringExtra("videoPath");

            String strs[] = filesImgPath.split("\\/");
            String namefile = strs[strs.length - 1];
            File file = new File(filesImgPath);
            tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong), file, namefile, false);
        } else if (requestCode == 60 && resultCode == -1) { //定位
            if (data.getBooleanExtra("tetuen", false)) {
                String locationname = data.getStringExtra("locationname");
                LocationMap map = locationMapMap.get(locationname);
                map.setText(data.getStringExtra("LatLng"));//拿到经纬度如果为空就赋值为空
                map.setName(data.getStringExtra("name"));
                mm.put(locationname, data.getStringExtra("LatLng"));
            } else {
                String locationname = data.getStringExtra("locationname");
                LocationMap map = locationMapMap.get(locationname);
                map.setText("");
                mm.put(locationname, "");
            }

        } else if (requestCode == 61 && resultCode == -1) { //定位
            if (data.getBooleanExtra("tetuen", false)) {
                String locationname = data.getStringExtra("locationname");
                LocationMap map = companylocationMapMap.get(locationname);
                map.setText(data.getStringExtra("LatLng"));//拿到经纬度如果为空就赋值为空
                map.setName(data.getStringExtra("name"));
                companymap.put(locationname, data.getStringExtra("LatLng"));
                companymaps.put(locationname, data.getStringExtra("LatLng"));
            } else {
                String locationname = data.getStringExtra("locationname");
                LocationMap map = companylocationMapMap.get(locationname);
                map.setText("");
                companymap.put(locationname, "");
                companymaps.put(locationname, "");
            }
        } else if (requestCode == 70 && resultCode == -1) { //多选框


            // Multi-select result. "laiyuan" routes the values to the customer, contact or ticket
            // maps, and the extra must be present.
            ArrayList<String> myjson = data.getStringArrayListExtra("value");

            String str = data.getStringExtra("string");//多选框拿到的
            String morenname = data.getStringExtra("advancedname");
             String	laiyuan = data.getStringExtra("laiyuan");
            if (laiyuan.equals("company")){
                companymap.put(morenname, myjson);
                companymaps.put(morenname, myjson);
                AdvancedCheckbox map = companyCheckboxMap.get(morenname);
                map.setTextname(str,myjson);
            } else if (laiyuan.equals("contac")){
                contactermap.put(morenname, myjson);
                contactermaps.put(morenname, myjson);
                AdvancedCheckbox map = contacCheckboxMap.get(morenname);
                map.setTextname(str,myjson);
            }else {
                boolean kab;

                // A ticket multi-select triggers the form macro only when macros are enabled and
                // the selection really differs from the stored list. An empty stored value counts
                // as different.
                String strkk = valueOf(mm.get(morenname));
                if (!strkk.equals("")) {
                    kab = Utils.isListEqual(myjson, (List) mm.get(morenname));
                } else {
                    kab = false;
                }

                if (ischangeMacro) {
                    if (!kab) {
                        requserValue.get(morenname, getpost());
                    }

                }
                mm.put(morenname, myjson);
                AdvancedCheckbox map = advancedCheckboxMap.get(morenname);
                map.setTextname(str,myjson);
            }



        } else if (requestCode == 80 && resultCode == -1) { //单选框
            String idsss = data.getStringExtra("id");
            String namesss = data.getStringExtra("name");
            String kunas = data.getStringExtra("Unique");
            String	laiyuan = data.getStringExtra("laiyuan");

            // The previous single-select id is read before it is overwritten. "0" and null are
            // both treated as empty, so choosing any real id after either counts as a change.
            String str = valueOf(mm.get(kunas));
            if (str == null || str.equals("0")) {
                str = "";
            }
            if (laiyuan.equals("company")){
                companymap.put(kunas, idsss);
                companymaps.put(kunas, idsss);
                Work_xiala xiala = companyxialaliebiao.get(kunas);
                xiala.setText(namesss);
            } else if (laiyuan.equals("contac")){
                contactermap.put(kunas, idsss);
                contactermaps.put(kunas, idsss);
                Work_xiala xiala = contacxialaliebiao.get(kunas);
                xiala.setText(namesss);
            }else {
                mm.put(kunas, idsss);

                Work_xiala xiala = xialaliebiao.get(kunas);
                xiala.setText(namesss);
                if (ischangeMacro) {
                    if (!str.equals(idsss)) {
                        requserValue.get(kunas, getpost());
                    }

                }
            }


        } else if (requestCode == 90 && resultCode == -1) {//表单跳转返回
            String name = data.getStringExtra("name");

            SpareForm map1 = spareFormMap.get(name);

        } else if (requestCode == 110 && resultCode == -1) {
            String name = data.getStringExtra("name");
            SpareForm map1 = spareFormMap.get(name);

        } else if (requestCode == 100 && resultCode == -1) {

            String name = data.getStringExtra("name");


        } else if (requestCode == 140 && resultCode == -1) { //签名返回
            String  url = data.getStringExtra("savedFile");
            String imageurl = data.getStringExtra("imageurl");
            String name = data.getStringExtra("qianmingname");
            mm.put(name,imageurl);
            Autograph_layout map = qianminglibao.get(name);
            map.setUrl(url);
        } else if (requestCode == 150 && resultCode == -1) {
            SerializableList advancedLisjt = (SerializableList) data.getSerializableExtra("info");
            String name = data.getStringExtra("name");

            String str = data.getStringExtra("string");
           String	laiyuan = data.getStringExtra("laiyuan");
            if (laiyuan.equals("contac")){//联系人字段
                Cascade cascade = contaccascadeMap.get(name);
                cascade.setTextView(str);
                cascade.setString(JsonUtil.objectToString(advancedLisjt.getMap()));
                contactermap.put(name, advancedLisjt.getMap());
                contactermaps.put(name, advancedLisjt.getMap());
            } else if (laiyuan.equals("company")){//客户字段
                Cascade cascade = companycascadeMap.get(name);
                cascade.setTextView(str);
                cascade.setString(JsonUtil.objectToString(advancedLisjt.getMap()));
                companymap.put(name, advancedLisjt.getMap());
                companymaps.put(name, advancedLisjt.getMap());
            }else {//自定义字段
                CascadeNew cascadeNew = cascadeMap.get(name);
                cascadeNew.setTextView(str);
                cascadeNew.setString(JsonUtil.objectToString(advancedLisjt.getMap()));



                // The previous cascade value may be stored as a JSON string or as an object list.
                // Both are reduced to their gid lists so the macro fires only when the selected
                // ids change.
                if (ischangeMacro) {
                    List<String> IDss = new ArrayList<>();
                    String strr = "";
                    if (mm.get(name) instanceof String) {
                        strr = valueOf(mm.get(name));
                    } else {
                        strr = JsonUtil.objectToString(mm.get(name));
                    }
                    // Backslashes are stripped first so that an escaped JSON string still parses
                    // as an array.
                    strr = strr.replace("\\", "");
                    System.out.println("保存的级联数据====" + strr);
                    if (strr == null ||strr.equals("")){

                    }else {
                        try {
                            JSONArray jsonArrayn = new JSONArray(strr);
                            System.out.println("成功了");
                            for (int j = 0; j < jsonArrayn.length(); j++) {
                                JSONObject c = new JSONObject(jsonArrayn.get(j).toString());
                                String id = c.get("gid").toString();
                                IDss.add(id);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    List<String> IDss1 = new ArrayList<>();
                    for (CsacadeReturn rows : advancedLisjt.getMap()) {
                        IDss1.add(rows.gid);
                    }
                    boolean kk = Utils.isListEqual(IDss1, IDss);
                    mm.put(name, advancedLisjt.getMap());
                    if (!kk) {
                        requserValue.get(name, getpost());
                    }
                } else {
                    mm.put(name, advancedLisjt.getMap());
                }

            }
        } else if (requestCode == 160 && resultCode == -1) {
            // The old id is kept so the ticketTemplateId macro runs only on a real change.
            String ket = id;
            id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            if (id.equals("0")) {
                worktemname.setText("");
                worktemname.setHint("请选择");
            } else {
                worktemname.setText(name);
            }
           progressBar.setVisibility(View.VISIBLE);
            company.clear();
            companyon.clear();
            contacter.clear();
            contacteron.clear();


            companyPost =  getTicketPost();
            getCustomTemp(companyPost);
            getworkfile(getTicketPost(), false);
            getworkhong(id);
            if (!ket.equals(id)) {
                requserValue.get("ticketTemplateId", getpost());
            }



        } else if (requestCode == 170 && resultCode == -1) {
            customerId = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            customtempname.setText(name);
            getCustomTemp(companyPost);


        } else if (requestCode == 180 && resultCode == -1) {//普通表单返回
            List<Map<String, Object>> qaz = (List<Map<String, Object>>) data.getSerializableExtra("list");
            String formname = data.getStringExtra("name");
            NormalFormNew normalFormNew = normalFormNewHashMap.get(formname);
            normalFormNew.setlist(qaz);
            mm.put(formname, qaz);

        } else if(requestCode == 190 && resultCode == -1) {
            //公共表单返回
            List<Map<String, Object>> qaz = (List<Map<String, Object>>) data.getSerializableExtra("list");
            String formname = data.getStringExtra("name");
            CommForm commForm = commFormmap.get(formname);
            commForm.setlist(qaz);
            mm.put(formname, qaz);
        } else if(requestCode == 200) {
            // Batch attachment result. "filePaths" is stored as filename/fileurl pairs with the
            // storage host prefix removed, and other fields store a total plus the file list. An
            // empty list stores "".
            List<WorkFIle> workFiles = (List<WorkFIle>) data.getSerializableExtra("info");//批量上传附件
            String name = data.getStringExtra("name");
            if (workFiles.size() > 0) {
                if (name.equals("filePaths")) {
                    List<Map<String,String>> skk22  = new ArrayList<>();
                    for (int i = 0; i < workFiles.size(); i++) {
                        Map<String,String> rows = new HashMap<>();
                        rows.put("filename",workFiles.get(i).name);
                        rows.put("fileurl",workFiles.get(i).uri.replace("https://alioss.bangwo8.com/",""));
                        skk22.add(rows);
                    }
                    mm.put(name,skk22);
                } else {
                    Map<String, Object> fileb = new HashMap<>();
                    fileb.put("total", workFiles.size());
                    fileb.put("files", workFiles);
                    mm.put(name, fileb);
                }
            }else {
                mm.put(name, "");
            }
            EnclosureLayout enclosureLayout = enclosureLayoutHashMap.get(name);
            enclosureLayout.setformlayout(JsonUtil.objectToString(workFiles));
            enclosureLayout.refRecycle(workFiles);
        } else if (requestCode == 210 && resultCode == -1) {//普通表单跳转编辑修改的
            Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("map");
            // Edits one row of a normal form at the position returned by the form editor. Position
            // falls back to 0 when the extra is absent.
            int i = data.getIntExtra("position", 0);
            String columName = data.getStringExtra("columnName");
            NormalFormNew ll = normalFormNewHashMap.get(columName);
            List<Map<String, Object>> listthree = ll.modify(map, i);
            mm.put(columName, listthree);


        } else if (requestCode == 220 && resultCode == -1) {//普通表单,添加的
            Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("map");
            String columName = data.getStringExtra("columnName");
            NormalFormNew ll = normalFormNewHashMap.get(columName);
            List<Map<String, Object>> listthree = ll.add(map);
            mm.put(columName, listthree);


        } else if (requestCode == 300 && resultCode == -1) { //获取模板快速编辑返回
            // Quick-edit template values. A "uId" resets the customer and clears the contact, as
            // the customer picker does. A "cId" is then applied after that, so a template carrying
            // both keys ends with its own contact set.
            Map<String, Object> lists = (Map<String, Object>) data.getSerializableExtra("columnName");
             if (lists.containsKey("uId")) {
                 String  koo = Utils.valueOf1(lists.get("uId"));
                 String  kntote = Utils.valueOf1(lists.get("uIdname"));
                 corporatename.setText(kntote);
                 getComppromoren(koo, "company");//获取客户负责人
                 getComStatementofassets();//获取客户资产
                 companyid = koo;
                 for (Text_custom rows : wenbenmap.values()) {
                     rows.setCompanyID(companyid, mm, list, contatcsid);
                 }
                 setZichan();
                 companyname = kntote;
                 contactermap.clear();
                 contatcsname.setText("");
                 contatcsid = "";
                 h.sendEmptyMessage(12);
             }
             if (lists.containsKey("cId")) {
                 String  knames = Utils.valueOf1(lists.get("cIdname"));
                 String   kooss = Utils.valueOf1(lists.get("cId"));
                 contactsname = knames;
                 contatcsname.setText(contactsname);
                 getComppromoren(kooss, "ccUserId");//获取联系人负责人
                 getComStatementofassets();//获取联系人资产
                 contatcsid = kooss;
                 for (Text_custom rows : wenbenmap.values()) {
                     rows.setCompanyID(companyid, mm, list, contatcsid);
                 }
                 setZichan();
             }

             // Every returned key is copied into mm. Text, date, location and formula views with a
             // matching key are refreshed; each value is cast to String, so these keys must hold
             // strings.
             for (Map.Entry<String, Object> entry : lists.entrySet()) {
                 //文本
                 Text_custom wenben = wenbenmap.get(entry.getKey());
                 if (wenben != null) {
                     wenben.setText((String) entry.getValue());
                 }

                 DateSelected wenbren = dates1.get(entry.getKey());
                 if (wenbren != null) {
                     wenbren.setText((String) entry.getValue());
                 }

                 DateSelected wenbrena = dates.get(entry.getKey());
                 if (wenbrena != null) {
                     wenbrena.setText((String) entry.getValue());
                 }

                 LocationMap mapweizhi = locationMapMap.get(entry.getKey());
                 if (mapweizhi != null) {
                     mapweizhi.setText((String) entry.getValue());
                 }

                 Text_custom wenbena = Calculations.get(entry.getKey());
                 if (wenbena != null){
                     wenbena.setText((String) entry.getValue());
                 }



                 mm.put(entry.getKey(), entry.getValue());
             }

        }else if (requestCode == 1 && data != null) {
            //处理扫描结果（在界面上显示）
            HmsScan obj = (HmsScan) data.getParcelableExtra("SCAN_RESULT");

            if (obj != null) {
                String s = obj.originalValue;
                // Scan result. MainActivity.Tcctype picks the target section: 1 for ticket fields
                // (including the title and description), 2 for customer fields and 3 for contact
                // fields. The result goes to whichever view is registered under field_name.
                if (MainActivity.Tcctype == 1) {

                    if (MainActivity.field_name.equals("worktitle")) {
                        biaoti.setText(s);
                    } else if (MainActivity.field_name.equals("workmiaoshu")) {
                        miaoshu.setText(s);
                    } else {
                        Text_custom text_custom = wenbenmap.get(MainActivity.field_name);
                        if (text_custom != null) {
                            text_custom.setEditText(s);
                        }
                        Phone_Call phone_call = phone_callHashMap.get(MainActivity.field_name);
                        if (phone_call != null) {
                            phone_call.setEdit(s);
                        }
                        Expression expression = tipsmap.get(MainActivity.field_name);
                        if (expression != null){
                            expression.setEdit(s);
                        }
                    }
                } else if (MainActivity.Tcctype == 2) {
                    Text_custom text_custom = comwenbenmap.get(MainActivity.field_name);
                    if (text_custom != null) {
                        text_custom.setEditText(s);
                    }
                    GeograPost geograPost = geograPostMap.get(MainActivity.field_name);
                    if (geograPost != null) {
                        geograPost.setText(s);
                    }

                } else if (MainActivity.Tcctype == 3) {
                    Text_custom text_custom = conwenbenmap.get(MainActivity.field_name);
                    if (text_custom != null) {
                        text_custom.setEditText(s);
                    }
                    Phone_Call phone_call = phone_callHashMap.get(MainActivity.field_name);
                    if (phone_call != null) {
                        phone_call.setEdit(s);
                    }

                }
            }
        }

    }
}
