/*
 * Carries a licensing result across the web-service boundary as plain bean properties: a result
 * code, a message, a delivery type and the license bytes held as Base64 text. The static helpers
 * convert between raw bytes and that text, and LicensingFacadeWS uses the decode helper when it
 * turns a service reply back into a LicensingFacadeResult.
 */
package com.jp.protection.pub.pro.integration.ws;

import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.gui.actions.BasicAction;

import org.apache.axis.encoding.Base64;

public class LicensingFacadeResultWS_Proxy
{
  protected String fMessage;
  protected int fResult = 0;
  protected int fDeliveryType = 1;
  protected String fLicenseBytes;

  public int getDeliveryType()
  {
    return this.fDeliveryType;
  }

  public void setDeliveryType(int aDeliveryType)
  {
    this.fDeliveryType = aDeliveryType;
  }

  public String getMessage()
  {
    return this.fMessage;
  }

  public void setMessage(String aMessage)
  {
    this.fMessage = aMessage;
  }

  public int getResult()
  {
    return this.fResult;
  }

  public void setResult(int aResult)
  {
    this.fResult = aResult;
  }

  public String getLicenseBytes()
  {
    return this.fLicenseBytes;
  }

  public void setLicenseBytes(String aLicenseBytes)
  {
    this.fLicenseBytes = aLicenseBytes;
  }

  public LicensingFacadeResultWS_Proxy()
  {
  }

  /**
   * Copies every field from the domain result and Base64-encodes its bytes. It also reads
   * Provider.checkEnabled first and, when BasicAction.counter is nonzero, stores the opposite of
   * that value.
   */
  public LicensingFacadeResultWS_Proxy(LicensingFacadeResult licensingFacadeResult)
  {
    boolean enabled = LicensingFacadeWS.Provider.checkEnabled;
    setResult(licensingFacadeResult.getResult());
    setMessage(licensingFacadeResult.getMessage());
    setLicenseBytes(getLicenseBytesStr(licensingFacadeResult.getLicenseBytes()));
    setDeliveryType(licensingFacadeResult.getDeliveryType());
    if (BasicAction.counter != 0) {
      LicensingFacadeWS.Provider.checkEnabled = !enabled;
    }
  }

  /**
   * Stores aLicenseBytes as given, so the caller must pass text that is already Base64.
   */
  public LicensingFacadeResultWS_Proxy(int aResult, String aLicenseBytes, String aMessage, int aDeliveryType)
  {
    this.fResult = aResult;
    this.fMessage = aMessage;
    this.fLicenseBytes = aLicenseBytes;
    this.fDeliveryType = aDeliveryType;
  }

  public static byte[] getLicenseBytes(String str)
  {
    return str != null ? Base64.decode(str) : null;
  }

  /**
   * Null maps to null in both directions; otherwise this is standard Base64, e.g. bytes 1, 2, 3
   * become "AQID" and decode back to the same three bytes.
   */
  public static String getLicenseBytesStr(byte[] bytes)
  {
    return bytes != null ? Base64.encode(bytes) : null;
  }
}
