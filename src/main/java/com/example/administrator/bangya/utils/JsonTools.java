/*
 * Parses server JSON text with org.json into objects and maps. getPerson returns one named child
 * object, and getPersons maps each array element's Name to its Id. getPersonss turns each array
 * element into a map of field entries, filled from a nested array or, when that array is absent,
 * built empty from CompanyService.allInfo.FreeColumn. Its t != 1 results go into
 * CompanyService.yipaifazidingyi rather than being returned.
 */
package com.example.administrator.bangya.utils;

import android.util.Log;

import com.example.administrator.bangya.equest_network.CompanyService;
import com.example.modlue.visittask_modlue.visittask.customfields.custom_fields_info;
import com.example.modlue.visittask_modlue.visittask.visittask_ban.Zidingyi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json数据解析
 */
public class JsonTools {

		/** 解析单个的json例如:{"Company":{"Id":"1","Name":"","Address":"","MainBusiness":"","Description":""}}
		* 下面是数据主要键的例子客户端信息:"CompanyInfo" -->"CompanyInfo":{...}
		* 登录信息:"LoginInfo" -->"LoginInfo":{...}
		* 操作权限: "Role"-->"Role":{...} */
		public static JSONObject getPerson(String keyString, String jsonString) {
			
			// Returns null when jsonString is not a JSON object or holds no object under
			// keyString; the exception is discarded.
			JSONObject jsonObject =null;
			 try {
				JSONObject jsonObject1 = new JSONObject(jsonString);
				jsonObject = jsonObject1.getJSONObject(keyString);
			} catch (Exception e) {

			}
			return jsonObject;
		}


		/** 返回客户端员工具体信息 Employee,例如：{"Employee":[{"Id":"2","Name":"","Mobile":"","Email":"","WeiXin":"","WeiBo":"","QQ":"","Position":"","DepartmentId":"2","Department":"销售部","IsSMS":"0","IsEmail":"0"}... 
		* Employeess--> {"Employee":[{"Id":"2","Name":"","Mobile":"","Email":"","WeiXin":"","WeiBo":"","QQ":"","Position":"","DepartmentId":"2","Department":"销售部","IsSMS":"0","IsEmail":"0"}...
		* @param keyString
		*            需要解析的jsonString的根节点
		* param:Employee
		* @param jsonString
		*            要解析的json数据
		* @return 返回键对值Map
		*/
		public static Map<String,String> getPersons(String keyString, String jsonString) {
		Map<String,String> Employee = new HashMap();
		try {
		JSONObject jsonObject1 = new JSONObject(jsonString);

		JSONArray jsonArray = jsonObject1.getJSONArray(keyString);
		for (int i = 0; i < jsonArray.length(); i++) {
		jsonObject1 = jsonArray.getJSONObject(i);
			// Name is the key, so elements that share a Name keep only the last Id. Any parse
			// error or missing Name or Id makes the whole method return null.
			Employee.put(jsonObject1.getString("Name"), jsonObject1.getString("Id"));
		}
		} catch (Exception e) {
		Log.d("TAG",e.getMessage());
		return null;
		}

		return Employee;

		}

		/**
		 * 解析多个json数据。例如：{"DepartmentInfo":[{"Company":{"Id":"1","Name":"","Address":"","MainBusiness":"","
		 * Department":[{"Id":"11","Name":"","Phone":"","Email":"","Description":""},{"Id":"12","Name":"品牌部","Phone":""
		 * ,"Email":"","Description":""}]}},......]}
		 *
		 * @param keyString
		 *            要解析的json数据的根节点
		 * @param keyString2
		 *            要解析的json数据的第二节点
		 * @param jsonString
		 *            要解析的整体json数据
		 * @return 返回自定义字段Map的列表
		 */

		public static List<Map<String,Zidingyi>> getPersonss(String keyString, String keyString2,
															  String jsonString,int t)  {

		JSONObject jsonObject = null;
		List<String> listbuhe = new ArrayList<String>() ;
			List<String> listfull = new ArrayList<String>() ;
			List<Map<String,Zidingyi>> maplistfull = new ArrayList<Map<String,Zidingyi>>() ;
			List<Map<String,Zidingyi>> maplistbuhe = new ArrayList<Map<String,Zidingyi>>() ;
		try {

		JSONObject jsonObject1 = new JSONObject(jsonString);

		JSONArray jsonArray = jsonObject1.getJSONArray(keyString);
		for (int i = 0; i < jsonArray.length(); i++) {

		jsonObject = jsonArray.getJSONObject(i);

			String jsoncontent=jsonObject.toString();
			listfull.add(jsoncontent);
			Map<String,Zidingyi> map =new HashMap<String,Zidingyi>();
			// The split is a regex test for whether keyString2 appears anywhere in the element's
			// text. A length of 1 means it does not occur, so every FreeColumn column gets an
			// entry with empty Name and value.
			if(jsoncontent.split(keyString2).length==1){
				List<custom_fields_info> listtutle = CompanyService.allInfo.FreeColumn;
				for (int k = 0;k<listtutle.size();k++){
					Zidingyi zidingyi =new Zidingyi();
					zidingyi.Title=listtutle.get(k).columnTitle;
					zidingyi.Name ="";
					zidingyi.value ="";
					map.put(listtutle.get(k).columnName,zidingyi);
				}
				if(t==1){
					maplistfull.add(map);
				}else{
					maplistbuhe.add(map);
				}
			}else{
				String jsonmap= jsonObject.getJSONArray(keyString2).toString();
				listbuhe.add(jsonmap);
				// Splits the array text by hand, which requires each entry to be a one-key object
				// whose value is a flat object. [{"a":{"Name":"n"}},{"b":{"Name":"m"}}] loses its
				// brackets, and "}}," splits it into {"a":{"Name":"n" and {"b":{"Name":"m"}}. "[]"
				// has length 2 and yields no entries.
				String [] newstring= jsonmap.length()>2 ? jsonmap.substring(1,jsonmap.length()-1).split("\\}\\}\\,") : new String[0];
				for(int j=0;j<newstring.length;j++){
					String entry =newstring[j];
					// Dropping the leading "{" and splitting on ":{" gives the quoted key and the
					// value body. Earlier entries lost both closing braces in the split and get
					// one back. The last entry still ends in "}}", so one brace is cut from it.
					String keyvalue[]=entry.substring(1,entry.length()).split("\\:\\{");
					String valueJson="";
					if(j==newstring.length-1){
						String valueText =keyvalue[1];
						valueJson="{"+valueText.substring(0,valueText.length()-1);
					}else{
						valueJson="{"+keyvalue[1]+"}";
					}
					String key= keyvalue[0];

					Zidingyi zidingyi =JsonUtil.parser(valueJson,Zidingyi.class);
					map.put(key.substring(1,key.length()-1),zidingyi);
					System.out.print("");
				}
				if(t==1){
					maplistfull.add(map);
				}else{
					maplistbuhe.add(map);
				}

			}


		}
		} catch (Exception e) {
		Log.d("TAG",e.getMessage());
		}
			// For t != 1 the maps are stored in reverse order, last array element first. The
			// returned list is then empty, because every map went to maplistbuhe.
			if(t!=1){
				List<Map<String,Zidingyi>> uui =new ArrayList<Map<String,Zidingyi>>();
				for (int i =maplistbuhe.size();i>0;i--){
					uui.add(maplistbuhe.get(i-1));
				}
				maplistbuhe=uui;
				CompanyService.yipaifazidingyi = (ArrayList<Map<String, Zidingyi>>) maplistbuhe;
			}
			return maplistfull;
		}

}
