package com.example.administrator.bangya.work.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.example.administrator.bangya.custom_field_layout.WorkOrderfenzhuTou;
import com.example.administrator.bangya.database.WrokGoodslist;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder_nav_fragment.Work_attribute;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that shows one work order; setTicketTem2 applies template, macro and field-control
 * rules from JSON to its views and state maps.
 */
public class WorkorderInfo_fragment extends Fragment implements View.OnClickListener,FujiandeleteCall {
	private WrokGoodslist instance;
	private FrameLayout huifuframent;
	private Work_attribute work_attribute;
	private ProgressBar reg_req_code_gif_view;
	private TextView addhuifu;
	private View descriptlay;
	private LinearLayout filelinear;
	private View huiquxuanze;
	private View liuzhuanlay;
	private View subjectlay;
	private EditText worktitle;
	private boolean quanbuhuifu;
	private boolean tianjiahuifu;
	private String ticketTemplate = "";
	private String serRelName;
	private boolean subjectb,descriptb,servicerhide,ccUserhide,editsub,editdes,guanbi;
	public int tid;
	private Map<String, Map<String, String>> fieldMap = new HashMap<String, Map<String, String>>();//隐藏映射表
	private Map<String, Map<String, Boolean>> assetAttribute = new HashMap<String, Map<String, Boolean>>();//资产属性
	public boolean hideAllReply1,hideOthersReply1;
	public boolean isRead;
	private String ticketTemplatedisable="";
	public Map<String,Object> map = new LinkedHashMap<String, Object>();
	public Map<String,String> zuMap = new HashMap<>();
	private Map<String,WorkOrderfenzhuTou> touMap = new HashMap<>();

	private boolean ischangeMacro = false;
	private boolean serviceRead = true;
	private boolean ccCopyRead = true;
	public Map<String, Object> mmm = new LinkedHashMap<String, Object>();
	private Map<String,Boolean> verifying_regular = new HashMap<>();

	/**
	 * 设置需要折叠的列表
	 */
	private List<String> foldlist = new ArrayList<>();

