/*
 * Name, Title and one string value behind accessors; Vistittask_infos holds one per field, and
 * Images has the same shape with a list as its value.
 */
package com.example.modlue.visittask_modlue.visittask.visittask_ban;

public class Visittask_info {
    private String Name;
    private String Title;
    private String value;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
