/*
 * Used by the city picker to turn a located city and district into one short name.
 */
package com.obtelix.citylocation;

public class StringUtils {
  /**
   * @desc 定位得到的地名：县级行政区取县名（去掉“县”），否则取城市名（去掉“市”）
   */
  public static String extractLocation(String city, String district) {
    if (district != null && district.endsWith("县")) {
      return district.substring(0, district.length() - 1);
    }
    // city must not be null here. For example, (杭州市, 西湖区) gives 杭州 and (丽水市, 缙云县) gives 缙云.
    return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
  }
}
