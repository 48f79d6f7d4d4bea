/*
 * Downloads an APK from a URL given in the start intent into the external storage download folder,
 * shows progress in a notification, then opens the system installer on the file. onStartCommand
 * reads the URL, base name and optional version; downloadAPK builds the file name and notification
 * and starts the OkHttpUtils request, whose callbacks update or cancel the notification. The
 * service stops itself after an error, a rejected file name, or once the installer is launched.
 * The builder and manager set in initNotification are shared by the later update and cancel calls,
 * so it must run first.
 */
package com.obtelix.download;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.obtelix.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

public class DownloadApkService extends Service {
  private static final String TAG = "DownloadApkService";
  private String downloadUrl;
  private String fileName;
  private String versionName;
  private String fileDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"download";//文件的目录路径
  private NotificationManager notificationManager;
  private NotificationCompat.Builder builder;
  private int NOTIFY_ID = 10001;
  private int preProgress;
  private float progressN = 0.0000001f;
  private boolean noProgress;


  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    downloadUrl = intent.getStringExtra("downloadUrl");
    fileName = intent.getStringExtra("fileName");
    versionName = intent.getStringExtra("versionName");
    downloadAPK(downloadUrl,fileName,versionName);
    // START_REDELIVER_INTENT makes the system resend this intent if the process is killed before
    // the service stops, which restarts the download.
    return START_REDELIVER_INTENT;
  }

  /**
   * @desc 下载apk
   * @param downloadUrl
   */
  private void downloadAPK(String downloadUrl,String fileName,String versionName) {

    String name = null;
    //下载
    if(TextUtils.isEmpty(versionName)){
      initNotification("正在下载："+fileName);
      name = fileName +".apk";
    }else{
      initNotification("信贷客更新中");
      name = fileName +"_"+versionName+".apk";
    }
    // Rejects names that resolve outside the download folder, such as ones containing ../, before
    // anything is written.
    if (!isInsideDir(fileDirPath, name)) {
      cancelNotification();
      stopSelf();
      return;
    }

    OkHttpUtils.get().url(downloadUrl)
      .build()
      .execute(new FileCallBack(fileDirPath, name) {
        @Override
        public void onError(Call call, Exception e, int id) {
          cancelNotification();
          stopSelf();
        }

        @Override
        public void inProgress(float progress, long total, int id) {
          Log.i(TAG, "inProgress: 下载文件的进度:"+progress*100 + ",progress:" +progress+",total:" +total);
          // A total of -1 marks an unknown length; progress is a 0–1 fraction cut to a whole
          // percent, e.g. 0.427 becomes 42.
          if(total == -1){
                updateNotification((long) (progress * 100),true);
            }else {
              updateNotification((long) (progress * 100),false);
            }
        }

        @Override
        public void onResponse(File file, int id) {
          cancelNotification();
          installAPK(file);
        }
      });

  }

  /**
   * Canonical paths resolve .. and symbolic links; requiring the base plus a separator as prefix
   * also rejects a sibling such as download2. Any IOException counts as outside.
   */
  private boolean isInsideDir(String dirPath, String name) {
    try {
      String base = new File(dirPath).getCanonicalPath();
      String target = new File(dirPath, name).getCanonicalPath();
      return target.startsWith(base + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * @desc 安装应用
   */
  protected void installAPK(File file) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    Uri uri = Uri.parse("file://" + file.toString());
    intent.setDataAndType(uri, "application/vnd.android.package-archive");
    // Needed because the activity is started from a service, outside any activity task.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    stopSelf();
  }

  /**
   * @desc 初始化通知栏
   */
  public void initNotification(String title) {
    // Progress starts indeterminate until the first percentage update replaces it.
    builder = new android.support.v7.app.NotificationCompat.Builder(this)
      .setSmallIcon(R.mipmap.icon)
      .setContentText("请稍后,下载中...")
      .setContentTitle(title)
      .setProgress(100, 0, true);
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    notificationManager.notify(NOTIFY_ID, builder.build());
  }

  /**
   * @desc 更新通知栏
   * @params progress 进度
   * @params noProgress true 无进度条
   */
  public void updateNotification(long progress,boolean noProgress) {
    int currProgress = (int) progress;
    Log.i(TAG, "updateNotification: 通知栏的进度:" + progress);
    // Only a rise in percent reposts the notification, so a download posts at most about a hundred
    // updates; the last value is remembered either way.
    if (preProgress < currProgress) {
      builder.setContentText("已下载" + progress + "%");
      builder.setProgress(100, currProgress, false);
      notificationManager.notify(NOTIFY_ID, builder.build());
    }
    preProgress = currProgress;
  }

  /**
   * @desc 取消通知栏
   */
  public void cancelNotification() {
    // Relies on initNotification having set notificationManager; downloadAPK always calls it
    // before any cancel.
    notificationManager.cancel(NOTIFY_ID);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
