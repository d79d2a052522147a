/*
 * Shows location sign-in records in location_record_item rows, each record a map with sign_time,
 * files, tags, remark, used, current and adjust keys. The adapter keeps the caller's list itself,
 * and res refills that same list. Each bind sets the time and remark, parses files into up to
 * three Glide thumbnails plus a count badge, parses tags into the tag container, and shows the
 * address and landmark of either the current or the adjust position. Taps on a thumbnail or the
 * badge open SiginImageBase with the bound file list. A tap on the row reports the chosen
 * position's coordinates and texts to the registered listener.
 */
package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.SignIn.SiginImageBase;
import com.example.administrator.bangya.im.view.TagContainerLayout;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Location_record_adapter extends RecyclerView.Adapter<Location_record_adapter.LocationAdapter> {

   public LayoutInflater layoutInflater;
   private List<Map<String,Object>> list=new ArrayList<>();
   private OnItemClickListener mItemClickListener;

   private Activity activity;
    /**
     * Passing null, or never calling this, makes row taps do nothing.
     */
    public void setonItemClickListener(OnItemClickListener listener){
        mItemClickListener=listener;

    }

    /**
     * lat and log come from the latitude and longitude of the chosen position. The callback
     * receives the landmark as name.
     */
    public interface OnItemClickListener{
       void onItemClick(int position,double lat,double log,String name,String address,String time,String remarks);
    }

    /**
     * The list is kept by reference, not copied, so res later clears and refills the caller's own
     * list.
     */
    public Location_record_adapter(LayoutInflater layoutInflater, List<Map<String,Object>> list, Activity activity) {
        this.layoutInflater=layoutInflater;
        this.list=list;
        this.activity=activity;
    }

  /**
   * Clears the held list and then copies li into it. li must not be that same list object, because
   * clear runs first and would leave it empty. Every row is then rebound.
   */
  public void res(List<Map<String,Object>> li){
       this.list.clear();
      this.list.addAll(li);
       notifyDataSetChanged();
   }

    @Override
    public LocationAdapter onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view=layoutInflater.inflate(R.layout.location_record_item,viewGroup,false);

        return new LocationAdapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationAdapter locationAdapter, int i) {
        // Copied into a final local so the row click listener can read it; it holds the position
        // at bind time.
        final int position=i;
        // Filled below with every file of this row and captured by the thumbnail and badge
        // listeners, so each bind hands its own list to the image screen.
        final List<Workorder_Fileinfo> images = new ArrayList<>();

        // A missing or null sign_time shows as empty text.
        Object o = list.get(i).get("sign_time");
        if(o==null){
            locationAdapter.time.setText("");

        }else {
            locationAdapter.time.setText(o.toString());

        }

        //初始化
       locationAdapter.imageView1.setVisibility(View.GONE);
        // Together with the line above, hides all thumbnails and the count badge, because holders
        // are recycled. The parsing below shows only what this row's files need.
        locationAdapter.imageView2.setVisibility(View.GONE);
        locationAdapter.imageView3.setVisibility(View.GONE);
        locationAdapter.text2.setVisibility(View.GONE);
        // files is turned into a string with JsonUtil.objectToString and parsed as a JSON array of
        // objects with uri and name. Every file is added to images, but only indexes 0 to 2 get a
        // thumbnail. With four or more files, text2 also shows the total; for example, five files
        // show three thumbnails and "5".
        String jsonimage = JsonUtil.objectToString(list.get(i).get("files"));
        try {
            JSONArray jsonArray = new JSONArray(jsonimage);
            if(jsonArray.length()>3){
                //设置
                locationAdapter.text2.setVisibility(View.VISIBLE);
                locationAdapter.text2.setText(jsonArray.length()+"");

            }
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject answerObj = new JSONObject(jsonArray.get(j).toString());
                String path = answerObj.get("uri").toString();
                String name = answerObj.get("name").toString();
                // Each thumbnail gets rounded corners of radius 6 and a 300 by 300 target size.
                final RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6)).override(300, 300);
                Workorder_Fileinfo fileinfo = new Workorder_Fileinfo();
                fileinfo.path = path;
                fileinfo.name = name;
                images.add(fileinfo);
                if(j==0){
                    Glide.with(activity).load(path).apply(options).into(locationAdapter.imageView1);
                    locationAdapter.imageView1.setVisibility(View.VISIBLE);
                }else if(j==1){
                    Glide.with(activity).load(path).apply(options).into(locationAdapter.imageView2);
                    locationAdapter.imageView2.setVisibility(View.VISIBLE);
                }else if(j==2){
                    Glide.with(activity).load(path).apply(options).into(locationAdapter.imageView3);
                    locationAdapter.imageView3.setVisibility(View.VISIBLE);
                }


            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        //标签
        String jsontags1 = JsonUtil.objectToString(list.get(i).get("tags"));
        try {
            JSONArray jsonArray = new JSONArray(jsontags1);

            ArrayList<String> strings = new ArrayList<>();
            for (int j = 0; j <jsonArray.length() ; j++) {
                strings.add(jsonArray.get(j).toString());
            }
            locationAdapter.tagContainer.setTags(strings);
        } catch (JSONException e) {
            e.printStackTrace();
        }






        // Each tap opens SiginImageBase with the row's full file list under "list" and an index
        // under "ID". The three thumbnails pass 0, 1 and 2, and the count badge also passes 2.
        locationAdapter.text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ID", 2);
                Bundle bundle = new Bundle();

                bundle.putSerializable("list", (Serializable) images);
                intent.putExtras(bundle);
                intent.setClass(activity, SiginImageBase.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        locationAdapter.imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ID", 0);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) images);
                intent.putExtras(bundle);
                intent.setClass(activity, SiginImageBase.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        locationAdapter.imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ID", 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) images);
                intent.putExtras(bundle);
                intent.setClass(activity, SiginImageBase.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });


        locationAdapter.imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ID", 2);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) images);
                intent.putExtras(bundle);
                intent.setClass(activity, SiginImageBase.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });



        // remark and used must be present and non-null on every row, since toString is called on
        // them directly.
        locationAdapter.remarks.setText(list.get(i).get("remark").toString());

        String used = list.get(i).get("used").toString();

        // A used value of "1" selects the current position map, and anything else selects the
        // adjust map. The map's address fills addess and its landmark fills name. Any exception,
        // such as a missing key, is swallowed and leaves both texts unchanged.
        try {
            if(used.equals("1")){
                HashMap<String, String> map1=new HashMap<>();
               Map map= JsonUtil.parser2(list.get(i).get("current"),map1.getClass());
                locationAdapter.addess.setText(map.get("address").toString());
                locationAdapter.name.setText(map.get("landmark").toString());
            }else {
                HashMap<String, String> map1=new HashMap<>();
                Map map= JsonUtil.parser2(list.get(i).get("adjust"),map1.getClass());
                locationAdapter.addess.setText(map.get("address").toString());
                locationAdapter.name.setText(map.get("landmark").toString());


            }
        }catch (Exception e){



        }



        // Reads the row again at tap time using the bind-time position, picks the map by the same
        // used rule as the bind, and parses latitude and longitude with Double.valueOf. A missing
        // key or a non-numeric coordinate throws from this listener.
        locationAdapter.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener!=null){
                    double lat;
                    double log;
                    String address;
                    String landmark;

                    // "used" 为 "1" 时用 "current"，否则用 "adjust"
                    if(list.get(position).get("used").toString().equals("1")){
                        HashMap<String, String> map1=new HashMap<>();
                        Map map= JsonUtil.parser2(list.get(position).get("current"),map1.getClass());
                        lat=Double.valueOf(map.get("latitude").toString())  ;
                        log=Double.valueOf(map.get("longitude").toString())  ;
                        address= map.get("address").toString();
                        landmark= map.get("landmark").toString();



                    }else {
                        HashMap<String, String> map1=new HashMap<>();
                        Map map= JsonUtil.parser2(list.get(position).get("adjust"),map1.getClass());
                        lat=Double.valueOf(map.get("latitude").toString())  ;
                        log=Double.valueOf(map.get("longitude").toString())  ;
                        address= map.get("address").toString();
                        landmark= map.get("landmark").toString();
                    }

                    Object o = list.get(position).get("sign_time");
                    String time="";
                    if(o==null){
                        time="";
                    }else {
                        time=o.toString();
                    }

                    String remarks = list.get(position).get("remark").toString();





                    // The landmark goes in the name slot and the address after it, matching the
                    // interface's name-then-address order.
                    mItemClickListener.onItemClick(position,lat,log,landmark,address,time,remarks);
                }
            }
        });



    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views, found by id. imageView1 to imageView3 are the thumbnails, text2 is
     * the file count badge and tagContainer holds the tags.
     */
    class LocationAdapter extends RecyclerView.ViewHolder {
        TextView time;

        TextView name;
        TextView addess;
        ImageView imageview;

        TextView remarks;

        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;

        TextView text2;
        TagContainerLayout tagContainer;

        public LocationAdapter(@NonNull View itemView) {
            super(itemView);

            time = (TextView) itemView.findViewById(R.id.time);
            name = (TextView) itemView.findViewById(R.id.name);
            addess = (TextView) itemView.findViewById(R.id.addess);
            imageview = (ImageView) itemView.findViewById(R.id.image);
            remarks = (TextView) itemView.findViewById(R.id.remarks);

            imageView1 = (ImageView) itemView.findViewById(R.id.image1);
            imageView2 = (ImageView) itemView.findViewById(R.id.image2);
            imageView3 = (ImageView) itemView.findViewById(R.id.image3);

            text2 = (TextView) itemView.findViewById(R.id.text2);
            tagContainer=(TagContainerLayout)itemView.findViewById(R.id.tag_container);


        }
    }
}
