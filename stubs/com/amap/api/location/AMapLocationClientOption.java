package com.amap.api.location;

/** Stand-in for AMap's location options; the stand-in locates once whatever they say. */
public class AMapLocationClientOption {
  public enum AMapLocationMode { Hight_Accuracy }

  public void setLocationMode(AMapLocationMode mode) {
  }

  public void setOnceLocation(boolean once) {
  }
}
