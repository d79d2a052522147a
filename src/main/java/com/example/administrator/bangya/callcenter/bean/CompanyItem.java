/*
 * Mutable holder for one company and contact pairing: ids and names for both, a phone number and a
 * selection flag. All of them are set and read through plain getters and setters, with no checks.
 */
package com.example.administrator.bangya.callcenter.bean;

public class CompanyItem {
    private String companyId;
    private String companyName;
    private String contactorId;
    private String contactorName;
    private String phone;

    /**
     * The selection flag lives on the item itself and reads false until setSelect(true) is called.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getContactorId() {
        return contactorId;
    }

    public void setContactorId(String contactorId) {
        this.contactorId = contactorId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getContactorName() {
        return contactorName;
    }

    public void setContactorName(String contactorName) {
        this.contactorName = contactorName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
