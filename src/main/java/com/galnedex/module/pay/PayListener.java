/*
 * Pay outcome callbacks: confirmation, success with a result, or failure.
 */
package com.galnedex.module.pay;

public interface PayListener
{
  void onPayConfirm(String result);

  void onPayFail(String code, String message);

  void onPaySuccess(String result);
}
