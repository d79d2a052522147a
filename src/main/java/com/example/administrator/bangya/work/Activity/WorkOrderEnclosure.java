/*
 * Shows a work order's attachments in an image tab and a file tab, lets the user add photos,
 * videos or documents, uploads each new item through the Alibaba OSS SDK, and hands the updated
 * attachment list back to the caller. onCreate reads the options and the initial JSON list from
 * the intent, and initData sorts those entries into the static workimage and qita lists.
 * onActivityResult turns picked items into WorkFIle entries in pathList, or into a single file,
 * and tintDialog opens a modal progress dialog. sendFileHereToOss then uploads either one file or
 * the pathList batch, one item at a time. OSS callbacks post numbered messages to handler h, which
 * updates the dialog, refreshes the fragments and starts the next upload; m_count counts finished
 * uploads so the handler knows which item is next. Pressing back puts enclosers and columnName
 * into the result intent and finishes.
 */
package com.example.administrator.bangya.work.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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
import com.example.administrator.bangya.workorder.WorkorderViewpage_adapter;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.im.activity.CameraActivity;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.utils.FileUtil;
import aldaza.com.util.ImageUtil;
import com.example.administrator.bangya.im.utils.OssManager;
import com.example.administrator.bangya.utils.GlideLoader;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Fragment.ImageFragment;
import com.example.administrator.bangya.work.Fragment.OtherFragment;
import com.example.administrator.bangya.work.bean.Fujiantongzhi;
import com.example.administrator.bangya.workorder.AddImage;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.flyco.tablayout.SlidingTabLayout;
import com.king.photo.util.ImageItem;
import com.xzh.imagepicker.ImagePicker;
import com.xzh.imagepicker.bean.MediaFile;
import com.example.administrator.bangya.utils.ImageUtilpint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

//工单图片文件
public class WorkOrderEnclosure extends BaseActivity implements ImageFragment.GoBackinfo, OtherFragment.GoBackFileinfo {


    private ViewPager viewPager;
    private SlidingTabLayout tablayout;
    private View fanhui,status_bar;
    private ImageFragment imageFragment;
    private OtherFragment otherFragment;
    /**
     * Full attachment list returned to the caller: the parsed intent entries, plus every
     * successful upload, minus the entries that filedele or showMessage remove by name.
     */
    public List<WorkFIle> enclosers = new ArrayList<>();
    /**
     * Entries that uploaded successfully in the current batch. It is cleared at the start of every
     * onActivityResult and passed to imageFragment.ref when the batch ends.
     */
    public List<WorkFIle> linshi = new ArrayList<>();
    private List<Map<String, String>> lists = new ArrayList<>();


    private TextView quxiao;
    private ImageView go;


