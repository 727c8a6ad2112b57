/*
 * One picker option: an id plus the text to show, which toString also returns for any picker that
 * draws its items by toString.
 */
package com.lannebex.xsgjz.addmanage.model;

/**
 * 时间选择器的一个选项，选择器显示其文字
 */
public class ProvinceBean {
    private long id;
    private String content;

    public ProvinceBean(long id, String content) {
        this.id = id;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return content;
    }
}
