package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Stand-in for okhttputils' FileCallBack (not served): saves the body, reports on the main thread. */
public abstract class FileCallBack implements Callback {
  private final String destFileDir;
  private final String destFileName;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public FileCallBack(String destFileDir, String destFileName) {
    this.destFileDir = destFileDir;
    this.destFileName = destFileName;
  }

  public abstract void onError(Call call, Exception e, int id);

  public abstract void inProgress(float progress, long total, int id);

  public abstract void onResponse(File file, int id);

  @Override
  public void onFailure(Call call, IOException e) {
    // Every callback gets id 0 here, where the library passes the request's id.
    mainHandler.post(() -> onError(call, e, 0));
  }

  @Override
  public void onResponse(Call call, Response response) {
    try (ResponseBody body = response.body()) {
      if (!response.isSuccessful()) {
        throw new IOException("HTTP " + response.code());
      }
      long total = body.contentLength();
      new File(destFileDir).mkdirs();
      File file = new File(destFileDir, destFileName);
      byte[] buffer = new byte[8192];
      long done = 0;
      try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
        for (int n; (n = in.read(buffer)) != -1; ) {
          out.write(buffer, 0, n);
          done += n;
          float progress = total > 0 ? (float) done / total : 0f;
          mainHandler.post(() -> inProgress(progress, total, 0));
        }
      }
      // Unlike the library, no onBefore or onAfter hooks run around the request.
      mainHandler.post(() -> onResponse(file, 0));
    } catch (IOException e) {
      onFailure(call, e);
    }
  }
}
