package com.example.administrator.bangya.work.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.baidu.location.LocationClient;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WorkorderFileRec;
import com.example.administrator.bangya.im.activity.CameraActivity;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.GlideLoader;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.utils.onRecyclerViewItemClickListener;
import com.example.administrator.bangya.workorder.Workservice;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;
import com.xzh.imagepicker.ImagePicker;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Work-order reply screen. It collects the reply text, the reply type and attached files into mmm
 * and names, and offers an album or camera picker for attachments.
 */
public class WorkorderInfo_fragment extends Fragment implements View.OnClickListener,FujiandeleteCall {

    private Activity activity;
    private RecyclerView recycler;
    private EditText replyedit;
    private ImageView choicedata;
    private PutObjectRequest put;
    private AlertDialog dialog;
    private TintDialog tintDialog;
    private CheckBox checkBox1,checkBox2;
    public static String subject;
    public boolean isRead;
    public List<Workorder_Fileinfo> names = new ArrayList<>();
    private WorkorderFileRec workOrderFlieAdapter;
    //全局适配器
    private int position;
    public List<Map<String,String>> list = new ArrayList<>();
    private boolean isOpenGps;
    public Map<String,Object> mmm = new LinkedHashMap<>();
    public List<Map<String,String>> lists = new ArrayList<>();
    private LocationClient mLocationClient;
    private Fragment fragment;
    public MyLocationListener myBdlLinsteer = new MyLocationListener();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages on all three handlers so that none of them runs against this
        // fragment after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        m_handler.removeCallbacksAndMessages(null);
        m_handler1.removeCallbacksAndMessages(null);
        // Unregisters from EventBus here, matching the fragment's lifetime, so events stop
        // reaching a destroyed instance.
        EventBus.getDefault().unregister(this);
        if (dialog!=null){
            dialog.dismiss();
        }
        if (lists!=null) {
            lists.clear();
        }
        if (list!=null) {
            list.clear();
        }
        // Stops foreground location and detaches the listener before stopping, so no location
        // callback reaches this fragment afterwards.
        if (mLocationClient!=null) {
            mLocationClient.disableLocInForeground(true);
            mLocationClient.unRegisterLocationListener(myBdlLinsteer);
            mLocationClient.stop();
        }
        isRead=false;
        if(Utils.toast != null){
            Utils.toast = null;
        }
        // These statics outlive the fragment. Clearing them means the next work order does not
        // start with the previous one's service id, phone number or subject.
        Workservice.serid = null;
        MyApplication.phonenumber = null;
        subject = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    private PopupWindow pop2 =null;
    private LinearLayout ll_popup2;
    private View popviews;
    private LayoutInflater layoutInflater;

