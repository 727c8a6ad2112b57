/*
 * Holds the view a presenter reports to. After detachView the field is null, so later calls from
 * subclasses have to check it.
 */
package com.lannebex.xsgjz.base;

/**
 * MVP中Presenter层的基础类，持有View，界面销毁时解除
 */
public class BasePresenter<V> {

    protected V mvpView;

    public BasePresenter(V mvpView) {
        this.mvpView = mvpView;
    }

    /**
     * 界面销毁时调用，不再持有View
     */
    public void detachView() {
        this.mvpView = null;
    }
}
