/*
 * Shows one external record as a list of title and value rows and, when any row is tapped, turns
 * that record into a result map for the hosting Activity. onBindViewHolder formats each value by
 * the column type found in listmap, reading the value from map. The click handler either reports
 * pos to the listener or copies the fields named in cPara into a new map. When iscomp is set and
 * the record carries a contact or user id, GetUserdataByid adds names on a worker thread and
 * passes the map to handler; every path ends by putting the map under the columnName extra with
 * RESULT_OK and finishing the Activity.
 */
package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every row of this adapter belongs to the same record, so a tap on any row produces the same
 * result; only the title and value text differ between rows.
 */
public class WaibumubiaoXianqing extends RecyclerView.Adapter<Waibuxinxi> {
    private Activity context;
    /**
     * Column definitions in display order; their count, together with expanded, decides
     * getItemCount, and each position indexes one definition.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();
    /**
     * Values here may be strings or other objects, so they reach the screen through Utils.valueOf
     * and the result through toString or Utils.valueOf1.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    private boolean expanded;
    /**
     * Expected as source:target pairs joined by commas, for example title:subject,phone:tel; the
     * click handler rewrites this field in place when it normalizes punctuation.
     */
    private String cPara;//匹配信息
    /**
     * Called only when isSelected is true, and always with pos rather than the tapped row's
     * position.
     */
    private WaiBuMuBiaoAdapter.OnItemClickListener mItemClickListener;
    /**
     * Position of this record in the enclosing list, handed back through onback so the listener
     * knows which record was chosen.
     */
    private int pos;
    /**
     * When true, a tap may first look up contact or user names through GetUserdataByid; when
     * false, the mapped fields are returned at once.
     */
    private boolean iscomp;
    /**
     * Switches a tap from returning a result to the Activity to notifying mItemClickListener
     * instead.
     */
    private boolean isSelected;


    /**
     * listmap holds column definitions with columnTitle, columnType and columnName keys; map holds
     * the record's values keyed by columnName; expanded switches between the full list and at most four
     * rows.
     */
    public WaibumubiaoXianqing(Activity context, List<Map<String, String>> listmap, Map<String, Object> map, boolean expanded, String cPara,boolean iscomp,boolean isSelected,WaiBuMuBiaoAdapter.OnItemClickListener mItemClickListener,int pos) {
        this.context = context;
        this.listmap = listmap;
        this.map = map;
        this.expanded = expanded;
        this.cPara = cPara;
        this.pos=pos;
        this.iscomp = iscomp;
        this.isSelected=isSelected;
        this.mItemClickListener=mItemClickListener;
    }

