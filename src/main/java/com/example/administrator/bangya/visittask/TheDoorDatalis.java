/*
 * Shows one door-to-door service task and posts its changes to the server. The task is either an
 * existing record held in static CompanyService.processed or a blank form for a new one. onCreate
 * reads the mode from the intent, then reflset builds the pickers, fills the form and adds the
 * configurable custom-field rows. Edits flow into the alldata map and, for existing tasks, into
 * the shared Zidingyi map. Every submission serializes a NewprojectItemInfo and splices the custom
 * fields in before its closing brace. submitwork's response code either rebuilds the screen or
 * closes it, and onDestroy resets static state shared with the screens this one launches.
 */
package com.example.administrator.bangya.visittask;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.Recat;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.company.CompanyName;
import com.example.administrator.bangya.company.CompanyName2;
import com.example.administrator.bangya.custom_field_layout.Checkbox;
import com.example.administrator.bangya.custom_field_layout.Divder;
import com.example.administrator.bangya.custom_field_layout.Drop_down_custom;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.equest_network.CompanyService;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.utils.FileUtil;
import aldaza.com.util.ImageUtil;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.ApplyPassphrasema;
import com.example.administrator.bangya.utils.BASE64;
import com.example.administrator.bangya.utils.ImageUtilpint;
import com.example.administrator.bangya.utils.Initialize_custom_selector;
import com.example.administrator.bangya.utils.Initiallize_map;
import com.example.administrator.bangya.utils.InternetHelper;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.MyVolley;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.utils.onRecyclerViewItemClickListener;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.Issue_info;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.ProvinceAndCity;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.ProvinceInfo;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.Three_leve_issue;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.Two_leve_issue;
import com.example.modlue.visittask_modlue.visittask.istener.CustomListener;
import com.example.modlue.visittask_modlue.visittask.selectben.CardBean;
import com.example.modlue.visittask_modlue.visittask.selectben.ProvinceBean;
import com.example.modlue.visittask_modlue.visittask.view.OptionsPickerView;
import com.example.modlue.visittask_modlue.visittask.view.TimePickerView;
import com.example.modlue.visittask_modlue.visittask.visittask_ban.Images;
import com.example.modlue.visittask_modlue.visittask.visittask_ban.NewProjectInfo;
import com.example.modlue.visittask_modlue.visittask.visittask_ban.NewprojectItemInfo;
import com.example.modlue.visittask_modlue.visittask.visittask_ban.Vistittask_infos;
import com.example.modlue.visittask_modlue.visittask.visittask_ban.Zidingyi;
import com.king.photo.util.Bimp;
import com.king.photo.util.FileUtils;
import com.king.photo.util.ImageItem;
import com.king.photo.util.Res;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TheDoorDatalis extends AppCompatActivity {
	private TextView title1, title2;
	private EditText editNmae, editPhone;
	private ImageView imageView, imageView2, phonecall;
	private LinearLayout linearLayout;
	private TextView textView, siteSelect, timeSelect, issueSelect1, issueSelect2, issueSelect3, services, textView2, chuangjianren, paidanren, cancel_Reason, paytast;
	private EditText editLocation, problemDescription;
	private TextView submitworkOrder;
	private View prosstast, cancelReason;
	private TextView taskstate;
	private View status_bar, select_service_shangmen, select_serevce, companylist;
	private AlertDialog dialog;
	private PopupWindow pop = null, map = null;
	private TextView dialogText;
	private LinearLayout ll_popup, ll_map;
	private RecyclerView listView;
	private Recat recat;
	private LayoutInflater m_inFlater;
	private Drop_down_custom drop_down_custom, drop_down_custom2;
	private ProvinceAndCity parser;
	private OptionsPickerView pvOptions, pvCustomOptions;
	private TimePickerView pvTime;
	private String selectTime;
	private List<ProvinceInfo> provinces;
	private String provinceId, cityId;
	/**
	 * options1Items holds one ProvinceBean per province, and options2Items at the same index holds
	 * that province's city names; the address picker relies on the two lists staying parallel.
	 */
	private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
	private ArrayList<List<String>> options2Items = new ArrayList<>();
	private String companyid;
	private String serviceProjectId;
	private ArrayList<CardBean> cardItem;
	private String cName;
	private boolean isTime;
	private String serviceProject = "";
	private TextView right;
	private TextView left;
	private TextView center;
	private View returndoor;
	/**
	 * Mode taken from the "cont" extra: 1 opens an existing task for processing, 2 shows it as a
	 * read-only record, and any other value builds the new-task form.
	 */
	private int cont;
	/**
	 * Parsed from the "postion" extra; it indexes the per-task custom-field lists in
	 * CompanyService.zidingyi and CompanyService.yipaifazidingyi.
	 */
	private int postion;
	private String postio;
	/**
	 * Row widgets keyed by custom column name, so picker callbacks can find the row to update from
	 * the tag that the row reports.
	 */
	private Map<String, Drop_down_custom> maps = new HashMap<>();
	private String dropdowntags;
	private TextView qufukang;
	private String location = "";
	private TextView go_renwu_jilu;
	/**
	 * Records each chosen drop-down entry as "key:value" under its column name.
	 */
	private Map<String, String> dropdowndata = new HashMap<>();
	private ImageView navigation;
	private int servicesOptions;
	private int phoptcount;
	private ImageView photo;
	private String issue;
	private Map<String, Text_custom> textType = new HashMap<>();
	private String texttags;
	private String textFIeldtags;
	private String digitaltexttags;
	private String decimaltags;
	MyVolley myVolley;
	/**
	 * Selects which issue level (1, 2 or 3) the shared custom picker is serving; it only takes
	 * effect while isAddData is true.
	 */
	private int accordingTo;
	/**
	 * When false, custom-picker results skip the issue branches and go to the service list or a
	 * custom drop-down. issan becomes true once the second level has been opened, which gates the
	 * third.
	 */
	private boolean isAddData;
	/**
	 * Marks that the custom picker currently shows service items; it is cleared as soon as one is
	 * chosen.
	 */
	private boolean isdata;
	private boolean issan;
	/**
	 * Indices of the chosen first- and second-level issues, used to find the lists for the next
	 * level; setdata also sets them from a loaded task.
	 */
	private int issueOneOptions;
	private int issueTwoOneOptisns;
	private int issueThreeOptisns;
	private String problemId1, problemId2, problemId3;
	private Map<String, Drop_down_custom> timeType = new HashMap<>();
	private String timetags;
	/**
	 * Custom-field values for the task being viewed. It is the same map object stored in
	 * CompanyService, so edits written here show up in JSON built later from
	 * CompanyService.zidingyi.
	 */
	private Map<String, Zidingyi> stringZidingyiMap;
	private AsyncTask asyncTask;
	/**
	 * The loaded task record, assigned in setdata; the methods that handle existing tasks read it
	 * and need setdata to have run first.
	 */
	private Vistittask_infos processed;
	/**
	 * Snapshot of the loaded task built by tianjia(). Only process mode (cont 1 with a position)
	 * creates it, and the picker callbacks update it only when it is non-null.
	 */
	private NewprojectItemInfo tianjia;
	private Map<String, Checkbox> checkbox = new HashMap<>();
	/**
	 * Last value reported by each checkbox row, keyed by column name.
	 */
	private Map<String, String> checkoxis = new HashMap<>();
	private String checkboxtags;
	/**
	 * Custom-field values keyed by column name. The new-task form seeds every visible column with
	 * "" so that the required-field check at submit can test for emptiness.
	 */
	private Map<String, String> alldata = new HashMap<>();
	/**
	 * Passed to each custom row as its editable flag, so it must be set before the rows are built.
	 */
	boolean isState;
	private static final int TAKE_PICTURE = 2;
	/**
	 * Placeholder add-picture bitmap, public and static so other classes can read it; onDestroy
	 * clears it.
	 */
	public static Bitmap bimap;
	/**
	 * Names of checkbox-type columns; appendJsonField writes these as a one-element JSON array
	 * instead of a plain string.
	 */
	private List<String> checks = new ArrayList<>();
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

	/**
	 * File paths that onDestroy deletes; getwangluo clears the list without deleting anything.
	 */
	private List<String> image = new ArrayList<>();
	/**
	 * Folder under external storage where the pictures of a loaded task are cached by file name.
	 */
	public String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.transparencyBar(this);
		StatusBarUtil.StatusBarLightMode(this);
		// The stored agent and service ids become the company id and uid that every request URL
		// below sends.
		SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		LoginMessage.getInstance().companyid = preferences.getString("agentId", "");
		LoginMessage.getInstance().uid = preferences.getString("serviceId", "");
		Res.init(this);
		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
		// Clears the shared picture list so photos from a previously opened task do not carry
		// over; setdata refills it for existing tasks.
		Bimp.tempSelectBitmap.clear();
		m_inFlater = LayoutInflater.from(this);
		setContentView(R.layout.activity_visittask_datails);
		linearLayout = (LinearLayout) findViewById(R.id.LinearLayout_main);
		Intent intent = getIntent();
		cont = intent.getIntExtra("cont", 0);
		postio = intent.getStringExtra("postion");
		// reflset runs first because changer relies on processed, which setdata assigns inside
		// reflset.
		reflset();
		if (cont == 1) {
			changer();
		}
		ActivityColleror.addActivitymain(this);
	}

	private void changer() {
		// Updates a per-user unread counter after a task is opened. The edit that marks this task
		// id "0" is not committed until the end, so the read below still sees the stored value, or
		// "0" when none is stored. The counter is decremented only in that case: a count of 5 with
		// this id absent becomes 4. Both editors commit synchronously at the end.
		SharedPreferences sharedPreferences = getSharedPreferences(LoginMessage.getInstance().username + "count", Context.MODE_PRIVATE);
		int count = sharedPreferences.getInt("counts", 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		SharedPreferences sharedPreferences2 = getSharedPreferences(LoginMessage.getInstance().username + "dingdan", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences2.edit();
		edit.putString(processed.getId().getValue().toString(), "0");
		String string = sharedPreferences2.getString(processed.getId().getValue().toString(), "0");
		if (string.equals("0")) {
			count--;
			editor.putInt("counts", count);
		}
		editor.commit();
		edit.commit();
	}

	/** 
	 *	更新详情内容
	 */
	private void reflset() {
		// Three layouts are chosen here. Process mode (cont 1 with a position) shows the task id,
		// fills the form, builds the custom rows and creates the tianjia snapshot. Record mode
		// (cont 2) shows the same data read-only and hides the processing bar and pay button.
		// Anything else, including cont 1 without a position, builds the blank new-task form.
		// getwangluo calls this method again after a status change, so it reruns on the same
		// views.
		initView();
		getinfo();
		initTimePicker();

		// The position arrives as a string extra; Integer.parseInt throws NumberFormatException
		// for a non-numeric value.
		if (postio != null) {
			postion = Integer.parseInt(postio);
		}

		//查看详情
		if (cont == 1 && postio != null) {
			title1.setVisibility(View.VISIBLE); //给任务 ID  赋值
			String id = CompanyService.processed.getId().getValue();
			title1.setText(id);
			submitworkOrder.setVisibility(View.GONE);
			phonecall.setVisibility(View.VISIBLE);
			setdata();
			addprocessedCustome();
			submitworkOrder.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			imageView2.setVisibility(View.GONE);
			// The snapshot is taken after setdata, so it reflects the same processed record that
			// the form shows.
			tianjia = tianjia();
			stringZidingyiMap = CompanyService.zidingyi.get(postion);
		} else if (cont == 2) {  //查看记录

			String id = CompanyService.processed.getId().getValue();
			title1.setText(id);
			title1.setVisibility(View.VISIBLE);
			setdata();
			addprocessedCustome();
			imageView.setVisibility(View.GONE);
			imageView2.setVisibility(View.GONE);
			prosstast.setVisibility(View.GONE);
			submitworkOrder.setVisibility(View.GONE);
			phonecall.setVisibility(View.VISIBLE);
			// Record mode locks every field after setdata, overriding any editability setdata
			// granted to an arrived task.
			setCankClick(false);
			qufukang.setVisibility(View.GONE);
		} else { // 新建

			title2.setVisibility(View.VISIBLE);
			go_renwu_jilu.setVisibility(View.GONE);
			// A new task is always editable, and isState is set before addCustomField because each
			// row reads it when it is built.
			isState = true;
			prosstast.setVisibility(View.GONE);
			navigation.setVisibility(View.GONE);
			addCustomField();
		}
	}

	/**
	 * Fills the form from CompanyService.processed, resolving stored ids into display names
	 * through the static lists in CompanyService, then loads the task's pictures and builds the
	 * map popup.
	 */
	private void setdata() {
		processed = CompanyService.processed;
		// The service state drives the right button. Null or "0" offers receive and locks the
		// form, "1" offers arrive and stays locked, and "2" offers complete and unlocks editing.
		// isState records the outcome for the custom rows that are built afterwards.
		if (processed.getServiceState() == null ||
				processed.getServiceState().getValue() == null ||
				processed.getServiceState().getValue().equals("0")) {// 接收
			right.setText("接收");
			taskstate.setText("未接收");
			isState = false;
			setCankClick(false);
			select_serevce.setClickable(false);
		} else {
			if (processed.getServiceState().getValue().equals("1")) {// 到达
				right.setText("到达");
				taskstate.setText("已接收");
				isState = false;
				setCankClick(false);
				select_serevce.setClickable(false);
			} else {
				if (processed.getServiceState().getValue().equals("2")) {
					right.setText("完成");                         // 已到达
					taskstate.setText("已到达");
					// Once the task has arrived, the collect-payment button appears unless
					// payState is "1".
					if (processed.getPayState() == null || processed.getPayState().getValue() == null || !processed.getPayState().getValue().equals("1")) {
						qufukang.setVisibility(View.VISIBLE);
					} else {
						qufukang.setVisibility(View.GONE);
					}
					// setEdit runs before setCankClick(true), so the text fields also become
					// focusable in touch mode, not only focusable.
					setEdit();
					setCankClick(true);
					isState = true;

					select_serevce.setClickable(true);
				}
			}
		}
		// A non-"0" task state means a cancellation is pending. The form is locked, the
		// cancel-reason row appears, the right button is greyed and disabled, and the left button
		// becomes agree-to-cancel.
		if (processed.getTaskState() == null ||
				processed.getTaskState().getValue().equals("0")) {
			left.setText("取消此单");
		} else {
			setCankClick(false);
			isState = false;
			cancelReason.setVisibility(View.VISIBLE);
			right.setBackgroundColor(Color.parseColor("#ecebeb"));
			right.setTextColor(Color.parseColor("#b4adad"));
			left.setText("同意取消");
			right.setClickable(false);
		}
		if (processed.getContactor() != null) {
			if (processed.getContactor().getValue() != null)
				editNmae.setText(processed.getContactor().getValue());
		}
		if (processed.getContactorMethod() != null && processed.getContactorMethod().getValue() != null)
			editPhone.setText(processed.getContactorMethod().getValue());
		if (processed.getCompanyName() != null) {
			if (processed.getCompanyName().getValue() != null)
				textView.setText(processed.getCompanyName().getValue());
		}
		if (processed.getCancelReason() != null && processed.getCancelReason().getValue() != null) {
			cancel_Reason.setText(processed.getCancelReason().getValue());
		} else {
			cancel_Reason.setText("");
		}
		// 获取省
		String province = "";
		String city = "";
		// Province and city ids become names through a linear search of the static province list.
		// An unmatched id leaves that part empty, so the label may show only the province, or
		// nothing.
		for (int i = 0; i < CompanyService.provinceAndCity.getProvinces().size(); i++) {
			// 获取省名称
			if (processed.getProvince() != null &&
					processed.getProvince().getValue() != null &&
					CompanyService.provinceAndCity.getProvinces().get(i).getpId().equals(processed.getProvince().getValue())) {
				province = CompanyService.provinceAndCity.getProvinces().get(i).getpName();
				for (int j = 0; j < CompanyService.provinceAndCity.getProvinces().get(i).getCitys().size(); j++) {
					if (processed.getCity() != null &&
							processed.getCity().getValue() != null &&
							CompanyService.provinceAndCity.getProvinces().get(i).getCitys().get(j).cId.equals(processed.getCity().getValue())) {
						city = CompanyService.provinceAndCity.getProvinces().get(i).getCitys().get(j).cName;
					}
				}
			}
		}
		siteSelect.setText(province + "" + city);

		// 获取上门时间
		if (processed.getVisitDateTime() != null) {
			if (processed.getVisitDateTime().getValue() != null) {
				timeSelect.setText(processed.getVisitDateTime().getValue());
			}
		}

		// Holds the issue names for the three levels. A match also stores the level-1 and level-2
		// indices, so the level-2 and level-3 pickers later open under the loaded selection.
		String oneServie = "";
		String twoService = "";
		String threeService = "";
		// 获取服务问题
		for (int i = 0; i < CompanyService.provinceAndCity.getProblemInfo().size(); i++) {
			if (processed.getPtId() != null &&
					processed.getPtId().getValue() != null &&
					CompanyService.provinceAndCity.getProblemInfo().get(i).ptId.equals(processed.getPtId().getValue())) {
				issueOneOptions = i;
				oneServie = CompanyService.provinceAndCity.getProblemInfo().get(i).ptName;
				for (int j = 0; j < CompanyService.provinceAndCity.getProblemInfo().get(i).second.size(); j++) {
					if (processed.getPtChild() != null && processed.getPtChild().getValue() != null &&
							CompanyService.provinceAndCity.getProblemInfo().get(i).second.get(j).ptId.equals(processed.getPtChild().getValue())) {
						issueTwoOneOptisns = j;
						twoService = CompanyService.provinceAndCity.getProblemInfo().get(i).second.get(j).ptName;
						for (int k = 0; k < CompanyService.provinceAndCity.getProblemInfo().get(i).second.get(j).third.size(); k++) {
							if (processed.getPtThird() != null && processed.getPtThird().getValue() != null
									&& CompanyService.provinceAndCity.getProblemInfo().get(i).second.get(j).third.get(k).ptId.equals(processed.getPtThird().getValue())) {
								threeService = CompanyService.provinceAndCity.getProblemInfo().get(i).second.get(j).third.get(k).ptName;
							}
						}
					}
				}
			}
		}
		// A paid task shows as paid, and its service item can no longer be changed.
		if (processed.getPayState() != null && processed.getPayState().getValue() != null) {
			if (processed.getPayState().getValue().equals("1")) {
				paytast.setText("已支付");
				services.setClickable(false);
			}
		}
		issueSelect1.setText(oneServie);
		issueSelect2.setText(twoService);
		issueSelect3.setText(threeService);

		// 获取详细地址
		if (processed.getAddress() != null && processed.getAddress().getValue() != null) {
			editLocation.setText(processed.getAddress().getValue());
		} else {
			editLocation.setText("");
		}

		// 获取问题描述

		if (processed.getProblemDescription() != null && processed.getProblemDescription().getValue() != null) {
			problemDescription.setText(processed.getProblemDescription().getValue());
		} else {
			problemDescription.setText("");
		}

		// 获取服务项目
		String servicesName = "";
		// The service item's name and id come from the static service-card list; pay() needs
		// serviceProjectId later.
		if (processed.getServiceCardId() != null) {
			if (processed.getServiceCardId().getValue() != null) {
				for (int i = 0; i < CompanyService.provinceAndCity.getServiceCardId().size(); i++) {
					if (CompanyService.provinceAndCity.getServiceCardId().get(i).Id.equals(processed.getServiceCardId().getValue())) {
						servicesName = CompanyService.provinceAndCity.getServiceCardId().get(i).Name;
						serviceProjectId = CompanyService.provinceAndCity.getServiceCardId().get(i).Id;
					}
				}
			}
		}

		// 获取服务人员名称
		String serviderName = "";
		// Servicer, creator and dispatcher ids are resolved to names through
		// CompanyService.service; if several entries match, the last one wins.
		if (processed.getServicerId() != null) {
			if (processed.getServicerId().getValue() != null) {
				for (int i = 0; i < CompanyService.service.size(); i++) {
					if (CompanyService.service.get(i).getCompanid().equals(processed.getServicerId().getValue())) {
						serviderName = CompanyService.service.get(i).getName();
					}
				}
			}
		}

		textView2.setText(serviderName);
		services.setText(servicesName);

		// Tasks whose use value is the customer-application label show a blank creator and
		// dispatcher. This replaces the defaults that initView took from the logged-in user.
		if (processed.getUse().getValue().equals("客户申请")) {
			chuangjianren.setText("");
			paidanren.setText("");
		} else {
			if (processed.getCreaterId() != null) {
				if (processed.getCreaterId().getValue() != null) {
					for (int i = 0; i < CompanyService.service.size(); i++) {
						if (CompanyService.service.get(i).getCompanid().equals(processed.getCreaterId().getValue())) {
							chuangjianren.setText(CompanyService.service.get(i).getName());
						}
					}
				}
			}

			if (processed.getAssigndId() != null) {
				if (processed.getAssigndId().getValue() != null) {
					for (int i = 0; i < CompanyService.service.size(); i++) {
						if (CompanyService.service.get(i).getCompanid().equals(processed.getAssigndId().getValue())) {
							paidanren.setText(CompanyService.service.get(i).getName());
						}
					}
				}
			}
		}

		// Each picture URL is loaded through Glide. When its bitmap is ready it is cached under
		// SDPATH by the last path segment and added to the shared picture list, so the strip fills
		// in the order the loads finish.
		if (processed.getPicture() != null) {
			if (processed.getPicture().getValue() != null) {
				final Images picture = processed.getPicture();
				for (int i = 0; i < picture.getValue().size(); i++) {
					picture.getValue().get(i).filePath.split("\\/");
					final int finalI = i;
					Glide.with(this).load(picture.getValue().get(i).filePath).into(new SimpleTarget<Drawable>() {
						@Override
						public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
							Bitmap mBitmap = ((BitmapDrawable) resource).getBitmap();
							String[] split = picture.getValue().get(finalI).filePath.split("\\/");
							File file = new File(SDPATH);
							if (!file.exists()) {
								file.mkdir();
							}
							// A URL ending in "/x/photo.jpg" is cached as SDPATH + "/photo.jpg"; a
							// file that already exists under that name is not rewritten.
							String s = SDPATH + "/" + split[split.length - 1];
							File f = new File(s);
							if (!f.exists()) {
								FileUtils.saveBitmap(mBitmap, split[split.length - 1]);
							}
							ImageItem takePhoto = new ImageItem();
							takePhoto.setBitmap(mBitmap);
							takePhoto.setImagePath(s);
							Bimp.tempSelectBitmap.add(takePhoto);
							recat.loading();
						}
					});
				}
			}
		}
		// The map popup is built last because it reads the province/city label and the address
		// text that this method has just filled.
		initMap();
	}

	/**
	 * Starts true, so the first build adds rows without clearing. getwangluo sets it false, so a
	 * rebuild removes every child of linearLayout before adding the rows again.
	 */
	boolean buzou = true;

	/**
	 * Builds one row per stored custom value of an existing task. The widget comes from the type
	 * of the matching column definition, and columns whose visibleState is "3" are skipped.
	 * Process mode reads values from CompanyService.zidingyi and record mode from yipaifazidingyi,
	 * both at postion.
	 */
	private void addprocessedCustome() {
		if (!buzou) {
			linearLayout.removeAllViews();
		}
		if (cont == 1) {
			stringZidingyiMap = CompanyService.zidingyi.get(postion);
		} else {
			stringZidingyiMap = CompanyService.yipaifazidingyi.get(postion);
		}

		// The outer index walks the column definitions but stops at the number of stored values.
		// With 3 stored values, only the first 3 FreeColumn entries are compared against the
		// names.
		for (int i = 0; i < stringZidingyiMap.size(); i++) {
			for (String name : stringZidingyiMap.keySet()) {
				if (CompanyService.allInfo.FreeColumn.get(i).columnName.equals(name) &&
						!CompanyService.allInfo.FreeColumn.get(i).visibleState.equals("3")) {
					switch (CompanyService.allInfo.FreeColumn.get(i).columnType) {
						case "1": // 下拉列表
							String anObject = "";
							Zidingyi zidingyi;
							if (cont == 1) {
								zidingyi = CompanyService.zidingyi.get(postion).get(name);
							} else {
								zidingyi = CompanyService.yipaifazidingyi.get(postion).get(name);

							}
							// The drop-down stores a value while the row shows its key, so the key
							// is found by reverse lookup. With options {"Red":"1","Blue":"2"} and
							// a stored "2", the row shows "Blue"; with no match the row is empty.
							Map<String, String> customfields = CompanyService.customfields.get(name);
							for (String key : customfields.keySet()) {
								if (customfields.get(key).equals(zidingyi.value)) {
									anObject = key;
								}
							}
							new Divder(this, linearLayout);
							drop_down_custom = new Drop_down_custom(this, linearLayout, CompanyService.allInfo.FreeColumn.get(i).columnTitle, anObject, CompanyService.allInfo.FreeColumn.get(i).columnName, isState, false, false, "#6e6e6e");
							maps.put(CompanyService.allInfo.FreeColumn.get(i).columnName, drop_down_custom);
							// Tapping the row clears isAddData, so the shared picker's result goes
							// to the custom drop-down branch. The picker is then rebuilt with this
							// column's keys.
							drop_down_custom.setReturninter(new Drop_down_custom.Returninter() {
								@Override
								public void ret(String str) {
									isAddData = false;
									dropdowntags = str;
									getCarDataCustom(CompanyService.customfields.get(str));
									initCustomOptionPicker(cardItem);
									pvCustomOptions.show();
								}
							});
							break;
						case "8": // 时间控件
							Zidingyi zidingyi8;
							if (cont == 1) {
								zidingyi8 = CompanyService.zidingyi.get(postion).get(name);
							} else {
								zidingyi8 = CompanyService.yipaifazidingyi.get(postion).get(name);
							}
							new Divder(this, linearLayout);
							drop_down_custom2 = new Drop_down_custom(this, linearLayout, CompanyService.allInfo.FreeColumn.get(i).columnTitle, zidingyi8.value, CompanyService.allInfo.FreeColumn.get(i).columnName, isState, false, false, "#6e6e6e");
							timeType.put(CompanyService.allInfo.FreeColumn.get(i).columnName, drop_down_custom2);
							drop_down_custom2.setReturninter(new Drop_down_custom.Returninter() {
								@Override
								public void ret(String tags) {
									timetags = tags;
									pvTime.show();
								}
							});
							break;
						case "2": // 单行文字
							Zidingyi zidingyi2;
							if (cont == 1) {
								zidingyi2 = CompanyService.zidingyi.get(postion).get(name);
							} else {
								zidingyi2 = CompanyService.yipaifazidingyi.get(postion).get(name);
							}
							new Divder(this, linearLayout);
							Text_custom text_custom = new Text_custom(this, linearLayout, CompanyService.allInfo.FreeColumn.get(i).columnTitle,
									zidingyi2.value, -1, false, false, CompanyService.allInfo.FreeColumn.get(i).columnName, isState, true, false, "#6e6e6e");
							textType.put(CompanyService.allInfo.FreeColumn.get(i).columnName, text_custom);
							// Text edits go to alldata and are written back into
							// stringZidingyiMap, which the JSON builders read later.
							text_custom.setReturninter(new Text_custom.Returninter() {
								@Override
								public void ret(String tags, String s) {
									texttags = tags;
									addalldata(tags, s);
									for (String name : stringZidingyiMap.keySet()) {
										if (name.equals(tags)) {
											stringZidingyiMap.get(name).value = s;
										}
									}
								}
							});
							break;
						// Remark columns ("7") get no row.
						case "7": // 备注
							break;
						case "3": // 多行文字
							Zidingyi zidingyi3;
							if (cont == 1) {
								zidingyi3 = CompanyService.zidingyi.get(postion).get(name);
							} else {
								zidingyi3 = CompanyService.yipaifazidingyi.get(postion).get(name);
							}
							new Divder(this, linearLayout);
							Text_custom textFiel_custom = new Text_custom(this, linearLayout, CompanyService.allInfo.FreeColumn.get(i).columnTitle,
									zidingyi3.value, 1, false, false, CompanyService.allInfo.FreeColumn.get(i).columnName, isState,
									true, false, "#6e6e6e");
							textType.put(CompanyService.allInfo.FreeColumn.get(i).columnName, textFiel_custom);
							textFiel_custom.setReturninter(new Text_custom.Returninter() {
								@Override
								public void ret(String s, String s1) {
									textFIeldtags = s;
									addalldata(s, s1);
									for (String name : stringZidingyiMap.keySet()) {
										if (name.equals(s)) {
											stringZidingyiMap.get(name).value = s1;
										}
									}
								}
							});
							break;
						case "6": // 复选框
							Zidingyi zidingyi6;
							if (cont == 1) {
								zidingyi6 = CompanyService.zidingyi.get(postion).get(name);
							} else {
								zidingyi6 = CompanyService.yipaifazidingyi.get(postion).get(name);
							}
							new Divder(this, linearLayout);
							Checkbox checkbox1 = new Checkbox(this, linearLayout, CompanyService.allInfo.FreeColumn.get(i).columnTitle,
									CompanyService.allInfo.FreeColumn.get(i).columnName, zidingyi6.value, isState, false, getLayoutInflater(), "#6e6e6e");
							this.checkbox.put(CompanyService.allInfo.FreeColumn.get(i).columnName, checkbox1);
							checkbox1.setReturninter(new Checkbox.Returninter() {
								@Override
								public void ret(String s, String s1) {
									checkboxtags = s1;
									// The checkbox reports its value first and its column name
									// second, the reverse of the text rows' argument order.
									checkoxis.put(s1, s);
									addalldata(s1, s);
									for (String name : stringZidingyiMap.keySet()) {
										if (name.equals(s1)) {
											stringZidingyiMap.get(name).value = s;
										}
									}
								}
							});
							break;
						case "4": // 数字文本
							Zidingyi zidingyi4;
							if (cont == 1) {
								zidingyi4 = CompanyService.zidingyi.get(postion).get(name);
							} else {
								zidingyi4 = CompanyService.yipaifazidingyi.get(postion).get(name);
							}
							new Divder(this, linearLayout);
							Text_custom text_custom3 = new Text_custom(this, linearLayout, CompanyService.allInfo.FreeColumn.get(i).columnTitle, zidingyi4.value, -1, true, false, CompanyService.allInfo.FreeColumn.get(i).columnName, isState, true, false, "#6e6e6e");
							textType.put(CompanyService.allInfo.FreeColumn.get(i).columnName, text_custom3);
							text_custom3.setReturninter(new Text_custom.Returninter() {
								@Override
								public void ret(String s, String s1) {
									digitaltexttags = s;
									addalldata(s, s1);
									for (String name : stringZidingyiMap.keySet()) {
										if (name.equals(s)) {
											stringZidingyiMap.get(name).value = s1;
										}
									}
								}
							});
							break;
						case "5": // 小数文本
							Zidingyi zidingyi5;
							if (cont == 1) {
								zidingyi5 = CompanyService.zidingyi.get(postion).get(name);
							} else {
								zidingyi5 = CompanyService.yipaifazidingyi.get(postion).get(name);
							}
							new Divder(this, linearLayout);
							Text_custom text_custom4 = new Text_custom(this, linearLayout, CompanyService.allInfo.FreeColumn.get(i).columnTitle, zidingyi5.value, -1, false, true, CompanyService.allInfo.FreeColumn.get(i).columnName, isState, true, false, "#6e6e6e");
							textType.put(CompanyService.allInfo.FreeColumn.get(i).columnName, text_custom4);
							text_custom4.setReturninter(new Text_custom.Returninter() {
								@Override
								public void ret(String s, String s1) {
									decimaltags = s;
									addalldata(s, s1);
									for (String name : stringZidingyiMap.keySet()) {
										if (name.equals(s)) {
											stringZidingyiMap.get(name).value = s1;
										}
									}
								}
							});
							break;
					}
				}
			}
		}
	}

	/**
	 * Builds the blank new-task rows from every column definition. The first pass must finish
	 * first, because appendJsonField consults checks for every field at submit time. Each visible
	 * column is seeded in alldata with "" before its row is built. Drop-down and time rows show a
	 * please-select placeholder, and text rows show a please-enter hint.
	 */
	private void addCustomField() {

		for (int i = 0; i < CompanyService.allInfo.FreeColumn.size(); i++) {
			if (CompanyService.allInfo.FreeColumn.get(i).columnType.equals("6")) {
				checks.add(CompanyService.allInfo.FreeColumn.get(i).columnName);
			}
		}
		for (int i = 0; i < CompanyService.allInfo.FreeColumn.size(); i++) {
			if (!CompanyService.allInfo.FreeColumn.get(i).visibleState.equals("3")) {
				addalldata(CompanyService.allInfo.FreeColumn.get(i).columnName, "");
				switch (CompanyService.allInfo.FreeColumn.get(i).columnType) {
					case "1": // 下拉列表
						new Divder(this, linearLayout);
						drop_down_custom = new Drop_down_custom(this, linearLayout,
								CompanyService.allInfo.FreeColumn.get(i).columnTitle, "请选择", CompanyService.allInfo.FreeColumn.get(i).columnName, isState, true, false, "#6e6e6e");
						maps.put(CompanyService.allInfo.FreeColumn.get(i).columnName, drop_down_custom);
						drop_down_custom.setReturninter(new Drop_down_custom.Returninter() {
							@Override
							public void ret(String str) {
								isAddData = false;
								dropdowntags = str;
								getCarDataCustom(CompanyService.customfields.get(str));
								initCustomOptionPicker(cardItem);
								pvCustomOptions.show();
							}
						});
						break;
					case "8": // 时间控件
						new Divder(this, linearLayout);
						drop_down_custom2 = new Drop_down_custom(this, linearLayout,
								CompanyService.allInfo.FreeColumn.get(i).columnTitle, "请选择", CompanyService.allInfo.FreeColumn.get(i).columnName, isState, true, false, "#6e6e6e");
						timeType.put(CompanyService.allInfo.FreeColumn.get(i).columnName, drop_down_custom2);
						drop_down_custom2.setReturninter(new Drop_down_custom.Returninter() {
							@Override
							public void ret(String tags) {
								timetags = tags;
								pvTime.show();
							}
						});
						break;
					case "2": // 单行文字
						new Divder(this, linearLayout);
						Text_custom text_custom = new Text_custom(this, linearLayout
								, CompanyService.allInfo.FreeColumn.get(i).columnTitle
								, "请输入", -1, false, false,
								CompanyService.allInfo.FreeColumn.get(i).columnName, isState, false, false, "#6e6e6e");
						textType.put(CompanyService.allInfo.FreeColumn.get(i).columnName, text_custom);
						text_custom.setReturninter(new Text_custom.Returninter() {
							@Override
							public void ret(String tags, String s) {
								texttags = tags;
								addalldata(tags, s);
							}
						});
						break;
					case "7": // 备注
						break;
					case "3": // 多行文字
						new Divder(this, linearLayout);
						Text_custom textFiel_custom = new Text_custom(this, linearLayout, CompanyService.allInfo.FreeColumn.get(i).columnTitle, "请输入", 1, false, false, CompanyService.allInfo.FreeColumn.get(i).columnName, isState, false, false, "#6e6e6e");
						textType.put(CompanyService.allInfo.FreeColumn.get(i).columnName, textFiel_custom);
						textFiel_custom.setReturninter(new Text_custom.Returninter() {
							@Override
							public void ret(String s, String s1) {
								textFIeldtags = s;
								addalldata(s, s1);
							}
						});
						break;
					case "6": // 复选框
						new Divder(this, linearLayout);
						// Checkbox rows start with the value "0".
						Checkbox checkbox1 = new Checkbox(this, linearLayout, CompanyService.allInfo.FreeColumn.get(i).columnTitle,
								CompanyService.allInfo.FreeColumn.get(i).columnName, "0", isState, false, getLayoutInflater(), "#6e6e6e");
						this.checkbox.put(CompanyService.allInfo.FreeColumn.get(i).columnName, checkbox1);
						checkbox1.setReturninter(new Checkbox.Returninter() {
							@Override
							public void ret(String s, String s1) {
								checkboxtags = s1;
								checkoxis.put(s1, s);
								addalldata(s1, s);
							}
						});
						break;
					case "4": // 数字文本
						new Divder(this, linearLayout);
						Text_custom text_custom3 = new Text_custom(this, linearLayout, CompanyService.allInfo.FreeColumn.get(i).columnTitle, "请输入", -1, true, false, CompanyService.allInfo.FreeColumn.get(i).columnName, isState, false, false, "#6e6e6e");
						textType.put(CompanyService.allInfo.FreeColumn.get(i).columnName, text_custom3);
						text_custom3.setReturninter(new Text_custom.Returninter() {
							@Override
							public void ret(String s, String s1) {
								digitaltexttags = s;
								addalldata(s, s1);
							}
						});
						break;
					case "5": // 小数文本
						new Divder(this, linearLayout);
						Text_custom text_custom4 = new Text_custom(this, linearLayout, CompanyService.allInfo.FreeColumn.get(i).columnTitle, "请输入", -1, false, true, CompanyService.allInfo.FreeColumn.get(i).columnName, isState, false, false, "#6e6e6e");
						textType.put(CompanyService.allInfo.FreeColumn.get(i).columnName, text_custom4);
						text_custom4.setReturninter(new Text_custom.Returninter() {
							@Override
							public void ret(String s, String s1) {
								decimaltags = s;
								addalldata(s, s1);
							}
						});
						break;
				}
			}
		}
	}


	/**
	 * Prepares the pickers from the static province and problem data. Order matters:
	 * initOptionData must fill the lists before initOptionPicker hands them to the picker, and
	 * getCardData must fill cardItem before initCustomOptionPicker. accordingTo starts at 1, the
	 * first issue level.
	 */
	private void getinfo() {
		parser = CompanyService.provinceAndCity;
		accordingTo = 1;
		initOptionData();
		initOptionPicker();
		getCardData();
		initCustomOptionPicker(cardItem);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// Finds every view and routes all clicks to the single onClick listener, which tells them
		// apart by view id. Listeners are attached here, before setdata or setCankClick may call
		// setClickable(false), because setting a click listener makes a view clickable again.
		status_bar = findViewById(R.id.status_bar);
		SetActivityHeight.setbarHeight2(MyApplication.getContext(), status_bar);
		initPhoto();
		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);
		editNmae = (EditText) findViewById(R.id.importkehuname);
		editPhone = (EditText) findViewById(R.id.importkehuphone);
		editPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		imageView = (ImageView) findViewById(R.id.xinjian_tianjia);
		textView = (TextView) findViewById(R.id.newcompanyname);
		siteSelect = (TextView) findViewById(R.id.xinjian_xiangxidizhi);
		timeSelect = (TextView) findViewById(R.id.xinjian_visittime);
		issueSelect1 = (TextView) findViewById(R.id.xinjian_issue);
		issueSelect2 = (TextView) findViewById(R.id.xinjian_issue_two);
		issueSelect3 = (TextView) findViewById(R.id.xinjian_issue_three);
		services = (TextView) findViewById(R.id.xinjian_services);
		textView2 = (TextView) findViewById(R.id.xinjian_service_text);
		imageView2 = (ImageView) findViewById(R.id.xinjian_service_image);
		submitworkOrder = (TextView) findViewById(R.id.generate_the_repair_order);
		editLocation = (EditText) findViewById(R.id.importxinagxidizhi);
		problemDescription = (EditText) findViewById(R.id.xinjian_problem_description);
		listView = (RecyclerView) findViewById(R.id.visittask_listview_photo);
		taskstate = (TextView) findViewById(R.id.xinjian_taskstate);
		chuangjianren = (TextView) findViewById(R.id.xinjian_founder);
		paidanren = (TextView) findViewById(R.id.xinjian_sendorders);
		prosstast = findViewById(R.id.processing_state);
		select_service_shangmen = findViewById(R.id.select_service_shangmen);
		left = (TextView) findViewById(R.id.left);
		center = (TextView) findViewById(R.id.center);
		right = (TextView) findViewById(R.id.right);
		photo = (ImageView) findViewById(R.id.xinjian_phtot);
		companylist = findViewById(R.id.companylist);
		select_serevce = findViewById(R.id.serevce);
		go_renwu_jilu = (TextView) findViewById(R.id.go_renwu_jilu);
		phonecall = (ImageView) findViewById(R.id.phonecall);
		cancelReason = findViewById(R.id.cancelReason);
		cancel_Reason = (TextView) findViewById(R.id.cancel_Reason);
		qufukang = (TextView) findViewById(R.id.qushoukuan);
		returndoor = findViewById(R.id.return_door);
		paytast = (TextView) findViewById(R.id.xinjian_paystate);
		navigation = (ImageView) findViewById(R.id.navigation);
		navigation.setOnClickListener(onClick);
		returndoor.setOnClickListener(onClick);
		qufukang.setOnClickListener(onClick);

		phonecall.setOnClickListener(onClick);
		go_renwu_jilu.setOnClickListener(onClick);
		select_service_shangmen.setOnClickListener(onClick);
		left.setOnClickListener(onClick);
		center.setOnClickListener(onClick);
		right.setOnClickListener(onClick);
		submitworkOrder.setOnClickListener(onClick);
		select_serevce.setOnClickListener(onClick);
		photo.setOnClickListener(onClick);
		services.setOnClickListener(onClick);
		issueSelect3.setOnClickListener(onClick);
		issueSelect2.setOnClickListener(onClick);
		issueSelect1.setOnClickListener(onClick);
		timeSelect.setOnClickListener(onClick);
		siteSelect.setOnClickListener(onClick);
		companylist.setOnClickListener(onClick);
		editNmae.setOnClickListener(onClick);
		editPhone.setOnClickListener(onClick);
		listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		recat = new Recat(m_inFlater);
		listView.setAdapter(recat);
		// Creator and dispatcher default to the logged-in user; setdata replaces them for existing
		// tasks.
		chuangjianren.setText(LoginMessage.getInstance().real_name);
		paidanren.setText(LoginMessage.getInstance().real_name);

		recat.update();
		// Tapping a thumbnail opens GalleryActivity at that index.
		recat.setOnItemClickListener(new onRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int postion) {
				Intent intent = new Intent(TheDoorDatalis.this, GalleryActivity.class);
				intent.putExtra("position", "1");
				intent.putExtra("ID", postion);
				startActivity(intent);
			}
		});
	}

	/**
	 * Makes the four text fields editable. Each requestFocus moves focus along, so focus ends on
	 * the problem description.
	 */
	private void setEdit() {
		editNmae.setFocusable(true);
		editNmae.setFocusableInTouchMode(true);
		editNmae.requestFocus();
		editPhone.setFocusable(true);
		editPhone.setFocusableInTouchMode(true);
		editPhone.requestFocus();
		editLocation.setFocusable(true);
		editLocation.setFocusableInTouchMode(true);
		editLocation.requestFocus();
		problemDescription.setFocusable(true);
		problemDescription.setFocusableInTouchMode(true);
		problemDescription.requestFocus();
	}

	/**
	 * Locks or unlocks the text fields, pickers, company list and photo button together. The
	 * servicer row (select_serevce) is not included; callers set it separately.
	 */
	private void setCankClick(boolean CanClick) {
		editNmae.setFocusable(CanClick);
		editPhone.setFocusable(CanClick);
		editLocation.setFocusable(CanClick);
		problemDescription.setFocusable(CanClick);
		companylist.setClickable(CanClick);
		siteSelect.setClickable(CanClick);
		timeSelect.setClickable(CanClick);   //上门时间
		issueSelect1.setClickable(CanClick);
		issueSelect2.setClickable(CanClick);
		issueSelect3.setClickable(CanClick);
		services.setClickable(CanClick);
		photo.setClickable(CanClick);
	}

	/**
	 * Builds the photo-source popup once. The camera result handled under request code 8 reads
	 * Initialize_custom_selector's file fields.
	 */
	private void initPhoto() {
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		Initialize_custom_selector initialize_custom_selector = new Initialize_custom_selector(pop, ll_popup, view, this);
		initialize_custom_selector.initPhoto();
	}

	/**
	 * The map popup captures the site and address text as they are at this moment, so later edits
	 * to those fields do not reach it.
	 */
	private void initMap() {
		map = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.map_popupwindows, null);
		ll_map = (LinearLayout) view.findViewById(R.id.ll_map);
		String site = siteSelect.getText().toString();
		String locat = editLocation.getText().toString();
		Initiallize_map initiallize_map = new Initiallize_map(map, ll_map, view, this, locat, site);
		initiallize_map.initMap();
	}

	/**
	 * 完成 判断
	 */

	private int wanCheng() {
		// Validates the required system columns for the complete action. It returns 1 after
		// showing the first failure, or 2 after copying the edited contact, phone, address and
		// description into tianjia. A phone must be numeric and at least 5 characters long, so
		// "1234" and "12a45" are both rejected.
		for (int i = 0; i < CompanyService.allInfo.systemColumn.size(); i++) {
			if (CompanyService.allInfo.systemColumn.get(i).required.equals("1")) {
				if (CompanyService.allInfo.systemColumn.get(i).columnName.equals("contactor")) { // 联系人
					if (editNmae.getText().toString().equals("")) {
						shibai("请填写联系人");
						return 1;
					}
				}
				if (CompanyService.allInfo.systemColumn.get(i).columnName.equals("contactorMethod")) { // 联系方式
					if (editPhone.getText().toString().equals("")) {
						shibai("请填写联系方式");
						return 1;
					}
				}

				if (CompanyService.allInfo.systemColumn.get(i).columnName.equals("contactorMethod")) { // 联系方式
					if (!Utils.isNumeric(editPhone.getText().toString()) || editPhone.getText().length() < 5) {
						shibai("请正确填写联系方式");
						return 1;
					}
				}

				if (CompanyService.allInfo.systemColumn.get(i).columnName.equals("address")) { // 地址
					if (editLocation.getText().toString().equals("")) {
						shibai("请填写详细地址");
						return 1;
					}
				}

				if (CompanyService.allInfo.systemColumn.get(i).columnName.equals("address")) {
					if (editLocation.getText().toString().equals("")) {
						shibai("请填写详细地址");
						return 1;
					}
				}

				if (CompanyService.allInfo.systemColumn.get(i).columnName.equals("ProblemDescription")) { // 问题描述
					if (problemDescription.getText().toString().equals("")) {
						shibai("请填写任务描述");
						return 1;
					}
				}

			}
		}

		// tianjia must exist here, which only process mode guarantees.
		tianjia.contactor = editNmae.getText().toString();// 联系人
		tianjia.contactorMethod = editPhone.getText().toString(); // 联系方式
		tianjia.address = editLocation.getText().toString(); // 详细地址
		tianjia.problemDescription = problemDescription.getText().toString();
		// Creator and dispatcher ids are taken again from processed, so no form edit can change
		// them.
		tianjia.createrId = processed.getCreaterId().getValue();
		tianjia.assigndId = processed.getAssigndId().getValue();

		return 2;

	}

	/**
	 * 拼接 json
	 */
	private String getJson() {
		// Adds the custom fields to a fresh snapshot's JSON by dropping its final "}" and adding
		// it back at the end. {"a":"1"} becomes {"a":"1", then ,"k":"v" for each field, then the
		// closing }. The snapshot comes from processed, so unsaved edits to the main fields are
		// not sent.
		String json = JsonUtil.objectToString(tianjia());
		String substring = json.substring(0, json.length() - 1);
		Map<String, Zidingyi> zdy = CompanyService.zidingyi.get(postion);
		StringBuilder keyName = new StringBuilder(1000);
		// Custom values come from CompanyService.zidingyi, which the row callbacks update; null or
		// empty values are written as "".
		for (String name : zdy.keySet()) {
			keyName.append(",");
			keyName.append("\"" + name + "\"");
			keyName.append(":");
			String value = zdy.get(name).value;
			if (value != null && !value.equals("")) {
				keyName.append("\"" + escapeJson(value) + "\"");
			} else {
				keyName.append("\"\"");
			}
		}
		json = substring + keyName + "}";
		return json;
	}



	/**
	 * 将自定义字段添加到map 集合中
	 * @param name
	 * @param data
	 */
	public void addalldata(String name, String data) {
		// A later call for the same name overwrites the earlier value.
		alldata.put(name, data);
	}


	/**
	 * 添加任务
	 */
	public String addCompanyInfo() {
		// Builds the new-task JSON from the picker selections and the company and servicer chosen
		// in other screens (static fields). The logged-in uid is used as both dispatcher and
		// creator. The custom fields in alldata are then added one by one through appendJsonField
		// before the closing brace.
		NewprojectItemInfo newprojectItemInfo = new NewprojectItemInfo();
		newprojectItemInfo.companyName = CompanyName2.companyname; // 公司名称
		newprojectItemInfo.city = cityId;                          // 城市 ID
		newprojectItemInfo.companyId = CompanyName2.companyid;     // 公司 ID
		newprojectItemInfo.contactor = editNmae.getText().toString(); // 联系人
		newprojectItemInfo.contactorMethod = editPhone.getText().toString(); // 联系方式
		newprojectItemInfo.province = provinceId;                      // 省Id
		newprojectItemInfo.address = editLocation.getText().toString(); // 详细地址
		newprojectItemInfo.visitDateTime = selectTime;                 // 上门时间
		newprojectItemInfo.servicerId = Select_service.colleaguesid;   // 联系机构
		newprojectItemInfo.ptId = problemId1;                          // 问题
		newprojectItemInfo.ptChild = problemId2;
		newprojectItemInfo.ptThird = problemId3;
		newprojectItemInfo.problemDescription = problemDescription.getText().toString(); // 问题描述
		newprojectItemInfo.serviceCardId = serviceProjectId;                 // 服务项目
		LoginMessage instance = LoginMessage.getInstance();
		newprojectItemInfo.assigndId = instance.uid;                     // 派单人Id
		newprojectItemInfo.createrId = instance.uid;
		// Adds one picture entry per selected bitmap, paired by index with the uploaded object
		// keys, so aliyunURL must hold at least as many entries as tempSelectBitmap. The file name
		// is the key's last segment: "dir/a.jpg" gives "a.jpg".
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			NewProjectInfo newProjectInfo = new NewProjectInfo();
			newProjectInfo.filePath = "https://oss-bucket.example/" + UploadAliyun.aliyunURL.get(i);
			String[] split = UploadAliyun.aliyunURL.get(i).split("\\/");
			newProjectInfo.fileName = split[split.length - 1];
			newprojectItemInfo.picture.add(newProjectInfo);
		}
		String json = JsonUtil.objectToString(newprojectItemInfo);
		String newjson = json.substring(0, json.length() - 1) + "";
		for (String name : alldata.keySet()) {
			newjson = newjson + appendJsonField(name, alldata.get(name));
		}
		newjson = newjson + "}";
		return newjson;
	}

	/**
	 * Returns one JSON fragment that starts with a comma. A checkbox column becomes a one-element
	 * array, and an empty value is written as "0": name c1 with "" gives ,"c1" :["0"]. Any other
	 * column becomes an escaped string such as ,"k":"v". Checkbox values do not pass through
	 * escapeJson.
	 */
	public String appendJsonField(String name, String value) {
		StringBuilder json = new StringBuilder(1000);
		for (int i = 0; i < checks.size(); i++) {
			if (checks.get(i).equals(name)) {
				json.append(",\"");
				json.append(name);
				json.append("\" :");
				json.append("[");
				if (value.equals("")) {
					json.append("\"" + 0 + "\"");
				} else {
					json.append("\"" + value + "\"");
				}

				json.append("]");
				return json.toString();
			}
		}
		json.append(",");
		json.append("\"" + name + "\"");
		json.append(":");
		json.append("\"" + escapeJson(value) + "\"");
		return json.toString();
	}

	/**
	 * Backslashes are escaped first, so the backslashes added for quotes and control characters
	 * are not doubled. a"b becomes a\"b, and a line break becomes \n. A null input returns null.
	 */
	private String escapeJson(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
	}

	/**
	 * 提交数据
	 */
	public void submitwork(final String json, final String accrdingres) {
		// Posts the JSON under one action code. As the callers use them, "0" creates a task, "1"
		// receives, "2" arrives, "3" completes, "4" transfers, "5" requests a cancel and "6"
		// agrees to a cancel. The request runs in the AsyncTask's background method, and the
		// result is handled on the main thread.
		Log.d("BANG", json);
		String url;
		// A new task uses typeState 2 and no task id. Every other action names the task through
		// CustServeID and ActionState. Customer-application tasks add typeState 3, and a transfer
		// always uses typeState 4.
		if (accrdingres.equals("0")) {
			url = APIddress.APIBASEURL + APIddress.POSTNEWVISITTASK + "VendorID=" +
					LoginMessage.getInstance().companyid + "&SupportID=" + LoginMessage.getInstance().uid + "&PassPhrase=" +
					APIddress.PASSPHRASEMA + "&UserName=" + LoginMessage.getInstance().username + "&typeState=2";
		} else {
			String typeState = processed.getUse().getValue().equals("客户申请") ? "&typeState=3" : "";
			if (accrdingres.equals("4")) {
				typeState = "&typeState=4";
			}
			url = APIddress.APIBASEURL + APIddress.POSTNEWVISITTASK + "VendorID=" + LoginMessage.getInstance().companyid +
					"&SupportID=" + LoginMessage.getInstance().uid + "&PassPhrase=" + APIddress.PASSPHRASEMA +
					"&UserName=" + LoginMessage.getInstance().username + typeState +
					"&ActionState=" + accrdingres + "&CustServeID=" + processed.getId().getValue();
		}
		asyncTask = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				System.out.println("shangmenjson +=" + json);

				String s = InternetHelper.requestDataByPost(url, json);
				return s;
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				// An empty response is treated as a network failure. The message closes the dialog
				// after a second, pictures gathered in tianjia are dropped, and the right button
				// is enabled again.
				if (s.equals("")) {
					shibai("网络异常");
					if (tianjia != null) {
						tianjia.picture.clear();
					}
					right.setClickable(true);
				} else if (s != null) {
					// The reply is cut at its last "APIResult;" marker and split on ";", so index
					// 1 holds the result code: "...APIResult;00;ok" gives "00". "00" means success
					// in every case.
					String[] split = s.split("APIResult;");
					String newSplit = "APIResult;" + split[split.length - 1];
					String[] split1 = newSplit.split("\\;");
					switch (accrdingres) {
						// A new-task success shows its message, then m_handler calls
						// getwangluo(0), which closes the screen.
						case "0":
							if (split1[1].equals("00")) {
								chenggong("新建任务成功");
								m_handler.sendEmptyMessage(2);
							} else {
								shibai("新建失败");
							}
							break;
						// Receive and arrive successes go to getwangluo(1) and getwangluo(2),
						// which rebuild the screen in its new state instead of closing it.
						case "1":
							if (split1[1].equals("00")) {
								chenggong("提交成功");
								getwangluo(1);
							} else {
								shibai("提交失败");
							}
							break;
						case "2":
							if (split1[1].equals("00")) {
								chenggong("提交成功");
								getwangluo(2);
							} else {
								shibai("请重新提交");
							}
							break;
						case "3":
							if (split1[1].equals("00")) {
								chenggong("提交成功");
								getwangluo(0);
							} else {
								tianjia.picture.clear();
								shibai("提交失败");
							}
							break;
						// For a transfer or either cancel action, "02" means the user may not
						// change this order; other non-"00" codes show nothing more.
						case "4":
							if (split1[1].equals("00")) {
								getwangluo(0);
							} else if (split1[1].equals("02")) {
								shibai("您无权修改此订单");
							}
							break;
						case "5":
							if (split1[1].equals("00")) {
								getwangluo(0);
							} else if (split1[1].equals("02")) {
								shibai("您无权修改此订单");
							}
							break;
						case "6":
							if (split1[1].equals("00")) {
								getwangluo(0);
							} else if (split1[1].equals("02")) {
								shibai("您无权修改此订单");
							}
							break;
					}
				}
			}
		}.execute();
	}


	/**
	 * 初始化 pvOptions 对象
	 */
	private void initOptionPicker() {// 条件选择器初始化
		// Address picker over the provinces and their cities. option2 is -1 when the chosen
		// province has no cities; the city id is then cleared and the label shows the province
		// name alone. Otherwise the label is the province name followed directly by the city name.
		pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				String tx = options1Items.get(options1).getPickerViewText() + (option2 >= 0 ? options2Items.get(options1).get(option2) : "");
				provinceId = provinces.get(options1).getpId(); // 省id
				if (tianjia != null) {
					tianjia.province = provinces.get(options1).getpId();
					if (option2 >= 0) {
						tianjia.city = provinces.get(options1).getCitys().get(option2).cId;
					} else {
						tianjia.city = null;
					}
				}
				if (option2 >= 0) {
					cityId = provinces.get(options1).getCitys().get(option2).cId;
				} else {
					cityId = null;
				}
				location = tx;
				siteSelect.setText(tx);
			}
		}).setTitleText("选择地址").setContentTextSize(20).setDividerColor(Color.BLACK).setSelectOptions(0, 1).setBgColor(Color.WHITE).setTitleBgColor(Color.WHITE).setTitleColor(Color.BLACK).setCancelColor(Color.BLACK).setSubmitColor(Color.BLACK).setTextColorCenter(Color.BLACK).isCenterLabel(false).build();
		pvOptions.setPicker(options1Items, options2Items);// 地址选择器
	}


	/**
	 * Rebuilds both address lists from the parser. Clearing first keeps them from growing when
	 * this runs again on a refresh.
	 */
	private void initOptionData() {
		provinces = parser.getProvinces();
		options1Items.clear();
		options2Items.clear();
		if (provinces != null) {
			for (int i = 0; i < provinces.size(); i++) {
				// The bean id is the list index, which matches the picker's options1.
				options1Items.add(new ProvinceBean(i, provinces.get(i).getpName(), "描述部分", "其他数据"));
			}
			for (int i = 0; i < provinces.size(); i++) {
				ArrayList<String> provinceList = new ArrayList<>();
				for (int j = 0; j < provinces.get(i).getCitys().size(); j++) {
					cName = provinces.get(i).getCitys().get(j).cName;
					provinceList.add(cName);
				}
				options2Items.add(provinceList);
			}
		}
	}

	/**
	 * One picker serves five purposes, told apart by flags set before show(). Issue levels 1 to 3
	 * use accordingTo with isAddData true, service items use isdata, and custom drop-downs set
	 * neither. Each call builds a new picker over the given items, so callers refill cardItem
	 * first.
	 */
	private void initCustomOptionPicker(ArrayList<CardBean> data) {
		pvCustomOptions = new OptionsPickerView
				.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int options2, int options3, View v) {
						// Choosing a level-1 issue clears the level-2 and level-3 labels because
						// their lists depend on it; choosing a level-2 issue likewise clears level
						// 3.
						if (accordingTo == 1 && isAddData) {
							issueOneOptions = options1;
							problemId1 = parser.getProblemInfo().get(options1).ptId;
							issue = parser.getProblemInfo().get(options1).ptName;
							issueSelect1.setText(parser.getProblemInfo().get(options1).ptName);
							issueSelect2.setText("");
							issueSelect3.setText("");
							if (tianjia != null) {
								tianjia.ptId = parser.getProblemInfo().get(options1).ptId;
							}
						} else {
							if (accordingTo == 2 && isAddData) {
								problemId2 = parser.getProblemInfo().get(issueOneOptions).second.get(options1).ptId;
								issueTwoOneOptisns = options1;
								issueSelect2.setText(parser.getProblemInfo().get(issueOneOptions).second.get(options1).ptName);
								issueSelect3.setText("");
								if (tianjia != null) {
									tianjia.ptChild = parser.getProblemInfo().get(issueOneOptions).second.get(options1).ptId;
								}
							} else {
								if (accordingTo == 3 && isAddData) {
									problemId3 = parser.getProblemInfo().get(issueOneOptions).second.get(issueTwoOneOptisns).third.get(options1).ptId;
									issueThreeOptisns = options1;
									issueSelect3.setText(parser.getProblemInfo().get(issueOneOptions).second.get(issueTwoOneOptisns).third.get(options1).ptName);
									if (tianjia != null) {
										tianjia.ptThird = parser.getProblemInfo().get(issueOneOptions).second.get(issueTwoOneOptisns).third.get(options1).ptId;
									}
								} else {
									// isdata is reset right away, so the next selection does not
									// fall into the service branch again.
									if (isdata) {
										isdata = false;
										serviceProjectId = parser.getServiceCardId().get(options1).Id;
										servicesOptions = options1;
										services.setText(parser.getServiceCardId().get(options1).Name);
										if (tianjia != null) {
											serviceProjectId = parser.getServiceCardId().get(options1).Id;
											tianjia.serviceCardId = parser.getServiceCardId().get(options1).Id;
										}
									} else {
										// A custom drop-down maps the selected index back to a key
										// by walking the option map in iteration order, the same
										// order getCarDataCustom used: options1 2 picks the third
										// key. The row shows the key. alldata first receives the
										// key and then the value, so the value is what gets sent.
										int w = 0;
										String key = "";
										String value = "";
										for (String name : maps.keySet()) {
											if (name == dropdowntags) {
												Map<String, String> customfields = CompanyService.customfields.get(dropdowntags);
												for (String fieldKey : customfields.keySet()) {
													key = fieldKey;
													value = customfields.get(fieldKey);
													if (w == options1) {
														break;
													}
													w++;
												}
												alldata.put(dropdowntags, key);
												dropdowndata.put(dropdowntags, key + ":" + value);
												maps.get(name).setText(key);
												addalldata(name, value);
											}
											// For an existing task, the chosen value is also
											// written into the shared Zidingyi map so that later
											// JSON includes it.
											if (stringZidingyiMap != null) {
												for (String s : stringZidingyiMap.keySet()) {
													if (s.equals(dropdowntags)) {
														stringZidingyiMap.get(s).value = value;
													}
												}
											}
										}
										// Restores isAddData, which the drop-down row cleared
										// before showing the picker.
										isAddData = true;
									}
								}
							}
						}
					}
				})
				.setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
					@Override
					public void customLayout(View v) {
						// The finish button calls returnData, which delivers the selection to the
						// listener above; cancel only dismisses the picker.
						final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
						final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
						tvFinish.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pvCustomOptions.returnData();
								pvCustomOptions.dismiss();
							}
						});
						ivCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pvCustomOptions.dismiss();
							}
						});
					}
				})
				.build();
		pvCustomOptions.setPicker(data);
	}

	/**
	 * Builds the time picker, ranging from today to a fixed end date. Today's date is parsed from
	 * the formatted string: "yyyy-MM-dd HH:mm:ss" splits on "-" into year, month and "dd
	 * HH:mm:ss", and the first two characters of the last part are the day. Calendar.set keeps the
	 * current time of day, so the lower bound is the present moment.
	 */
	private void initTimePicker() {
		Calendar selectedDate = Calendar.getInstance();
		String time = getTime(new Date(System.currentTimeMillis())); // 获取当前时间

		String[] time2 = time.split("\\-");
		String yeat = time2[0];                                // 年
		int mMonth = Integer.parseInt(time2[1]);               // 月
		String day = time2[2].substring(0, 2);                 // 日
		String dateTime = time2[2].substring(2, time2[2].length());
		String[] split2 = dateTime.split("\\:");

		Integer.parseInt(split2[0].trim());
		Integer.parseInt(split2[1]);


		Calendar startDate = Calendar.getInstance();
		// Calendar months are zero-based, hence mMonth - 1.
		startDate.set(Integer.parseInt(yeat), mMonth - 1, Integer.parseInt(day));
		Calendar endDate = Calendar.getInstance();
		endDate.set(2100, 11, 28);
		pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				// Only the visit-time row sets isTime, so the result fills the visit time.
				// Otherwise the result belongs to the custom time row named by timetags; its value
				// goes to alldata and, for an existing task, to the shared Zidingyi map.
				if (isTime) {
					selectTime = getTime(date);
					timeSelect.setText(selectTime);
					if (tianjia != null) {
						tianjia.visitDateTime = getTime(date);
					}
					isTime = false;
				} else {
					for (String name : timeType.keySet()) {
						if (name == timetags) {
							timeType.get(name).setText(getTime(date));
							addalldata(name, getTime(date));
						}
					}
					if (stringZidingyiMap != null) {
						for (String s : stringZidingyiMap.keySet()) {
							if (s.equals(timetags)) {
								stringZidingyiMap.get(s).value = getTime(date);
							}
						}
					}
				}
			}
		})
				.setType(TimePickerView.Type.ALL)//默认全部显示
				.setLabel("年", "月", "日", "时", "分", "")
				.setDividerColor(Color.DKGRAY)
				.setContentSize(20)
				.setDate(selectedDate)
				.setRangDate(startDate, endDate)
				.build();
	}


	/**
	 * Level-1 issue names, with 0-based ids that match the picker index.
	 */
	private void getCardData() {
		cardItem = new ArrayList<>();
		String name;
		for (int i = 0; i < parser.getProblemInfo().size(); i++) {
			Issue_info issue_info = parser.getProblemInfo().get(i);
			name = issue_info.ptName;
			cardItem.add(new CardBean(i, name, ""));
		}
	}

	/**
	 * Level-2 names under the chosen level-1 issue, replacing cardItem.
	 */
	private void getCardData2(List<Two_leve_issue> tow_leve_issues) {
		cardItem = new ArrayList<>();
		for (int i = 0; i < tow_leve_issues.size(); i++) {
			String name = tow_leve_issues.get(i).ptName;
			cardItem.add(new CardBean(i, name, ""));
		}
	}

	private void getCardData3(List<Three_leve_issue> three_leve_issues) {
		cardItem = new ArrayList<>();
		for (int i = 0; i < three_leve_issues.size(); i++) {
			String name = three_leve_issues.get(i).ptName;
			cardItem.add(new CardBean(i, name, ""));
		}
	}

	/**
	 * Option keys in map iteration order. Ids start at 1 here, unlike the other lists, but the
	 * selection handler uses only the position in the list.
	 */
	private void getCarDataCustom(Map<String, String> stringZidingyiMap) {
		cardItem = new ArrayList<>();
		String name;
		int i = 0;
		for (String key : stringZidingyiMap.keySet()) {
			name = key;
			i++;
			cardItem.add(new CardBean(i, name, ""));
		}
	}

	/**
	 * Service item names, in the same order as the server list indexed by the service branch.
	 */
	private void getServices() {
		cardItem = new ArrayList<>();
		String name;
		int i = 0;
		for (i = 0; i < parser.getServiceCardId().size(); i++) {
			name = parser.getServiceCardId().get(i).Name;
			cardItem.add(new CardBean(i, name, ""));
		}
	}

	/**
	 * Formats as yyyy-MM-dd HH:mm:ss, the same layout that initTimePicker splits apart.
	 */
	private String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 20 is a company chosen in CompanyName2, 30 a servicer chosen in
		// Select_service, 40 a transfer target, and 50 a return from PayActivity. Results are read
		// from static fields set by those screens, not from the Intent.
		if (requestCode == 20) { // 返回公司
			if (CompanyName2.companyid != null) {
				textView.setText(CompanyName2.companyname);
				companyid = CompanyName2.companyid;
				if (tianjia != null) {
					tianjia.companyName = CompanyName2.companyname;
					tianjia.companyId = CompanyName2.companyid;
					textView.setText(CompanyName2.companyname);
				}
			}
			// The add icon hides once a company name exists, even when no company id is set.
			if (CompanyName2.companyname != null) {
				imageView.setVisibility(View.GONE);
			}
		} else if (requestCode == 30) { // 返回服务
			// The servicer label and the snapshot's servicerId are updated only when the chooser
			// left an id.
			if (Select_service.colleaguesid != null) {
				textView2.setText(Select_service.colleagues);
				if (tianjia != null) {

					tianjia.servicerId = Select_service.colleaguesid;
				}
			}
			if (Select_service.colleagues != null) {
				imageView2.setVisibility(View.GONE);
			}
		} else if (requestCode == 40) {
			// A transfer sends the current snapshot with the new servicer id and the custom
			// fields, under action "4".
			if (Select_service.is) {
				NewprojectItemInfo newprojectItemInfo = tianjia();
				newprojectItemInfo.servicerId = Select_service.colleaguesid;
				String json = JsonUtil.objectToString(newprojectItemInfo);
				String s = json.substring(0, json.length() - 1) + "";
				Map<String, Zidingyi> zdy = CompanyService.zidingyi.get(postion);
				StringBuilder keyName = new StringBuilder(1000);
				for (String name : zdy.keySet()) {
					keyName.append(",");
					keyName.append("\"" + name + "\"");
					keyName.append(":");
					String value = zdy.get(name).value;
					if (value != null && !value.equals("")) {
						keyName.append("\"" + escapeJson(value) + "\"");
					} else {
						keyName.append("\"\"");
					}
				}
				json = s + keyName + "}";
				tintDialog("转派中...", true);
				submitwork(json, "4");
			}
		} else if (requestCode == 50) {
			// When PayActivity.count equals 3, the task is shown as paid and its service item is
			// locked.
			if (PayActivity.count == 3) {
				qufukang.setVisibility(View.GONE);
				paytast.setText("已支付");
				services.setClickable(false);
			}
		}
		// 相机返回值
		if (requestCode == 8) {
			// The camera result (code 8) is checked separately from the chain above; an empty
			// capture file ends handling.
			if (Initialize_custom_selector.takePhotoFile.length() == 0) {
				return;
			}
			// 压缩
			Bitmap bitmap = ImageUtil.ratio(Initialize_custom_selector.filePath, 1200, 1200);
			// The photo is scaled within 1200 by 1200 bounds and stamped at the bottom right with
			// the capture time and MyApplication.ADDRESS on two lines. It is then saved under the
			// original file name and added to the shared picture list.
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
			Bitmap bitmap2 = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap, time, 15, Color.WHITE, 5, 20);
			Bitmap bitmap3 = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap2, MyApplication.ADDRESS, 15, Color.WHITE, 5, 5);
			String[] split = Initialize_custom_selector.filePath.split("/");
			String path = ImageUtil.saveBitmap2file(bitmap3, split[split.length - 1]);
			FileUtil.FormetFileSize(new File(path).length());
			ImageItem takePhoto = new ImageItem();
			takePhoto.setBitmap(bitmap3);
			takePhoto.setImagePath(path);
			Bimp.tempSelectBitmap.add(takePhoto);
		}
	}

	/**
	 * Copies each field of processed into a new NewprojectItemInfo; a null wrapper leaves that
	 * field at its default. Status actions use it as their base JSON, so it reflects the record as
	 * loaded, not the edited form.
	 */
	private NewprojectItemInfo tianjia() {
		NewprojectItemInfo newprojectItemInfo = new NewprojectItemInfo();

		if (processed.getCompanyName() != null) {
			newprojectItemInfo.companyName = processed.getCompanyName().getValue(); // 公司名称
		}
		if (processed.getCity() != null) {
			newprojectItemInfo.city = processed.getCity().getValue();                          // 城市 ID
		}
		if (processed.getCompanyId() != null) {
			newprojectItemInfo.companyId = processed.getCompanyId().getValue();     // 公司 ID
		}
		if (processed.getContactor() != null) {
			newprojectItemInfo.contactor = processed.getContactor().getValue(); // 联系人
		}
		if (processed.getContactorMethod() != null) {
			newprojectItemInfo.contactorMethod = processed.getContactorMethod().getValue(); // 联系方式
		}
		if (processed.getProvince() != null) {
			newprojectItemInfo.province = processed.getProvince().getValue();                      // 省Id
		}

		if (processed.getAddress() != null) {
			newprojectItemInfo.address = processed.getAddress().getValue(); // 详细地址
		}
		if (processed.getVisitDateTime() != null) {
			newprojectItemInfo.visitDateTime = processed.getVisitDateTime().getValue();                 // 上门时间
		}
		if (processed.getServicerId() != null) {
			newprojectItemInfo.servicerId = processed.getServicerId().getValue();   // 联系机构
		}
		if (processed.getPtId() != null) {
			newprojectItemInfo.ptId = processed.getPtId().getValue();                          // 问题
		}
		if (processed.getPtChild() != null) {
			newprojectItemInfo.ptChild = processed.getPtChild().getValue();
		}
		if (processed.getPtThird() != null) {
			newprojectItemInfo.ptThird = processed.getPtThird().getValue();
		}
		if (processed.getProblemDescription() != null) {
			newprojectItemInfo.problemDescription = processed.getProblemDescription().getValue(); // 问题描述
		}
		if (processed.getServiceCardId() != null) {
			newprojectItemInfo.serviceCardId = processed.getServiceCardId().getValue();                 // 服务项目
		}

		LoginMessage.getInstance();
		if (processed.getAssigndId() != null) {
			newprojectItemInfo.assigndId = processed.getAssigndId().getValue();                     // 派单人Id
		}

		if (processed.getPicture() != null) {
			newprojectItemInfo.picture = processed.getPicture().getValue();   // 图片
		}
		if (processed.getCreaterId() != null) {
			newprojectItemInfo.createrId = processed.getCreaterId().getValue();
		}
		if (processed.getPayState() != null) {
			newprojectItemInfo.payState = processed.getPayState().getValue();
		}
		if (processed.getCancelReason() != null) {
			newprojectItemInfo.CancelReason = processed.getCancelReason().getValue();
		}

		return newprojectItemInfo;
	}


	/**
	 * Runs one second after a result message. Message 1 re-enables the submit-order button when a
	 * dialog exists; the right button is always re-enabled and the dialog dismissed.
	 */
	Handler log_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			if (dialog != null && message.what == 1) {
				submitworkOrder.setClickable(true);
			}
			right.setClickable(true);
			dialog.dismiss();
			return false;
		}
	});

	/**
	 * 自定义 dialog
	 */
	private ImageView digimage;
	private ProgressBar digpro;

	/**
	 * Shows a non-cancelable status dialog 57% of the screen wide, e.g. 615 px on a 1080 px
	 * display. With Binding true it shows a spinner and stays open until shibai, chenggong or
	 * getwangluo closes it. With false it shows an icon and closes itself after one second. Each
	 * call replaces the dialog field, which is why handler message 3 dismisses the old dialog
	 * first.
	 */
	private void tintDialog(String tint, boolean Binding) {
		final View view = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);
		dialog = new AlertDialog.Builder(this).setView(view).show();
		Window win = dialog.getWindow();
		Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = win.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.57); // 宽度为屏幕宽度的比例
		win.setAttributes(p);
		dialog.setCanceledOnTouchOutside(false); // 外部不可点击
		dialog.setCancelable(false);          // 不可取消
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
		dialogText = (TextView) view.findViewById(R.id.text2);
		digimage = (ImageView) view.findViewById(R.id.imageto);
		digpro = (ProgressBar) view.findViewById(R.id.reg_req_code_gif_view);
		if (!Binding) {
			digimage.setVisibility(View.VISIBLE);
			digpro.setVisibility(View.GONE);
			log_handler.sendEmptyMessageDelayed(1, 1000);
		}
		dialogText.setText(tint);
	}

	/**
	 * Turns the current dialog into a failure message and schedules its dismissal; tintDialog must
	 * already have created the dialog's views.
	 */
	private void shibai(String string) {
		digimage.setVisibility(View.VISIBLE);
		digpro.setVisibility(View.GONE);
		dialogText.setText(string);
		log_handler.sendEmptyMessageDelayed(1, 1000);
	}

	/**
	 * Same as shibai, but swaps in the success icon.
	 */
	private void chenggong(String string) {
		digimage.setVisibility(View.VISIBLE);
		digpro.setVisibility(View.GONE);
		digimage.setImageResource(R.mipmap.chenggong);
		dialogText.setText(string);
		log_handler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	protected void onRestart() {
		// Refreshes the picture strip, which the gallery or album screens may have changed while
		// this one was stopped.
		recat.update();
		super.onRestart();
	}

	/**
	 * 打开摄像机
	 */
	public void photo() {
		// Starts the system camera with request code TAKE_PICTURE.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}


	/**
	 * 
	 * destroy  清除
	 */
	@Override
	protected void onDestroy() {
		// Resets the static selections and upload keys shared with other screens so the next task
		// starts empty, deletes the files listed in image, and cancels a running submit task.
		// handler is set to null after its messages are removed, so nothing may post to it
		// afterwards.
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
		}
		UploadAliyun.aliyunURL.clear();
		CompanyName2.companyid = null;
		CompanyName2.companyname = null;
		Select_service.colleagues = null;
		Select_service.colleaguesid = null;
		bimap = null;
		for (int i = 0; i < image.size(); i++) {
			File file = new File(image.get(i));
			file.delete();
		}
		GalleryActivity galleryActivity = new GalleryActivity();

		ActivityColleror.removeActivitymain(this);
		galleryActivity.remove();
		handler.removeCallbacksAndMessages(null);
		handler = null;
		if (asyncTask != null) {
			if (asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
				asyncTask.cancel(true);
			}
		}
	}

	/**
	 * Asks the server whether this task needs payment and opens PayActivity under request code 50.
	 * The reply's last "APIResult;" segment is first matched whole against the paid, free,
	 * not-enabled and "100" replies. Otherwise the code after it decides: "00" opens payment for
	 * the task and card, and "01" renews the passphrase through ApplyPassphrasema and retries.
	 * Anything else opens PayActivity anyway.
	 */
	public void pay() {
		if (serviceProjectId != null) {
			// serviceProjectId must be numeric; parseInt throws otherwise.
			int projectId = Integer.parseInt(serviceProjectId);
			String taskNumber = processed.getId().getValue();
			String url = APIddress.APIBASEURL + APIddress.PAYWEIXINWEBINTEFACE + "VendorID=" + LoginMessage.getInstance().companyid +
					"&PassPhrase=" + APIddress.PASSPHRASEMA + "&UserName=" + LoginMessage.getInstance().username + "&orderId=" + taskNumber + "&cardId=" + projectId;
			myVolley = new MyVolley(url);
			myVolley.setM_ReturnShuJu(new MyVolley.ReturnShuJu() {
				@Override
				public void shuju(String string) {

					String[] split = string.split("APIResult;");
					String newSplit = "APIResult;" + split[split.length - 1];
					String[] split2 = newSplit.split("\\;");
					if (split[split.length - 1].equals("已支付")) {
						paytast.setText("已支付");
						qufukang.setVisibility(View.GONE);
						services.setClickable(false);
					} else if (split[split.length - 1].equals("免费服务，无需支付")) {
						Utils.start_Activity(TheDoorDatalis.this, PayActivity.class, "免费服务，无须支付", -1, 50);
					} else if (split[split.length - 1].equals("暂未开通微信支付功能")) {
						Utils.start_Activity(TheDoorDatalis.this, PayActivity.class, "暂未开通微信支付功能", -1, 50);
					} else if (split[split.length - 1].equals("100")) {
						new TintDialog(TheDoorDatalis.this).tint("网络异常", "请检查网络连接");
					} else if (split2[1].equals("00")) {
						Utils.start_Activity(TheDoorDatalis.this, PayActivity.class, taskNumber, projectId);
					} else if (split2[1].equals("01")) {
						ApplyPassphrasema applyPassphrasema = new ApplyPassphrasema();
						applyPassphrasema.apply(TheDoorDatalis.this);
						applyPassphrasema.setRequest_returns(new ApplyPassphrasema.Request_returns() {
							@Override
							public void request(String str) {
								pay();
							}
						});
					} else {
						Utils.start_Activity(TheDoorDatalis.this, PayActivity.class, taskNumber, projectId, 50);
					}
				}
			});
		} else {
			// With no service item chosen, PayActivity opens with the nothing-to-pay text.
			Utils.start_Activity(this, PayActivity.class, "没有需要支付的项目", -1, 50);
		}
	}

	/**
	 * 取消此单
	 */
	private void quxiao() {
		// Asks for a cancel reason in a dialog 80% of the screen wide, e.g. 864 px on a 1080 px
		// display. Confirming sends the snapshot with that reason and the custom fields under
		// action "5".
		View view = LayoutInflater.from(TheDoorDatalis.this).inflate(R.layout.newcompanydialog, null);

		final Dialog dialog = new AlertDialog.Builder(this).setView(view).show();
		Window win = dialog.getWindow();
		Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = win.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕宽度的比例
		win.setAttributes(p);
		dialog.setCanceledOnTouchOutside(false); // 外部不可点击
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
		TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
		TextView queding = (TextView) view.findViewById(R.id.queding);
		final EditText et = (EditText) view.findViewById(R.id.edittext);

		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				NewprojectItemInfo newprojectItemInfo = tianjia();
				newprojectItemInfo.CancelReason = et.getText().toString();
				String json = JsonUtil.objectToString(newprojectItemInfo);
				String s = json.substring(0, json.length() - 1) + "";
				Map<String, Zidingyi> zdy = CompanyService.zidingyi.get(postion);
				StringBuilder keyName = new StringBuilder(1000);
				for (String name : zdy.keySet()) {
					keyName.append(",");
					keyName.append("\"" + name + "\"");
					keyName.append(":");
					String value = zdy.get(name).value;
					if (value != null && !value.equals("")) {
						keyName.append("\"" + escapeJson(value) + "\"");
					} else {
						keyName.append("\"\"");
					}
				}
				json = s + keyName + "}";

				tintDialog("申请中...", true);
				submitwork(json, "5");
			}
		});

		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen through Utils.finish. Because true is returned for every key, no
		// key reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Utils.finish(this);
		}
		return true;
	}

	/**
	 * Message 1 dismisses the dialog; message 2, sent after a new task is created, closes the
	 * screen through getwangluo(0).
	 */
	Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (dialog != null && msg.what == 1) {
				dialog.dismiss();
			} else if (msg.what == 2) {
				getwangluo(0);
			}
			return false;
		}
	});
	/**
	 * Receives messages from the upload callbacks. 1 reports a network failure and re-enables the
	 * right button, 2 reports a picture upload failure, and 3 replaces the current dialog with a
	 * fresh submitting dialog.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			if (message.what == 1) {
				shibai("网络异常");
				right.setClickable(true);
			} else if (message.what == 2) {
				shibai("图片上传失败");
			} else if (message.what == 3) {
				if (dialog != null) {
					dialog.dismiss();
				}
				tintDialog("提交中...", true);
			}
			return false;
		}
	});

	/**
	 * Single click dispatcher for every view registered in initView, matched by view id.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == navigation.getId()) {
				ll_map.startAnimation(AnimationUtils.loadAnimation(TheDoorDatalis.this, R.anim.activity_translate_in));
				map.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
			} else if (v.getId() == returndoor.getId()) {
				Utils.finish(TheDoorDatalis.this);
			} else if (v.getId() == qufukang.getId()) {
				pay();
			} else if (v.getId() == right.getId()) {
				// The right button advances the service state. State "0" or null sends receive
				// ("1"), "1" sends arrive ("2"), and "2" validates and sends complete ("3"). The
				// button stays disabled while a request is in flight until a result handler
				// enables it again.
				if (processed.getServiceState() == null ||
						processed.getServiceState().getValue().equals("0")) {// 接收
					right.setClickable(false);

					String json = getJson();
					tintDialog("提交中...", true);
					submitwork(json, "1");
				} else {
					if (processed.getServiceState().getValue().equals("1")) {// 到达
						right.setClickable(false);

						String json = getJson();
						tintDialog("提交中...", true);
						submitwork(json, "2");

					} else {
						if (processed.getServiceState().getValue().equals("2")) {
							tintDialog("提交中...", true);
							// On failure, wanCheng has already shown its message, and log_handler
							// re-enables the button a second later.
							int v1 = wanCheng();
							right.setClickable(false);
							if (v1 == 1) {
								return;
							} else {
								handler.sendEmptyMessage(3);
								// With pictures, they are uploaded first and their keys replace
								// tianjia's picture list; the JSON is sent only after the upload
								// reports code 1. Any other code goes to handler as a network
								// failure.
								if (Bimp.tempSelectBitmap.size() > 0) {
									UploadAliyun uploadAliyun = new UploadAliyun(TheDoorDatalis.this);
									uploadAliyun.upload();
									uploadAliyun.setReturntopictureurl(new UploadAliyun.Returntopictureurl() {
										@Override
										public void urls(int code) {
											if (code == 1) {
												tianjia.picture.clear();
												for (int i = 0; i < UploadAliyun.aliyunURL.size(); i++) {
													NewProjectInfo newProjectInfo = new NewProjectInfo();
													newProjectInfo.filePath = "https://oss-bucket.example/" + UploadAliyun.aliyunURL.get(i);

													String[] split = UploadAliyun.aliyunURL.get(i).split("\\/");
													newProjectInfo.fileName = split[split.length - 1];
													tianjia.picture.add(newProjectInfo);
												}
												// The keys are cleared right after use so that a
												// later submit does not reuse them.
												UploadAliyun.aliyunURL.clear();
												String json = JsonUtil.objectToString(tianjia);
												String s = json.substring(0, json.length() - 1) + "";

												Map<String, Zidingyi> custome = stringZidingyiMap;
												StringBuilder keyName = new StringBuilder(1000);

												for (String name : custome.keySet()) {
													keyName.append(",");
													keyName.append("\"" + name + "\"");
													keyName.append(":");
													String value = custome.get(name).value;
													if (value != null && !value.equals("")) {
														keyName.append("\"" + escapeJson(value) + "\"");
													} else {
														keyName.append("\"\"");
													}
												}
												s = s + keyName + "}";

												submitwork(s, "3");
											} else if (code == 2) { // 上传失败
												handler.sendEmptyMessage(1);
											} else {
												handler.sendEmptyMessage(1);
											}
										}
									});
								} else {
									// Without pictures, the JSON is built at once from tianjia and
									// the current custom values.
									String json = JsonUtil.objectToString(tianjia);
									String s = json.substring(0, json.length() - 1) + "";
									Map<String, Zidingyi> zdy = stringZidingyiMap;
									StringBuilder keyName = new StringBuilder(1000);
									for (String name : zdy.keySet()) {
										keyName.append(",");
										keyName.append("\"" + name + "\"");
										keyName.append(":");
										String value = zdy.get(name).value;
										if (value != null && !value.equals("")) {
											keyName.append("\"" + escapeJson(value) + "\"");
										} else {
											keyName.append("\"\"");
										}
									}
									s = s + keyName + "}";
									submitwork(s, "3");
								}
							}
						}
					}
				}
			} else if (v.getId() == center.getId()) {
				// Opens the servicer chooser for a transfer; the answer arrives in
				// onActivityResult under 40.
				Utils.start_Activity2(TheDoorDatalis.this, Select_service.class, 40);
			} else if (v.getId() == phonecall.getId()) {// 电话
				call();
			} else if (v.getId() == go_renwu_jilu.getId()) {
				// The task id must be numeric to open its record screen.
				int v1 = Integer.parseInt(processed.getId().getValue().toString());
				Utils.start_Activity(TheDoorDatalis.this, TaskRecord.class, v1);
			} else if (v.getId() == left.getId()) {
				// While the task state is "0", the left button requests a cancel through the
				// reason dialog; otherwise it confirms a pending cancel with action "6".
				if (processed.getTaskState().getValue().equals("0")) {
					quxiao();
				} else {
					String json = getJson();
					tintDialog("提交中...", true);
					submitwork(json, "6");
				}

			} else if (v.getId() == editNmae.getId()) {
				editNmae.setGravity(Gravity.RIGHT);
				editNmae.setCursorVisible(true);
			} else if (v.getId() == editPhone.getId()) {
				editPhone.setGravity(Gravity.RIGHT);
				editPhone.setCursorVisible(true);
			} else if (v.getId() == companylist.getId()) { // 添加公司
				Utils.start_Activity2(TheDoorDatalis.this, CompanyName2.class, 20);
			} else if (v.getId() == siteSelect.getId()) {//条件选择器
				if (pvOptions != null) {
					pvOptions.show();
				}
			} else if (v.getId() == timeSelect.getId()) {//时间选择器    上门时间
				if (pvTime != null) {
					// isTime tells the shared time picker that this selection is the visit time,
					// not a custom time field.
					isTime = true;
					pvTime.show();
				}
			} else if (v.getId() == issueSelect1.getId()) {
				// Level-1 issues: the picker is rebuilt with level-1 items, and issan is reset so
				// level 3 stays closed until level 2 is chosen again.
				if (pvCustomOptions != null) {
					getCardData();
					initCustomOptionPicker(cardItem);
					accordingTo = 1;
					isAddData = true;
					issan = false;
					pvCustomOptions.show();
				}
			} else if (v.getId() == issueSelect2.getId()) {
				if (pvCustomOptions != null) {
					// Level 2 opens only when the chosen level-1 issue has children and isAddData
					// is still true.
					if (parser.getProblemInfo().get(issueOneOptions).second.size() > 0 && isAddData) {
						accordingTo = 2;
						isAddData = true;
						issan = true;
						List<Two_leve_issue> tow_leve_issues = parser.getProblemInfo().get(issueOneOptions).second;
						getCardData2(tow_leve_issues);
						initCustomOptionPicker(cardItem);
						pvCustomOptions.show();
					}
				}
			} else if (v.getId() == issueSelect3.getId()) {
				if (pvCustomOptions != null) {
					if (isAddData) {
						if (issan) {
							// Level 3 needs issan, which opening level 2 sets, and at least one
							// child under the selected level-2 issue.
							if (parser.getProblemInfo().get(issueOneOptions).second.get(issueTwoOneOptisns).third.size() > 0) {
								accordingTo = 3;
								List<Three_leve_issue> three_leve_issues = parser.getProblemInfo().get(issueOneOptions).second.get(issueTwoOneOptisns).third;
								getCardData3(three_leve_issues);
								initCustomOptionPicker(cardItem);
								pvCustomOptions.show();
							}
						}
					}
				}
			} else if (v.getId() == services.getId()) { // 服务项目
				// Service items: isAddData false and isdata true send the selection to the service
				// branch.
				isAddData = false;
				isdata = true;
				getServices();
				initCustomOptionPicker(cardItem);
				pvCustomOptions.show();
			} else if (v.getId() == photo.getId()) { // 相机

				// The popup opens while 8 or fewer pictures are selected, so a ninth can still be
				// added; after that the limit message appears.
				if (Bimp.tempSelectBitmap.size() <= 8) {
					ll_popup.startAnimation(AnimationUtils.loadAnimation(TheDoorDatalis.this, R.anim.activity_translate_in));
					pop.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
				} else {
					tintDialog("每次最多上传9张", false);
				}


			} else if (v.getId() == select_serevce.getId()) { // 选择联系机构
				Utils.start_Activity2(TheDoorDatalis.this, Select_service.class, 30);
			} else if (v.getId() == submitworkOrder.getId()) { // 提交订单
				// The submit button is disabled first. Each validation failure shows a
				// self-closing dialog, and log_handler then re-enables the button.
				submitworkOrder.setClickable(false);
				// 判断公司名称
				for (int i = 0; i < CompanyService.allInfo.systemColumn.size(); i++) {
					// Required system columns are checked in configuration order, and the first
					// empty one stops the submit. The address check covers both the province/city
					// selection (location) and the detail text.
					if (CompanyService.allInfo.systemColumn.get(i).required.equals("1")) {
						if (CompanyService.allInfo.systemColumn.get(i).columnName.equals("companyName")) { // 公司名称
							if (CompanyName2.companyname == null && CompanyName2.companyid == null) {
								tintDialog("请选择公司", false);
								return;
							}
						}
						if (CompanyService.allInfo.systemColumn.get(i).columnName.equals("contactor")) { // 联系人
							if (editNmae.getText().toString().equals("")) {
								tintDialog("请填写客户名称", false);
								return;
							}
						}
						if (CompanyService.allInfo.systemColumn.get(i).columnName.equals("contactorMethod")) { // 联系方式
							if (editPhone.getText().toString().equals("")) {
                                tintDialog("请填写联系方式",false);
								return;
							}
						}

						if (CompanyService.allInfo.systemColumn.get(i).columnName.equals("contactorMethod")) { // 联系方式
							if (!Utils.isNumeric(editPhone.getText().toString()) || editPhone.getText().length() < 5) { // 是否为数字
								tintDialog("请正确填写联系方式",false);
								return;
							}
						}

						if (CompanyService.allInfo.systemColumn.get(i).columnName.equals("address")) { // 地址
							if (location.equals("")) {
								tintDialog("请填写详细地址",false);
								return;
							}
						}
						if (CompanyService.allInfo.systemColumn.get(i).columnName.equals("address")) {
							if (editLocation.getText().toString().equals("")) {
								tintDialog("请填写详细地址",false);
								return;
							}
						}

						if (CompanyService.allInfo.systemColumn.get(i).columnName.equals("ProblemDescription")) { // 问题描述
							if (problemDescription.getText().toString().equals("")) {
								tintDialog("请填写问题描述",false);
								return;
							}
						}
						if (CompanyService.allInfo.systemColumn.get(i).columnName.equals("visitDateTime")) { // 上门时间
							if (selectTime == null) {
								tintDialog("请填写上门时间",false);
								return;
							}
						}

						if (CompanyService.allInfo.systemColumn.get(i).columnName.equals("ptId")) { // 问题类型
							if (issue == null) {
								tintDialog("请选择问题类型",false);
								return;
							}
						}

						if (CompanyService.allInfo.systemColumn.get(i).columnName.equals("serviceCardId")) {// 服务项目
							if (serviceProjectId == null) {
								tintDialog("请选择服务项目",false);
								return;
							}
						}
					}
				}
				// Required custom columns are checked through alldata, which addCustomField seeded
				// with "" for each visible column.
				for (int i = 0; i < CompanyService.allInfo.FreeColumn.size(); i++) {
					if (CompanyService.allInfo.FreeColumn.get(i).required.equals("1")) {
						if (alldata.get(CompanyService.allInfo.FreeColumn.get(i).columnName).equals("")) {
							tintDialog("请填写" + CompanyService.allInfo.FreeColumn.get(i).columnTitle, false);
							return;
						}
					}
				}

				tintDialog("提交中...", true);
				// With pictures, they are uploaded first and the task JSON is built in the
				// callback, because addCompanyInfo reads the uploaded keys. Any failure code
				// reports a picture upload failure.
				if (Bimp.tempSelectBitmap.size() > 0) {

					UploadAliyun uploadAliyun = new UploadAliyun(TheDoorDatalis.this);
					uploadAliyun.upload();
					uploadAliyun.setReturntopictureurl(new UploadAliyun.Returntopictureurl() {
						@Override

						public void urls(int code) {
							// 提交任务
							if (code == 1) {
								String json = addCompanyInfo();
								submitwork(json, "0");
							} else if (code == 2) { // 上传失败
								handler.sendEmptyMessage(2);
							} else {
								handler.sendEmptyMessage(2);
							}
						}
					});
				} else {
					String json = addCompanyInfo();
					submitwork(json, "0");
				}
			}
		}
	};


	/**
	 * Dials the contact number once CALL_PHONE is granted. If a rationale should be shown, the
	 * app's settings page opens instead; otherwise the permission is requested under
	 * MY_PERMISSIONS_REQUEST_CALL_PHONE. ACTION_DIAL only fills in the dialer, and the user places
	 * the call.
	 */
	private void call() {
		int photoPermission;

		/** 判断是否打开拨号权限 */
		photoPermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.CALL_PHONE);
		if (photoPermission != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.CALL_PHONE)) {
				// 跳转系统设置打开权限
				Intent intent = new Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", getPackageName(),
						null));
				startActivity(intent);
			} else {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.CALL_PHONE },
						MY_PERMISSIONS_REQUEST_CALL_PHONE);
			}
		} else {
			Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + editPhone.getText().toString()));
			startActivity(intent2);
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request 2 needs both requested permissions granted, then opens the camera without
		// expecting a result. Request 6 empties the multi-select list from the end and opens the
		// album screen.
		if (requestCode == 2) {

			if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

				Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivity(openCameraIntent);
			} else {
				Utils.showShortToast(MyApplication.getContext(), "请开启权限");
			}
		}
		/***
		 * 多选
		 */
		if (requestCode == 6) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				for (int i = Bimp.tempSelectBitmaps.size(); i > 0; i--) {
					Bimp.tempSelectBitmaps.remove(i - 1);
				}
				Intent intent = new Intent(this, AlbumActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends analytics page tracking, paired with onResume under the same page name.
		MobclickAgent.onPageEnd("上门任务详情页面");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("上门任务详情页面");
		MobclickAgent.onResume(this);
	}


	/**
	 * After a receive (1) or arrive (2) succeeds, clears the gallery, the pending files and the
	 * upload keys, then stores the new state in the shared record. It then rebuilds the screen
	 * with buzou false so the custom rows are not duplicated. Any other value closes the dialog
	 * and finishes the screen.
	 */
	public void getwangluo(int message) {
		switch (message) {
			case 1:  // 已接收 网络请求成功
				new GalleryActivity().remove();
				image.clear();
				UploadAliyun.aliyunURL.clear();
				CompanyService.processed.getServiceState().setValue("1");
				buzou = false;
				reflset();
				right.setClickable(true);
				break;
			case 2: // 到达
				new GalleryActivity().remove();
				image.clear();
				UploadAliyun.aliyunURL.clear();
				CompanyService.processed.getServiceState().setValue("2");
				buzou = false;
				reflset();
				right.setClickable(true);
				break;
			default:
				if (dialog != null) {
					dialog.dismiss();
				}
				Utils.finish(TheDoorDatalis.this);
				break;
		}
	}


}
