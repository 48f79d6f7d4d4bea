package com.authreal.api;

/** Stand-in for the verification SDK's result listener. */
public interface OnResultListener {
  void onResult(String result);
}
