package com.jp.protection.pub.pro.integration.ws.gen;

/**
 * The wire form of a licensing result as the client reads it: the licence bytes come as base64 text.
 */
public class LicensingFacadeResultWS_Proxy extends com.jp.protection.pub.pro.integration.ws.LicensingFacadeResultWS_Proxy {
}
