/*
 * Help screen that shows a remote page in a WebView with JavaScript enabled and closes when either
 * back view is tapped. initViews looks up the views that initEvents then wires, so initViews must
 * run first or the listener calls would hit null fields.
 */
package com.lannebex.xsgjz.helpmanage;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannebex.xsgjz.R;
import com.lannebex.xsgjz.base.BaseActivity;
import com.lannebex.xsgjz.base.BasePresenter;

/**
 * @Description:帮助页
 * @ClassName HelpActivity.java 类名
 * @PackageName com.lannebex.xsgjz.helpmanage 包名
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * 左上角返回按钮布局
	 */
	private RelativeLayout rl_back;

	/**
	 * 左上角返回按钮性
	 */
	private ImageView iv_back;

	/**
	 * 帮助内容
	 */

	private WebView webview;

	@Override
	protected int getLayoutID()
	{

		return R.layout.activity_help;
	}

	@Override
	public void initViews()
	{
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		webview = (WebView) findViewById(R.id.webview);

	}

	@Override
	protected BasePresenter createPresenter()
	{
		// No presenter backs this screen, so all logic stays in the activity.
		return null;
	}

	@Override
	public void initEvents()
	{
		// Both the back layout and its icon get the same listener, so a tap that lands on either
		// one is caught.
		rl_back.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		webview.setWebChromeClient(new WebChromeClient());
		/** 点击网页里面的链接还是在当前的webview里跳转 */
		webview.setWebViewClient(new WebViewClient());
		/** 支持JavaScript */
		webview.getSettings().setJavaScriptEnabled(true);

		/** 加载的URL */
		webview.loadUrl("http://api.app.example/index.php?m=Article&c=Index&a=index&id=118");
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// The layout and its icon share one branch, and either tap finishes the activity and
		// returns to the previous screen.
		case R.id.rl_back:
		case R.id.iv_back:
			finish();
			break;
		}

	}

}
