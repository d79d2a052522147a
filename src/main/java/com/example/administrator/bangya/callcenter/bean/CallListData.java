package com.example.administrator.bangya.callcenter.bean;

import com.example.administrator.bangya.im.bean.CallCenterItem;

import java.util.ArrayList;

/**
 * One page of the call list as OkHttpHelper.getIncomingCallList parses it: code 0 carries the
 * calls in callList, any other code carries the server's message.
 */
public class CallListData {
    private int code;
    private String message;
    private ArrayList<CallCenterItem> callList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<CallCenterItem> getCallList() {
        return callList;
    }

    public void setCallList(ArrayList<CallCenterItem> callList) {
        this.callList = callList;
    }
}
