/*
 * Exposes Alipay payment to React Native: payByAlipay runs the SDK's PayTask on a new background
 * thread, then posts the result map to a Handler that reports to the JavaScript callback. Each
 * call replaces the shared mHandler with a new MyHandler bound to that call's callback. The
 * runnable keeps its own local reference to the handler, so overlapping calls each reach their own
 * callback. The callback gets true plus the result text only when the status is 9000, and false
 * plus the text otherwise.
 */
package com.obtelix.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc ReactNative阿里支付
 */
public class AliPayModule extends ReactContextBaseJavaModule {

    private static final String TAG = "AliPayModule";

    /**
     * Message tag checked in MyHandler; messages with any other value are ignored.
     */
    private static final int SDK_PAY_FLAG = 101;

    private ReactApplicationContext mReactContext;

    private Handler mHandler;


    public AliPayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }


    @Override
    public String getName() {
        return "AliPayModule";
    }


    @ReactMethod
    public void payByAlipay(final String info, final Callback callback) {
        Log.i(TAG, "payByAlipay: 订单信息" + info);
        // Handler's no-argument constructor binds to the looper of the thread calling payByAlipay,
        // so handleMessage runs there rather than on the pay thread.
        createHandler(callback);
        // Copied to a final local so this call's runnable keeps its own handler even if a later
        // call replaces mHandler.
        final Handler handler = mHandler;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getCurrentActivity());
                // payV2 blocks until the payment flow finishes, which is why it runs off the
                // calling thread; it returns the outcome as a string map.
                Map<String, String> result = alipay.payV2(info, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    private void createHandler(Callback callback) {
        mHandler = new MyHandler(callback);
    }


    class MyHandler extends Handler {
        private com.facebook.react.bridge.Callback callback;

        public MyHandler(com.facebook.react.bridge.Callback callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            HashMap<String, String> result = (HashMap<String, String>) msg.obj;
            Log.i(TAG, "handleMessage: " + result.toString());
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // AlipayResult wraps the raw map and supplies the status and result text used
                    // below.
                    AlipayResult alipayResult = new AlipayResult(result);
                    String resultInfo = alipayResult.getResult();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(alipayResult.getResultStatus(), "9000")) {
                        Log.i(TAG, "handleMessage: " +resultInfo);
                        // Arguments reach JavaScript as (success flag, result text); a React
                        // Native Callback may be invoked only once.
                        callback.invoke(true, resultInfo);
                    } else {
                        Log.i(TAG, "handleMessage: " +resultInfo );
                        callback.invoke(false, resultInfo);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }


}
