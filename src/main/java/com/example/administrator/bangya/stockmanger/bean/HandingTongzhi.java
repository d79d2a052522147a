package com.example.administrator.bangya.stockmanger.bean;

/**
 * Event posted to make the warehouse lists refresh.
 */
public class HandingTongzhi {
}
