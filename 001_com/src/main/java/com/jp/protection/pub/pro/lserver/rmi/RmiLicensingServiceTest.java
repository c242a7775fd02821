/*
 * JUnit test that registers the RMI licensing provider when the class loads, then gets and
 * initializes it before each test and disposes it afterwards. Each run creates two services from
 * the provider, checks and requests a license through the first, and, only if that first check
 * returned OK, checks, renews, releases and checks again, printing every result. Both services are
 * released in a finally block whether or not a step throws.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.AbstractLicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicenseDataImpl;
import com.jp.protection.pub.pro.lserver.LicenseServerClient;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;

import dev.gui.actions.BasicAction;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.HashMap;

import junit.framework.TestCase;

public class RmiLicensingServiceTest
  extends TestCase
{
  /**
   * Labels, map keys and product data are built once at class load through decodeChars and then
   * decodeString; each index keeps a fixed role in the code below.
   */
  private static final String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };
  

  // strings of a single character get their first char masked once more
  private static char[] decodeChars(String text) {
	  char[] chars = text.toCharArray();
	  int len;
	  do {
		  len = chars.length;
		  if (len != 1) {
			  return chars;
		  }
	  } while (len == 0);
	  // Reached only for one-char input, so that char is XORed twice in total: here with 78, and
	  // again with key 70 at position 0 in decodeString.
	  chars[0] ^= 78;
	  return chars;
  }

  /**
   * Each char is XORed with a key picked by its position modulo 5 (70, 24, 102, 111, 78), so
   * position 7 uses 7 % 5 = 2, key 102. The passed array is overwritten in place.
   */
  private static String decodeString(char[] chars) {
    int len = chars.length;
    char[] data = chars;
    int p = 0;
    // Needed because the do-while below would otherwise read data[0] of an empty array.
    if (len == 0) return "";
    do {
      char ch = data[p];
      char b2 = 0;
      switch (p % 5) {
      case 0:  
        b2 = 70;
        break;
      case 1:  
        b2 = 24;
        break;
      case 2:  
        b2 = 102;
        break;
      case 3:  
        b2 = 111;
        break;
      default:  
        b2 = 78;
      }
      data[p] = (char)(ch ^ b2);
      p++;
    } while (p < len);
    return new String(data).intern();
  }
  

  /**
   * Registers RmiLicensingServiceProvider with the client before any test runs; a failure is only
   * printed, so setUp still runs and meets the problem there.
   */
  static
  {
    try
    {
      LicenseServerClient.getInstance().registerProvider(decodeString(decodeChars("")), RmiLicensingServiceProvider.class, null, true);

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  protected LicensingServiceProvider provider;
  
  protected void setUp()
    throws Exception
  {
    super.setUp();
    // The cast assumes the returned provider extends AbstractLicensingServiceProvider; any other
    // type throws ClassCastException and fails setUp.
    this.provider = LicenseServerClient.getInstance().getProvider(strings[0], null);
    ((AbstractLicensingServiceProvider)this.provider).initialize(true, null);

  }
  
  protected void tearDown()
    throws Exception
  {
    // Disposing here and getting a fresh provider in setUp keeps each test from sharing provider
    // state.
    this.provider.dispose();
    this.provider = null;
    super.tearDown();
  }
  
  protected void printResult(LicensingServiceResult result)
  {
    System.out.print(strings[11] + 
      LicensingServiceResultImpl.getStatusName(result.getStatus()));
    if (result.getMessage() != null)
    {
      System.out.println(strings[12] + result.getMessage());
      // With a message present, a set provider flag adds a blank line after it; without a message,
      // the println below just ends the status line.
      if (!RmiLicensingServiceProvider.flag)
      {
        return;
      }
    }
    System.out.println("");
  }
  
  public void testRequest()
    throws RemoteException
  {
    LicenseDataImpl.RequestImpl request = createRequest();
    request.setRequestType(4);
    exerciseRequest(request, false);
  }
  
  protected void exerciseRequest(LicenseData.Request request, boolean exceedTimeout)
    throws RemoteException
  {
    // Read before any service call, so the counter step at the end uses the value from the start.
    boolean flag = RmiLicensingServiceProvider.flag;
    String localhost = null;
    try
    {
      // If the lookup fails, localhost stays null and null is stored under the same key in both
      // maps.
      localhost = InetAddress.getLocalHost().getHostAddress();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    HashMap dataMap = new HashMap();
    dataMap.put(strings[7], localhost);
    LicensingService ls1 = this.provider.createService(dataMap);
    LicensingService ls2 = this.provider.createService(dataMap);
    LicensingServiceResult result;
    assertTrue(strings[4], ls1 != null);
    try
    {
      HashMap extraData = new HashMap();
      extraData.put(strings[7], localhost);
      
      System.out.println(strings[3]);
      result = ls1.checkLicense(request, extraData);
      printResult(result);
      System.out.println(strings[8]);
      

      System.out.println(strings[6]);
      LicensingServiceResult issueResult = ls1.requestLicense(request, extraData);
      printResult(issueResult);
      System.out.println(strings[8]);
      // The later steps depend on the first check's status, not on the request's result.
      if (result.getStatus() == LicensingServiceResultImpl.OK)
      {
        if (exceedTimeout) {
          try
          {
            System.out.println(strings[5]);
            // Waits 70 seconds only when exceedTimeout is set; an interrupt just cuts the wait
            // short.
            Thread.sleep(70000L);
          }
          catch (Exception exception) {}
        }
        System.out.println(strings[3]);
        printResult(ls1.checkLicense(request, extraData));
        System.out.println(strings[8]);
        

        System.out.println(strings[2]);
        // Renew and release act on the license returned by the request, not on the original
        // request.
        printResult(ls1.renewLicense(issueResult.getLicense(), extraData));
        System.out.println(strings[8]);
        

        System.out.println(strings[1]);
        printResult(ls1.releaseLicense(issueResult.getLicense(), extraData));
        System.out.println(strings[8]);
        
        System.out.println(strings[3]);
        printResult(ls1.checkLicense(request, extraData));
        System.out.println(strings[8]);
      }
    }
    finally
    {
      // Released in reverse order of creation, even when an assertion or remote call throws.
      this.provider.releaseService(ls2);
      this.provider.releaseService(ls1);
    }
    
    // Reached only when no exception left the try block.
    if (flag) {
      BasicAction.counter += 1;
    }
  }
  
  protected LicenseDataImpl.RequestImpl createRequest()
  {
    // Builds a request for one copy of a fixed product and version; callers set the request type.
    LicenseDataImpl.RequestImpl result = new LicenseDataImpl.RequestImpl();
    result.setProduct(strings[10]);
    result.setProductVersion(strings[9]);
    result.setNumberCopies(1);
    return result;
  }
}
