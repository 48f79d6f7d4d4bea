/*
 * Shows one list: row 0 is the device's located city, then the hot cities, then every city from
 * resources. The chosen name goes back through a React Native callback. The static starters store
 * that callback and pass the mode and preselected names as extras. onCreate fills the list and
 * asks AMap once for a position; the listener fills row 0 and redraws the list. In single mode a
 * tap ends the activity at once. In multi mode taps toggle names in a set, and the confirm button
 * joins them into the result.
 */
package com.obtelix.citylocation.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.facebook.react.bridge.Callback;
import com.obtelix.R;
import com.obtelix.citylocation.LocateState;
import com.obtelix.citylocation.PinyinUtils;
import com.obtelix.citylocation.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * @desc 城市选择：定位城市、热门城市、全部城市；单选或多选
 */
public class CityPickerActivity extends Activity {
  /** 等待结果的JS回调（Intent带不了），只回调一次 */
  private static Callback sCallback;

  /** {城市名, 拼音}：先是定位城市（"0"），再是热门城市（"1"） */
  private final List<String[]> mCities = new ArrayList<>();
  /**
   * Ticked names in the order they were added, starting with the preselected ones. Rows are
   * matched by name, so a city listed both as hot and in the full list ticks in both places.
   */
  private final Set<String> mChecked = new LinkedHashSet<>();
  private boolean mMulti;
  /**
   * Controls only row 0: until it is SUCCESS the row shows a status text and ignores taps.
   */
  private int mLocateState = LocateState.LOCATING;
  private BaseAdapter mAdapter;

  public static void start(Activity activity, Callback callback, String oldCity) {
    // An empty or null oldCity preselects nothing.
    open(activity, callback, false, TextUtils.isEmpty(oldCity) ? null : new String[]{oldCity});
  }

  public static void startMultiSelect(Activity activity, Callback callback, String[] oldCitys) {
    open(activity, callback, true, oldCitys);
  }

  private static void open(Activity activity, Callback callback, boolean multi, String[] oldCitys) {
    // Kept in a static field because an Intent cannot carry it. A later open replaces any callback
    // still waiting.
    sCallback = callback;
    activity.startActivity(new Intent(activity, CityPickerActivity.class)
        .putExtra("multi", multi).putExtra("oldCitys", oldCitys));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_city_picker);
    mMulti = getIntent().getBooleanExtra("multi", false);
    String[] oldCitys = getIntent().getStringArrayExtra("oldCitys");
    if (oldCitys != null) {
      mChecked.addAll(Arrays.asList(oldCitys));
    }
    // Placeholder for the located city. Its name stays null until location succeeds, and pinyin
    // "0" makes PinyinUtils give the 定位 heading.
    mCities.add(new String[]{null, "0"});
    for (String hotCity : getResources().getStringArray(R.array.hot_cities)) {
      // Pinyin "1" puts every hot city under the 热门 heading.
      mCities.add(new String[]{hotCity, "1"});
    }
    for (String city : getResources().getStringArray(R.array.cities)) {
      // Each entry is read as name,pinyin. An entry without a comma would give a one-element
      // array, and getView would then fail on index 1.
      mCities.add(city.split(","));
    }

    ListView listView = (ListView) findViewById(R.id.city_list);
    mAdapter = new CityAdapter();
    listView.setAdapter(mAdapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onCityClick(position);
      }
    });
    View confirm = findViewById(R.id.confirm);
    confirm.setVisibility(mMulti ? View.VISIBLE : View.GONE);
    confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Joins in tick order. For example, ticking 北京 and then 广州 sends 北京、广州, and an empty set
        // sends an empty string.
        finishWith(TextUtils.join("、", mChecked));
      }
    });
    // Called last because the listener uses mAdapter, which must already exist.
    locate();
  }

  private void locate() {
    AMapLocationClient client = new AMapLocationClient(this);
    client.setLocationListener(new AMapLocationListener() {
      @Override
      public void onLocationChanged(AMapLocation location) {
        // Error code 0 means a position was found; any other code marks the row as failed.
        if (location.getErrorCode() == 0) {
          mCities.get(0)[0] = StringUtils.extractLocation(location.getCity(), location.getDistrict()).trim();
          mLocateState = LocateState.SUCCESS;
        } else {
          mLocateState = LocateState.FAILED;
        }
        mAdapter.notifyDataSetChanged();
        // Drops the client after its first answer, so each picker takes at most one location.
        client.onDestroy();
      }
    });
    client.startLocation();
  }

  private void onCityClick(int position) {
    // Stops a status text such as 定位失败 from ever being returned or ticked.
    if (position == 0 && mLocateState != LocateState.SUCCESS) {
      return;
    }
    String city = mCities.get(position)[0];
    if (!mMulti) {
      finishWith(city);
      return;
    }
    // remove returns false for a name that was not ticked, so the first tap adds it and the next
    // tap removes it.
    if (!mChecked.remove(city)) {
      mChecked.add(city);
    }
    mAdapter.notifyDataSetChanged();
  }

  private void finishWith(String result) {
    Callback callback = sCallback;
    // Clearing the field before invoking means the result is delivered at most once, even if
    // finishWith runs again. A picker started without a callback just finishes.
    sCallback = null;
    if (callback != null) {
      callback.invoke(result);
    }
    finish();
  }

  private class CityAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      return mCities.size();
    }

    @Override
    public Object getItem(int position) {
      return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
      // Recycled rows are reused as they come, and every field below is set again each time.
      if (view == null) {
        view = getLayoutInflater().inflate(R.layout.item_city, parent, false);
      }
      // Headings come from the first letter of the pinyin. A heading shows only on the first row
      // of each run: row 0 shows 定位, row 1 shows 热门, and the later hot rows show none.
      String letter = PinyinUtils.getFirstLetter(mCities.get(position)[1]);
      boolean firstOfLetter = position == 0
          || !letter.equals(PinyinUtils.getFirstLetter(mCities.get(position - 1)[1]));
      TextView letterView = (TextView) view.findViewById(R.id.letter);
      letterView.setText(letter);
      letterView.setVisibility(firstOfLetter ? View.VISIBLE : View.GONE);
      CheckedTextView nameView = (CheckedTextView) view.findViewById(R.id.name);
      // Row 0 shows 定位失败 or 正在定位… until located; every other row shows its city name.
      String city = position > 0 || mLocateState == LocateState.SUCCESS ? mCities.get(position)[0]
          : mLocateState == LocateState.FAILED ? "定位失败" : "正在定位…";
      nameView.setText(city);
      nameView.setChecked(mChecked.contains(city));
      return view;
    }
  }
}
