package com.example.administrator.bangya.company;

import java.io.Serializable;

/**
 * 通讯录实体类
 */
public class NewContacts implements Serializable {
    //id
    public String cId;
    //联系人姓名
    public String realName;
    //手机号
    public String mobile;
}
