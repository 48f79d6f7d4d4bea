package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's location client (its SDK needs AMap's servers, a key and a GPS device): hands
 * the listener, on the main thread, the position that a run or test has set, else an error code.
 */
public class AMapLocationClient {
  private static final int NO_POSITION = 12;
  private static AMapLocation devicePosition;
  private AMapLocationListener listener;

  public AMapLocationClient(Context context) {
  }

  /** The device's position; null for none. */
  public static void setDevicePosition(AMapLocation position) {
    devicePosition = position;
  }

  public void setLocationOption(AMapLocationClientOption option) {
  }

  public void setLocationListener(AMapLocationListener listener) {
    this.listener = listener;
  }

  public void startLocation() {
    AMapLocation location = devicePosition != null ? devicePosition
        : new AMapLocation(NO_POSITION, null, null, null, null, 0, 0);
    new Handler(Looper.getMainLooper()).post(() -> listener.onLocationChanged(location));
  }

  public void onDestroy() {
    listener = null;
  }
}
