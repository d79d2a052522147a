package com.example.administrator.bangya.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The sort keys GetNetWork stores for the lists of servicers, groups and companies: Chinese names
 * by their pinyin initials, other names as they are.
 */
public class UtilsTest {

    @Test
    public void chineseNamesSortByTheirPinyinInitials() {
        assertTrue(Utils.isChinese("售后服务组"));
        assertTrue(Utils.isChinese("A组"));
        assertFalse(Utils.isChinese("Support"));
        assertEquals("zs", Utils.getPinYinHeadChar("张三"));
        assertEquals("ls", Utils.getPinYinHeadChar("李四"));
        assertEquals("shfwz", Utils.getPinYinHeadChar("售后服务组"));
        assertEquals("yskjyxgs", Utils.getPinYinHeadChar("演示科技有限公司"));
        // Each end of the table: 啊 is the first a, 座 the last z; latin letters stay.
        assertEquals("a", Utils.getPinYinHeadChar("啊"));
        assertEquals("z", Utils.getPinYinHeadChar("座"));
        assertEquals("Az2", Utils.getPinYinHeadChar("A组2"));
    }
}