    /**
     * photograph, album and file default to true and are passed to addImage.sdf, which offers the
     * add sources.
     */
    private boolean photograph;
    private boolean album;
    private boolean file;
    private boolean system;
    /**
     * When false, no text is drawn on any picture, either in the picker branch or in pushImage.
     */
    private boolean watermark;//水印
    private String columnName;
    /**
     * When false, the add button is hidden, so new uploads can start only when this is true. It is
     * also passed to both fragments.
     */
    private boolean isread;
    private ImageView addimage;
    private AddImage addImage;
    /**
     * Work order id from the intent, 0 if absent. A nonzero value makes a failed single upload
     * (message 7) keep a local copy under this id.
     */
    private int tid;

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same result as the back key in onKeyDown: the caller receives the current enclosers
            // list and the column name it sent.
            if (view.getId() == fanhui.getId()){
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", (Serializable) enclosers);
                intent.putExtras(bundle);
                intent.putExtra("name",columnName);
                setResult(RESULT_OK,intent);
                finish();
            }else if (view.getId() == addimage.getId()){
                // A new batch starts, so the finished-upload counter goes back to 1; the handler
                // compares m_count-1 with pathList.size() to detect the end of a batch.
                m_count=1;
                addImage.sdf(addimage,photograph,album,file);
            }
        }
    };

    private static final int FILE_SELECT_CODE=2;
    private static final int REQUEST_CODE_TAKE_PHOTO = 8;
    /**
     * Request code for the image/video picker started in onRequestPermissionsResult; its result is
     * the batch branch of onActivityResult.
     */
    private static final int REQUEST_LIST_CODE = 0;
    private AlertDialog dialog;
    private TextView dialogText;
    private ImageView digimage;
    private ProgressBar digpro;
    private PutObjectRequest put;
    private OSS oss;
    /**
     * Starts at 1 and goes up once in onSuccess and once in onFailure, so m_count-1 is the number
     * of finished uploads and also the pathList index of the next one. Example with three items:
     * after the first finishes m_count is 2 and item 1 is uploaded; after the third m_count is 4,
     * and 4-1 equals the size 3, which ends the batch.
     */
    private int m_count = 1;
    public static final int TAKE_PICTURE_TO = 9;
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 6;

    private OSSAsyncTask task;
    /**
     * Static lists outlive any one instance, so onDestroy clears them; initData fills workimage
     * and qita.
     */
    public static List<WorkFIle> docx = new ArrayList<>();
    public static List<WorkFIle> pdf = new ArrayList<>();
    public static List<WorkFIle> pptx = new ArrayList<>();
    public static List<WorkFIle> xlsx = new ArrayList<>();
    public static List<WorkFIle> workimage = new ArrayList<>();
    public static List<WorkFIle> qita = new ArrayList<>();
    /**
     * The batch being uploaded. It is filled by the picker worker thread or by request 404, read
     * by updataImage by index, and cleared when a batch succeeds.
     */
    public static List<WorkFIle> pathList = new ArrayList<>();
    /**
     * fileName and files hold the arguments of the latest tintDialog call; message 7 reads them to
     * save a local copy of a failed upload.
     */
    private String fileName;
    private File files;
    /**
     * True only for a batch from request 404. It makes the final batch message 12 instead of 5, so
     * the local files are removed after upload.
     */
    private boolean isdel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras default as follows: photograph, album, file and watermark to true, isread
        // and system to false, tid to 0.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_main3);
        status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight(MyApplication.getContext(),status_bar);
        ActivityColleror.addActivitymain(this);
        // Registers for Fujiantongzhi events handled in onReceiveMessage; onDestroy unregisters.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        columnName = intent.getStringExtra("columnName");
        isread = intent.getBooleanExtra("isread",false);
        system = intent.getBooleanExtra("system",false);
        photograph = intent.getBooleanExtra("photograph",true);
        album = intent.getBooleanExtra("album",true);
        file = intent.getBooleanExtra("file",true);
        watermark = intent.getBooleanExtra("watermark",true);
        tid = intent.getIntExtra("tid",0);
        // AddImage receives the work order id as a string, so the default tid gives "0".
        addImage = new AddImage(WorkOrderEnclosure.this,""+tid);

        initData();

        super.onCreate(savedInstanceState);
    }
    /**
     * Parses the "info" extra as a JSON array of WorkFIle objects. A malformed array adds nothing,
     * and an element that fails to parse is skipped silently by the inner catch, while the rest
     * are still read.
     */
    private void initData() {
        String info = getIntent().getStringExtra("info");
        if (info != null && !info.equals("")){
            try {
                JSONArray jsonArray = new JSONArray(info);
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        WorkFIle file = JsonUtil.parser(jsonArray
                                .get(i).toString(), WorkFIle.class);
                        enclosers.add(file);
                        String uri = file.uri;
                        // An entry without a uri is not sorted into a list, though it is already
                        // in enclosers. Parsing goes on with the next entry.
                        if (uri== null){
                            continue;
                        }
                        // The extension is the text after the last ".", compared without case. For
                        // example "a/b.photo.JPG" gives "JPG" and goes to workimage, "memo.pdf"
                        // goes to qita, and a uri with no "." gives the whole uri, so it also
                        // lands in qita. mp4 counts as an image here.
                        String[] split = uri.split("\\.");
                        String s = split[split.length - 1];
                        if (s.equalsIgnoreCase("png") ||
                                s.equalsIgnoreCase("jpg") ||
                                s.equalsIgnoreCase("gif") ||
                                s.equalsIgnoreCase("bmp")|| s.equalsIgnoreCase("jpeg")
                                || s.equalsIgnoreCase("mp4")){
                            workimage.add(file);
                        }else {
                            qita.add(file);
                        }

                    }catch (Exception e){

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initView() {

        quxiao = (TextView) findViewById(R.id.quxiao);
        // Leaves selection mode directly by swapping the views back, because onReceiveMessage here
        // reacts only to XUANZE and SHANCHU, not to the QUXIAO type it posts.
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quxiao.setVisibility(View.GONE);
                go.setVisibility(View.VISIBLE);

                Fujiantongzhi tongzhi = new Fujiantongzhi();
                tongzhi.setType(Fujiantongzhi.QUXIAO);
                EventBus.getDefault().post(tongzhi);
            }
        });
        go = (ImageView) findViewById(R.id.go);
        addimage = (ImageView) findViewById(R.id.addimage);
        addimage.setOnClickListener(onClick);
        tablayout = (SlidingTabLayout) findViewById(R.id.tice_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.enclosure_pager);
        List<String> mTitle = new ArrayList<>();
        mTitle.add(MyApplication.getContext().getString(R.string.tupian));
        mTitle.add("文件");
        fanhui = findViewById(R.id.fanhui);
        imageFragment = new ImageFragment();
        otherFragment = new OtherFragment();
        // Array order matches the title order: index 0 is the image tab and index 1 is the file
        // tab.
        Fragment[] fragments = {imageFragment,otherFragment};
        viewPager.setAdapter(new WorkorderViewpage_adapter(getSupportFragmentManager(),mTitle,fragments));
        tablayout.setViewPager(viewPager);
        // Keeps both pages in the pager, so calls such as imageFragment.ref and otherFragment.add
        // reach fragments the pager holds.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        fanhui.setOnClickListener(onClick);
        if (isread == false){
            addimage.setVisibility(View.GONE);
        }
        // Both fragments receive the same read and system flags as the activity.
        imageFragment.setread(isread,system);
        otherFragment.setread(isread,system);
    }
    /**
     * Folder on external storage that receives the re-encoded JPEG copies made from picker
     * results.
     */
    public String SDPATH = Environment.getExternalStorageDirectory()+"/Photo_LJ";

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result resets isdel and linshi, so linshi holds only the successes of the upload
        // that follows.
        isdel = false;
        linshi.clear();
        System.out.println("返回="+requestCode);
        // Picker result: decoding, watermarking and writing JPEGs run on a worker thread. Message
        // 9 then starts the upload on the main thread through h, after the dialog opened here.
        if (requestCode == REQUEST_LIST_CODE && resultCode == RESULT_OK && data != null){
            pathList.clear();

            final List<MediaFile> resultList = (List<MediaFile>) data.getSerializableExtra("ImageBeans");
            final boolean original = data.getBooleanExtra("original", false);
            tintDialog(MyApplication.getContext().getString(R.string.yasuotupian),null, null,false,false,"");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < resultList.size(); i++) {
                        // Items for which Utils.imgLocation is true, the same test that routes a
                        // file to pushVideo, are queued at their own path without re-encoding.
                        if (Utils.imgLocation(resultList.get(i).getPath())){
                            WorkFIle file = new WorkFIle();
                            String[] split = resultList.get(i).getPath().split("/");
                            file.name = split[split.length - 1];
                            file.uri = resultList.get(i).getPath();
                            pathList.add(file);
                        }else {

                            // Other items are re-encoded under a time-based name, for example
                            // "BW8_1700000000000.jpg", in SDPATH.
                            String picName = "BW8_" + System.currentTimeMillis() + ".jpg";
                            Bitmap bitmap1 = null;
                            // With original set, the whole file is decoded; otherwise
                            // ImageUtil.ratio is called with 1200 by 1200.
                            if (original==true){
                                bitmap1 = BitmapFactory.decodeFile(resultList.get(i).getPath());
                            }else {
                                bitmap1 = aldaza.com.util.ImageUtil.ratio(resultList.get(i).getPath(), 1200, 1200);
                            }
                            // An item that cannot be decoded is skipped, so pathList can be
                            // shorter than resultList; if it ends empty, message 9 shows the
                            // failure text.
                            if(bitmap1 != null){
                                Bitmap drawtext = null;
                                if (watermark  == true){
                                    drawtext = ImageUtilpint.drawTextToRightBottom(WorkOrderEnclosure.this,bitmap1, MyApplication.getContext().getString(R.string.tupianlaiyuan),15,Color.WHITE,5,5);
                                }else {
                                    drawtext = bitmap1;
                                }

                                // mkdir creates only the last folder level under external storage.
                                File file = new File(SDPATH);
                                if (!file.exists()) {
                                    file.mkdir();
                                }
                                try {
                                    FileOutputStream out = new FileOutputStream(new File(SDPATH, picName));
                                    // Written as JPEG at quality 95; a failed write is only
                                    // printed, and the item is still queued.
                                    drawtext.compress(Bitmap.CompressFormat.JPEG, 95, out);
                                    out.flush();
                                    out.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                String path = resultList.get(i).getPath();
                                String[] split = path.split("/");
                                WorkFIle file1  = new WorkFIle();
                                // The entry keeps the picked file's own name as its display name,
                                // while its uri points to the re-encoded copy; updataImage uses
                                // the copy's name as the object key.
                                file1.name = split[split.length-1];
                                file1.uri = SDPATH + "/" + picName;
                                // When watermark is off, drawtext is bitmap1 itself, so this
                                // releases the decoded bitmap after it has been written.
                                drawtext.recycle();
                                pathList.add(file1);

                            }

                        }
                    }
                    h.sendEmptyMessage(9);
                }
            }).start();


        }else if (resultCode == 11){
            // resultCode 11 and 12 are handled whatever the requestCode: 11 carries an image path
            // uploaded with the full four-line watermark, and 12 a video path.
            pushImage(data.getStringExtra("imagePath"), true);
        }else if (resultCode == 12){
            pushVideo(data.getStringExtra("videoPath"));
        }else if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK ){
            Uri intentUri = data.getData();
            String fileNames = Utils.getFilePathForN(this,intentUri);
            if (fileNames ==  null){
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.wuxiaowenjian));
                return;
            }

            // Utils.imgvido sorts picture/video paths from the rest; among them, imgLocation picks
            // the video route.
            if (Utils.imgvido(fileNames)){
                if (Utils.imgLocation(fileNames)){
                    pushVideo(fileNames);
                }else {
                    pushImage(fileNames,false);
                }
            }else {
                if(Utils.isfile(fileNames)){
                    pushfile(fileNames);
                }else {
                    Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.buzhichiwenjian));
                }
            }
        }else if (requestCode == 404 && resultCode == RESULT_OK){
            isdel = true;
            pathList.clear();

            List<WorkFIle> images = (List<WorkFIle>) data.getSerializableExtra("ImageBeans");
            for (int i = 0; i <images.size() ; i++) {
                pathList.add(images.get(i));
            }
            tintDialog(MyApplication.getContext().getString(R.string.yasuotupian),null, null,false,false,"");
            // Message 101 starts the batch at index 0, as message 9 does, after the dialog is
            // shown.
            h.sendEmptyMessage(101);

        }
    }
    /**
     * Decodes the file, draws watermark text if the watermark flag is on, saves the result with
     * ImageUtil.saveBitmap2file at quality 90, and uploads the saved file as a single image.
     */
    public void pushImage(String fileName, boolean useWatermark) {
        Bitmap bm = BitmapFactory.decodeFile(fileName);

        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date(currentTimeMillis));
        if (watermark) {
            // The full watermark draws four lines: creator name, current time,
            // MyApplication.ADDRESS and MyApplication.LogandLat, with vertical offsets 35, 25, 15
            // and 5 so they stack instead of overlapping.
            if (useWatermark) {
                bm = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bm, "创建人:"+ LoginMessage.getInstance().real_name, 15, Color.WHITE, 5, 35);
                bm = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bm, time, 15, Color.WHITE, 5, 25);
                bm = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bm, MyApplication.ADDRESS, 15, Color.WHITE, 5, 15);
                bm = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bm, MyApplication.LogandLat, 15, Color.WHITE, 5, 5);
            } else {
                bm = ImageUtilpint.drawTextToRightBottom(WorkOrderEnclosure.this, bm, MyApplication.getContext().getString(R.string.tupianlaiyuan), 15, Color.WHITE, 5, 5);
            }
        }
        String[] split = fileName.split("/");
        String name = split[split.length - 1];
        // The object key uses the original file's last path segment, but the bytes come from the
        // saved copy.
        final String s = ImageUtil.saveBitmap2file(bm, name, 90);
        File files = new File(s);
        String s1 = FileUtil.FormetFileSize(files.length());
        System.out.println("fileSize:" + s1);
        ImageItem image = new ImageItem();
        image.setBitmap(bm);
        // isImage is false for this upload, so success goes through message 2 and failure through
        // message 7.
        tintDialog(MyApplication.getContext().getString(R.string.tupianshangchuanzhong),files, name, false,false,"");
    }

    /**
     * Uploads the video from its own path under its last path segment; success is message 2 and
     * failure message 7, as for pushImage.
     */
    public void pushVideo(String fileName) {
        String[] split = fileName.split("/");
        String s = split[split.length - 1];
        File files = new File(fileName);

        tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong),files, s, false,false,"");
    }
    public void pushfile(String fileName){
        System.out.println("文件路径=="+fileName);
        final long currentTimeMillis = System.currentTimeMillis();
        String[] s = fileName.split("/");
        String s1 = s[s.length - 1];
        // The copy takes a time-based name with the original extension, for example "report.pdf"
        // becomes "BW8_<millis>.pdf". A name without a "." keeps no suffix.
        String name = "BW8_"+currentTimeMillis+(s1.lastIndexOf(".") >= 0 ? s1.substring(s1.lastIndexOf(".")) : "");
        // Documents are copied into this folder first, and the upload reads the copy.
        final String path = Environment.getExternalStorageDirectory().getPath()+"/bangya/work/fujian";
        boolean copied = Utils.copyFile(fileName, path, "/" + name);
        File files = new File(path+"/"+name);
        // The upload starts only when the copy succeeded. isFile is true and s1, the original
        // name, becomes the display name, so success goes to message 11.
        if (copied){
            tintDialog(MyApplication.getContext().getString(R.string.wenjianshangchuanzhong), files, name,false,true,s1);
        }
    }
    /**
     * Opens a modal progress dialog and, if a file is given, uploads it at once. When called with
     * a null file, it only shows the dialog, and the handler starts the batch from pathList.
     */
    private void tintDialog(String curwords, File files, String fileName,boolean tabs,boolean filess,String filename) {



        // Saved for message 7, which reads them after a failed single upload.
        this.files = files;
        this.fileName = fileName;
        View view3 = LayoutInflater.from(WorkOrderEnclosure.this).inflate(R.layout.login_dialog, null);
        // Each call builds a new dialog and rebinds dialogText, digimage and digpro, so later
        // handler messages update the latest dialog.
        dialog = new AlertDialog.Builder(WorkOrderEnclosure.this).setView(view3).show();

        Window window = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.57);    //宽度为屏幕的57%
        window.setAttributes(p);
        // The user cannot close the dialog by touch or back; only m_handler dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);

        dialogText = (TextView) view3.findViewById(R.id.text2);
        digimage = (ImageView) view3.findViewById(R.id.imageto);
        digpro = (ProgressBar) view3.findViewById(R.id.reg_req_code_gif_view);
        dialogText.setText(curwords);



        if (files != null){
            sendFileHereToOss(files, fileName,false,fileName,filess,filename);
        }
        if (tabs == true && pathList.size()>0){
            updataImage(0);
        }

    }
    /**
     * Uploads pathList item i as a batch image. For example, uri SDPATH/BW8_123.jpg named
     * IMG_1.jpg is stored under key companyid/BW8_123.jpg, and the entry created on success is
     * named IMG_1.jpg.
     */
    private void updataImage(int i){
        String uri = pathList.get(i).uri;
        File files = new File(uri);
        String[] split = uri.split("\\/");
        sendFileHereToOss(files, split[split.length-1],true,pathList.get(i).name,false,"");
    }

    /**
     * Handles delayed dialog closing: what 1 only dismisses the dialog, and what 2 dismisses it
     * and then calls Utils.finish on this activity.
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {


            if( dialog != null && message.what == 1 )
            {
                dialog.dismiss();

            }else if( dialog != null && message.what == 2 ){
                dialog.dismiss();
                Utils.finish(WorkOrderEnclosure.this);
            }
            return false;
        }
    });
    /**
     * Failure display: hides the spinner, shows the image view and the message, and dismisses the
     * dialog 1000 ms later.
     */
    private void shibai(String mag){

        digimage.setVisibility(View.VISIBLE);
        digpro.setVisibility(View.GONE);
        dialogText.setText(mag);
        m_handler.sendEmptyMessageDelayed(1,1000);
    }
    /**
     * Success display: like shibai but also sets the success icon before the delayed dismissal.
     */
    private void chenggong(String mag){
        digimage.setVisibility(View.VISIBLE);
        digpro.setVisibility(View.GONE);
        digimage.setImageResource(R.mipmap.chenggong);
        dialogText.setText(mag);
        m_handler.sendEmptyMessageDelayed(1,1000);
    }
    private void chenggong2(String mag){
        digimage.setVisibility(View.VISIBLE);
        digpro.setVisibility(View.GONE);
        dialogText.setText(mag);
        m_handler.sendEmptyMessageDelayed(2,1000);
    }
    /**
     * Main-thread dispatcher for upload state. OSS callbacks and the picker thread touch views
     * only by sending numbered messages here.
     */
    Handler h = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {


            if( message.what == 1 )
            {
                // A batch image succeeded and the next one has started. The text shows m_count
                // over the batch size, for example 2/3.
                dialogText.setText(MyApplication.getContext().getString(R.string.shangchuantupian)+m_count+"/"+pathList.size());

            }else if( message.what == 2 ){
                // A single image or video succeeded: the image tab is refreshed with linshi, and
                // WorkOrderInfo_company.modify is set.
                chenggong(MyApplication.getContext().getString(R.string.shangchuanchenggong));
                imageFragment.ref(linshi);
                WorkOrderInfo_company.modify = true;
                pathList.clear();


            }else if( message.what == 3){
                shibai(MyApplication.getContext().getString(R.string.shangchuanshibai));
            }
            else if( message.what == 4)
            {
                shibai(MyApplication.getContext().getString(R.string.network_anomalies));

            }
            else if( message.what == 5)
            {
                // A batch finished that did not come from request 404; nothing is deleted locally.
                chenggong(MyApplication.getContext().getString(R.string.shangchuanchenggong));
                imageFragment.ref(linshi);
                pathList.clear();
                WorkOrderInfo_company.modify = true;
            }
            else if( message.what == 6){
                // A batch image failed. m_count was already raised in onFailure, so m_count-1 is
                // the next index. Example: size 3, item 1 fails, m_count is 3, so updataImage(2)
                // runs. If the last item fails, m_count is 4, and 4-1 equals 3, so the failure
                // text ends the batch.
                dialogText.setText(m_count+"/"+pathList.size()+ MyApplication.getContext().getString(R.string.shangchuanshibai));
                if (m_count-1 == pathList.size()){
                    shibai(MyApplication.getContext().getString(R.string.shangchuanshibai));
                }else {
                    updataImage(m_count-1);
                }
            }

            else if( message.what == 7 ){
                // A single upload failed. With a work order id, a path containing "mp4" anywhere
                // is copied as a file, and any other path is decoded and saved again at quality
                // 100 under fileName.
                if (tid!=0){
                    String path = files.getPath();
                    if (path.contains("mp4")) {
                        String[] split = path.split("/");
                        String fileNames = split[split.length - 1];
                        ImageUtil.copyFile(path,tid+"",fileNames);
                    }else {
                        // decodeFile returns null for a file it cannot decode, so a copy is only
                        // saved when a bitmap comes back.
                        Bitmap cropphoto = BitmapFactory.decodeFile(path);
                        if (cropphoto != null) {
                            ImageUtil.saveTicketShibaiImage(cropphoto,fileName,100,tid+"");
                            cropphoto.recycle();
                        }
                    }

                }
                shibai(MyApplication.getContext().getString(R.string.network_anomalies));

            }

            else if( message.what == 8)
            {
                // Progress percentage computed in the OSS progress callback.
                int baifen = message.getData().getInt("baifen");

                dialogText.setText(MyApplication.getContext().getString(R.string.wenjianshangchuanzhong)+baifen+"%");

            }else if (message.what == 9){

                // The worker thread finished the picker batch; uploading starts from index 0, or
                // the failure text shows if no item could be prepared.
                dialogText.setText(MyApplication.getContext().getString(R.string.shangchuantupian)+m_count+"/"+pathList.size());
                if (pathList.size()>0){
                    updataImage(0);
                }else {
                    shibai(MyApplication.getContext().getString(R.string.wuxiaowenjian));
                }
            }else if (message.what == 11){
                // A document upload succeeded. otherFragment.add receives pathList, which
                // onSuccess appended the new entry to, and then pathList is cleared.
                chenggong(MyApplication.getContext().getString(R.string.shangchuanchenggong));
                otherFragment.add(pathList);
                WorkOrderInfo_company.modify = true;

                pathList.clear();
            }else if (message.what == 101){
                // Starts the request 404 batch, the same way message 9 starts the picker batch.
                dialogText.setText(MyApplication.getContext().getString(R.string.shangchuantupian)+m_count+"/"+pathList.size());
                if (pathList.size()>0){
                    updataImage(0);
                }else {
                    shibai(MyApplication.getContext().getString(R.string.wuxiaowenjian));
                }
            }else if (message.what == 12){
                // End of a request 404 batch: refresh and mark modified, then delete the local
                // file of each pathList entry whose name matches a success in linshi.
                chenggong(MyApplication.getContext().getString(R.string.shangchuanchenggong));
                imageFragment.ref(linshi);
                WorkOrderInfo_company.modify = true;
                for (int i = 0; i <pathList.size() ; i++) {
                    // Only after request 404 are the local files of the uploaded batch removed;
                    // a file that failed to upload is kept.
                    for (WorkFIle file : linshi) {
                        if (file.name.equals(pathList.get(i).name)) {
                            ImageUtil.removeFotoUpdateFile(pathList.get(i).uri);
                            break;
                        }
                    }
                }
                pathList.clear();
            }
            return false;
        }
    });
    /**
     * Uploads one file under key companyid/name, marked as an attachment download with that name.
     * Callbacks never touch views; they post to h. On success a WorkFIle is built whose uri is a
     * fixed base address plus that key and whose datetime is the current time, and the branch is
     * chosen by isFile and isImage.
     */
    private void sendFileHereToOss(File fileHere,String name,final boolean isImage,final String realname,final boolean isFile,final String filename) {


        String path = fileHere.getPath();
        oss = OssManager.getInstance(WorkOrderEnclosure.this).getOss();
        // 构造上传请求



        put = new PutObjectRequest("bangwo8", LoginMessage.getInstance().companyid+"/" + name, path);

        // Content type is binary, and Content-Disposition carries the object name so a download
        // keeps it.
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream"); // 设置content-type
        metadata.setHeader("Content-Disposition", "attachment;filename=" + name); // 设置 header
        put.setMetadata(metadata);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // Progress is posted only for video-type names and documents, not for images.
                if (Utils.imgLocation(name) || isFile){
                    // currentSize is a long, so the product does not overflow int. For example,
                    // 512 of 2048 bytes gives 51200/2048 = 25.
                    int baifen = (int) (currentSize * 100 / totalSize);
                    Message msg = new Message();
                    msg.what = 8;
                    Bundle data = new Bundle();
                    data.putInt("baifen", baifen);
                    msg.setData(data);
                    h.sendMessage(msg);
                }
            }
        });
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Counted before branching, so in the batch branch m_count-1 already includes this
                // upload.
                m_count++;
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // Document upload: the display name is the original file name, and the entry goes
                // to enclosers and to pathList for message 11.
                if (isFile){




                    WorkFIle file = new WorkFIle();
                    file.name = filename;
                    file.uri = "https://files.helpdesk.example/"+ LoginMessage.getInstance().companyid+"/" + name;

                    long currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String time = sdf.format(new Date(currentTimeMillis));
                    file.datetime = time;

                    enclosers.add(file);
                    pathList.add(file);
                    h.sendEmptyMessage(11);
                }else {
                    // Batch image: the entry is recorded in linshi. The last upload (m_count-1
                    // equal to the size) ends the batch with 12 or 5 by isdel; otherwise the next
                    // item starts from this callback, and message 1 updates the text.
                    if (isImage){

                        WorkFIle file = new WorkFIle();
                        file.name = realname;
                        file.uri = "https://files.helpdesk.example/"+ LoginMessage.getInstance().companyid+"/" + name;

                        long currentTimeMillis = System.currentTimeMillis();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time = sdf.format(new Date(currentTimeMillis));
                        file.datetime = time;

                        enclosers.add(file);
                        linshi.add(file);

                        if (m_count-1 ==pathList.size()){
                            if(isdel){
                                h.sendEmptyMessage(12);
                            }else {
                                h.sendEmptyMessage(5);
                            }
                        }else {
                            updataImage(m_count-1);
                            h.sendEmptyMessage(1);
                        }

                    }else {
                        // Single image or video upload: recorded in linshi, and message 2
                        // refreshes the image tab.
                        WorkFIle file = new WorkFIle();
                        file.name = realname;
                        file.uri = "https://files.helpdesk.example/"+ LoginMessage.getInstance().companyid+"/" + name;

                        long currentTimeMillis = System.currentTimeMillis();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time = sdf.format(new Date(currentTimeMillis));
                        file.datetime = time;

                        enclosers.add(file);
                        linshi.add(file);
                        h.sendEmptyMessage(2);
                    }

                }



            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Raised on failure too, so a failed batch item still moves the index forward.
                m_count++;
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    if (!clientException.isCanceledException()) {
                        // 非手动取消
                        if (isImage== false){
                            h.sendEmptyMessage(7);
                        }else {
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

                    // A service error is routed the same way as a client error: 7 for a single
                    // upload, 6 for a batch image.
                    if (isImage== false){
                        h.sendEmptyMessage(7);
                    }else {
                        // the handler decides whether to continue with the next image
                        h.sendEmptyMessage(6);
                    }

                }
            }
        });


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key returns the same result as the back view and consumes the event by returning
        // true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", (Serializable) enclosers);
            intent.putExtras(bundle);
            intent.putExtra("name",columnName);
            setResult(RESULT_OK,intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static lists are shared across instances, so they are emptied here; pending h
        // messages are removed so none runs after destroy.
        workimage.clear();
        docx.clear();
        pdf.clear();
        pptx.clear();
        xlsx.clear();
        qita.clear();
        pathList.clear();
        h.removeCallbacksAndMessages(null);
        ActivityColleror.removeActivitymain(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both of the first two grants must succeed, otherwise a permissions toast shows.
        if (requestCode == TAKE_PICTURE_TO) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED|| grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.permissions));
            }
        }
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Opens the picker for images and videos, up to 100 items. Its result arrives with
                // REQUEST_LIST_CODE and takes the batch branch.
                ImagePicker.getInstance().setTitle(MyApplication.getContext().getString(R.string.xiangceyushipin)).showImage(true).showVideo(true).setMaxCount(100)
                        .setImageLoader(new GlideLoader())
                        .start(WorkOrderEnclosure.this, REQUEST_LIST_CODE);
            } else {
                Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.permissions));
            }
        }else if (requestCode == 100){
            if (grantResults.length >= 1) {
                int cameraResult = grantResults[0];//相机权限
                boolean cameraAllow = cameraResult == PackageManager.PERMISSION_GRANTED;//是否允许
                int writeResult = grantResults[1];//写入权限
                boolean writeAllow = writeResult == PackageManager.PERMISSION_GRANTED;//是否允许
                int readResult = grantResults[2];//读取权限
                boolean readAllow = readResult == PackageManager.PERMISSION_GRANTED;//是否允许
                // Camera, write and read must all be granted, in that order in grantResults,
                // before CameraActivity opens with its image and video folders.
                if (cameraAllow && writeAllow && readAllow){
                    //有权限时打开相机
                    Intent intent = new Intent(WorkOrderEnclosure.this, CameraActivity.class);
                    intent.putExtra("cameraVideoPath", "bangya/work/video");
                    intent.putExtra("cameraImagePath", "bangya/work/image");
                    startActivityForResult(intent,100);
                }else {
                    //没有权限的时候的操作
                    Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.notifyMsg), Toast.LENGTH_SHORT).show();
                }
            }
        }
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
    }
    /**
     * Runs on the main thread. XUANZE shows the cancel view in place of go, and SHANCHU swaps them
     * back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Fujiantongzhi tongzhi) {
        int type = tongzhi.getType();
        if (type == Fujiantongzhi.XUANZE){
            quxiao.setVisibility(View.VISIBLE);
            go.setVisibility(View.GONE);
        }else if (type == Fujiantongzhi.SHANCHU){
            quxiao.setVisibility(View.GONE);
            go.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the first enclosers entry whose name equals the given file's name. With duplicate
     * names, only the earliest entry goes, and a name not found leaves the list unchanged.
     */
    @Override
    public void filedele(WorkFIle file) {
        for (Iterator<WorkFIle> iterator = enclosers.iterator(); iterator.hasNext();) {
            WorkFIle c = iterator.next();
            if (c.name.equals(file.name)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Same removal as filedele: the first enclosers entry with an equal name is removed, and the
     * search stops there.
     */
    @Override
    public void showMessage(WorkFIle file) {
        for (Iterator<WorkFIle> iterator = enclosers.iterator(); iterator.hasNext();) {
            WorkFIle c = iterator.next();
            if (c.name.equals(file.name)) {
                iterator.remove();
                break;
            }
        }
    }
}
