/*
 * Bridges three LianLian payment entry points to React Native JavaScript. Each JS method wraps its
 * callback in a MyHandler and passes the unparsed JSON parameters, the handler and the current
 * Activity to a fresh MobileSecurePayer. The three methods differ only in the payer method they
 * call: payRepaySign, payRepayment or pay. The outcome comes back later as a Message. When the
 * Message's what is 1, MyHandler reads ret_code from the JSON result and invokes the callback with
 * a success flag and the raw result string.
 */
package com.obtelix.lianlianpay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.obtelix.lianlianpay.utils.BaseHelper;
import com.obtelix.lianlianpay.utils.MobileSecurePayer;

import org.json.JSONObject;

public class LlPayModule extends ReactContextBaseJavaModule {
    private static final String TAG = "LlPayModule";

    public LlPayModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // This JS-visible name differs from the class name, and JavaScript callers must use this
        // one.
        return "LLPayModule";
    }

    @ReactMethod
    public void LLPayMent(String jsonParams, Callback callback) {
        // Only this method uses handler type 1; the other two use type 2.
        Handler mHandler = createHandler(1, callback);

        Log.i(TAG, "签约"+jsonParams);

        MobileSecurePayer msp = new MobileSecurePayer();

        // The call returns before the payment finishes, and the result reaches JS only through
        // mHandler.
        msp.payRepaySign(jsonParams, mHandler, 1, getCurrentActivity(), false);
    }

    @ReactMethod
    public void LLRecharge(String jsonParams, Callback callback) {
        Handler mHandler = createHandler(2, callback);

        Log.i(TAG, "卡前置"+jsonParams);

        MobileSecurePayer msp = new MobileSecurePayer();

        // Same arguments as LLPayMent, but the call goes through the payRepayment entry point.
        msp.payRepayment(jsonParams, mHandler, 1, getCurrentActivity(), false);
    }

    @ReactMethod
    public void LLQuikPay(String jsonParams, Callback callback) {
        Handler mHandler = createHandler(2, callback);

        Log.i(TAG, "卡前置"+jsonParams);

        MobileSecurePayer msp = new MobileSecurePayer();

        // Same arguments again, sent through the plain pay entry point.
        msp.pay(jsonParams, mHandler, 1, getCurrentActivity(), false);
    }

    private Handler createHandler(int type, Callback callback) {
        return new MyHandler(type, callback);
    }


    /**
     * Turns the payer's Message into one call of the stored JS callback.
     */
    public class MyHandler extends Handler {
        private com.facebook.react.bridge.Callback callback;
        private int payType;
        public MyHandler(int payType, com.facebook.react.bridge.Callback callback) {
            this.payType = payType;
            this.callback = callback;
        }
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must hold a String, and it is cast before the switch reads what.
            String strRet = (String) msg.obj;
            Log.i(TAG, "===handleMessage===" + strRet);
            // Only what 1 reaches JS, and any other value falls through to default without
            // invoking the callback.
            switch (msg.what) {
                case 1: {
                    JSONObject objContent = BaseHelper.string2JSON(strRet);
                    // optString gives an empty string when ret_code is absent, so that case ends
                    // in the last else. For example, {"ret_code":"0000"} invokes callback(true,
                    // strRet), while {"ret_code":"1001"} invokes callback(false, strRet).
                    String retCode = objContent.optString("ret_code");
                    // "0000" maps to true; "2008", "FAILURE" and any other code map to false.
                    if ("0000".equals(retCode)) {
                        //支付成功
                        callback.invoke(true,strRet);

                    } else if ("2008".equals(retCode)) {
                        callback.invoke(false,strRet);
                    } else if ("FAILURE".equals(retCode)) {
                        //交易失败
                        callback.invoke(false,strRet);
                    } else {
                        callback.invoke(false,strRet);
                    }
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }


    }

}
