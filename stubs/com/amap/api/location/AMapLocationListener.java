package com.amap.api.location;

/** Stand-in for AMap's location listener (AMap's SDK is not rebuilt here). */
public interface AMapLocationListener {
  void onLocationChanged(AMapLocation location);
}
