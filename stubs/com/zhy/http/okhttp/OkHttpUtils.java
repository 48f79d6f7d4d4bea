package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.FileCallBack;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Stand-in for okhttputils (not served): get().url(url).build().execute(fileCallBack) on okhttp3. */
public class OkHttpUtils {
  private static final OkHttpClient CLIENT = new OkHttpClient();
  private String url;

  public static OkHttpUtils get() {
    return new OkHttpUtils();
  }

  public OkHttpUtils url(String url) {
    this.url = url;
    return this;
  }

  public OkHttpUtils build() {
    return this;
  }

  /**
   * Only the URL is kept; the library's builder also takes headers.
   */
  public void execute(FileCallBack callback) {
    CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(callback);
  }
}
