/*
 * Gets WeChat's pay answer as an intent, either at creation or through onNewIntent when the
 * activity is already running. The WeChat API decodes the intent and calls onResp. onResp passes
 * pay answers to PayModule's static listener: a success carries the prepay id, and anything else
 * is a failure with the error code as a string. The activity then finishes.
 */
package com.galnedex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnedex.module.pay.PayModule;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat gives its pay answer to this activity, found by the app's package; it shows nothing,
 * hands the answer on to the waiting PayListener and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{
  private IWXAPI api;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Uses the app id that the latest PayModule.pay call stored.
    api = WXAPIFactory.createWXAPI(this, PayModule.appId);
    api.handleIntent(getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // setIntent makes a later getIntent return this answer, not the intent that started the
    // activity.
    setIntent(intent);
    api.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq req)
  {
  }

  @Override
  public void onResp(BaseResp resp)
  {
    // Answers of another type, or answers that arrive while no pay call has set a listener, are
    // dropped, but the activity still finishes.
    if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && PayModule.listener != null)
    {
      if (resp.errCode == BaseResp.ErrCode.ERR_OK)
      {
        PayModule.listener.onPaySuccess(((PayResp) resp).prepayId);
      }
      else
      {
        PayModule.listener.onPayFail(String.valueOf(resp.errCode), resp.errStr);
      }
    }
    // The activity finishes on every answer; PayTest checks this with isFinishing.
    finish();
  }
}
