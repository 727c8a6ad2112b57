/*
 * One settings row: an icon resource id and its label, both fixed at construction.
 */
package com.lannebex.xsgjz.settingmanage.model;

/**
 * 设置列表的一项：图标和文字
 */
public class SettingEntity {
    private int imageId;
    private String text;

    public SettingEntity(int imageId, String text) {
        this.imageId = imageId;
        this.text = text;
    }

    public int getImageId() {
        return imageId;
    }

    public String getText() {
        return text;
    }
}
