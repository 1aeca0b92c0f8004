package com.galnedex.module.pay;

/**
 * Outcome callbacks for one payment; failure reports a code and message.
 */
public abstract interface PayListener
{
  public abstract void onPayConfirm(String result);

  public abstract void onPayFail(String code, String message);

  public abstract void onPaySuccess(String result);
}