	/**
	 * info is handled first; yigongdan_info then drives template, visibility, read-only state and
	 * field rules. Null or empty strings skip that part.
	 */
	public void setTicketTem2(String  info,String yigongdan_info){
		// Reply-hiding flags are only ever set to true here, never reset, so a later call with "0"
		// leaves an earlier true in place.
		String result = instance.selectid(tid+"");
		if(result!=null){
			try {
				if(!result.equals("")){
					JSONObject json = new JSONObject(result);
					// get throws JSONException if hideAllReply or hideOthersReply is absent, which
					// skips the rest of this stored record.
					String hideAllReply = json.get("hideAllReply").toString();
					String hideOthersReply = json.get("hideOthersReply").toString();
					if(json.has("serRelName")) {
						serRelName = json.getString("serRelName");
					}
					if(hideAllReply!=null){
						if(hideAllReply.equals("1")){
							hideAllReply1 = true;
						}
					}
					if(hideOthersReply!=null){
						if(hideOthersReply.equals("1")){
							hideOthersReply1 = true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


		if(info!=null&&!info.equals("")){

			reg_req_code_gif_view.setVisibility(View.GONE);
			handlerinfo(info);
		}
		if(yigongdan_info!=null&&!yigongdan_info.equals("")){
			try {
				JSONObject json = new JSONObject(yigongdan_info);

				if(json.has("ticketTemplate")){
					String ticketTemplate_=json.getString("ticketTemplate");
					if(ticketTemplate_.equals("disable")){
						ticketTemplatedisable="disable";
					}else if(ticketTemplate_.equals("enable")){
						ticketTemplatedisable="enable";
					}else {
						ticketTemplate=ticketTemplate_;
					}
				}

				// templateInfo and ticketReadonly are required; if either is absent, get throws
				// and only message 22 is sent, with no view updates.
				String templateInfo = json.get("templateInfo").toString();
				String ticketReadonly = json.get("ticketReadonly").toString();
				// These flags are reset on every call so a rule from a previous template does not
				// stick; quanbuhuifu and tianjiahuifu are not reset and keep their last value.
				subjectb=false;descriptb=false;editsub=false;editdes=false;servicerhide=false;ccUserhide=false;
				if(json.has("ccUserIdList[]")){
					if(json.get("ccUserIdList[]").toString().equals("hide")){
						ccUserhide=true;
					}
				}
				if(json.has("servicerUserId")){
					if(json.get("servicerUserId").toString().equals("hide")){
						servicerhide=true;
					}
				}
				if(json.has("descript")){
					String descript=json.get("descript").toString();
					if(descript.equals("hide")){
						descriptb=true;
					}else if(descript.equals("disable")){
						editdes=true;
					}
				}
				// Any value other than "0" turns macro changing on, including an empty string.
				if(json.has("changeMacro")){
					if(json.get("changeMacro").toString().equals("0")){
						ischangeMacro=false;
					}else {
						ischangeMacro=true;
					}
				}

				// Entries of type "value" are stored in mmm by name; other types only take effect
				// for the listed names when the type is "Property".
				if(json.has("macrosArr")){
					JSONArray arr=new JSONArray(json.get("macrosArr").toString());
					for (int i=0;i<arr.length();i++){
						JSONObject objson = new JSONObject(arr.get(i).toString());
						String value1 = objson.get("value").toString();
						objson.get("columnId").toString();
						String name = objson.get("name").toString();
						String type = objson.get("type").toString();
						if(type.equals("value")){
							mmm.put(name,value1);
						}else {
							if (name.equals("ticketTemplateId")){
								if(type.equals("Property")){
									if(value1.equals("disable")){
										ticketTemplatedisable="disable";
									}else if(value1.equals("enable")){
										ticketTemplatedisable="enable";
									}else {
										ticketTemplate=value1;
									}
								}
							}else if(name.equals("subject")){
								if(type.equals("Property")){
									if(value1.equals("hide")){
										subjectb=true;
									}else if(value1.equals("disable")){
										editsub=true;
									}
								}
							}else if(name.equals("2addTicketReply")){
								if(type.equals("Property")){
									if(value1.equals("hide")){
										tianjiahuifu=true;
									}else {
										tianjiahuifu=false;
									}
								}
							}else if(name.equals("allReplyList")){
								if(type.equals("Property")){
									if(value1.equals("hide")){
										quanbuhuifu=true;
									}else {
										quanbuhuifu=false;
									}
								}
							}else if(name.equals("servicerUserId")){
								if(type.equals("Property")){
									if(value1.equals("disable")){
										serviceRead = false;
									}else if(value1.equals("enable")){
										serviceRead=true;
									}
								}
							}else if(name.equals("ccUserIdList[]")){
								if(type.equals("Property")){
									if(value1.equals("disable")){
										ccCopyRead = false;
									}else if(value1.equals("enable")){
										ccCopyRead = true;
									}
								}
							}
						}
					}
				}
				// Runs after macrosArr so the service and copy read flags reflect any macro
				// overrides; without macrosArr they keep their prior values.
				work_attribute.setHongRead(serviceRead,ccCopyRead);
				if(json.has("arrMacros")){
					String macrosArr =  json.getString("arrMacros");
					if(!macrosArr.equals("")){
						LinkedHashMap<String, String> tmpMap = new LinkedHashMap<>();
						// A key present with a null value still passes containsKey; valueOf1
						// normalises it before comparing.
						Map macMap = JsonUtil.parser(macrosArr,tmpMap.getClass());
						if (macMap.containsKey("servicerUserId") || macMap.containsKey("servicerGroupId")){
							String servicerUserId = Utils.valueOf1(macMap.get("servicerUserId"));
							String servicerUserIdName = Utils.valueOf1(macMap.get("servicerUserIdName"));
							// "0/0" clears both user and group selection; "0" or "" clears only
							// the user, and a nonzero id stores name for display and id as the
							// real value.
							if(servicerUserId != null && !servicerUserId.equals("") && !servicerUserId.equals("0")){
								if(servicerUserId.equals("0/0")){//取消选择
									this.map.put("servicerUserId","");
									this.map.put("servicerRealUserId","");
									this.map.put("servicerGroupId","");
									this.map.put("servicerRealGroupId","");
								}else{
									this.map.put("servicerUserId",servicerUserIdName);
									this.map.put("servicerRealUserId",servicerUserId);
									this.map.put("servicerRealGroupId","");
									this.map.put("servicerGroupId","");
								}
							}else{//为空时，选择项一次提交
								if(servicerUserId.equals("0") || servicerUserId.equals("")){
									this.map.put("servicerUserId","");
									this.map.put("servicerRealUserId","");
								}
							}
							if(macMap.containsKey("servicerGroupId")){
								String servicerGroupId = Utils.valueOf1(macMap.get("servicerGroupId"));
								String servicerGroupIdName = Utils.valueOf1(macMap.get("servicerGroupIdName"));
								if (servicerGroupId != null && !servicerGroupId.equals("")){
									//取消选择
									if(servicerUserId.equals("0/0")){
										this.map.put("servicerRealGroupId","");
										this.map.put("servicerGroupId","");
										this.map.put("servicerGroupId","");
										this.map.put("servicerRealGroupId","");
									}else {//否则所有选择项(包括0)一起提交
										if(servicerUserId.equals("")|| servicerUserId.equals("0")){
											this.map.put("servicerUserId","");
											this.map.put("servicerRealUserId","");
										}
										this.map.put("servicerRealGroupId",servicerGroupId);
										this.map.put("servicerGroupId",servicerGroupIdName);
									}
								}else{
									if(servicerGroupId.equals("0")){
										this.map.put("servicerGroupId","");
										this.map.put("servicerRealGroupId","");
									}
								}
							}
							// Message 17 is sent only when the macro touched service user or group
							// fields.
							handler.sendEmptyMessage(17);
						}
					}
				}

				//包含折叠的列表
				foldlist.clear();
				if(json.has("groupinfo")){
					try {
						JSONObject groupinfo_json = new JSONObject(json.get("groupinfo").toString());
						if(groupinfo_json.has("fold")){
							JSONArray foldArr = new JSONArray(groupinfo_json.get("fold").toString());
							for (int i = 0;i<foldArr.length();i++){
								foldlist.add(foldArr.get(i).toString());
							}
						}

					}catch (Exception e){

					}

				}

				// fieldMap and assetAttribute are rebuilt only when fieldcontrol is present;
				// otherwise rules from the previous call remain.
				if(json.has("fieldcontrol")){
					fieldMap.clear();
					assetAttribute.clear();
					JSONArray arr=new JSONArray(json.get("fieldcontrol").toString());
					for (int i=0;i<arr.length();i++){
						JSONObject objson = new JSONObject(arr.get(i).toString());
						String value = objson.get("value").toString();
						String columnId = objson.get("columnId").toString();
						if(columnId==null){
							columnId="";
						}
						// For asset tables each field is "table|column" split on a pipe: e.g.
						// "A|B" maps fieldMap["A"]["B"] to "0" for hide or "1" for show. A field
						// without a pipe throws ArrayIndexOutOfBoundsException, which is not a
						// JSONException.
						if(value.equals("asstablefieldcontrol")){

							String vextry_ = objson.get("vExtra").toString();

							JSONArray vextra_arr = new JSONArray(vextry_);

							for (int j=0;j<vextra_arr.length();j++){
								JSONObject vextra_ojbson = new JSONObject(vextra_arr.get(j).toString());
								String vextry_type = vextra_ojbson.getString("type");
								JSONArray vextry_field_arr = new JSONArray(vextra_ojbson.get("fields").toString());

								for(int m=0;m<vextry_field_arr.length();m++){
									String vextry_field_str = vextry_field_arr.get(m).toString();

									String[] vextry_field_strs = vextry_field_str.split("\\|");
									if(vextry_type.equals("hide")){
										if(fieldMap.containsKey(vextry_field_strs[0])){
											Map<String,String> map_va = fieldMap.get(vextry_field_strs[0]);
											map_va.put(vextry_field_strs[1], "0");
											fieldMap.put(vextry_field_strs[0], map_va);
										}else{
											Map<String, String> aValue = new HashMap<String, String>();
											aValue.put(vextry_field_strs[1], "0");
											fieldMap.put(vextry_field_strs[0], aValue);
										}

									}else if(vextry_type.equals("show")){
										if(fieldMap.containsKey(vextry_field_strs[0])){
											Map<String,String> map_va = fieldMap.get(vextry_field_strs[0]);
											map_va.put(vextry_field_strs[1], "1");
											fieldMap.put(vextry_field_strs[0], map_va);
										}else{
											Map<String, String> aValue = new HashMap<String, String>();
											aValue.put(vextry_field_strs[1], "1");
											fieldMap.put(vextry_field_strs[0], aValue);
										}

									}else if(vextry_type.equals("nonedit")){
										if(assetAttribute.containsKey(vextry_field_strs[0])){
											Map<String,Boolean> map_va = assetAttribute.get(vextry_field_strs[0]);
											map_va.put("edit", false); //不能编辑
											assetAttribute.put(vextry_field_strs[0], map_va);
										}else{
											Map<String, Boolean> aValue = new HashMap<String, Boolean>();
											aValue.put("edit", false);
											aValue.put("enable", true);
											System.out.println("xsdfsdfklskfsld");
											assetAttribute.put(vextry_field_strs[0], aValue);
										}

									}else if(vextry_type.equals("edit")){
										if(assetAttribute.containsKey(vextry_field_strs[0])){
											Map<String,Boolean> map_va = assetAttribute.get(vextry_field_strs[0]);
											map_va.put("edit", true); //能编辑
											assetAttribute.put(vextry_field_strs[0], map_va);
										}else{
											Map<String, Boolean> aValue = new HashMap<String, Boolean>();
											aValue.put("edit", true);
											aValue.put("enable", true);
											assetAttribute.put(vextry_field_strs[0], aValue);
										}

									}
								}
							}


						}else{
							// Plain columns: disable clears both edit and enable, enable sets
							// both; an empty columnId is skipped.
							if(value.equals("disable")){
								if(!columnId.equals("")){
									if(assetAttribute.containsKey(columnId)){
										Map<String,Boolean> map_va = assetAttribute.get(columnId);
										map_va.put("edit", false); //不能编辑
										map_va.put("enable", false);
										assetAttribute.put(columnId, map_va);
									}else{
										Map<String, Boolean> aValue = new HashMap<String, Boolean>();
										aValue.put("edit", false);
										aValue.put("enable", false);
										assetAttribute.put(columnId, aValue);
									}
								}

							}else if(value.equals("enable")){
								if(!columnId.equals("")){
									if(assetAttribute.containsKey(columnId)){

										Map<String,Boolean> map_va = assetAttribute.get(columnId);
										map_va.put("edit", true); //能编辑
										map_va.put("enable", true);
										assetAttribute.put(columnId, map_va);
									}else{
										Map<String, Boolean> aValue = new HashMap<String, Boolean>();
										aValue.put("edit", true);
										aValue.put("enable", true);
										assetAttribute.put(columnId, aValue);
									}

								}
							}
						}

					}
				}
				// isRead true means editable: a closed order (guanbi) or ticketReadonly "1" makes
				// it read only.
				if(guanbi){
					isRead = false;
				}else {
					if(ticketReadonly.equals("1")){
						isRead=false;
					}else {
						isRead=true;
					}
				}

				// 1 selects the service user row and 2 the copy-to row in work_attribute.
				work_attribute.sethie(1, servicerhide);
				work_attribute.sethie(2, ccUserhide);
				if(subjectb){
					subjectlay.setVisibility(View.GONE);
				}else {
					subjectlay.setVisibility(View.VISIBLE);
				}
				// Hiding add-reply also hides the transfer layout and reply chooser but forces the
				// reply frame visible; the else branch leaves those two as they were.
				if(tianjiahuifu){
					liuzhuanlay.setVisibility(View.GONE);
					addhuifu.setVisibility(View.GONE);
					huifuframent.setVisibility(View.VISIBLE);
					huiquxuanze.setVisibility(View.GONE);
				}else {
					liuzhuanlay.setVisibility(View.VISIBLE);
					addhuifu.setVisibility(View.VISIBLE);
				}
				if(editsub){
					// Only focus is removed, so the title stays visible but cannot be typed into.
					worktitle.setFocusable(false);
				}else {
					worktitle.setFocusable(true);
				}
				if(descriptb){
					descriptlay.setVisibility(View.GONE);
					filelinear.setVisibility(View.GONE);
				}else {
					descriptlay.setVisibility(View.VISIBLE);
					filelinear.setVisibility(View.VISIBLE);
				}
				// setRead and initworkinfo run last so they see all flags and field maps set
				// above.
				setRead();
				initworkinfo(templateInfo,true,false);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(22);
			}

		}
	}

	/**
	 * 判断校验核查
	 */
	public boolean Verifying(){
		for (String key : verifying_regular.keySet()) {
			// Unboxing would throw NullPointerException if a key were stored with a null value.
			if(verifying_regular.get(key)==false){
				return false;
			}
		}
		return true;
	}

	/**
	 * 展开该项所在的分组
	 */
	public void setZhanKai(String number){
		String zuID = zuMap.get(number);
		WorkOrderfenzhuTou fenzhuTou = touMap.get(zuID);
		if(fenzhuTou!=null){
			fenzhuTou.setZhanKai();
		}
	}
}
