package com.example.administrator.bangya.SignIn;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.SignIn.signin_adapter.Submit_Adapter;
import com.example.administrator.bangya.SignIn.signin_adapter.SubmitcheckinAdapter;
import com.example.administrator.bangya.im.imagepicker.ImagePicker;
import com.example.administrator.bangya.im.imagepicker.data.ImageBean;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.GobackImagePath;
import com.example.administrator.bangya.tintdialog_box_class.PhotoAndAlbums;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.AliyunManager;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.utils.onRecyclerViewItemClickListener;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交签到：签到时间和地点来自签到页，这里填备注、选标签、加照片，照片传到阿里云后提交签到，
 * 成功后打开签到结果页，并发 SiginEvent 让签到页重新开始。
 * "current" 和 "adjust" 是定位的地点和调整后的地点，"used" 为 "1" 用前者、"2" 用后者。
 */
public class Submitcheckin extends BaseActivity implements View.OnClickListener {
    /**
     * 每次签到最多的照片数
     */
    private static final int MAXIMAGE = 9;
    private Map<String, Object> current;
    private Map<String, Object> adjust;
    private String used;
    private String sign_time;
    private String name;
    private TextView time, position, address, tags_;
    private EditText edittext;
    private RecyclerView tagRecycler, recyclerView;
    private View addimage;
    private TextView imagecount;
    private SubmitcheckinAdapter submitcheckinAdapter;
    private Submit_Adapter submit_adapter;
    private PhotoAndAlbums photoAndAlbums;
    private TintDialog2 tintDialog2;
    /**
     * 标签设置：required 为 "1" 时必须选标签，multi_select 为 "1" 时可以多选
     */
    private String required = "0", multi_select = "0";
    private List<Map<String, String>> tagslist = new ArrayList<>();
    private Map<Integer, Boolean> checkMap = new HashMap<>();
    /**
     * 要提交的照片，path 是本地路径
     */
    private List<Workorder_Fileinfo> images = new ArrayList<>();
    /**
     * 上传成功的照片，name 是文件名，uri 是地址
     */
    private List<Map<String, String>> files = new ArrayList<>();
    /**
     * 相机要写入的文件
     */
    private String cameraPath;
    private String mes = "";

