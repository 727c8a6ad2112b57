/*
 * Runs WebviewActivity against a local HttpServer bound to loopback on a free port, serving a
 * 5000-byte body at /app.apk. The first test calls the page's chrome client, web view client and
 * "client" JavaScript interface directly through Robolectric shadows. It checks that the exit
 * button and back key walk the history and then close the activity, and it opens two ad-detail
 * variants from extras. The second test starts a download through the web view's download listener
 * and polls the main looper until an install intent appears. It then compares the saved bytes and
 * the notification text, and checks that a download from a closed port ends in the failure text.
 * setUp makes a new server for each test and tearDown stops it.
 */
package com.lannebex.xsgjz;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lannebex.xsgjz.homemanage.WebviewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

import static com.lannebex.xsgjz.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web page and a download started from it, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class WebviewTest {

    /**
     * The served body; setUp fills it with 7 so a file of zero bytes would not match it.
     */
    private final byte[] apk = new byte[5000];
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        Arrays.fill(apk, (byte) 7);
        // Port 0 lets the system pick a free port and backlog 0 selects the default, so no fixed
        // port has to be free.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            // The declared length, 5000, matches the body written below, so the client sees a
            // complete response.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        // The host matches the loopback address the server is bound to, and the port is the one
        // the system picked.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static ActivityController<WebviewActivity> open(Intent extras) {
        // setClass on the caller's intent means callers pass only extras; setup runs create, start
        // and resume.
        return Robolectric.buildActivity(WebviewActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), WebviewActivity.class)).setup();
    }

    @Test
    public void pageLoadsAndAnswersItsLinksAndScript() throws Exception {
        ActivityController<WebviewActivity> controller = open(new Intent().putExtra("loadurl", base + "/index.html"));
        WebviewActivity web = controller.get();
        WebView view = web.findViewById(R.id.wv_webview);
        ShadowWebView page = shadowOf(view);
        assertEquals(base + "/index.html", page.getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.rl_bbs_head).getVisibility());
        // Robolectric's WebView loads nothing, so the chrome client's callbacks are called by
        // hand: at 40 the bar shows 40 and is visible, at 100 it is gone.
        page.getWebChromeClient().onProgressChanged(view, 40);
        ProgressBar progress = web.findViewById(R.id.progressbar);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        page.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());
        page.getWebChromeClient().onReceivedTitle(view, "首页");
        assertEquals("首页", text(web, R.id.tv_webView_title));

        String own = base + "/list.html?openType=newNative";
        // true means the activity handled the link itself: a newNative link reopens
        // WebviewActivity with the link as its loadurl.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, own));
        assertEquals(own, shadowOf(web).getNextStartedActivity().getStringExtra("loadurl"));
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(web).getNextStartedActivity().getAction());
        // false lets the web view load a same-site link itself.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(view, base + "/other.html"));
        // a link to another site opens outside, away from the page's "client"
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/other.html"));
        // The outside link leaves as a view intent that carries the URL as its data.
        assertEquals("https://example.org/other.html", shadowOf(web).getNextStartedActivity().getDataString());

        WebviewActivity.JsOperation client = (WebviewActivity.JsOperation) page.getJavascriptInterface("client");
        assertTrue(client.isApp());
        // The object registered under "client" answers as the app, with type 1.
        assertEquals(1, client.getAppType());
        try (ServerSocket ping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ping.setSoTimeout(5000);
            // viewAd gets an ad page, a report URL on a one-connection loopback socket, id 9 and
            // amount 5; the test only checks that a connection to that URL arrives within the
            // five-second accept timeout, and writes no reply.
            client.viewAd(base + "/ad.html", "http://127.0.0.1:" + ping.getLocalPort() + "/view?id=9", "9", "5");
            // First runs any work viewAd posted to the main looper, before accept blocks.
            TestSupport.waitFor(() -> true);
            try (Socket asked = ping.accept()) {
                assertTrue(asked.isConnected());
            }
        }
        // viewAd also opens the ad page as an ad detail for result, with request code 601.
        ShadowActivity.IntentForResult ad = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(601, ad.requestCode);
        assertTrue(ad.intent.getBooleanExtra("isAdDetail", false));
        assertEquals(base + "/ad.html", ad.intent.getStringExtra("loadurl"));

        // the exit button and the back key go back in the history, then close
        page.setCanGoBack(true);
        // With history available, the exit button goes back instead of closing; the shadow counts
        // goBack calls.
        web.findViewById(R.id.btn_bbs_exit).performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, page.getGoBackInvocations());
        page.setCanGoBack(false);
        // With no history left, the back key is consumed, returns true and closes the activity.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(web.isFinishing());
        controller.pause().stop().destroy();

        // An ad detail built from html_str: the HTML is loaded as data, the amount shows with a
        // plus sign, the page header is hidden and the ad bar is shown.
        controller = open(new Intent().putExtra("html_str", "<p>广告</p>").putExtra("isAdDetail", true).putExtra("adMoney", "5"));
        web = controller.get();
        assertEquals("<p>广告</p>", shadowOf((WebView) web.findViewById(R.id.wv_webview)).getLastLoadDataWithBaseURL().data);
        assertEquals("+5", text(web, R.id.tv_ad_money));
        assertEquals(View.GONE, web.findViewById(R.id.rl_bbs_head).getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.rl_ad).getVisibility());
        ((WebviewActivity.JsOperation) shadowOf((WebView) web.findViewById(R.id.wv_webview)).getJavascriptInterface("client")).finishWebAct();
        // finishWebAct, called through the script interface, closes the activity.
        assertTrue(web.isFinishing());
        controller.pause().stop().destroy();

        // the ad bar's back closes the ad page
        controller = open(new Intent().putExtra("isAdDetail", true));
        // Without html_str or loadurl the ad detail still opens, and its bar's back closes it.
        controller.get().findViewById(R.id.tv_ad_back).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    /** Starts a download from the page and returns the notification it shows. */
    private Notification download(WebviewActivity web, String url) {
        // Calls the listener as the web view would, with an empty user agent and content
        // disposition, the package-archive MIME type and a length of 5000.
        shadowOf((WebView) web.findViewById(R.id.wv_webview)).getDownloadListener()
                .onDownloadStart(url, "", "", "application/vnd.android.package-archive", apk.length);
        NotificationManager manager = (NotificationManager) web.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download's notification is expected under id 0; the object returned here is read
        // again later for its updated text.
        return shadowOf(manager).getNotification(0);
    }

    private static String shown(Notification notification) {
        // Inflates the notification's RemoteViews and joins its texts, for example "下载完成|" once
        // the download is done.
        return TestSupport.texts(notification.contentView.apply(RuntimeEnvironment.getApplication(), null));
    }

    @Test
    public void downloadSavesTheFileAndStartsItsInstall() throws Exception {
        ActivityController<WebviewActivity> controller = open(new Intent().putExtra("loadurl", base + "/index.html"));
        WebviewActivity web = controller.get();
        Notification notification = download(web, base + "/app.apk");
        // A one-element array lets the lambda store the intent, since a captured local must be
        // effectively final.
        Intent[] install = new Intent[1];
        // Polls for up to five seconds until the download ends and the install intent has started.
        TestSupport.waitFor(() -> (install[0] = shadowOf(web).getNextStartedActivity()) != null);
        File saved = new File(Environment.getExternalStorageDirectory(), "otherapp/app.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent's data is the file whose bytes were just compared.
        assertEquals(saved.getPath(), install[0].getData().getPath());
        assertEquals("下载完成|", shown(notification));

        int closedPort;
        try (ServerSocket unused = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The socket is closed at once, leaving a port with nothing listening, so the next
            // download's connection is refused.
            closedPort = unused.getLocalPort();
        }
        Notification failed = download(web, "http://127.0.0.1:" + closedPort + "/gone.apk");
        // The failure shows only in the notification's text, so waitFor polls it and throws after
        // five seconds if the text never appears.
        TestSupport.waitFor(() -> shown(failed).equals("文件下载失败|"));
        controller.pause().stop().destroy();
    }
}
