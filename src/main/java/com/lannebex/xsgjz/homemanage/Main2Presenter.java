/*
 * Presenter for an IMainView: the constructor only passes the view to BasePresenter, and getSwitch
 * has no body.
 */
package com.lannebex.xsgjz.homemanage;

import com.lannebex.xsgjz.base.BasePresenter;
import com.lannebex.xsgjz.homemanage.view.IMainView;

public class Main2Presenter extends BasePresenter<IMainView>
{
	public Main2Presenter(IMainView mvpView)
	{
		super(mvpView);
	}

	public void getSwitch()
	{

	}

}
