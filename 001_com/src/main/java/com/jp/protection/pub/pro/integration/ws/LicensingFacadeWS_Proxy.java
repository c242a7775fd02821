package com.jp.protection.pub.pro.integration.ws;

import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicenseInfo;

import dev.model.Customer;

import java.util.Map;

public abstract interface LicensingFacadeWS_Proxy
{
  public abstract LicensingFacadeResultWS_Proxy getLicense(LicenseDescr paramLicenseDescr, Customer paramUser, String paramString1, String paramString2, Map paramMap);

  public abstract LicensingFacadeResultWS_Proxy getLicense(String paramString1, Customer paramUser, String paramString2, String paramString3, Map paramMap);

  public abstract LicensingFacadeResultWS_Proxy getLicense(LicenseInfo paramLicenseInfo, Customer paramUser, String paramString1, String paramString2, Map paramMap);

  public abstract LicensingFacadeResultWS_Proxy activateLicense(byte[] paramArrayOfByte, Customer paramUser, String paramString1, String paramString2, String paramString3, Map paramMap);

  public abstract LicensingFacadeResultWS_Proxy deactivateLicense(byte[] paramArrayOfByte, String paramString1, String paramString2, String paramString3, Map paramMap);

  public abstract String getVersion();
}
