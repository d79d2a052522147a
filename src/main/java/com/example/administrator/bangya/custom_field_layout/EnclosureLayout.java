/*
 * Builds one attachment field row from enclosure_item, adds it to the given LinearLayout, and
 * splits its WorkFIle entries by file suffix into an image grid (five columns) and a list of other
 * files. Three lists stay in step: list holds every entry, while image and qita feed the two
 * adapters; add, refRecycle, remvoe and remvoefile update them, and add re-serializes list into
 * data. Tapping the add button starts WorkPhotoAndlbums after the storage-access check, and
 * tapping the background opens WorkOrderEnclosure with data and the permission flags. Deleting
 * another-file entry goes through a TintDialog confirmation whose queding callback posts an
 * EventBus notice.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.MyListView;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.QITaAdapter;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.tintdialog_box_class.WorkPhotoAndlbums;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Activity.WorkOrderEnclosure;
import com.example.administrator.bangya.work.Adapter.WorkFujianImageAdapter;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 附件样式
 */

public class EnclosureLayout implements View.OnClickListener, FujiandeleteCall {
    private WorkPhotoAndlbums andAlbums;
    private TextView textView,mustfill;
    private LinearLayout linearLayout;
    private LayoutInflater layoutInflater;
    private Activity activity;
    private boolean isreadOnly;//是否为编辑页
    private String columnName,data,title;
    private RecyclerView LinrecyclerView;
    private MyListView qitarecycler;
    private WorkFujianImageAdapter workFujianImageAdapter;
    private QITaAdapter qiTaAdapter;
    private ConstraintLayout layout;
    private boolean isWork;//是否为工单
    private Fragment fragment;
    private boolean isopen;
    private View bitiantext;
    private TintDialog tintDialog;
    private int positions,tid;
    public EnclosureLayout(Activity activity, LinearLayout layout, LayoutInflater inflater, boolean isreadOnly, String data, String title, String columnName, Fragment fragment, List<WorkFIle> list, boolean isWork){
        // The list field is initialized where it is declared, which runs before this constructor
        // body, so a null argument leaves an empty ArrayList rather than null.
        if(list!=null)this.list=list;
        this.fragment=fragment;
        linearLayout=layout;
        layoutInflater=inflater;
        this.activity=activity;
        this.isreadOnly=isreadOnly;
        this.data=data;
        this.title=title;
        this.columnName=columnName;
        this.isWork=isWork;
        tintDialog=new TintDialog(activity);
        // The dialog calls back into queding on this object, which reads the position stored by
        // the adapter's delete callback.
        tintDialog.setFujiandeleteCall(this);
        // createView needs every field above already set, since it reads list, fragment,
        // isreadOnly, title and columnName; andAlbums only exists after this call.
        createView();
    }

    /**
     * 工单id
     */
    public void settid(int tid){
        this.tid=tid;
        // andAlbums is created in createView, which the constructor runs, so this is usable on any
        // constructed instance.
        andAlbums.setTid(tid);
    }

    /**
     * 设置权限 默认全开放
     */
    public void setQuanxian(boolean photograph,boolean album,boolean file){
        this.photograph=photograph;
        this.album=album;
        this.file=file;
    }

