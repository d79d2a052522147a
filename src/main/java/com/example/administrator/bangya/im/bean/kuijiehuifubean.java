/*
 * Four public String fields with no accessors or checks. Each starts as null.
 */
package com.example.administrator.bangya.im.bean;

public class kuijiehuifubean {

    public String QReplyId;
    public String gId;
    public String replyContent;
    public String replyTitle;
}
