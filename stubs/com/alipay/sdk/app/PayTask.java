package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's SDK, a payment service not rebuilt here: payV2 answers unpaid, resultStatus
 * "6001" (not completed) and an empty result, unless a test has set another answer.
 */
public class PayTask {
  private static String answerStatus = "6001";
  private static String answerResult = "";

  public PayTask(Activity activity) {
  }

  /** For tests only. */
  public static void answer(String resultStatus, String result) {
    answerStatus = resultStatus;
    answerResult = result;
  }

  public Map<String, String> payV2(String orderInfo, boolean showLoading) {
    HashMap<String, String> result = new HashMap<>();
    result.put("resultStatus", answerStatus);
    result.put("result", answerResult);
    return result;
  }
}
