package com.example.administrator.bangya.work.Fragment;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.custom_field_layout.Expression;
import com.example.administrator.bangya.custom_field_layout.LocationMap;
import com.example.administrator.bangya.custom_field_layout.Phone_Call;
import com.example.administrator.bangya.custom_field_layout.Text_custom;
import com.example.administrator.bangya.database.DatabaseManger;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.work.bean.TicketTemp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WorkorderInfo_fragment extends Fragment implements View.OnClickListener, FujiandeleteCall {
    private String selectworkinfo;

    public interface CallBack{
        void getResult(String s);
    }


    //按字段名设置对应输入框的文本
    public void setEdittexts(String field,String value){
        // The names "worktitle" and "replyedit" go to the two fixed inputs. Any other field name
        // is looked up in every custom-field map, and every map holding that name gets the same
        // text.
        if(field.equals("worktitle")){
            worktitle.setText(value);
        }else if(field.equals("replyedit")){
            replyedit.setText(value);
        }else{
            Text_custom text_custom=wenbenmap.get(field);
            if(text_custom!=null){
                text_custom.setEditText(value);
            }
            Phone_Call phone_call=phone_callHashMap.get(field);
            if(phone_call!=null){
                phone_call.setEdit(value);
            }
            Expression expression=tipsmap.get(field);
            if(expression!=null){
                expression.setEdit(value);
            }
        }
    }


    private DatabaseManger databaseManger;
    public List<Map<String, String>> list = new ArrayList<>();
    private String selectworkcostom;

    public int tid;
    public Map<String, Object> map = new LinkedHashMap<>();
    /**
     * Merges one custom-field value into the cached copy of ticket tid, stored under the key tid +
     * "huancun". The work runs on the HttpManager executor, and any exception is swallowed, so the
     * caller gets no result or error.
     */
    public void seveTicketinfo( String key, Object string){
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                try {
                    // If a cache row already exists, the merged map is loaded from that row once,
                    // then updated in place.
                    if(databaseManger.selectid(tid + "huancun")){
                        // selectworkcostom stays null until the first load, so the stored JSON is
                        // parsed into mmmm only once per fragment. Later calls reuse mmmm in
                        // memory.
                        if (selectworkcostom == null) {
                            selectworkcostom = databaseManger.selectworkcostom(tid + "huancun");
                            mmmm = JsonUtil.parser(selectworkcostom, mmmm.getClass());
                        }
                        mmmm.put(key, string);
                        databaseManger.updataworkcostom(JsonUtil.objectToString(mmmm), tid + "huancun");
                    }else{
                        // If no cache row exists yet, the row is seeded from the ticket's own row
                        // (key tid). Its template info is copied as well, through setmoban, so the
                        // cache holds both parts.
                        if (selectworkcostom == null) {
                            selectworkcostom = databaseManger.selectworkcostom(tid + "");
                            selectworkinfo = databaseManger.selectworkinfo(tid + "");
                            mmmm = JsonUtil.parser(selectworkcostom, mmmm.getClass());
                            mmmm.put(key, string);
                            databaseManger.addDataid(tid + "huancun", JsonUtil.objectToString(mmmm));
                            setmoban(selectworkinfo);
                        }else {
                            mmmm.put(key, string);
                            databaseManger.addDataid(tid + "huancun", JsonUtil.objectToString(mmmm));
                        }
                    }
                }catch (Exception e){
                }

            }
        });

    }


    /**
     * Stores the template JSON under the cache key. It updates the row if one exists, otherwise it
     * inserts one.
     */
    public void setmoban(String jsonmap) {
        System.out.println("11111111111111111111");
        if (databaseManger.selectid(tid+"huancun")) {
            databaseManger.updataworkinfo(jsonmap,tid+"huancun");
        }else{
            databaseManger.addmoban(tid+"huancun",jsonmap);
        }

    }

    private Map<String,Text_custom> wenbenmap = new HashMap<>();
    private Map<String,Phone_Call> phone_callHashMap=new HashMap<>();
    private Map<String,LocationMap> locationMapMap =new HashMap<>();
    private Map<String,Expression> tipsmap=new HashMap<>();

    public  Map<String,Object> mmm=new LinkedHashMap<>();

    /**
     * Finds the field whose columnName equals name. If is is true, nn goes into "isHide";
     * otherwise it goes into "readOnly".
     */
    public void modifyTemplate(String name, String nn,boolean is) {
//修改缓存模板
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                try{
                    selectworkinfo = databaseManger.selectworkinfo(tid+"huancun");
                    TicketTemp ticketTemp  = JsonUtil.parser(selectworkinfo, TicketTemp.class);
                    List<List<Map<String, String>>> list = ticketTemp.templateInfo;
                    System.out.println("list.size="+list.size());
                    if (list!= null) {
                        for (int i=0;i<list.size();i++) {
                            List<Map<String, String>> maps = list.get(i);
                            for (int j = 0; j < maps.size(); j++) {
                                Map<String, String> stringMap = maps.get(j);
                                String columnName = stringMap.get("columnName");
                                // A map with no "columnName" throws here, and the outer catch then
                                // ends the whole update silently.
                                if (columnName.equals(name)) {
                                    if (is) {
                                        stringMap.put("isHide", nn);
                                    } else {
                                        stringMap.put("readOnly", nn);
                                    }
                                    // The break leaves only the inner row loop. Each row is still
                                    // scanned, so a name that appears in several rows is changed
                                    // in each of them.
                                    break;

                                }

                            }
                            // The whole template is written back once per row, not once per call.
                            databaseManger.updataworkinfo(JsonUtil.objectToString(ticketTemp), tid + "huancun");
                        }
                    }
                }catch (Exception e){

                }


            }
        });
    }


    //修改缓存模板的键值对
    public void modifyTemplatecc(String key, String value) {
        //修改缓存模板
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                // Here the cached template is read as a flat string map. The key is set at its top
                // level, next to fields such as templateInfo.
                selectworkinfo = databaseManger.selectworkinfo(tid + "huancun");
                HashMap<String, String> stringMap = new HashMap<>();
                Map<String, String> map = JsonUtil.parser(selectworkinfo, stringMap.getClass());
                if (map != null) {
                    map.put(key, value);
                    databaseManger.updataworkinfo(JsonUtil.objectToString(map), tid + "huancun");
                }
            }
        });
    }


    //清除缓存
    public void wipecache(){
        databaseManger.deletetid(tid+"huancun");
    }

    public Map<String, Object> mmmm = new LinkedHashMap<>();
    public String currentLocation="";
    private PutObjectRequest put;
    //当前位置：地址和经纬度
    public Map<String,String> signLocation=new HashMap<>();
    /**
     * 百度定位回调
     */
    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A radius of 0 is treated as having no usable fix, and then nothing is updated.
            if (location.getRadius() != 0) {
                MyApplication.ADDRESS=location.getAddrStr();
                List<Poi> poiList = location.getPoiList();
                if(poiList!=null&&poiList.size()>0){
                    // The global address is the street address followed by the first POI name, or
                    // by the location description when there are no POIs.
                    MyApplication.ADDRESS+=poiList.get(0).getName();
                }else{
                    MyApplication.ADDRESS+=location.getLocationDescribe();
                }
                // signLocation keeps the raw parts (address, landmark, latitude, longitude) apart
                // from the formatted text below.
                MyApplication.LogandLat="经度："+location.getLongitude()+"、纬度："+location.getLatitude();
                signLocation.put("address",location.getAddrStr());
                signLocation.put("landmark",location.getLocationDescribe());
                signLocation.put("latitude",location.getLatitude()+"");
                signLocation.put("longitude",location.getLongitude()+"");
                List<Poi> list = location.getPoiList();
                if (list != null && list.size() > 0) {
                    Poi poi = list.get(0);
                    String addr = poi.getAddr();
                    String name = poi.getName();

                    if(addr!=null&&name!=null) {
                        // The result looks like "addr + name,<longitude label>:121.5、<latitude
                        // label>:31.2", with the labels taken from string resources.
                        currentLocation = addr + name + "," +
                                MyApplication.getContext().getString(R.string.jingdu) + ":" + location.getLongitude() +
                                "、" + MyApplication.getContext().getString(R.string.weidu) + ":" + location.getLatitude();
                        for (String s : locationMapMap.keySet()) {
                            // Only location fields whose template default is the
                            // "{{ticket.currentLocation}}" placeholder are filled in. "maptype" 3
                            // marks a value built from a POI.
                            if( map.get(s)!=null&&map.get(s).equals("{{ticket.currentLocation}}")){
                                locationMapMap.get(s).setText(currentLocation);
                                mmm.put(s,currentLocation);
                                mmm.put("maptype","3");
                                }
                             }
                            }else{
                        // If the first POI lacks an address or a name, the coordinates are handed
                        // to nidili instead.
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        nidili(latLng);
                    }

                        }else{
                            // The city check also rejects the literal text "null". "maptype" 2
                            // marks a value built from the city and the location description.
                            if(location.getCity()!=null&&!location.getCity().equals("null")&&location.getAddress()!=null){
                            currentLocation=location.getCity() +
                                    location.getLocationDescribe()+ "," +
                                    MyApplication.getContext().getString(R.string.jingdu) + ":"
                                    + location.getLongitude() + "、" + MyApplication.getContext().getString(R.string.weidu) + ":"
                                    + location.getLatitude();

                            for (String s : locationMapMap.keySet()) {
                                if( map.get(s)!=null&&map.get(s).equals("{{ticket.currentLocation}}")){
                                    locationMapMap.get(s).setText(currentLocation);
                                    mmm.put(s,currentLocation);
                                    mmm.put("maptype","2");
                                }
                            }

                            }else{
                                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                                nidili(latLng);
                            }
                        }
                    System.out.println(currentLocation);

           }
    }

}

private EditText worktitle,replyedit;

}
