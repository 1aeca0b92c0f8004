/*
 * String key names for pay parameters; each constant's value is the literal key text, so
 * PACKAGEVALUE holds "package".
 */
package com.galnedex.module.pay;

public class Constants
{
  public static final String APPID = "appid";
  public static final String NONCESTR = "noncestr";
  public static final String PACKAGEVALUE = "package";
  public static final String PARTNERID = "partnerid";
  public static final String PREPAYID = "prepayid";
  public static final String SIGN = "sign";
  public static final String STATUS = "status";
  public static final String TIMESTAMP = "timestamp";
}
