package com.lannebex.xsgjz.base;

/**
 * MVP中View层的基础接口，
 * 要求activity或者fragment都实现 它的 showToast
 */
public interface BaseView {
    //显示吐丝
    void showToast(String msg);
}
