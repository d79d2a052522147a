/*
 * Shows the result of one sign-in, all read from the launching Intent in onCreate: the time, place
 * name, remark text, an optional photo with a count, and a row of tags. ButterKnife binds most
 * views, and the tag views are looked up directly. Both the back control and the hardware back key
 * leave through ActivityColleror.finishlist. The activity joins two ActivityColleror lists on
 * create and leaves both on destroy.
 */
package com.example.administrator.bangya.SignIn;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.view.TagContainerLayout;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;

import java.util.ArrayList;
import java.util.List;

public class Check_in_results extends BaseActivity  {


	LinearLayout goBack;
	ConstraintLayout title;
	ConstraintLayout tishi;
	TextView timelay;
	TextView time;
	TextView positionlay;
	TextView position;
	TextView remarkslay;
	TextView remarks;
	ImageView image;
	ImageView photoImage;
	TextView imagecount;
	View userinfoStatusBarView;
	/**
	 * This starts empty but is replaced in onCreate by the Intent's tag list.
	 */
	private List<String> list = new ArrayList<>();
	private TagContainerLayout tagContainer;
	private View bianjitit;
	private TextView tags_;
	@Override
	protected void initView() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_in_results);
		ButterKnife.bind(this);
		StatusBarUtil.transparencyBar(this);
		StatusBarUtil.StatusBarLightMode(this);
		ActivityColleror.addactivityList(this);
		ActivityColleror.addActivitymain(this);
		SetActivityHeight.setbarHeight3(this, userinfoStatusBarView);
		String time = getIntent().getStringExtra("time");
		this.time.setText(time);
		String positionstr = getIntent().getStringExtra("name");
		position.setText(positionstr);
		String edit = getIntent().getStringExtra("edit");
		remarks.setText(edit);
		// The caller must put a tags extra. Without it list becomes null and the size() check
		// below would fail.
		list = getIntent().getStringArrayListExtra("tags");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The photo is optional. Without an image extra, photoImage keeps its layout content
			// and imagecount keeps its layout visibility.
			Workorder_Fileinfo mImgPathList = (Workorder_Fileinfo) extras.getSerializable("image");
			if(mImgPathList!=null) {
				Glide.with(this).load(mImgPathList.path).into(photoImage);
			imagecount.setText(getIntent().getStringExtra("count"));
			imagecount.setVisibility(View.VISIBLE);
		}
		}
		tagContainer = (TagContainerLayout) findViewById(R.id.tag_container);
		tagContainer.setTags(list);
		tags_ = (TextView) findViewById(R.id.tags_);
		// With no tags, the label, the container and the divider are all hidden, so no empty
		// section appears.
		if(list.size()==0){
			tags_.setVisibility(View.GONE);
			tagContainer.setVisibility(View.GONE);
			bianjitit = findViewById(R.id.bianjitit);
			bianjitit.setVisibility(View.GONE);
		}
	}
	public void onViewClicked() {
		//返回
		ActivityColleror.finishlist();
	}

	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first press acts, not a held key. The event still
		// goes to super afterwards, so the default back handling runs as well.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			//返回
			ActivityColleror.finishlist();
		}
		return super.onKeyDown(keyCode, event);

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityColleror.removeActivitymain(this);
		ActivityColleror.removeactivityList(this);
	}
}
