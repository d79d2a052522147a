/*
 * Fetches field rules and values for one workflow from the server and republishes them as an
 * EventBus event. The constructor fixes the workflow id. Each call to get starts its own
 * background thread. That thread posts the request body with the changed field name, then sorts
 * each returned entry into value, hide, read-only, company or contacter maps. It merges the
 * servicer user and group into one combined entry and posts a Noticenworkorder of type 12. Because
 * every call runs on a new thread, events from several calls can arrive in any order.
 */
package com.example.administrator.bangya.work;

import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequserValue {
    /**
     * Sent as the workflow_id query parameter on every request made by this instance.
     */
    String workflow_id;

    public RequserValue(String workflow_id) {
        this.workflow_id = workflow_id;
    }

    /**
     * Returns at once; field goes out as changeField and json as the POST body, and any result
     * arrives only through the EventBus event.
     */
    public void get(final String field, final String json) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs before the URL is built; nothing it returns is used here.
                RequsetManagerApp.getInstance().getPass();
                // The query string is built by plain concatenation of the login user name, company
                // id, user id, the changed field and the workflow id.
                String url = APIddress.GONGDAN + APIddress.GETQUSETVALUE + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA +
                        "&vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&changeField=" + field + "&workflow_id=" + workflow_id;
                // Blocks this worker thread until the response text is returned; that text is what
                // gets parsed below.
                String result = RequsetManagerApp.getInstance().post(url, json);
                System.out.println("字段值返回值=" + result);
                // The passphrase is masked before the URL is logged.
                System.out.println("字段值url=" + url.replace("&pass_phrase=" + APIddress.PASSPHRASEMA, "&pass_phrase=***"));
                // Long bodies are logged in 4000-character chunks, e.g. length 9000 prints 0–4000,
                // 4000–8000, then 8000–9000; a body of exactly 4000 is printed whole.
                if (json.length() > 4000) {
                    for (int index = 0; index < json.length(); index += 4000) {
                        if (index + 4000 < json.length())
                            System.out.println("字段值json=" + json.substring(index, index + 4000));
                        else
                            System.out.println("字段值json=" + json.substring(index, json.length()));
                    }
                } else
                    System.out.println("字段值json=" + json);
                // map collects field values and reply-list hide flags, and copUser stages servicer
                // user and group until the loop ends. isHide and readOnly take Property rules, and
                // the four company and contacter maps take entries that carry fieldType.
                Map<String, Object> map = new HashMap<>();
                Map<String, Object> copUser = new HashMap<>();
                Map<String, String> isHide = new HashMap<>();
                Map<String, String> readOnly = new HashMap<>();
                Map<String, String> hideCompany = new HashMap<>();
                Map<String, String> hideContacter = new HashMap<>();
                Map<String, String> read_Company = new HashMap<>();
                Map<String, String> read_Contacter = new HashMap<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any code other than "0" skips all parsing, so the event is still posted with
                    // every map empty.
                    if (jsonObject.get("code").toString().equals("0")) {
                        JSONArray jsonArray = new JSONArray(jsonObject.get("data").toString());
                        // An empty data array ends the thread without posting any event, unlike a
                        // failed response.
                        if (jsonArray.length() < 1)
                            return;
                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject jsonObject1 = new JSONObject(jsonArray.get(index).toString());
                            String name = jsonObject1.getString("name");
                            Object value;
                            // Array values are converted through JsonUtil into a generic object,
                            // and everything else is read as a string.
                            if (jsonObject1.get("value") instanceof JSONArray) {
                                value = JsonUtil.parser(jsonObject1.get("value").toString(), Object.class);
                            } else {
                                value = (Object) jsonObject1.getString("value");
                            }
                            // getString throws JSONException when type or columnId is missing,
                            // which jumps to the catch and leaves the maps only partly filled.
                            String type = jsonObject1.getString("type");
                            String columnId = jsonObject1.getString("columnId");
                            // Entries with fieldType never reach map; any fieldType other than
                            // "company" is treated as contacter.
                            if (jsonObject1.has("fieldType")) {
                                if (jsonObject1.getString("fieldType").equals("company")) {
                                    if (jsonObject1.has("isHide")) {
                                        hideCompany.put(name, jsonObject1.getString("isHide"));
                                    }
                                    if (jsonObject1.has("readOnly")) {
                                        read_Company.put(name, jsonObject1.getString("readOnly"));
                                    }
                                } else {
                                    if (jsonObject1.has("isHide")) {
                                        hideContacter.put(name, jsonObject1.getString("isHide"));
                                    }
                                    if (jsonObject1.has("readOnly")) {
                                        read_Contacter.put(name, jsonObject1.getString("readOnly"));
                                    }
                                }
                            } else {
                                // For the two reply-list columns only their isHide flag is kept,
                                // stored under the columnId in map.
                                if (columnId.equals("othersReplyList")) {
                                    if (jsonObject1.has("isHide")) {
                                        map.put(columnId, jsonObject1.getString("isHide"));
                                    }
                                } else if (columnId.equals("allReplyList")) {
                                    if (jsonObject1.has("isHide")) {
                                        map.put(columnId, jsonObject1.getString("isHide"));
                                    }
                                } else {
                                    // Property entries carry display rules rather than field
                                    // values.
                                    if (type.equals("Property")) {
                                        // ticketTemplateId encodes its rule in value: show gives
                                        // isHide "1", hide gives "0", disable gives readOnly "1",
                                        // and enable gives "0"; any other value records nothing.
                                        if (name.equals("ticketTemplateId")) {
                                            if (value.equals("show")) {
                                                isHide.put(name, "1");
                                            } else if (value.equals("hide")) {
                                                isHide.put(name, "0");
                                            } else if (value.equals("disable")) {
                                                readOnly.put(name, "1");
                                            } else if (value.equals("enable")) {
                                                readOnly.put(name, "0");
                                            }
                                        } else {
                                            // isHide wins; readOnly is only recorded when the
                                            // entry has no isHide.
                                            if (jsonObject1.has("isHide")) {
                                                isHide.put(name, jsonObject1.getString("isHide"));
                                            } else if (jsonObject1.has("readOnly")) {
                                                readOnly.put(name, jsonObject1.getString("readOnly"));
                                            }

                                        }
                                    } else {
                                        // Non-Property entries carry actual field values.
                                        if (name.equals("ticketTemplateId")) {
                                            // The template keeps both its id and its display name;
                                            // a missing valueName throws and aborts the loop.
                                            map.put("ticketTemplateName", jsonObject1.getString("valueName"));
                                            map.put(name, value);
                                        } else {
                                            // Ids and names are paired by index after splitting on
                                            // commas, so valueName needs at least as many items as
                                            // value. The first character of each id is dropped,
                                            // e.g. value "x12,x34" gives sId "12" and "34".
                                            if (name.equals("ccUserIdList[]")) {
                                                String[] sId = jsonObject1.getString("value").split(",");
                                                String[] userName = jsonObject1.getString("valueName").split(",");
                                                List<Map<String, String>> listCopyUser = new ArrayList<>();
                                                for (int i = 0; i < sId.length; i++) {
                                                    Map<String, String> mapUser = new HashMap<String, String>();
                                                    mapUser.put("sId", sId[i].substring(1));
                                                    mapUser.put("realName", userName[i]);
                                                    // The same name is stored as both realName and
                                                    // sPassportName.
                                                    mapUser.put("sPassportName", userName[i]);
                                                    listCopyUser.add(mapUser);
                                                }
                                                map.put("copyList", listCopyUser);
                                            } else if (name.equals("ccGroupIdList[]")) {
                                                // Group ids lose their last character instead, e.g.
                                                // "12x,34x" gives sgId "12" and "34".
                                                String[] sId = jsonObject1.getString("value").split(",");
                                                String[] userName = jsonObject1.getString("valueName").split(",");
                                                List<Map<String, String>> listCopyUser = new ArrayList<>();
                                                for (int i = 0; i < sId.length; i++) {
                                                    Map<String, String> mapUser = new HashMap<String, String>();
                                                    mapUser.put("sgId", sId[i].substring(0, sId[i].length() - 1));
                                                    mapUser.put("sgName", userName[i]);
                                                    listCopyUser.add(mapUser);
                                                }
                                                map.put("copyGroup", listCopyUser);
                                            } else {
                                                // Servicer user and group are staged rather than
                                                // stored, because they must be merged after all
                                                // entries are seen, whatever their order in the
                                                // array.
                                                if (name.equals("servicerUserId")) {
                                                    copUser.put("servicerUserId", value);
                                                    if (jsonObject1.has("valueName")) {
                                                        copUser.put("servicerUserIdName", jsonObject1.getString("valueName"));
                                                    } else {
                                                        copUser.put("servicerUserIdName", "");
                                                    }
                                                } else if (name.equals("servicerGroupId")) {
                                                    copUser.put("servicerGroupId", value);
                                                    if (jsonObject1.has("valueName")) {
                                                        copUser.put("servicerGroupIdName", jsonObject1.getString("valueName"));
                                                    } else {
                                                        copUser.put("servicerGroupIdName", "");
                                                    }
                                                } else if (name.equals("ticketReply")) {
                                                    map.put("ticketReply", value);
                                                } else {
                                                    // Every other field is stored under its own name.
                                                    map.put(name, value);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Runs only when at least one servicer entry was seen; a part that was not
                        // sent stays as an empty string.
                        if (copUser.size() > 0) {
                            String valueUserId = "";
                            String valueUSerName = "";
                            String valueGroupId = "";
                            String valueGroupName = "";
                            if (copUser.containsKey("servicerUserId")) {
                                valueUserId = Utils.valueOf(copUser.get("servicerUserId"));
                                valueUSerName = Utils.valueOf(copUser.get("servicerUserIdName"));
                            }
                            if (copUser.containsKey("servicerGroupId")) {
                                valueGroupId = Utils.valueOf(copUser.get("servicerGroupId"));
                                valueGroupName = Utils.valueOf(copUser.get("servicerGroupIdName"));
                            }
                            // "0/0" clears the servicer fields, including
                            // servicerRealUserIdandegroup.
                            if (valueUserId.equals("0/0")) {
                                map.put("servicerUserId", "");
                                map.put("servicerUserIdName", "");
                                map.put("servicerRealUserIdandegroup", "");
                            } else if (valueUserId.contains("/")) {
                                map.put("servicerUserId", valueUserId);
                                map.put("servicerUserIdName", valueUSerName);
                            } else {
                                // Otherwise group and user are joined, e.g. group "7" and user
                                // "15" give "7/15", and with no group entry the result is "/15".
                                map.put("servicerUserId", valueGroupId + "/" + valueUserId);
                                // Names join the same way, e.g. "G/U", but an empty group name
                                // leaves only the user name, and an empty user name only the group
                                // name.
                                if (valueGroupName.equals("")) {
                                    map.put("servicerUserIdName", valueUSerName);
                                } else if (valueUSerName.equals("")) {
                                    map.put("servicerUserIdName", valueGroupName);
                                } else {
                                    map.put("servicerUserIdName", valueGroupName + "/" + valueUSerName);
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    // Only JSONException is caught here, and the event below is still posted with
                    // whatever the maps held when parsing stopped.
                    e.printStackTrace();
                }
                System.out.println("ishide===" + isHide.toString());
                // Type 12 tags the event, and the maps built above are attached to it.
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(12);
                noticenworkorder.setMap(map);
                noticenworkorder.setIsHide(isHide);
                noticenworkorder.setReadOnly(readOnly);
                noticenworkorder.setCompany(hideCompany);
                noticenworkorder.setContacter(hideContacter);
                noticenworkorder.setCompanyreadOnly(read_Company);
                noticenworkorder.setContacterreadOnly(read_Contacter);
                // Posted from this worker thread, not the caller's thread.
                EventBus.getDefault().post(noticenworkorder);
            }
        }).start();
    }


}