    /**
     * 1 标签设置取到，2 标签取到，3 网络异常，4 上传下一张，5 上传失败，6 签到成功，7 签到失败（mes）
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                submitcheckinAdapter.res(tagslist, multi_select.equals("1"));
                setTagsTitle();
            } else if (msg.what == 2) {
                checkMap.clear();
                submitcheckinAdapter.res(tagslist, multi_select.equals("1"));
                setTagsTitle();
            } else if (msg.what == 3) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
            } else if (msg.what == 4) {
                updataImage();
            } else if (msg.what == 5) {
                tintDialog2.setShibai("图片上传失败");
                handler.sendEmptyMessageDelayed(8, 1000);
            } else if (msg.what == 6) {
                tintDialog2.setInfoSuccess("签到成功");
                handler.sendEmptyMessageDelayed(9, 1000);
            } else if (msg.what == 7) {
                tintDialog2.setShibai(mes);
                handler.sendEmptyMessageDelayed(8, 1000);
            } else if (msg.what == 8) {
                tintDialog2.diss();
            } else if (msg.what == 9) {
                tintDialog2.diss();
                results();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_submitcheckin);
        ActivityColleror.addactivityList(this);
        ActivityColleror.addActivitymain(this);
        SetActivityHeight.setbarHeight3(this, findViewById(R.id.userinfo_status_bar_view));
        Intent intent = getIntent();
        current = (Map<String, Object>) intent.getSerializableExtra("current");
        adjust = (Map<String, Object>) intent.getSerializableExtra("adjust");
        used = intent.getStringExtra("used");
        sign_time = intent.getStringExtra("sign_time");
        if ("2".equals(used)) {
            name = Utils.valueOf1(adjust.get("landmark"));
        } else {
            name = Utils.valueOf1(current.get("landmark"));
        }
        findViewById(R.id.go_back).setOnClickListener(this);
        findViewById(R.id.bianji).setOnClickListener(this);
        findViewById(R.id.tijiao).setOnClickListener(this);
        time = findViewById(R.id.time);
        position = findViewById(R.id.position);
        address = findViewById(R.id.address);
        tags_ = findViewById(R.id.tags_);
        edittext = findViewById(R.id.edittext);
        imagecount = findViewById(R.id.imagecount);
        addimage = findViewById(R.id.addimage);
        addimage.setOnClickListener(this);
        time.setText(sign_time);
        position.setText(name);
        address.setText(intent.getStringExtra("landmark"));

        tagRecycler = findViewById(R.id.tagRecycler);
        tagRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        submitcheckinAdapter = new SubmitcheckinAdapter(this);
        submitcheckinAdapter.setOnclickCheck(new SubmitcheckinAdapter.OnclickCheck() {
            @Override
            public void onChekc(Map<Integer, Boolean> map) {
                checkMap = map;
            }
        });
        tagRecycler.setAdapter(submitcheckinAdapter);

        photoAndAlbums = new PhotoAndAlbums(this, addimage);
        photoAndAlbums.setGobackImagePath(new GobackImagePath() {
            @Override
            public void back(String path) {
                cameraPath = path;
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setNestedScrollingEnabled(false);
        submit_adapter = new Submit_Adapter(images, this, recyclerView, photoAndAlbums);
        submit_adapter.setItemClickListener(new onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //删除这张照片
                images.remove(position);
                setImages();
            }
        });
        recyclerView.setAdapter(submit_adapter);
        setImages();

        tintDialog2 = new TintDialog2(this);
        getsignInConfigs();
    }

    @Override
    protected void initView() {

    }

    private void setTagsTitle() {
        if (required.equals("1")) {
            tags_.setText(getString(R.string.qiandao_biaoqian) + getString(R.string.qiandao_bixuan));
        } else {
            tags_.setText(getString(R.string.qiandao_biaoqian));
        }
    }

    private void setImages() {
        submit_adapter.set(images);
        imagecount.setText(images.size() + "/" + MAXIMAGE);
        addimage.setVisibility(images.size() < MAXIMAGE ? View.VISIBLE : View.GONE);
    }

    /**
     * 先取标签设置，再取标签
     */
    private void getsignInConfigs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = RequestManager.getInstance().getsignInConfigs("query");
                if (!"".equals(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.get("code").toString().equals("0")) {
                            JSONObject data = new JSONObject(jsonObject.get("data").toString());
                            JSONObject tags = new JSONObject(data.get("tags").toString());
                            if (tags.has("required")) {
                                required = tags.get("required").toString();
                            }
                            if (tags.has("multi_select")) {
                                multi_select = tags.get("multi_select").toString();
                            }
                            handler.sendEmptyMessage(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                query();
            }
        }).start();
    }

    //查询所有标签
    private void query() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = RequestManager.getInstance().postSingIntagsquery();
                if ("".equals(s)) {
                    handler.sendEmptyMessage(3);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.get("code").toString().equals("0")) {
                            List<Map<String, String>> list = JsonUtil.parser(jsonObject.get("data").toString(), tagslist.getClass());
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            tagslist = list;
                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 选中的标签名
     */
    private ArrayList<String> getTags() {
        ArrayList<String> tags = new ArrayList<>();
        for (int i = 0; i < tagslist.size(); i++) {
            Boolean b = checkMap.get(i);
            if (b != null && b) {
                tags.add(tagslist.get(i).get("tag_name"));
            }
        }
        return tags;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back) {
            finish();
        } else if (v.getId() == R.id.bianji) {
            //标签设置
            Intent intent = new Intent(this, Setlabel.class);
            startActivityForResult(intent, 3);
        } else if (v.getId() == R.id.addimage) {
            PhotoAndAlbums.PHOTONUMNER = MAXIMAGE - images.size();
            photoAndAlbums.start();
        } else if (v.getId() == R.id.tijiao) {
            if (required.equals("1") && getTags().size() == 0) {
                Utils.showShortToast(MyApplication.getContext(), getString(R.string.qingxuanzebiaoqian));
                return;
            }
            tintDialog2.tintDialog("提交中...");
            files.clear();
            updataImage();
        }
    }

    /**
     * 一张一张上传，传完再签到
     */
    private void updataImage() {
        if (files.size() >= images.size()) {
            signIn();
            return;
        }
        File file = new File(images.get(files.size()).path);
        final String filename = System.currentTimeMillis() + "_" + file.getName();
        AliyunManager aliyunManager = new AliyunManager(this);
        aliyunManager.setUpdataImageGoback(new UpdataImageGoback() {
            @Override
            public void goImageUpdata(Workorder_Fileinfo fileinfo) {
                Map<String, String> map = new HashMap<>();
                map.put("name", filename);
                map.put("uri", "https://files.helpdesk.example/" + fileinfo.name);
                files.add(map);
                handler.sendEmptyMessage(4);
            }

            @Override
            public void anImageUpdata() {
                handler.sendEmptyMessage(5);
            }
        });
        aliyunManager.sendFileHereToOss(file, filename);
    }

    private void signIn() {
        Map<String, Object> map = new HashMap<>();
        map.put("used", used);
        map.put("current", current);
        map.put("adjust", adjust);
        map.put("sign_time", sign_time);
        map.put("remark", edittext.getText().toString());
        map.put("tags", getTags());
        map.put("files", files);
        final String json = JsonUtil.objectToString(map);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = new GetNetWork().signIn(json);
                if (s.equals("01")) {
                    handler.sendEmptyMessage(6);
                } else {
                    if (s.equals("")) {
                        mes = MyApplication.getContext().getString(R.string.network_anomalies);
                    } else if (s.equals("100")) {
                        mes = MyApplication.getContext().getString(R.string.server_error);
                    } else {
                        mes = s;
                    }
                    handler.sendEmptyMessage(7);
                }
            }
        }).start();
    }

    /**
     * 签到结果页；结果页返回时会关掉它和本页
     */
    private void results() {
        EventBus.getDefault().post(new SiginEvent());
        Intent intent = new Intent(this, Check_in_results.class);
        intent.putExtra("name", name);
        intent.putExtra("edit", edittext.getText().toString());
        intent.putExtra("time", sign_time);
        intent.putStringArrayListExtra("tags", getTags());
        if (images.size() > 0) {
            intent.putExtra("image", images.get(0));
            intent.putExtra("count", images.size() + "");
        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void addImage(String path) {
        Workorder_Fileinfo fileinfo = new Workorder_Fileinfo();
        fileinfo.type = 1;
        fileinfo.path = path;
        fileinfo.name = new File(path).getName();
        images.add(fileinfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8 && resultCode == RESULT_OK) {
            //拍照
            if (cameraPath != null && new File(cameraPath).length() > 0) {
                addImage(cameraPath);
                setImages();
            }
        } else if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            //相册
            List<ImageBean> list = data.getParcelableArrayListExtra(ImagePicker.INTENT_RESULT_DATA);
            if (list != null) {
                for (int i = 0; i < list.size() && images.size() < MAXIMAGE; i++) {
                    addImage(list.get(i).getImagePath());
                }
                setImages();
            }
        } else if (requestCode == 3) {
            //标签设置可能改了
            getsignInConfigs();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9 && grantResults.length > 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            photoAndAlbums.takeCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        ActivityColleror.removeActivitymain(this);
        ActivityColleror.removeactivityList(this);
    }
}
