package com.obtelix.lianlianpay.utils;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONObject;

/**
 * Stand-in for LianLian's payment SDK, a payment service not rebuilt here: each call posts to the
 * handler, under the given what, a JSON string with ret_code "FAILURE", unless a test has set another.
 */
public class MobileSecurePayer {
  private static String answerCode = "FAILURE";

  /** For tests only. */
  public static void answer(String retCode) {
    answerCode = retCode;
  }

  public boolean pay(String jsonParams, Handler handler, int what, Activity activity, boolean isTestServer) {
    return reply(handler, what);
  }

  public boolean payRepayment(String jsonParams, Handler handler, int what, Activity activity, boolean isTestServer) {
    return reply(handler, what);
  }

  public boolean payRepaySign(String jsonParams, Handler handler, int what, Activity activity, boolean isTestServer) {
    return reply(handler, what);
  }

  private boolean reply(Handler handler, int what) {
    String result = "{\"ret_code\":" + JSONObject.quote(answerCode) + ",\"ret_msg\":\"\"}";
    return handler.sendMessage(handler.obtainMessage(what, result));
  }
}
