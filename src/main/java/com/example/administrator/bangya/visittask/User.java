/*
 * Represents one contact with company, phone, staff-number, tag and group fields, and is
 * serializable. The full constructor works out a pinyin spelling of the name and an uppercase
 * first letter that is either "A"–"Z" or "#". compareTo orders contacts by that letter and pinyin,
 * which is the order a sorted list will use.
 */
package com.example.administrator.bangya.visittask;

import java.io.Serializable;

//实现Comparable接口,按拼音排序

public class User implements Comparable<User> , Serializable{
    public String s1;
    private String name;
    public String companid;
    public String phone;//联系方式
    public String gonghao;
    public String telephon;
    public String istag;
    public String s3;
    public String is_subgroup;
    /**
     * 附加信息：列表里是分组标记（is_group），新建公司失败时是服务器的返回
     */
    public String extraInfo3;
    private String pinyin;//姓名对应的拼音
    /**
     * After the full constructor this is "A"–"Z" or "#". The no-arg constructor leaves it and
     * pinyin null.
     */
    private String firstLetter;//拼音的首字母
    public String getCompanid() {
        return companid;
    }

    public void setCompanid(String companid) {
        this.companid = companid;
    }

    public User() {}
    /**
     * The userType argument is stored in s3 and extraInfo3. s1 is left unset.
     */
    public User(String name ,String companid,String phone,String gonghao,String telephon,String userType,String istag,String is_subgroup) {
        this.name = name;
        this.companid = companid;
        this.phone = phone;
        this.gonghao = gonghao;
        this.telephon = telephon;
        this.istag = istag;
        this.s3 = userType;
        this.extraInfo3 = userType;
        this.is_subgroup = is_subgroup;
        pinyin = Cn2Spell.getPinYin(name); // 根据姓名获取拼音
        // Example: if the pinyin is "zhang", the letter is "Z". If the pinyin starts with a digit
        // or symbol, or is empty, the letter is "#".
        if (!pinyin.equals("")) {
            firstLetter = pinyin.substring(0, 1).toUpperCase(); // 获取拼音首字母并转成大写
            if (!firstLetter.matches("[A-Z]")) { // 如果不在A-Z中则默认为“#”
                firstLetter = "#";
            }
        } else {
            firstLetter = "#";
        }

    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    // 根据拼音首字母的排序规则，分别对A-Z以及#排序
    @Override
    public int compareTo(User user) {
        // A "#" contact sorts after any lettered one. For example, comparing "#" with "B" returns
        // 1. When both are lettered or both are "#", the order falls back to a case-insensitive
        // comparison of the full pinyin.
        if (firstLetter.equals("#") && !user.getFirstLetter().equals("#")) {
            return 1;
        } else if (!firstLetter.equals("#") && user.getFirstLetter().equals("#")) {
            return -1;
        } else {
            return pinyin.compareToIgnoreCase(user.getPinyin());
        }
    }

    public String getFirstLetter() {
        return firstLetter;
    }

}
