/*
 * Holds a Name, a Title and a list of NewProjectInfo file entries; Vistittask_infos keeps one of
 * these as its picture.
 */
package com.example.modlue.visittask_modlue.visittask.visittask_ban;

import java.util.ArrayList;
import java.util.List;

public class Images {
    private String Name;
    private String Title;
    /**
     * Starts empty, so getValue returns a non-null list unless setValue has stored null.
     */
    private List<NewProjectInfo> value=new ArrayList<NewProjectInfo>();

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

    public List<NewProjectInfo> getValue() {
        return value;
    }

    public void setValue(List<NewProjectInfo> value) {
        this.value = value;
    }
}
