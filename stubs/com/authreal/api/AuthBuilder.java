package com.authreal.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the verification SDK, which needs a camera and its maker's server: not rebuilt here.
 * A started flow ends as one that the user left, posted to the main looper, unless a test has set
 * another result.
 */
public class AuthBuilder {
  private static String answer = "{\"ret_code\":\"900001\",\"ret_msg\":\"用户取消验证!\"}";
  private final OnResultListener listener;

  public AuthBuilder(String outOrderId, String authKey, String urlNotify, OnResultListener listener) {
    this.listener = listener;
  }

  /** For tests only. */
  public static void answer(String resultJson) {
    answer = resultJson;
  }

  public void idSingleRecognize(Activity activity) {
    finish();
  }

  public void faceAuthSimple(Activity activity) {
    finish();
  }

  public void setIDCard(String name, String idNo) {
  }

  private void finish() {
    String result = answer;
    new Handler(Looper.getMainLooper()).post(() -> listener.onResult(result));
  }
}
