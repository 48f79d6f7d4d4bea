/*
 * Drives CityLocationModule through the host harness, with the AMap stub's position set or
 * cleared. It checks both the values findLocation calls back and the picker the module opens.
 * Picker rows are read through ReactHostExample.rows and tapped with performItemClick, whose
 * position counts from row 0, the located city. The device position is static, and each test that
 * sets it leaves it null.
 */
package com.obtelix.citylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.obtelix.ReactHostExample;
import com.obtelix.ReactHostExample.Calls;
import com.obtelix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CityLocationModuleTest {
  private final ReactHostExample host = new ReactHostExample();
  private final CityLocationModule module = host.module("CityLocationModule");

  private static void locateInHangzhou() {
    // Error code 0 makes the lookup succeed, and 杭州市 with 西湖区 shortens to 杭州.
    AMapLocationClient.setDevicePosition(new AMapLocation(0, "浙江省", "杭州市", "西湖区", "文三路", 30.25, 120.15));
  }

  @Test
  public void findLocationWithAndWithoutPosition() throws Exception {
    locateInHangzhou();
    Calls found = new Calls();
    module.findLocation(found);
    assertEquals(Arrays.asList("SUCCESS", "杭州", "30.25", "120.15", "浙江省", "文三路"), found.first());

    AMapLocationClient.setDevicePosition(null);
    Calls lost = new Calls();
    module.findLocation(lost);
    // With no position it expects FAIL, sent with the place and coordinates of the earlier
    // successful lookup.
    assertEquals(Arrays.asList("FAIL", "杭州", "30.25", "120.15", "浙江省", "文三路"), lost.first());
  }

  @Test
  public void pickOneCity() throws Exception {
    locateInHangzhou();
    Calls calls = new Calls();
    module.startCityLocation("上海", calls);
    Activity picker = host.startedActivity();
    // 上海 is ticked from oldCity. 杭州 shows unticked twice, as the located city and as a hot city,
    // and the 北京 rows show the letter heading.
    assertEquals(Arrays.asList("定位", "[ ] 杭州", "热门", "[ ] 北京", "[x] 上海", "[ ] 广州", "[ ] 杭州", "B", "[ ] 北京", "C"),
        ReactHostExample.rows(picker).subList(0, 10));
    ((ListView) picker.findViewById(R.id.city_list)).performItemClick(null, 0, 0);
    assertEquals(Arrays.asList(Arrays.asList("杭州")), calls.received);
    assertTrue(picker.isFinishing());
    AMapLocationClient.setDevicePosition(null);
  }

  @Test
  public void pickSeveralCities() throws Exception {
    Calls calls = new Calls();
    module.OpenCity("北京、上海", calls);
    Activity picker = host.startedActivity();
    // No position is set here, so row 0 reads 定位失败. The joined argument is expected to preselect
    // both 北京 and 上海.
    assertEquals(Arrays.asList("定位", "[ ] 定位失败", "热门", "[x] 北京", "[x] 上海", "[ ] 广州"),
        ReactHostExample.rows(picker).subList(0, 6));
    ListView list = (ListView) picker.findViewById(R.id.city_list);
    // Positions are 0 located, 1 北京, 2 上海 and 3 广州. The tap on 0 is ignored, 2 unticks 上海 and 3
    // ticks 广州, leaving 北京 then 广州.
    list.performItemClick(null, 0, 0);
    list.performItemClick(null, 2, 2);
    list.performItemClick(null, 3, 3);
    // Multi mode answers only on confirm.
    assertTrue(calls.received.isEmpty());
    picker.findViewById(R.id.confirm).performClick();
    assertEquals(Arrays.asList(Arrays.asList("北京、广州")), calls.received);
    assertTrue(picker.isFinishing());
  }

  @Test
  public void placeNameAndLetterRules() {
    assertEquals("杭州", StringUtils.extractLocation("杭州市", "西湖区"));
    assertEquals("缙云", StringUtils.extractLocation("丽水市", "缙云县"));
    assertEquals("B", PinyinUtils.getFirstLetter("beijing"));
    assertEquals("定位", PinyinUtils.getFirstLetter("0"));
    assertEquals("热门", PinyinUtils.getFirstLetter("1"));
    // Both "#" and "" fall under the 定位 heading.
    assertEquals("定位", PinyinUtils.getFirstLetter("#"));
    assertEquals("定位", PinyinUtils.getFirstLetter(""));
  }
}
