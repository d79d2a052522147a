package com.example.administrator.bangya.im.bean;

/**
 * One module right of the logged-in agent (module im, callcenter or ticket): code "true" grants it, msg tells why not.
 */
public class AuthorityItem {

    private String module;
    private String code;
    private String msg;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
