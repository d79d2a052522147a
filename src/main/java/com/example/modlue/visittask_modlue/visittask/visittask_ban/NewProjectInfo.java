/*
 * Public-field file entry; Images and NewprojectItemInfo keep lists of these.
 */
package com.example.modlue.visittask_modlue.visittask.visittask_ban;

/**
 * 图片
 * */
public class NewProjectInfo {
    public String fileName;//文件名
    public String filePath;//路径
}
