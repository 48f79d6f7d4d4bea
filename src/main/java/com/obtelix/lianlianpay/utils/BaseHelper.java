/*
 * Hides JSONException from callers. Text that does not parse as JSON gives an empty object, so
 * later opt lookups just find nothing.
 */
package com.obtelix.lianlianpay.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHelper {
  /**
   * @desc 字符串转JSON，不是JSON时返回空的JSONObject
   */
  public static JSONObject string2JSON(String str) {
    try {
      return new JSONObject(str);
    } catch (JSONException e) {
      return new JSONObject();
    }
  }
}
