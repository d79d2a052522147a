/*
 * Public fields only. content is a list of kuijiehuifubean that starts as null, unlike the
 * pre-built lists in KujieHUfu.
 */
package com.example.administrator.bangya.im.bean;

import java.util.List;

public class Kujiehuifugroup {
    public String type;
    public String groupName;
    public String sId;
    public List<kuijiehuifubean> content;
}
