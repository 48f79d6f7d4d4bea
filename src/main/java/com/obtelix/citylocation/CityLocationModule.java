/*
 * Bridges city picking and one-shot device location to React Native. Two methods open
 * CityPickerActivity for single or multiple selection, handing it the JavaScript callback and the
 * previously chosen city or cities. findLocation creates an AMap location client for a single
 * high-accuracy fix, caches the result fields on the module and reports them through the callback,
 * then destroys the client. The cached fields persist between calls, so a failed fix reports the
 * values from the last success, or nulls if there was none.
 */
package com.obtelix.citylocation;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.obtelix.citylocation.ui.CityPickerActivity;

/**
 * @desc ReactNative城市选择与定位模块
 */
public class CityLocationModule extends ReactContextBaseJavaModule {
    private static final int SHORT = Toast.LENGTH_SHORT;
    private static final int LONG = Toast.LENGTH_LONG;
    private static final String SUCCESS = "SUCCESS";
    private static final String FAIL = "FAIL";

    private ReactApplicationContext mReactContext;
    /**
     * Last successful fix, held as text; a later failed fix reports these unchanged.
     */
    private String mLatitude;
    private String mLongitude;
    private String mAddress;
    private String mProvince;
    private String mCity;

    public CityLocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "CityLocationModule";
    }


    @ReactMethod
    public void startCityLocation(String oldCity,Callback successCallback) {
        CityPickerActivity.start(getCurrentActivity(),successCallback,oldCity);
    }

    @ReactMethod
    public void OpenCity(String oldCitys,Callback successCallback){
        // Stays null when no previous cities are given, so the picker receives null rather than an
        // empty array.
        String[] mOldCitys=null;
        if (!TextUtils.isEmpty(oldCitys)){
            // Previous cities arrive joined by the enumeration comma 、, e.g. "北京、上海" becomes two
            // entries.
            mOldCitys = oldCitys.split("、");
        }
        CityPickerActivity.startMultiSelect(getCurrentActivity(),successCallback,mOldCitys);
    }

    @ReactMethod
    public void findLocation(final Callback callback) {
        final AMapLocationClient mLocationClient = new AMapLocationClient(getCurrentActivity());
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式，高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One fix only, so the listener fires once and the client can be destroyed inside it.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        //设置定位监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation) {
                    if (aMapLocation.getErrorCode() == 0) {
                        // Concatenation with "" turns the numbers into text and turns a null
                        // string into the text "null".
                        mLatitude =  "" + aMapLocation.getLatitude();
                        mLongitude =  "" + aMapLocation.getLongitude();
                        mAddress ="" + aMapLocation.getAddress();
                        mProvince = "" + aMapLocation.getProvince();
                        String city = aMapLocation.getCity();
                        String district = aMapLocation.getDistrict();
                        // City name is built by extractLocation from city and district, then
                        // trimmed before caching and reporting.
                        mCity = StringUtils.extractLocation(city, district).trim();
                        callback.invoke(SUCCESS,mCity,mLatitude,mLongitude,mProvince,mAddress);
                        Log.i("CityLocationModule", "onLocationChanged: 获取定位成功::"+mAddress);
                    }else {
                        // Nonzero error code: the callback still gets FAIL followed by the
                        // previously cached fields.
                        callback.invoke(FAIL,mCity,mLatitude,mLongitude,mProvince,mAddress);
                        Log.i("CityLocationModule", "onLocationChanged: 获取定位失败" );
                    }
                }
                // Runs for null, success and failure alike, freeing the client after its single
                // callback.
                mLocationClient.onDestroy();
            }
        });
        //开始定位
        mLocationClient.startLocation();

    }

}