    @Override
    public Waibuxinxi onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // without adding it twice, since RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.zichanxianqingkui, parent, false);
        return new Waibuxinxi(view);
    }

    @Override
    public void onBindViewHolder(final Waibuxinxi holder, final int position) {

        // The left text always shows the column title, whatever the column type.
        holder.textView1.setText(listmap.get(position).get("columnTitle"));

        // Columns of type 附件 show only whether a value exists: a null or empty value gives 无,
        // anything else gives 有.
        if (listmap.get(position).get("columnType").equals("附件")) {
            if (map.get(listmap.get(position).get("columnName")) == null || map.get(listmap.get(position).get("columnName")).equals(""))
                holder.textView2.setText("无");
            else
                holder.textView2.setText("有");
        } else if (listmap.get(position).get("columnType").equals("评星")) {
            // For 评星 columns a value of 4 is shown as 4星, and a null value clears the text.
            if (map.get(listmap.get(position).get("columnName")) == null) {
                holder.textView2.setText("");
            } else if (!map.get(listmap.get(position).get("columnName")).equals("")) {
                holder.textView2.setText(map.get(listmap.get(position).get("columnName")) + "星");
            }

        } else {
            // Any other column type shows its value as converted by Utils.valueOf.
            holder.textView2.setText(Utils.valueOf(map.get(listmap.get(position).get("columnName"))));
        }


        // The listener is set on every bind because holders are recycled; it does not use
        // position, so every row behaves alike.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // In selection mode the tap only reports pos, and
                                                   // the Activity stays open.
                                                   if (isSelected) {
                                                       mItemClickListener.onback(pos);
                                                   } else {

                                                       // Result map keyed by the target names from cPara;
                                                       // it is the map that finally travels in the
                                                       // columnName extra.
                                                       Map<String, String> maps = new HashMap<>();

                                                       // Full-width comma and colon are turned into ASCII
                                                       // so that split works on both; since cPara itself is
                                                       // reassigned, later taps see the already normalized
                                                       // text.
                                                       cPara=cPara.replaceAll("，",",");
                                                       cPara=cPara.replaceAll("：",":");

                                                       // A comma means several pairs, handled in the loop;
                                                       // without one, cPara is treated as a single pair
                                                       // further down.
                                                       if (cPara.contains(",")) {
                                                           String[] set = cPara.split(",");
                                                           for (int i = 0; i < set.length; i++) {
                                                               // The left side of each pair is the key read from
                                                               // map and the right side is the key written into
                                                               // maps.
                                                               String[] set1 = set[i].split(":");  //取匹配信息
                                                               // A direct hit is copied with toString, so
                                                               // non-string values are stored as their text form.
                                                               if (map.get(set1[0]) != null) {
                                                                   maps.put(set1[1], map.get(set1[0]).toString());
                                                               } else {
                                                                   String s = set1[0];
                                                                   // A dotted source such as cId.name is not read
                                                                   // directly but from map under relative_cId_name,
                                                                   // with the dot replaced and the prefix added.
                                                                   if (s.contains(".")) {
                                                                       String s1 = "relative_" + s.replace(".", "_");
                                                                       maps.put(set1[1], Utils.valueOf1(map.get(s1)));
                                                                   } else {
                                                                       // An unmatched plain source still puts its target
                                                                       // key into maps with an empty string, so the key is
                                                                       // present in the result.
                                                                       if (set1[1] != null) {
                                                                           maps.put(set1[1], "");
                                                                       }
                                                                   }
                                                               }
                                                           }

                                                           // With pattern 1, only a non-empty cId triggers a
                                                           // lookup; with any other pattern cId is tried first
                                                           // and uId second. When no usable id is present, maps
                                                           // is returned unchanged and the Activity finishes.
                                                           if (iscomp) {
                                                               if (LoginMessage.getInstance().pattern.equals("1")) {
                                                                   if (map.containsKey("cId")) {
                                                                       if (!map.get("cId").equals("")) {
                                                                           // The lookup finishes the Activity later from
                                                                           // handler, so this tap returns immediately and the
                                                                           // Activity stays open until the response arrives.
                                                                           GetUserdataByid(null, Utils.valueOf1(map.get("cId")), maps);
                                                                       } else {
                                                                           // No contact id to resolve, so the mapped fields are
                                                                           // returned directly with RESULT_OK.
                                                                           Intent intent = new Intent();
                                                                           Bundle bundle = new Bundle();
                                                                           bundle.putSerializable("columnName", (Serializable) maps);
                                                                           intent.putExtras(bundle);
                                                                           context.setResult(Activity.RESULT_OK, intent);
                                                                           context.finish();
                                                                       }
                                                                   } else {
                                                                       Intent intent = new Intent();
                                                                       Bundle bundle = new Bundle();
                                                                       bundle.putSerializable("columnName", (Serializable) maps);
                                                                       intent.putExtras(bundle);
                                                                       context.setResult(Activity.RESULT_OK, intent);
                                                                       context.finish();
                                                                   }
                                                               } else {
                                                                   // Outside pattern 1 a contact id takes precedence;
                                                                   // the user id is only checked when the record has no
                                                                   // cId key at all.
                                                                   if (map.containsKey("cId")) {
                                                                       if (!map.get("cId").equals("")) {
                                                                           GetUserdataByid(null, Utils.valueOf1(map.get("cId")), maps);
                                                                       } else {
                                                                           Intent intent = new Intent();
                                                                           Bundle bundle = new Bundle();
                                                                           bundle.putSerializable("columnName", (Serializable) maps);
                                                                           intent.putExtras(bundle);
                                                                           context.setResult(Activity.RESULT_OK, intent);
                                                                           context.finish();
                                                                       }
                                                                   } else {
                                                                       if (map.containsKey("uId")) {
                                                                           if (!map.get("uId").equals("")) {
                                                                               // Passing uId with a null cId makes GetUserdataByid
                                                                               // build the request with the uId parameter.
                                                                               GetUserdataByid(Utils.valueOf1(map.get("uId")), null, maps);
                                                                           } else {
                                                                               Intent intent = new Intent();
                                                                               Bundle bundle = new Bundle();
                                                                               bundle.putSerializable("columnName", (Serializable) maps);
                                                                               intent.putExtras(bundle);
                                                                               context.setResult(Activity.RESULT_OK, intent);
                                                                               context.finish();
                                                                           }
                                                                       } else {
                                                                           Intent intent = new Intent();
                                                                           Bundle bundle = new Bundle();
                                                                           bundle.putSerializable("columnName", (Serializable) maps);
                                                                           intent.putExtras(bundle);
                                                                           context.setResult(Activity.RESULT_OK, intent);
                                                                           context.finish();
                                                                       }
                                                                   }
                                                               }
                                                           } else {
                                                               // Without iscomp no lookup happens; the mapped
                                                               // fields alone become the result.
                                                               Intent intent = new Intent();
                                                               Bundle bundle = new Bundle();
                                                               bundle.putSerializable("columnName", (Serializable) maps);
                                                               intent.putExtras(bundle);
                                                               context.setResult(Activity.RESULT_OK, intent);
                                                               context.finish();
                                                           }
                                                       } else {
                                                           // With no comma the whole of cPara is one pair, for
                                                           // example title:subject, and it is treated exactly
                                                           // like one loop step above.
                                                           String[] set1 = cPara.split(":");
                                                           if (map.get(set1[0]) != null) {
                                                               maps.put(set1[1], map.get(set1[0]).toString());
                                                           } else {
                                                               String s = set1[0];
                                                               if (s.contains(".")) {
                                                                   String s1 = "relative_" + s.replace(".", "_");
                                                                   // Prints the flattened key that is about to be read,
                                                                   // which helps when a dotted source yields an empty
                                                                   // value.
                                                                   System.out.println("要替换的数据=" + s1);
                                                                   maps.put(set1[1], Utils.valueOf1(map.get(s1)));
                                                               } else {
                                                                   if (set1[1] != null) {
                                                                       maps.put(set1[1], "");
                                                                   }
                                                               }
                                                           }

                                                           // Same decision as in the multi-pair branch: pattern
                                                           // 1 resolves only cId, other patterns try cId and
                                                           // then uId.
                                                           if (iscomp) {
                                                               if (LoginMessage.getInstance().pattern.equals("1")) {
                                                                   if (map.containsKey("cId")) {
                                                                       if (!map.get("cId").equals("")) {
                                                                           GetUserdataByid(null, Utils.valueOf1(map.get("cId")), maps);
                                                                       } else {
                                                                           android.content.Intent intent = new android.content.Intent();
                                                                           Bundle bundle = new Bundle();
                                                                           bundle.putSerializable("columnName", (Serializable) maps);
                                                                           intent.putExtras(bundle);
                                                                           context.setResult(Activity.RESULT_OK, intent);
                                                                           context.finish();
                                                                       }
                                                                   } else {
                                                                       android.content.Intent intent = new android.content.Intent();
                                                                       Bundle bundle = new Bundle();
                                                                       bundle.putSerializable("columnName", (Serializable) maps);
                                                                       intent.putExtras(bundle);
                                                                       context.setResult(Activity.RESULT_OK, intent);
                                                                       context.finish();
                                                                   }
                                                               } else {
                                                                   if (map.containsKey("cId")) {
                                                                       if (!map.get("cId").equals("")) {
                                                                           GetUserdataByid(null, Utils.valueOf1(map.get("cId")), maps);
                                                                       } else {
                                                                           android.content.Intent intent = new android.content.Intent();
                                                                           Bundle bundle = new Bundle();
                                                                           bundle.putSerializable("columnName", (Serializable) maps);
                                                                           intent.putExtras(bundle);
                                                                           context.setResult(Activity.RESULT_OK, intent);
                                                                           context.finish();
                                                                       }
                                                                   } else {
                                                                       if (map.containsKey("uId")) {
                                                                           if (!map.get("uId").equals("")) {
                                                                               GetUserdataByid(Utils.valueOf1(map.get("uId")), null, maps);
                                                                           } else {
                                                                               Intent intent = new Intent();
                                                                               Bundle bundle = new Bundle();
                                                                               bundle.putSerializable("columnName", (Serializable) maps);
                                                                               intent.putExtras(bundle);
                                                                               context.setResult(Activity.RESULT_OK, intent);
                                                                               context.finish();
                                                                           }
                                                                       } else {
                                                                           android.content.Intent intent = new android.content.Intent();
                                                                           Bundle bundle = new Bundle();
                                                                           bundle.putSerializable("columnName", (Serializable) maps);
                                                                           intent.putExtras(bundle);
                                                                           context.setResult(Activity.RESULT_OK, intent);
                                                                           context.finish();
                                                                       }
                                                                   }
                                                               }
                                                           } else {
                                                               android.content.Intent intent = new android.content.Intent();
                                                               Bundle bundle = new Bundle();
                                                               bundle.putSerializable("columnName", (Serializable) maps);
                                                               intent.putExtras(bundle);
                                                               context.setResult(Activity.RESULT_OK, intent);
                                                               context.finish();
                                                           }
                                                       }
                                                   }


                                               }
                                           }
        );

    }

    /**
     * Enriches maps with names from the server, then triggers the result through handler. If uId
     * is non-null the request is made by user id, otherwise by cId. The request runs on a new
     * Thread because RequsetManagerApp.get returns the body synchronously. Every outcome,
     * including an empty body or a parse error, sends message 1, so the Activity always finishes
     * once the request returns.
     */
    public void GetUserdataByid(final String uId, final String cId, final Map<String, String> maps) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url = "";
                if (uId != null) {
                    // The company id from LoginMessage is sent as aId together with either the
                    // user id or the contact id.
                    url = APIddress.GONGDAN + APIddress.GETUSERDATABYID + "aId=" + LoginMessage.getInstance().companyid + "&uId=" + uId;
                } else {
                    url = APIddress.GONGDAN + APIddress.GETUSERDATABYID + "aId=" + LoginMessage.getInstance().companyid + "&cId=" + cId;
                }
                String s = RequsetManagerApp.getInstance().get(url);
                System.out.println("外部目标联系人=" + url);
                // An empty response leaves maps as built from cPara and still returns it, so a
                // failed lookup does not keep the Activity open.
                if (s.equals("")) {
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("maps", (Serializable) maps);
                    message.setData(bundle);
                    handler.sendMessage(message);

                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(s);
                        // Each element carries key, value and text; a later element with the same
                        // kind overwrites an earlier one in maps.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                            // A contacter entry fills cId and cIdname; any other key is treated as
                            // a user and fills uId and uIdname.
                            if (jsonObject.getString("key").equals("contacter")) {
                                maps.put("cId", jsonObject.getString("value"));
                                maps.put("cIdname", jsonObject.getString("text"));
                            } else {
                                maps.put("uId", jsonObject.getString("value"));
                                maps.put("uIdname", jsonObject.getString("text"));
                            }
                        }
                        // maps is handed over in a Bundle so the main-thread callback can read it
                        // without touching this thread's variables.
                        Message message = new Message();
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("maps", (Serializable) maps);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message message = new Message();
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("maps", (Serializable) maps);
                        message.setData(bundle);
                        handler.sendMessage(message);

                    }

                }

            }
        }).start();
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that builds the adapter;
     * setResult and finish are therefore called there and not on the worker thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                // Reads back the map that GetUserdataByid placed under the maps key.
                Map<String, String> maps = (Map<String, String>) bundle.getSerializable("maps");
                android.content.Intent intent = new android.content.Intent();
                Bundle bundle1 = new Bundle();
                // Uses the same columnName extra as the direct paths in the click handler, so the
                // caller reads a single key whichever path was taken.
                bundle1.putSerializable("columnName", (Serializable) maps);
                intent.putExtras(bundle1);
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for this plain Handler.
            return false;
        }
    });


    @Override
    public int getItemCount() {
        // When collapsed, at most four rows are shown: seven columns give 4 rows, three columns
        // give 3 rows, and expanded shows all seven.
        if (expanded || listmap.size() <= 4)
            return listmap.size();
        else
            return 4;
    }

    /**
     * Changing the flag alters getItemCount, so the whole list is rebound to show or hide the
     * extra rows.
     */
    public void set(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }
}
