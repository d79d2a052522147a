/*
 * Serializable record of one warehouse: its id, name and personal flag.
 */
package com.example.administrator.bangya.stockmanger.bean;

import java.io.Serializable;

/**
 * description:已建仓库
 */
public class WarhousesListBean implements Serializable {

    public String Id;
    public String wms_warehouses_name;
    public boolean isPersonal;

}
