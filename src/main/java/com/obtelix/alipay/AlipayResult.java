/*
 * Copies the two values the caller reads out of the map that payV2 returns. A key absent from the
 * map leaves its field null.
 */
package com.obtelix.alipay;

import java.util.Map;

/**
 * @desc 支付宝payV2返回结果
 */
public class AlipayResult {
  private String resultStatus;
  private String result;

  public AlipayResult(Map<String, String> rawResult) {
    resultStatus = rawResult.get("resultStatus");
    result = rawResult.get("result");
  }

  public String getResultStatus() {
    return resultStatus;
  }

  public String getResult() {
    return result;
  }
}
