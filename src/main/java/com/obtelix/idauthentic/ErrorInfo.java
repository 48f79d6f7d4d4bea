/*
 * Its field names match the ret_code and ret_msg keys of the verification result JSON.
 */
package com.obtelix.idauthentic;

/**
 * @desc 实名认证结果
 */
public class ErrorInfo {
  private String ret_code;
  private String ret_msg;

  public String getRet_code() {
    return ret_code;
  }

  public String getRet_msg() {
    return ret_msg;
  }
}
