package com.example.administrator.bangya.im.bean;

/**
 * An item of the announcement list that the notice events carry.
 */
public class NoticeListItem {
}