    /**
     * 设置字体颜色
     */
    public void setcolor(String color){
        // An empty string keeps the layout's own color; any other value goes to Color.parseColor,
        // which throws IllegalArgumentException for an unparseable string.
        if(!color.equals("")){
            textView.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * 是否加水印
     */
    public void setwatermark(boolean watermark){
        this.watermark=watermark;
    }

    /**
     * 成员还是用户
     */
    public void setSystem(boolean system){
        this.system=system;
    }

    /**
     * These four flags default to true and are passed both to andAlbums.start and as extras to
     * WorkOrderEnclosure.
     */
    private boolean photograph=true;//拍照权限
    private boolean album=true;//相册
    private boolean file=true;//文件
    private boolean watermark=true;//是否需要水印
    /**
     * Defaults to false; only sent as the "system" extra.
     */
    private boolean system;
    /**
     * 创建视图
     */
    private void createView(){
        layout = (ConstraintLayout) layoutInflater.inflate(R.layout.enclosure_item,null);
        //标题
        textView=layout.findViewById(R.id.textview);
        mustfill=layout.findViewById(R.id.mustfill);
        int maxwidth= Utils.getmaxwidth(MyApplication.getContext());
        bitiantext=layout.findViewById(R.id.bitiantext);
        textView.setMaxWidth(maxwidth);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each title tap toggles isopen between collapsed (two lines, end ellipsis) and
                // expanded (no ellipsis, multi-line).
                if(isopen){
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    isopen=false;
                }else{
                    textView.setEllipsize(null);
                    textView.setSingleLine(false);
                    isopen=true;
                }
            }
        });
        //背景点击
        View view=layout.findViewById(R.id.enclosure_pager);
        textView.setText(title);
        //添加附件
        View addwenjian=layout.findViewById(R.id.addfujian);
        // The add button is shown only when isreadOnly is true; onClick checks the same flag again
        // before doing anything.
        if(isreadOnly){
            addwenjian.setVisibility(View.VISIBLE);
        }else{
            addwenjian.setVisibility(View.GONE);
        }
        addwenjian.setOnClickListener(this);
        view.setOnClickListener(this);
        //recycler
        LinrecyclerView=layout.findViewById(R.id.imagerecycler);
        qitarecycler=layout.findViewById(R.id.qitarecycler);
        qitarecycler.setDivider(null);
        andAlbums=new WorkPhotoAndlbums(activity,textView,layoutInflater,fragment);
        GridLayoutManager gridsLayoutManager=new GridLayoutManager(activity,5);
        LinrecyclerView.setLayoutManager(gridsLayoutManager);
        // The suffix is the text after the last dot: "photo.JPG" gives "JPG" and goes to image,
        // "report.pdf" goes to qita, and a uri with no dot is compared whole. mp4 counts as an
        // image here, so videos sit in the grid.
        for(int i=0;i<list.size();i++){
            try{
                String[] split = list.get(i).uri.split("\\.");
                String suffix= split[split.length-1];
                if(suffix.equalsIgnoreCase("png")||suffix.equalsIgnoreCase("jpg")||suffix.equalsIgnoreCase("gif")||
                        suffix.equalsIgnoreCase("bmp")||suffix.equalsIgnoreCase("jpeg")||suffix.equalsIgnoreCase("mp4")){
                    image.add(list.get(i));
                }else qita.add(list.get(i));
            }catch (Exception e){}
        }
        workFujianImageAdapter=new WorkFujianImageAdapter(layoutInflater,activity,image,columnName,isreadOnly);
        LinrecyclerView.setAdapter(workFujianImageAdapter);
        // The last adapter argument is 2 without a fragment and 1 with one.
        if(fragment==null)
            qiTaAdapter=new QITaAdapter(layoutInflater,qita,activity,true,2);
        else qiTaAdapter=new QITaAdapter(layoutInflater,qita,activity,true,1);

        qitarecycler.setAdapter(qiTaAdapter);
        qiTaAdapter.setOnClickChecke(new QITaAdapter.OnClickChecke() {
            @Override
            public void delete(int position) {
                // Kept so that queding, run after the user confirms in the dialog, can find the
                // same entry in qita.
                positions=position;
                tintDialog.tint15("确定删除所选附件吗?", MyApplication.getContext().getString(R.string.shanchubukehuifu));
            }

            @Override
            public void back(int position,boolean check) {

            }
        });


