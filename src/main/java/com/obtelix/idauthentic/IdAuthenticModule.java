/*
 * Exposes identity checks to React Native JavaScript: ID-card recognition, face authentication and
 * a toast helper. Both verification methods build an AuthBuilder with a result listener and then
 * start the flow on the current Activity. The listener logs the raw JSON result, parses it into
 * ErrorInfo and passes it to the JS callback. A result with ret_code 900001 or the listed ret_msg
 * is reported as null, and any other result is passed on as the raw string.
 */
package com.obtelix.idauthentic;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.authreal.api.AuthBuilder;
import com.authreal.api.OnResultListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class IdAuthenticModule extends ReactContextBaseJavaModule{
  private static final String TAG = "IdAuthenticModule";


  /**
   * The React application context, kept so that show can create toasts with it.
   */
  private Context mContext;



  public IdAuthenticModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.mContext = reactContext;
  }

  @Override
  public String getName() {
      // JavaScript finds this module by this name, so changing it breaks existing JS callers.
      return "AndroidIdAuthentic";
  }



  @ReactMethod
  public void startIdAuthentic(String authKey, String outOrderId, String urlNotify, final Callback callback) {

    AuthBuilder mAuthBuilder = new AuthBuilder(outOrderId, authKey, urlNotify, new OnResultListener() {
      @Override
      public void onResult(String authresult) {
        Log.i(TAG, "onResult: 识别结果:" + authresult);
        Gson gson = new GsonBuilder().create();
        ErrorInfo errorInfo = gson.fromJson(authresult, ErrorInfo.class);
        // Either condition sends null, so JS sees this case as a null argument rather than JSON.
        if (errorInfo.getRet_code().equals("900001") || errorInfo.getRet_msg().equals("用户取消验证!")) {
          String result = null;
          callback.invoke(result);
        } else {
          callback.invoke(authresult);
        }

      }
    });

    // The result arrives later through the listener above, so the callback runs asynchronously.
    mAuthBuilder.idSingleRecognize(getCurrentActivity());
  }


  @ReactMethod
  public void startFaceAuthentic(String authKey, String outOrderId, String urlNotify ,String name , String id , final Callback callback ){
    AuthBuilder mAuthBuilder = new AuthBuilder(outOrderId, authKey, urlNotify, new OnResultListener() {
      @Override
      public void onResult(String authresult) {
        Log.i(TAG, "onResult: 识别结果:" + authresult);
        Gson gson = new GsonBuilder().create();
        ErrorInfo errorInfo = gson.fromJson(authresult, ErrorInfo.class);
        // Same null mapping as in startIdAuthentic.
        if (errorInfo.getRet_code().equals("900001") || errorInfo.getRet_msg().equals("用户取消验证!")) {
          String result = null;
          callback.invoke(result);
        } else {
          callback.invoke(authresult);
        }

      }
    });

    mAuthBuilder.faceAuthSimple(getCurrentActivity());
    mAuthBuilder.setIDCard(name, id);


  }



  @ReactMethod
  public void show(String message) {
    // Shows the JS-supplied text with the short toast duration.
    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
  }
}
