/*
 * Shows a work order's image attachments full screen, one pager page per WorkFIle, and lets the
 * user delete the visible one. onCreate reads the list, the start index, the column name and the
 * read-only flag from the launching Intent, and initView builds the pager, title and "n/total"
 * counter from them. The page listener keeps positions equal to the shown page. A delete goes
 * through TintDialog, which calls back queding; it removes the entry from workimage and fragments,
 * refreshes the adapter, and posts a type 9 Noticenworkorder on EventBus.
 */
package com.example.administrator.bangya.work.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.ViewPagerFixed;
import com.example.administrator.bangya.work.Adapter.ImageAdapter;
import com.example.administrator.bangya.work.Fragment.ImageenlargeFragment;
import com.example.administrator.bangya.work.Interface.OnBackPressedFragment;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.king.photo.zoom.PhotoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Workorder_fujian_image extends BaseActivity implements View.OnClickListener,FujiandeleteCall {
  private   int id;
  private ViewPagerFixed viewPager;
  private ArrayList<View> listViews;
  /**
   * One ImageenlargeFragment per image. ImageAdapter indexes this list by page, so it must stay at
   * least as long as workimage, which is why queding removes from both.
   */
  private List<ImageenlargeFragment> fragments=new ArrayList<>();
    private ImageAdapter imageAdapter;
    private TextView text;
    private View status_bar;
    private View goback;
    public List<WorkFIle> workimage=new ArrayList<>();
    private OnBackPressedFragment onBackPressedFragment;
    /**
     * Index of the page being shown. onPageSelected updates it, and queding adjusts it after a
     * removal.
     */
    private int positions;
    private TextView yeshu;

    private TintDialog tintDialog;
    private ImageView delete;
    private String columnName;
    private boolean isreadonly;

    public void setOnBackPressedFragment(OnBackPressedFragment onBackPressedFragment) {
        this.onBackPressedFragment = onBackPressedFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_workorder_fujian_image);
        ActivityColleror.addActivitymain(this);
        Intent intent = getIntent();
         id = intent.getIntExtra("ID", 0);
        workimage =(List<WorkFIle>) intent.getSerializableExtra("workimage");
        columnName=intent.getStringExtra("columnName");
        // Defaults to true when the extra is missing; initView hides the delete button only when
        // this is false.
        isreadonly=intent.getBooleanExtra("isreadonly",true);
         positions=id;
        tintDialog=new TintDialog(this);
        tintDialog.setFujiandeleteCall(this);
        status_bar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), status_bar);
        // The extras and the status bar height are set up before super.onCreate runs, so anything
        // the base class does during creation already sees these fields.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        if (listViews == null) {
            listViews = new ArrayList<View>();
        }
        for (int i = 0; i < workimage.size(); i++) {
            PhotoView photoView = new PhotoView(this);
            listViews.add(photoView);
        }
        viewPager=(ViewPagerFixed)findViewById(R.id.view_page);
        viewPager.setOffscreenPageLimit(0);
        text=(TextView)findViewById(R.id.textview);
        delete=(ImageView)findViewById(R.id.delete);
        if (!isreadonly) {
            delete.setVisibility(View.GONE);
        }
        goback=findViewById(R.id.goback);
        goback.setOnClickListener(this);
        delete.setOnClickListener(this);
        yeshu=(TextView)findViewById(R.id.yeshu);
        // Guards the title and counter against an empty list; with id 1 of 3 images the counter
        // reads "2/3".
        if (workimage!=null&&workimage.size()>0){
            text.setText(workimage.get(id).name);
            yeshu.setText((id+1)+"/"+workimage.size());
        }
        for (int i=0;i<workimage.size();i++){
            fragments.add(new ImageenlargeFragment());
        }
        // The adapter shares the same workimage and fragments list objects, so the removals made
        // in queding reach it on notifyDataSetChanged.
        imageAdapter=new ImageAdapter(getSupportFragmentManager(),workimage,fragments);
        viewPager.setAdapter(imageAdapter);
        viewPager.setCurrentItem(id);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //position 代表你当前选择的页面，positionOffset位置偏移百分比，positionOffsetPixels代表位置偏移像素
            }

            @Override
            public void onPageSelected(int position) {
                text.setText(workimage.get(position).name);
                yeshu.setText((position+1)+"/"+workimage.size());
                // Keeps positions in step with the visible page, so a confirmed delete acts on the
                // image the user sees.
                Workorder_fujian_image.this.positions=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //state三种状态. 0（什么都没做），1（开始滑动）， 2（滑动结束）
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (onBackPressedFragment != null) {
            onBackPressedFragment.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The back arrow closes the screen. Any other click routed here comes from the delete
        // icon, which asks for confirmation first.
        if (view.getId()==R.id.goback){
            finish();
        }else {
            tintDialog.tint15("确定删除该图片吗?", MyApplication.getContext().getString(R.string.shanchubukehuifu));
        }
    }

    @Override
    public void queding() {
        // Holds the removed file so it can still be sent in the event after it leaves the list.
        WorkFIle workFil = workimage.get(positions);
        workimage.remove(positions);
        // If the last image was removed, step back one page: with 3 images and positions 2, the
        // list shrinks to 2 and positions becomes 1. After a removal from the middle the index
        // stays the same and now points at the next image.
        if (positions==workimage.size()){
            positions--;
        }
        // Drops the fragment slot for the removed page so fragments and workimage stay the same
        // length.
        fragments.remove(viewPager.getCurrentItem());
        imageAdapter.notifyDataSetChanged();
        WorkOrderInfo_company.modify=true;
        Noticenworkorder noticenworkorder=new Noticenworkorder();
        // Subscribers learn of the deletion through type 9, along with the removed file and its
        // column name.
        noticenworkorder.setType(9);
        noticenworkorder.setWorkFIle(workFil);
        noticenworkorder.setColumnName(columnName);
        EventBus.getDefault().post(noticenworkorder);
         // While images remain, the title and counter switch to the image now at positions.
         // Removing the only image closes the screen.
         if (workimage.size()!=0){
            text.setText(workimage.get(positions).name);
            yeshu.setText((positions+1)+"/"+workimage.size());
        }else {
            finish();
        }
    }
}