    /**
     * Builds the attachment-source popup. Tapping the backdrop or the cancel button closes it, and
     * each action closes it after it runs.
     */
    public void initPhoto2() {
        pop2 = new PopupWindow(activity);
        popviews =  layoutInflater
                .inflate(R.layout.item_popupwindows, null);
        ll_popup2 = (LinearLayout) popviews.findViewById(R.id.ll_popup);

        pop2.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop2.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the popup be dismissed by a touch outside it or by the back
        // key.
        pop2.setBackgroundDrawable(new BitmapDrawable());
        pop2.setFocusable(true);
        pop2.setOutsideTouchable(true);
        pop2.setContentView(popviews);
        RelativeLayout parent =  popviews.findViewById(R.id.parent);
        Button bt1 =  popviews.findViewById(R.id.item_popupwindows_camera);
        // The video-pick button is hidden, so its handler below is only reached if the button is
        // made visible again.
        bt1.setVisibility(View.GONE);//拍摄视频
        Button bt2 =  popviews.findViewById(R.id.item_popupwindows_Photo);
        bt2.setText(MyApplication.getContext().getString(R.string.album));//从手机相册选择
        Button bt3 = popviews.findViewById(R.id.item_popupwindows_cancel);
        Button bt4 =  popviews.findViewById(R.id.item_popupwindows_cameras);
        bt4.setVisibility(View.VISIBLE);

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(MyApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) MyApplication.getContext(),new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},9);
                }else{
                    Intent intent4 = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent4.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent4, 8);
                }
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ContextCompat.checkSelfPermission(MyApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},6);
                }else{
                    // Picks images and videos, up to 100 items, with request code 0. Without
                    // storage permission, code 6 is requested instead and the picker is not opened
                    // on this tap.
                    ImagePicker.getInstance().setTitle(MyApplication.getContext().getString(R.string.xiangceyushipin)).showImage(true).showVideo(true).setMaxCount(100).setImageLoader(new GlideLoader()).
                            start(WorkorderInfo_fragment.this,0);
                }
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });

        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });

        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有开启gps
                if (!isOpenGps){
                    isOpenGps = true;
                }
                getPermissions();
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });
    }

    private void setliuzhuan(){

        replyedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                mmm.put("replyMsg",s.toString());
            }
        });

        // The adapter is given the names list itself, so any later change to names has to be
        // followed by a notify on workOrderFlieAdapter.
        workOrderFlieAdapter = new WorkorderFileRec(layoutInflater, names,activity);
        recycler.setAdapter(workOrderFlieAdapter);
        choicedata.setOnClickListener(WorkorderInfo_fragment.this);

        workOrderFlieAdapter.setOnItemClickListener(new onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                tintDialog.init9();
                // Keeps the tapped row index so that code running after the dialog can tell which
                // attachment was chosen.
                WorkorderInfo_fragment.this.position = position;
            }
        });

        //存扭转对象 工单点击对外还是内部
        String replyType = WorkorderInfo_fragment.valueOf(mmm.get("replyType"));
        // With no stored type, the type follows the first checkbox: "1" when checked, "2"
        // otherwise.
        if(replyType == null || replyType.equals("")){

            if(checkBox1.isChecked()){
                mmm.put("replyType","1");
            } else {
                mmm.put("replyType","2");
            }
        } else {
            // With a stored type, only "2" selects the second checkbox. Any other value, such as
            // "1", selects the first, so both boxes are never checked together.
            if(!replyType.equals("2")){
                checkBox1.setChecked(true);
                checkBox2.setChecked(false);
            } else {
                checkBox1.setChecked(false);
                checkBox2.setChecked(true);
            }
        }
        //查询servicerUserId字段数据
        String areaidselect = WorkorderInfo_fragment.valueOf(mmm.get("servicerUserId"));
        // A missing or empty servicerUserId is stored as "0", so later readers always find a
        // value.
        if(areaidselect == null || areaidselect.equals("")){
            mmm.put("servicerUserId","0");
        }
        //查询replyMsg字段数据
        String replyedittext = WorkorderInfo_fragment.valueOf(mmm.get("replyMsg"));
        // An empty or missing message clears the field. Because the watcher is already attached,
        // this also writes the value back into mmm.
        if (replyedittext!=null&&!replyedittext.equals("")) {
            replyedit.setText(replyedittext);
        }else {
            replyedit.setText("");
        }

    }

    private void getPermissions() {
        // Before API 23, permissions are granted at install time, so the camera starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)){
                Intent intent = new Intent(activity, CameraActivity.class);
                // The same two save paths are passed in every place that starts CameraActivity.
                // Change all three launch sites together.
                intent.putExtra("cameraVideoPath","bangya/work/video");
                intent.putExtra("cameraImagePath","bangya/work/image");
                startActivityForResult(intent,100);
            }else{
                // 获取相机摄像权限
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},100);

            }
        } else {
            Intent intent = new Intent(activity, CameraActivity.class);
            intent.putExtra("cameraVideoPath","bangya/work/video");
            intent.putExtra("cameraImagePath","bangya/work/image");
            startActivityForResult(intent,100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode==9){
            // Request code 9 comes from the video button, which asks for CAMERA then
            // WRITE_EXTERNAL_STORAGE, so index 0 is camera and index 1 is storage. If either is
            // denied, a toast is shown and nothing is launched.
            if(grantResults[0]!=PackageManager.PERMISSION_GRANTED||grantResults[1]!=PackageManager.PERMISSION_GRANTED){
                Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.permissions));
            }
        }
        if(requestCode==1){
            // Request code 1 opens the picker through the fragment field, not this, so that field
            // must be set before this result arrives.
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                ImagePicker.getInstance().setTitle(MyApplication.getContext().getString(R.string.xiangceyushipin)).showImage(true).showVideo(true).setMaxCount(100).setImageLoader(new GlideLoader()).
                        start(fragment,0);
            }else{
                Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.permissions));
            }
        } else if (requestCode == 100 && grantResults.length >= 1) {
            // 统计被拒绝的权限数
            int denied = 0;
            // Indices 0, 1 and 2 follow the order in getPermissions: WRITE_EXTERNAL_STORAGE,
            // RECORD_AUDIO, CAMERA. If that array is reordered or shortened, these checks must
            // change with it.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                denied++;
            }
            if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                denied++;
            }
            if (grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                denied++;
            }
            // The camera opens only when all three were granted. For example, denying only
            // RECORD_AUDIO gives denied = 1, so a toast is shown instead.
            if(denied == 0){

                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtra("cameraVideoPath","bangya/work/video");
                intent.putExtra("cameraImagePath","bangya/work/image");
                startActivityForResult(intent,100);
            } else {
                Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.notifyMsg), Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
