/*
 * Lets JavaScript start an APK download: downloadApk passes the URL, file name and version as
 * extras to DownloadApkService, which downloads the file and launches the installer. An empty or
 * null URL starts nothing.
 */
package com.obtelix.download;

import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * @desc ReactNative下载安装包模块
 */
public class DownloadModule extends ReactContextBaseJavaModule {

    public DownloadModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DownloadModule";
    }

    @ReactMethod
    public void downloadApk(String downloadUrl,String fileName,String versionName) {
        if (!TextUtils.isEmpty(downloadUrl)) {
          Intent downloadApkIntent = new Intent(getCurrentActivity(), DownloadApkService.class);
          // Extra keys must match those read in DownloadApkService.onStartCommand; an empty
          // version selects the plain file name there.
          downloadApkIntent.putExtra("downloadUrl", downloadUrl);
          downloadApkIntent.putExtra("fileName", fileName);
          downloadApkIntent.putExtra("versionName", versionName);
          getCurrentActivity().startService(downloadApkIntent);
        }
    }
}