        // The inflated row is added with a null parent, so the LinearLayout supplies its layout
        // params.
        linearLayout.addView(layout);
    }

    /**
     * 是否显示必填标记
     */
    public void setVis(boolean isregular){

        if(isregular){
            mustfill.setVisibility(View.VISIBLE);
        }else{
            mustfill.setVisibility(View.GONE);
        }
    }

    private String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * 刷新
     */
    public void ref(){
        // Only the other-files adapter is notified; the image grid is not.
        qiTaAdapter.notifyDataSetChanged();
    }

    /**
     * 删除图片文件
     */
    public List<WorkFIle> remvoe(WorkFIle workFIle){
        // Removes the entry from the image adapter, then only the first entry in list with an
        // equal uri; the returned object is the list field itself, not a copy.
        workFujianImageAdapter.remove(workFIle);
        for(int i=0;i<list.size();i++){
            if(list.get(i).uri.equals(workFIle.uri)){
                list.remove(i);
                return list;
            }
        }
        return list;
    }

    /**
     * 删除文件
     */
    public List<WorkFIle> remvoefile(WorkFIle workFIle){
        // Same as remvoe, but for the other-files adapter.
        qiTaAdapter.remove(workFIle);
        for(int i=0;i<list.size();i++){
            if(list.get(i).uri.equals(workFIle.uri)){
                list.remove(i);
                return list;
            }
        }
        return list;
    }

    /**
     * 设置附件数据
     * @param data json
     */
    public void setformlayout(String data){
        // Replaces the JSON sent as the "info" extra without touching the three lists; add later
        // overwrites it from list.
        this.data=data;
    }

    /**
     * 刷新所有的数据
     */
    public void refRecycle(List<WorkFIle> items){
        // list now refers to the caller's list, so later add and remove calls change that same
        // object.
        list=items;
        image.clear();qita.clear();
        for (int i=0;i<items.size();i++){
            String[] split = items.get(i).uri.split("\\.");
            String suffix= split[split.length-1];
            if(suffix.equalsIgnoreCase("png")||suffix.equalsIgnoreCase("jpg")||suffix.equalsIgnoreCase("gif")||
                    suffix.equalsIgnoreCase("bmp")||suffix.equalsIgnoreCase("jpeg")||suffix.equalsIgnoreCase("mp4")){
                image.add(items.get(i));
            }else qita.add(items.get(i));
        }
        workFujianImageAdapter.ref(image);
        qiTaAdapter.ref(qita);
        // Once any image is present, the highlight set by getTop is cleared and the required-field
        // hint hidden; other files alone do not clear it, and on versions before Lollipop the hint
        // stays.
        if(image.size()>0&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            layout.setElevation(0);
            layout.setTranslationZ(0);
            bitiantext.setVisibility(View.GONE);
        }
    }

    private List<WorkFIle> list=new ArrayList<>(),image=new ArrayList<>(),qita=new ArrayList<>();

    /**
     * 数据刷新
     * @param items 数据
     * @param isqita true 则为其他文件
     */
    public List<WorkFIle> add(List<WorkFIle> items,boolean isqita){
        // The isqita flag, not the file suffix, decides which list receives the items.
        if(isqita){
            qita.addAll(items);
            qiTaAdapter.ref(qita);
        }else {
            image.addAll(items);
            workFujianImageAdapter.ref(image);
        }
        if(image.size()>0&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            layout.setElevation(0);
            layout.setTranslationZ(0);
            bitiantext.setVisibility(View.GONE);
        }
        list.addAll(items);
        // data is rebuilt from list after each add, so the next open of WorkOrderEnclosure
        // receives the new entries in "info".
        data= JsonUtil.objectToString(list);
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addfujian:
                if(isreadOnly) {
                    // On Android 11 and later without all-files access, only the settings screen
                    // opens (request code 100 from a fragment, 200 from an activity); the picker
                    // does not start, so the user has to tap again after granting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if(!android.os.Environment.isExternalStorageManager()){
                            Intent intent =new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                            if (fragment != null){
                                fragment.startActivityForResult(intent,100);
                            }else {
                                activity.startActivityForResult(intent,200);
                            }
                        }else{
                            // Type 11 with the column name and isWork is posted before the picker
                            // starts, so subscribers learn which field is adding attachments.
                            Noticenworkorder workOrderNoticen=new Noticenworkorder();
                            workOrderNoticen.setType(11);
                            workOrderNoticen.setColumnName(columnName);
                            workOrderNoticen.setWrok(isWork);
                            EventBus.getDefault().post(workOrderNoticen);
                            andAlbums.start(photograph,album,file,watermark);//开始
                        }
                    } else {
                        Noticenworkorder workOrderNoticen=new Noticenworkorder();
                        workOrderNoticen.setType(11);
                        workOrderNoticen.setColumnName(columnName);
                        workOrderNoticen.setWrok(isWork);
                        EventBus.getDefault().post(workOrderNoticen);
                        andAlbums.start(photograph,album,file,watermark);//开始
                    }
                }else Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.bukejianji));
                break;
            case R.id.enclosure_pager:
                // The enclosure page opens only when Utils.existSDCard reports storage available;
                // otherwise a toast is shown.
                boolean b = Utils.existSDCard();
                if(b){
                    verifyStoragePermissions(activity,columnName);
                }else Utils.showShortToast(MyApplication.getContext(),"您的手机储存卡不可用文件不能下载到本地");
                break;
        }
    }

    /**
     * Opens WorkOrderEnclosure with the field's data and flags once storage access is available,
     * else asks for it first; the request is not retried after the grant arrives. Any exception is
     * printed and swallowed.
     */
    public void verifyStoragePermissions(Activity activity,String tag) {
        //检测是否有写的权限
        try {
            // From Android 11 the all-files-access setting is what is checked; earlier versions
            // use the runtime WRITE_EXTERNAL_STORAGE permission.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
                if(!android.os.Environment.isExternalStorageManager()){
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, 100);
                    } else {
                        // Without a fragment, both this settings screen and the enclosure page
                        // below use request code 200, so the activity's result handler gets the
                        // same code from either.
                        activity.startActivityForResult(intent, 200);
                    }
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("columnName",tag);
                    intent.putExtra("info",data);//内容
                    intent.putExtra("isread",isreadOnly);//是编辑页还是展示页
                    intent.putExtra("system",system);//成员还是用户
                    intent.putExtra("photograph", photograph);//拍照权限
                    intent.putExtra("album", album);//相册
                    intent.putExtra("file", file);//文件
                    intent.putExtra("watermark", watermark);//水印
                    intent.putExtra("tid",tid);
                    intent.setClass(activity, WorkOrderEnclosure.class);

                    // A fragment host gets request code 190 and an activity host 200, so results
                    // land in onActivityResult of whichever started the page.
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, 190);//显示页
                    } else {
                        activity.startActivityForResult(intent, 200);//编辑页
                    }
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }else{
                int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // Requests both storage permissions with code 1; the page is not opened on
                    // this tap.
                    ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                } else {//否则直接打开附件页
                    Intent intent = new Intent();
                    intent.putExtra("columnName",tag);
                    intent.putExtra("info",data);//内容
                    intent.putExtra("isread",isreadOnly);//是编辑页还是展示页
                    intent.putExtra("system",system);//成员还是用户
                    intent.putExtra("photograph", photograph);//拍照权限
                    intent.putExtra("album", album);//相册
                    intent.putExtra("file", file);//文件
                    intent.putExtra("watermark", watermark);//水印
                    intent.putExtra("tid",tid);
                    intent.setClass(activity, WorkOrderEnclosure.class);

                    if (fragment != null) {
                        fragment.startActivityForResult(intent, 190);//显示页
                    } else {
                        activity.startActivityForResult(intent, 200);//编辑页
                    }
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 取出字段名
     */
    public String getTag(){
        return columnName;
    }

    /**
     * 隐藏
     */
    public void hidden(boolean isHidden){
        if(isHidden){
            layout.setVisibility(View.GONE);
        }else{
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取布局的top并突出显示
     */
    public int getTop(){
        // The top is read before the highlight is applied, so the returned value is the row's
        // position in its parent, usable for scrolling to it.
        int top=layout.getTop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Elevation and translationZ raise the row; add and refRecycle reset both to 0 once
            // images exist.
            layout.setElevation(10);
            layout.setTranslationZ(20);
            bitiantext.setVisibility(View.VISIBLE);
        }
        return top;
    }

    /**
     * 显示必填提示
     */
    public void setVis(){
        bitiantext.setVisibility(View.VISIBLE);
    }

    @Override
    public void queding() {
        // positions comes from the last delete callback; the entry is not removed here, removal
        // from the lists is left to remvoefile. Type 43 carries the file and the column name.
        WorkFIle workFIle=qita.get(positions);
        Noticenworkorder workOrderNoticen=new Noticenworkorder();
        workOrderNoticen.setType(43);
        workOrderNoticen.setWorkFIle(workFIle);
        workOrderNoticen.setColumnName(columnName);
        EventBus.getDefault().post(workOrderNoticen);
    }

}
