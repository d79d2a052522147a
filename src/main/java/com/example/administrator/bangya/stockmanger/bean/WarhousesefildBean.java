/*
 * Serializable warehouse field, pairing a display title with its field key.
 */
package com.example.administrator.bangya.stockmanger.bean;

import java.io.Serializable;

/**
 * description: 仓库字段
 */
public class WarhousesefildBean implements Serializable {

    public String title;
    public String field;
}
