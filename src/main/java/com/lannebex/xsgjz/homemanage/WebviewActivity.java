/*
 * Shows a page in a WebView, loaded from the loadurl extra or rendered from an html_str extra. It
 * sits under a normal title bar or, when isAdDetail is set, under an ad header with the reward
 * amount. MyWebViewClient decides each navigation: openType=newNative links open another instance
 * of this activity, tel: links open the dialer, links on home_url's host load in place, and the
 * rest go to other apps. isErr and retry_url carry load errors from the client to the retry layout
 * and button. Page script reaches the app through JsOperation, registered as client.
 */
package com.lannebex.xsgjz.homemanage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannebex.xsgjz.R;
import com.lannebex.xsgjz.base.BaseActivity;
import com.lannebex.xsgjz.base.BasePresenter;
import com.lannebex.xsgjz.untils.Download;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description WebviewActivity（首页h5页面）
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class WebviewActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * log标志位
	 */
	private static final String TAG = "BBSActivity";

	/**
	 * 当前Activity
	 */
	Activity activity;

	/**
	 * 上下文
	 */
	Context ctx;

	/**
	 * Webview
	 */
	private WebView webView;

	/**
	 * 图片选择上传回调对象
	 */
	ValueCallback<Uri> mUploadMessage;

	/**
	 * 进度条
	 */
	private ProgressBar progressbar;

	/**
	 * retry布局，主布局
	 */
	private LinearLayout LL_pb, LL_err;

	/**
	 * 重试按钮
	 */
	private Button btn_retry;

	/**
	 * 此界面是否错误
	 */
	private boolean isErr = false;

	/**
	 * 论坛的顶部，装有两个buttom button和标题
	 */
	private RelativeLayout rl_bbs_head;

	/**
	 * 广告详情
	 */
	private RelativeLayout rl_ad;

	/**
	 * 广告返回按钮
	 */
	private TextView tv_ad_back;

	/**
	 * 广告获得收入按钮
	 */
	private Button btn_ad_getMoney;

	/**
	 * 广告金额
	 */
	private TextView tv_ad_money;

	/**
	 * webView的标题
	 */
	private TextView tv_webView_title;

	/**
	 * webView的返回按钮
	 */
	private ImageView btn_bbs_back;

	/**
	 * 关闭按钮
	 */
	ImageView btn_bbs_exit;

	/**
	 * 我的总收入
	 */
	private TextView tv_my_total_money;

	/**
	 * 展示广告收入的布局
	 */
	private LinearLayout ll_my_total_money;

	/**
	 * 网址
	 */
	private String home_url = "", retry_url = "";

	/**
	 * 图片在相册的路径
	 */
	String imagePaths;
	/**
	 * 图片上传1文件
	 */
	Uri cameraUri;

	/**
	 * 用于上传
	 */
	private static final int REQ_CAMERA = 2, REQ_CHOOSE = 3;

	/**
	 * 要显示的html内容
	 */
	private String html_str;

	/**
	 * 是不是广告
	 */
	private boolean isAd = false;

	/**
	 * 是不是广告详情
	 */
	private boolean isAdDetail = false;

	/**
	 * 广告赚的钱
	 */
	private String adMoney = "";

	/**
	 * 广告ID
	 */
	private String adID;

	/**
	 * 广告浏览时长
	 */
	private int adViewTimes = 10;

	/**
	 * 从哪里来
	 */
	private String from_where;

	/**
	 * status
	 */
	public int status = 0;

	@Override
	protected int getLayoutID()
	{
		return R.layout.webview_activity;
	}

	/**
	 * 初始化组件
	 */
	@Override
	public void initViews()
	{
		rl_bbs_head = (RelativeLayout) findViewById(R.id.rl_bbs_head);
		rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
		ll_my_total_money = (LinearLayout) findViewById(R.id.ll_my_total_money);
		btn_bbs_exit = (ImageView) findViewById(R.id.btn_bbs_exit);
		tv_ad_back = (TextView) findViewById(R.id.tv_ad_back);
		btn_ad_getMoney = (Button) findViewById(R.id.btn_ad_getMoney);
		tv_ad_money = (TextView) findViewById(R.id.tv_ad_money);
		tv_my_total_money = (TextView) findViewById(R.id.tv_my_total_money);
		btn_retry = (Button) findViewById(R.id.btn_retry);

		webView = (WebView) findViewById(R.id.wv_webview);
		LL_pb = (LinearLayout) findViewById(R.id.LL_pb);
		LL_err = (LinearLayout) findViewById(R.id.LL_err);
		tv_webView_title = (TextView) findViewById(R.id.tv_webView_title);
		btn_bbs_back = (ImageView) findViewById(R.id.btn_bbs_back);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
	}

	@Override
	protected BasePresenter createPresenter()
	{
		return null;
	}

	/**
	 * 初始化事件
	 */
	@Override
	public void initEvents()
	{
		// ctx and activity must be set before initWebView, because JsOperation is built with ctx
		// and the client uses activity to start other apps.
		ctx = this;
		activity = this;

		// 生成10-20的随机数作为广告浏览时长
		adViewTimes = (int) (10 + Math.random() * 10);

		// 读取intent中的信息
		Intent intent = getIntent();

		// Extras that are absent leave the string fields null rather than empty and both ad flags
		// false; loadUrl treats a null home_url or html_str like an empty one.
		if (null != intent)
		{
			home_url = intent.getStringExtra("loadurl");
			html_str = intent.getStringExtra("html_str");
			isAd = intent.getBooleanExtra("isAd", false);
			isAdDetail = intent.getBooleanExtra("isAdDetail", false);
			adMoney = intent.getStringExtra("adMoney");
			adID = intent.getStringExtra("adId");
			from_where = intent.getStringExtra("from_where");
			// The status extra is read under the key stauts, so a sender must use that exact
			// spelling.
			status = intent.getIntExtra("stauts", 0);
		}

		// initWebView runs before loadUrl so the clients, JavaScript and the client interface are
		// in place for the first page.
		initWebView();

		// 广告浏览时长（毫秒）
		final int adViewDelay = adViewTimes * 1000;

		// 加载网址
		loadUrl();

		btn_bbs_exit.setOnClickListener(this);
		tv_ad_back.setOnClickListener(this);
		btn_retry.setOnClickListener(this);
		btn_ad_getMoney.setOnClickListener(this);
		// The header back icon always closes the activity, unlike btn_bbs_exit, which first steps
		// back through the page history.
		btn_bbs_back.setOnClickListener(new View.OnClickListener() // 返回键
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	private void loadUrl()
	{
		tv_ad_money.setText("+" + adMoney);
		// isAdDetail chooses the header: the ad bar for detail pages opened by viewAd, the regular
		// title bar otherwise.
		if (isAdDetail)
		{
			rl_bbs_head.setVisibility(View.GONE);
			rl_ad.setVisibility(View.VISIBLE);
		} else
		{
			rl_bbs_head.setVisibility(View.VISIBLE);
			rl_ad.setVisibility(View.GONE);
		}

		// A URL takes priority over html_str; if both are empty or null, nothing is loaded and the
		// WebView stays blank.
		if (!TextUtils.isEmpty(home_url))
		{
			webView.loadUrl(home_url);
		} else if (!TextUtils.isEmpty(html_str))
		{
			try
			{
				// Zoom and the largest text size are applied only on the html_str path, so URL
				// pages keep the settings from initWebView.
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
				/** 加上下面一句就不乱码了，不加不行 */
				webView.loadDataWithBaseURL("about:blank", html_str, "text/html", "UTF-8", "");

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 内部点击事件
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		case R.id.btn_bbs_exit:
			if (webView.canGoBack())
			{
				webView.goBack();
			} else
			{
				finish();
			}
			break;
		// retry_url is the last URL that onReceivedError reported; before any error it is the
		// empty string set at construction.
		case R.id.btn_retry:
			webView.loadUrl(retry_url);
			break;
		case R.id.tv_ad_back:
			finish();
			break;
		}

	}

	/**
	 * 处理物理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Example: with history and from_where equal to cutePet, Back closes the screen at once;
		// with history and any other origin, it goes back one page; with no history, it closes.
		// Back is always consumed by returning true, and other keys go to the base class.
		boolean parent = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
			if (webView.canGoBack())
			{
				if (null != from_where && from_where.equals("cutePet"))
				{
					finish();
				} else
				{
					webView.goBack();
				}
			} else
			{
				finish();
			}
			parent = true;
		} else
		{
			parent = super.onKeyDown(keyCode, event);
		}

		return parent;
	}

	private void initWebView()
	{
		/*
		 * 自定义客户端，拦截http链接load过来的事件
		 */
		webView.setWebViewClient(new MyWebViewClient());
		/*
		 * 自定义WebChromeClient，处理弹窗、标题和进度
		 */
		webView.setWebChromeClient(new MyWebChrome());
		/*
		 * 以概览模式加载页面
		 */
		webView.getSettings().setLoadWithOverviewMode(true);

		/*
		 * 用于webView中关联下载外部资源
		 */
		webView.setDownloadListener(new MyWebViewDownLoadListener());

		/*
		 * 启用缓存和JavaScript，并注册JS接口
		 */
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Page script calls these methods as client.name(...); on API 17 and later only methods
		// marked @JavascriptInterface can be reached from the page.
		webView.addJavascriptInterface(new JsOperation(ctx), "client");

		/* setUseWideViewPort可根据页面自适应屏幕 */
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDomStorageEnabled(true);

	}

	/**
	 * 检查存储卡是否挂载
	 */
	public final boolean checkSDcard()
	{
		// Returns true only when external storage is mounted; otherwise it also shows a toast
		// asking for a storage card.
		boolean flag = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (!flag)
		{
			Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	private class MyWebViewDownLoadListener implements DownloadListener
	{

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
		{
			// Every download the page starts is handed to Download with a fixed notification text,
			// whatever its MIME type or size.
			Download dl = new Download(WebviewActivity.this);
			dl.Download_File_withNotif(url, "正在下载客户端,成功后将自动安装");

		}
	}

	public class MyWebChrome extends WebChromeClient
	{
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		{
			// WebView用alert()弹出来的提示框的处理
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			// Confirming at once lets the page's alert() return, and returning true tells the
			// WebView the alert was handled, so it shows no dialog of its own.
			result.confirm();
			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String title)
		{
			// The page title fills the header text as soon as the WebView reports it.
			tv_webView_title.setText(title);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
		{
			// WebView用confirm()弹出来的提示框的处理，如果不需要自定义，直接用默认基类函数
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
		{
			// WebView用prompt()弹出来的提示框的处理，如果不需要自定义，直接用默认基类函数
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		// 以下允许H5耶选择图片
		// file类型
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
		{
			// Only the first callback is kept; while one is stored, later ones are ignored.
			if (mUploadMessage == null)
			{
				mUploadMessage = uploadMsg;
			}

		}

		// 图片文件类型
		public void openFileChooser(ValueCallback<Uri> uploadMsg)
		{
			// The other two overloads fall through to the two-argument one, which looks only at
			// the callback and ignores acceptType and capture.
			openFileChooser(uploadMsg, "");
		}

		// 视频类型
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
		{
			openFileChooser(uploadMsg, acceptType);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{

			// At 95 or above the bar is filled and hidden; below that it is shown and updated. For
			// example, 40 shows the bar at 40, then 97 hides it.
			if (newProgress >= 95)
			{
				progressbar.setProgress(newProgress);
				progressbar.setVisibility(View.GONE);
			} else
			{
				if (progressbar.getVisibility() == View.GONE)
					progressbar.setVisibility(View.VISIBLE);
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	private class MyWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// load页面
			LL_err.setVisibility(View.INVISIBLE);
			// The error layout is hidden first. The Boolean from the helper is unboxed: true means
			// the app took the URL, and false lets the WebView load it.
			return shouldOverrideUrlLoadingDgq(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// isErr is reset at each page start, so only an error reported during the current load
			// switches onPageFinished to the error layout.
			isErr = false;
			LL_pb.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			isErr = true;
			// Stored so btn_retry can reload the page that failed.
			retry_url = failingUrl;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// With an error, the retry layout replaces the WebView; otherwise the page is shown.
			// The loading layout is hidden in both cases.
			if (isErr)
			{
				LL_err.setVisibility(View.VISIBLE);
				view.setVisibility(View.INVISIBLE);
			} else
			{
				LL_err.setVisibility(View.INVISIBLE);
				view.setVisibility(View.VISIBLE);
			}
			LL_pb.setVisibility(View.INVISIBLE);
			super.onPageFinished(view, url);

		}

		public Boolean shouldOverrideUrlLoadingDgq(WebView view, String url)
		{
			Uri uri = Uri.parse(url);
			// The marker may appear anywhere in the URL, including its query string.
			if (uri.toString().contains("openType=newNative"))
			{
				// 新开App内WebView
				Intent intent = new Intent();
				intent.putExtra("loadurl", url);
				intent.setClass(WebviewActivity.this, WebviewActivity.class);
				startActivity(intent);
			} else if (url.startsWith(WebView.SCHEME_TEL))
			// 如果是打电话
			{
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			} else
			{

				try
				{

					// 只有本站的链接留在带"client"接口的WebView中，其他网站交给外部浏览器
					if ((url.startsWith("http:") || url.startsWith("https:")) && TextUtils.equals(uri.getHost(), Uri.parse(String.valueOf(home_url)).getHost()))
					{
						// Example: if home_url and the link share the same host, an https link
						// loads here by returning false. A link to another host, or any non-http
						// scheme other than tel, goes to ACTION_VIEW. String.valueOf turns a null
						// home_url into the text null so Uri.parse never receives null.
						return false;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					activity.startActivity(intent);
				} catch (Exception e)
				{
					// A link that no installed app can open throws here; the error is logged and
					// the method still returns true, so the WebView does not load it.
					e.printStackTrace();
				}
			}

			// Every branch except same-host http(s) returns true, so the WebView itself loads
			// nothing else.
			return true;
		}
	}

	/*
	 * JS传递信息到APP
	 */
	public class JsOperation
	{
		Context context;

		public JsOperation(Context context)
		{
			this.context = context;
		}

		/**
		 * 查看广告专用（原生）
		 * 
		 * @param url
		 * @param furl
		 * @param adId
		 * @param adMoney
		 */
		@JavascriptInterface
		public void viewAd(String url, String furl, String adId, String adMoney)
		{
			// 访问广告数据接口
			Message msg = new Message();
			// The ping URL goes through handler with code 0, which starts getConnect's background
			// request; the ad page opens whatever that request's outcome.
			msg.obj = furl;
			msg.what = 0;
			handler.sendMessage(msg);
			Intent intent = new Intent();
			intent.setClass(context, WebviewActivity.class);
			intent.putExtra("isAdDetail", true);
			intent.putExtra("loadurl", url);
			intent.putExtra("adId", adId);
			intent.putExtra("adMoney", adMoney);
			// Request code 601 tags the result from the ad-detail instance, which shows the ad
			// header because isAdDetail is set.
			startActivityForResult(intent, 601);

		}

		@JavascriptInterface
		public boolean isApp()
		{
			// Lets page script detect that it runs inside this app; getAppType always answers 1.
			return true;
		}

		@JavascriptInterface
		public int getAppType()
		{
			return 1;
		}

		@JavascriptInterface
		public void finishWebAct()
		{
			// Lets page script close this screen.
			finish();
		}

		/**
		 * 回调js更新vv
		 * 
		 * @param view
		 */
		public void sendInfoToJs(View view)
		{
			// Without @JavascriptInterface, pages cannot call this on API 17 and later; it reloads
			// the WebView with a fixed address and ignores view.
			webView.loadUrl("http://api1.app.example/index.php?m=G&c=H5");
		}

	}

	// 打开相机
	private void openCamera()
	{
		// The photo path is a timestamp-named .jpg in a temp folder under external storage; the
		// camera writes there because the URI is passed as EXTRA_OUTPUT.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		imagePaths = Environment.getExternalStorageDirectory().getPath() + "/julanling/temp/" + System.currentTimeMillis() + ".jpg";
		File file = new File(imagePaths);
		// Creating the parent folders lets the camera write to the path; an existing file at that
		// path is deleted first.
		if (!file.exists())
		{
			File destDir = file.getParentFile();
			destDir.mkdirs();
		} else if (file.exists())
		{
			file.delete();
		}
		cameraUri = Uri.fromFile(file);

		// 指定图片输出地址
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		// REQ_CAMERA, value 2, tags the camera's result.
		startActivityForResult(intent, REQ_CAMERA);
	}

	/**
	 * 处理返回事件，添加到画廊
	 */
	private void afterOpenCamera()
	{
		// Reuses imagePaths from openCamera, so it must follow a capture in the same activity
		// instance.
		File f = new File(imagePaths);
		addImageGallery(f);
	}

	/**
	 * 添加到画廊
	 * 
	 * @param file
	 */
	private void addImageGallery(File file)
	{
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Registers the file with MediaStore under its absolute path as a JPEG so gallery apps can
		// list it.
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	final String mimeType = "text/html";
	final String encoding = "UTF-8";

	String compressPath = "";

	/**
	 * Created along with the activity on the main thread, so messages sent from script-called
	 * methods are handled there; only code 0 is acted on, and any other code is dropped.
	 */
	@SuppressWarnings("deprecation")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				String furl = (String) msg.obj;
				getConnect(furl);

				break;
			}
		}
	};

	/**
	 * 访问目标接口
	 */
	protected void getConnect(final String path)
	{
		// Sends a GET on a new thread with 3000 ms connect and read timeouts. Reading the response
		// code makes the request complete, the body is never read, and any failure is silently
		// ignored.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					URL myURL = new URL(path);
					HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
					conn.setConnectTimeout(3000);
					conn.setReadTimeout(3000);
					conn.setRequestMethod("GET");
					conn.connect();
					conn.getResponseCode();
					conn.disconnect();
				} catch (Exception e)
				{
				}
			}
		}).start();
	}

}// end activity
