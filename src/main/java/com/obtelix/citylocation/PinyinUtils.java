/*
 * Maps a pinyin string to an index label: its first letter uppercased, 热门 for a leading 1,
 * otherwise 定位.
 */
package com.obtelix.citylocation;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {
  /**
   *
   * @return 传入拼音返回大写首字母，非字母时返回“定位”或“热门”
   */
  public static String getFirstLetter(String pinyin){
    String letter="定位";
    if(TextUtils.isEmpty(pinyin)){
      return letter;
    }else {
      // Only the first character is checked, e.g. "beijing" gives B, "1x" gives 热门, and "0", other
      // digits or Chinese give 定位.
      String substring = pinyin.substring(0, 1);
      Pattern pattern=Pattern.compile("^[A-Za-z]+$");//正则判断纯字母
      if(pattern.matcher(substring).matches()){
        letter=substring.toUpperCase();
      }else if("0".equals(substring)){
        letter="定位";
      }else if("1".equals(substring)){
        letter="热门";
      }else{
        letter="定位";
      }
    }
    return letter;
  }
}
