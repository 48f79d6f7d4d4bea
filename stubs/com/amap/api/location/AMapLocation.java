/*
 * Fields are fixed at construction here, while AMap's class also has setters for them.
 */
package com.amap.api.location;

import android.location.Location;

/** Stand-in for AMap's location result: a position, or an error code other than 0. */
public class AMapLocation extends Location {
  private final int errorCode;
  private final String province;
  private final String city;
  private final String district;
  private final String address;

  public AMapLocation(int errorCode, String province, String city, String district, String address,
      double latitude, double longitude) {
    super("amap");
    this.errorCode = errorCode;
    this.province = province;
    this.city = city;
    this.district = district;
    this.address = address;
    setLatitude(latitude);
    setLongitude(longitude);
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getProvince() {
    return province;
  }

  public String getCity() {
    return city;
  }

  public String getDistrict() {
    return district;
  }

  public String getAddress() {
    return address;
  }
}
