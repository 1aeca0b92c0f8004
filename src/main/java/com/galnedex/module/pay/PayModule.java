/*
 * Takes a payment order from JS, copies its seven fields into a WeChat PayReq and sends it through
 * an API object made for the order's app id. The module stores the promise and puts itself in the
 * static listener slot. WXPayEntryActivity gets WeChat's answer later and calls that listener, so
 * the answer settles the same promise. A success or confirm resolves it with a status/result map,
 * and a failure rejects it with a code and a message. If sendReq returns false, the promise is
 * rejected before pay returns.
 */
package com.galnedex.module.pay;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import javax.annotation.Nonnull;

/**
 * Sends a WeChat payment order from JS to WeChat and settles JS's promise with the outcome.
 */
public class PayModule extends ReactContextBaseJavaModule implements PayListener
{
  /**
   * The app id of the payment under way, and its listener: WeChat answers to the wxapi entry
   * activity, which hands the answer on to this listener.
   */
  public static String appId;
  /**
   * Static, so the entry activity can reach the module of the latest pay call without holding a
   * reference to it; each pay call overwrites both fields.
   */
  public static PayListener listener;

  /**
   * Holds only the latest pay call's promise; it is null until pay runs, so the onPay methods must
   * follow a pay call.
   */
  private Promise promise;

  public PayModule(ReactApplicationContext reactContext)
  {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName()
  {
    return "PayModule";
  }

  @ReactMethod
  public void pay(ReadableMap order, Promise promise)
  {
    this.promise = promise;
    // Both statics are set before sendReq, because WeChat's answer reaches the entry activity only
    // after the request goes out, and the activity needs them by then.
    listener = this;
    appId = order.getString(Constants.APPID);
    PayReq request = new PayReq();
    request.appId = appId;
    request.partnerId = order.getString(Constants.PARTNERID);
    request.prepayId = order.getString(Constants.PREPAYID);
    request.nonceStr = order.getString(Constants.NONCESTR);
    request.timeStamp = order.getString(Constants.TIMESTAMP);
    request.packageValue = order.getString(Constants.PACKAGEVALUE);
    request.sign = order.getString(Constants.SIGN);
    IWXAPI api = WXAPIFactory.createWXAPI(getReactApplicationContext(), appId);
    api.registerApp(appId);
    // A false return settles at once with ERR_SENT_FAILED, which PayTest sees as code "-3".
    if (!api.sendReq(request))
    {
      onPayFail(String.valueOf(BaseResp.ErrCode.ERR_SENT_FAILED),
          "WeChat refused the payment request: WeChat is not installed or the order is invalid");
    }
  }

  @Override
  public void onPayConfirm(String result)
  {
    promise.resolve(outcome("confirm", result));
  }

  @Override
  public void onPayFail(String code, String message)
  {
    promise.reject(code, message);
  }

  @Override
  public void onPaySuccess(String result)
  {
    promise.resolve(outcome("success", result));
  }

  /**
   * With PayTest's order, a success gives {result=wx2026121600000000, status=success}.
   */
  private static WritableMap outcome(String status, String result)
  {
    WritableMap map = Arguments.createMap();
    map.putString(Constants.STATUS, status);
    map.putString("result", result);
    return map;
  }
}
