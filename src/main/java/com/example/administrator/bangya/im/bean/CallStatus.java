/*
 * Mutable holder for a code, an access mode and a set status as strings, plus a list of
 * string-to-string maps. getList returns and setList stores the same list reference, so a change
 * made through either is seen by the other.
 */
package com.example.administrator.bangya.im.bean;

import java.util.List;
import java.util.Map;

public class CallStatus {

    private String code;
    private String accessMode;
    private String setStatus;

    private List<Map<String,String>> list;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAccessMode() {
        return accessMode;
    }

    public void setAccessMode(String accessMode) {
        this.accessMode = accessMode;
    }

    public String getSetStatus() {
        return setStatus;
    }

    public void setSetStatus(String setStatus) {
        this.setStatus = setStatus;
    }

    public List<Map<String, String>> getList() {
        return list;
    }

    public void setList(List<Map<String, String>> list) {
        this.list = list;
    }
}
