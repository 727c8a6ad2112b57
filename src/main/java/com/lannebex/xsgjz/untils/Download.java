/*
 * Downloads a file over HTTP into a folder on external storage on a background thread, shows
 * progress in a custom notification, then opens the package installer for the saved file.
 * Download_File_withNotif sets up the notification and starts download. The worker thread posts
 * numbered messages through sendMsg to the Handler built in the constructor, which runs on the
 * constructing thread's looper. It can also post to a caller's handler through sendMsg2ProgHandle.
 * The worker and handler share savedFilePath, downloading, notif and manager, so the notification
 * must exist before any message arrives.
 */
package com.lannebex.xsgjz.untils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.lannebex.xsgjz.R;
import com.lannebex.xsgjz.homemanage.view.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Download {
    /**
     * sDpath and savePath both start as the otherapp folder on external storage; savePath is reset
     * from sDpath before each notified download.
     */
    private String sDpath;
    private String savePath;
    /**
     * Written by the worker thread once the target path is known, and read by the handler on code
     * 1002 to install that file.
     */
    private String savedFilePath = "";
    /**
     * Set true by progress messages and cleared on completion, failure or code -1.
     */
    boolean downloading = false;
    // 下载通知
    private NotificationManager manager;
    private Notification notif;
    private String notif_title = "正在下载,成功后将自动安装";
    /**
     * Gate for sendMsg: messages reach the notification handler only after Download_File_withNotif
     * sets this, because that handler dereferences notif and manager.
     */
    boolean showNotif = false;
    Context ctx;
    private Handler handler;

    public Download(Context ctx) {
        sDpath = Environment.getExternalStorageDirectory().getPath()
                + "/otherapp";
        savePath = Environment.getExternalStorageDirectory().getPath()
                + "/otherapp";
        this.ctx = ctx;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each message's obj is parsed as an int percentage, and sendMsg always supplies
                // one. Code 1000, sent when reading starts, falls to default and only parses the
                // value.
                if (!Thread.currentThread().isInterrupted()) {
                    int progint = Integer.parseInt(msg.obj.toString());
                    switch (msg.what) {
                        // 1001 is progress: it sets the percentage text and the bar, then re-posts
                        // notification id 0 so the same entry updates in place.
                        case 1001:
                            downloading = true;
                            // 下载进度
                            notif.contentView.setTextViewText(
                                    R.id.content_view_text1, progint + "%");

                            notif.contentView.setProgressBar(
                                    R.id.content_view_progress, 100, progint,
                                    false);
                            manager.notify(0, notif);
                            break;
                        // 1002 is completion: it shows a full bar, starts the installer for
                        // savedFilePath, then cancelAll removes every notification this app has
                        // posted.
                        case 1002:
                            notif.contentView.setTextViewText(
                                    R.id.content_view_text1, "下载完成");
                            notif.contentView.setProgressBar(
                                    R.id.content_view_progress, 100, 100, false);
                            manager.notify(0, notif);
                            downloading = false;
                            installApk(savedFilePath);

                            manager.cancelAll();

                            break;
                        // 1003 is failure: only the text changes, so the bar keeps its last value
                        // and the notification stays visible.
                        case 1003:
                            notif.contentView.setTextViewText(
                                    R.id.content_view_text1, "文件下载失败");
                            manager.notify(0, notif);
                            downloading = false;
                            break;
                        case -1:
                            downloading = false;
                            break;
                        default:
                            break;
                    }
                }
                super.handleMessage(msg);
            }
        };

    }

    /**
     * Creates manager and notif before the thread starts, because the handler uses both for every
     * message. Tapping the notification opens MainActivity.
     */
    public void Download_File_withNotif(final String dn_url, String notif_title) {
        savePath = sDpath;
        this.notif_title = notif_title;
        Intent intent = new Intent(ctx, MainActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(ctx, 0,
                intent, 0);
        manager = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notif = new Notification();
        notif.icon = R.drawable.btn_shezhi;
        notif.tickerText = notif_title;
        // 定义下拉通知栏时要展现的内容信息
        notif.contentView = new RemoteViews(ctx.getPackageName(),
                R.layout.dgq_notification);
        notif.contentIntent = pIntent;
        // Posted once with id 0 before the download begins; every later update reuses id 0.
        manager.notify(0, notif);
        showNotif = true;
        // A null progress handler and an empty tag mean only the notification receives progress.
        download(dn_url, null, "");
    }

    // Downloads dn_url into savePath on a worker thread, reporting progress to the notification and to proHandler.
    private void download(final String dn_url, final Handler proHandler, final String tag) {
        new Thread() {
            @Override
            public void run() {
                // Declared outside the try so the failure messages carry the last percentage
                // reached.
                int progint = 0;
                String fileName = FileUtil.getFileFullName(dn_url);
                // Stays empty if the failure happens before the path is built, for example on
                // connect, so the 803 message then carries an empty savePath.
                String saveFilePath = "";
                try {
                    // 1K的数据缓冲
                    byte[] bytes = new byte[1024];
                    // 读取到的数据长度
                    int len;
                    // 输出的文件流
                    FileOutputStream os;
                    int downLoadFileSize = 0;
                    int last_result = 0;
                    // 开始下载
                    URL url = new URL(dn_url);
                    HttpURLConnection con = (HttpURLConnection) url
                            .openConnection();
                    // Both timeouts are 3000 ms. A stall longer than that on connect or on any
                    // read throws and ends in failure codes 1003 and 803.
                    con.setConnectTimeout(3 * 1000);
                    con.setReadTimeout(3 * 1000);
                    InputStream in = con.getInputStream();
                    // getContentLength returns -1 when the server sends no length; the progress
                    // formula then reports 0.
                    int fileSize = con.getContentLength();
                    // 完整的文件保存文件路径
                    saveFilePath = savePath + "/"
                            + fileName;
                    // Set before writing starts so that the install step on 1002 uses this same
                    // path.
                    savedFilePath = saveFilePath;
                    // The mkdirs result is ignored; if the folder is missing, opening the output
                    // stream throws and control goes to the failure branch.
                    new File(savePath).mkdirs();
                    File file = new File(saveFilePath);
                    os = new FileOutputStream(file);
                    // 开始读取
                    sendMsg(1000, progint);
                    while ((len = in.read(bytes)) != -1) {
                        os.write(bytes, 0, len);
                        downLoadFileSize += len;
                        // Multiplies as a long to avoid int overflow: 1,500,000 bytes read of
                        // 3,000,000 gives 150,000,000 / 3,000,000 = 50. An int product would
                        // overflow once more than about 21,474,836 bytes had been read.
                        progint = fileSize > 0 ? (int) (downLoadFileSize * 100L / fileSize) : 0;
                        // Reports only when the percentage changes, so each value is sent once
                        // rather than once per 1 KB chunk.
                        if (progint != last_result) {
                            sendMsg(1001, progint);
                            sendMsg2ProgHandle(proHandler, 800, progint, tag,
                                    saveFilePath);
                        }
                        last_result = progint;
                    }
                    // 完毕，关闭所有链接
                    in.close();
                    os.close();
                    // 下载完毕
                    sendMsg(1002, progint);
                    sendMsg2ProgHandle(proHandler, 801, progint, tag,
                            saveFilePath);
                } catch (Exception e) {
                    sendMsg(1003, progint);
                    sendMsg2ProgHandle(proHandler, 803, progint, tag,
                            saveFilePath);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Messages go to the notification handler only when showNotif is set, because that handler
     * needs notif and manager.
     */
    private void sendMsg(int what, int prog) {
        if (showNotif) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = prog;
            handler.sendMessage(msg);
        }
    }

    private void sendMsg2ProgHandle(Handler progHandler, int msgWhat, int prog,
                                    String tag, String savePath) {
        if (progHandler != null) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("tag", tag);
            data.putString("savePath", savePath);
            data.putInt("prog", prog);
            msg.setData(data);
            msg.what = msgWhat;
            progHandler.sendMessage(msg);
        }

    }

    public void installApk(String filename) {
        // Opens the system installer for the path through a file Uri. FLAG_ACTIVITY_NEW_TASK lets
        // startActivity work when ctx is not an Activity.
        if (filename != null) {
            File file = new File(filename);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            String type = "application/vnd.android.package-archive";
            intent.setDataAndType(Uri.fromFile(file), type);
            ctx.startActivity(intent);
        }
        Log.i("TAG", "the end");
    }

}
