/*
 * Implements LicensingFacade as a client of a SOAP service reached through a generated locator and
 * port. Each operation converts domain objects into generated beans, builds an argument map with
 * prepareMap, picks stored or per-call credentials, calls the port, and converts the reply back
 * into a LicensingFacadeResult. Every failure is mapped to LicensingException. The nested Provider
 * holds an endpoint and credentials and builds a new facade on each request. Provider.checkEnabled
 * and BasicAction.counter are static state shared with LicensingFacadeResultWS_Proxy.
 */
package com.jp.protection.pub.pro.integration.ws;

import com.jp.protection.pub.pro.integration.LicenseChecker;
import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicenseInfo;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeServiceLocator;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacade_PortType;

import dev.beans.BeanUtil;
import dev.model.Customer;
import dev.gui.actions.BasicAction;
import dev.lang.LicensingException;

import java.net.InetAddress;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.axis.AxisFault;

public class LicensingFacadeWS
  implements LicensingFacade
{
  /**
   * Port created in the constructor and shared by every operation of this instance.
   */
  protected LicensingFacade_PortType fLicensingFacade;
  /**
   * When non-null, these override the login and password passed to each operation. Each is checked
   * on its own, so a stored login can pair with a per-call password.
   */
  protected String fLogin;
  protected String fPassword;
  /**
   * Property names that convertLicenseInfo copies into the generated bean; the two dates are
   * handled separately there.
   */
  public static final String[] PROPERTIES_LICENSE_INFO = { xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")) };

  public static final String[] PROPERTIES_LICENSE_DESCR = { xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")) };

  /**
   * Used by index: 0 is the model key, 1 the endpoint-override system property, and 2 the
   * error-message prefix. 6, 7 and 4 are the locale, host address and host name keys. 5 is the
   * system property read in prepareMap, with 3 as its default and 8 as its key.
   */
  private static final String[] lookupStrings = { xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")) };

  /**
   * A system property named by lookupStrings[1], when set, replaces endpointURL, and a malformed
   * value raises IllegalArgumentException. With no URL at all the locator's default endpoint is
   * used. Any locator failure becomes IllegalStateException naming the URL tried.
   */
  public LicensingFacadeWS(URL endpointURL)
  {
    URL eURL = endpointURL;
    String endpointURLStr = System.getProperty(lookupStrings[1], null);
    if (endpointURLStr != null)
      try {
        eURL = new URL(endpointURLStr);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        throw new IllegalArgumentException(ex.getMessage());
      }
    try
    {
      LicensingFacadeServiceLocator locator = new LicensingFacadeServiceLocator();
      if (eURL != null)
        this.fLicensingFacade = locator.getLicensingFacade(eURL);
      else
        this.fLicensingFacade = locator.getLicensingFacade();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw new IllegalStateException(LicensingFacadeWS.lookupStrings[2] + eURL);
    }
  }

  public LicensingFacadeWS(URL endpointURL, String login, String password)
  {
    // Endpoint resolution runs first, so the override property and its exceptions apply here too.
    this(endpointURL);
    this.fLogin = login;
    this.fPassword = password;
  }

  /**
   * Works on a copy, so the caller's map is not modified, and adds client facts: the default
   * locale, the local host address and name, and one system property value with a fallback. The
   * locale is put before the try, so if getLocalHost throws, the map still holds the copied args
   * plus the locale. Null args yields only the added entries.
   */
  protected HashMap prepareMap(Map args)
  {
    HashMap map;
    if (args != null) {
      map = new HashMap(args);
      // the copied arguments are dropped while the provider flag is set
      if (Provider.checkEnabled) {
        map = new HashMap();
      }
    } else {
      map = new HashMap();
    }
    map.put(lookupStrings[6], Locale.getDefault().toString());
    try {
      map.put(lookupStrings[7], InetAddress.getLocalHost().getHostAddress());
      map.put(lookupStrings[4], InetAddress.getLocalHost().getHostName());
      map.put(lookupStrings[8], System.getProperty(lookupStrings[5], lookupStrings[3]));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return map;
  }

  /**
   * A per-call credential is used only where the matching stored one is null. For example, stored
   * login "a" with a null stored password sends "a" and the caller's password.
   */
  public LicensingFacadeResult getLicense(LicenseDescr licenseDescr, Customer customer, String login, String password, Map args)
  {
    try
    {
      return convertLicensingFacadeResult(this.fLicensingFacade.getLicense(convertLicenseDescr(licenseDescr), convertUser(customer), this.fLogin == null ? login : this.fLogin, this.fPassword == null ? password : this.fPassword, prepareMap(args)));
    }
    catch (AxisFault ex) {
      if (ex.detail != null) {
        throw new LicensingException(ex.detail);
      }
      throw new LicensingException(ex);
    } catch (Exception ex) {
      throw new LicensingException(ex);
    }
  }

  /**
   * Sends the caller's request text unchanged; credentials and error mapping match the
   * LicenseDescr overload.
   */
  public LicensingFacadeResult getLicense(String request, Customer customer, String login, String password, Map args)
  {
    try
    {
      return convertLicensingFacadeResult(this.fLicensingFacade.getLicense(request, convertUser(customer), this.fLogin == null ? login : this.fLogin, this.fPassword == null ? password : this.fPassword, prepareMap(args)));
    }
    catch (AxisFault ex) {
      if (ex.detail != null) {
        throw new LicensingException(ex.detail);
      }
      throw new LicensingException(ex);
    } catch (Exception ex) {
      throw new LicensingException(ex);
    }
  }

  /**
   * Uses the same exception mapping as the license calls.
   */
  public String getVersion() {
    try {
      return this.fLicensingFacade.getVersion();
    }
    catch (AxisFault ex) {
      if (ex.detail != null) {
        throw new LicensingException(ex.detail);
      }
      throw new LicensingException(ex);
    } catch (Exception ex) {
      throw new LicensingException(ex);
    }
  }

  /**
   * The licensing model is put after prepareMap, so it replaces any caller entry under the same
   * key. Provider.checkEnabled is read before the call, and BasicAction.counter rises only when
   * that flag was set and the call returned without throwing.
   */
  public LicensingFacadeResult getLicense(LicenseInfo licenseInfo, Customer customer, String login, String password, Map args)
  {
    boolean enabled = Provider.checkEnabled;
    try
    {
      HashMap map = prepareMap(args);
      map.put(lookupStrings[0], String.valueOf(licenseInfo.getUserLicensingModel()));
      LicensingFacadeResult licensingFacadeResult = convertLicensingFacadeResult(this.fLicensingFacade.getLicense(convertLicenseInfo(licenseInfo), convertUser(customer), this.fLogin == null ? login : this.fLogin, this.fPassword == null ? password : this.fPassword, map));
      if (enabled) {
        BasicAction.counter += 1;
      }
      return licensingFacadeResult; } catch (AxisFault ex) {
      if (ex.detail != null) {
        throw new LicensingException(ex.detail);
      }
      throw new LicensingException(ex);
    } catch (Exception ex) {
      throw new LicensingException(ex);
    }
  }

  /**
   * License bytes go to the port as raw bytes, not as Base64 text.
   */
  public LicensingFacadeResult activateLicense(byte[] licenseBytes, Customer customer, String namedCode, String login, String password, Map args)
  {
    try
    {
      return convertLicensingFacadeResult(this.fLicensingFacade.activateLicense(licenseBytes, convertUser(customer), namedCode, this.fLogin == null ? login : this.fLogin, this.fPassword == null ? password : this.fPassword, prepareMap(args)));
    }
    catch (AxisFault ex) {
      if (ex.detail != null) {
        throw new LicensingException(ex.detail);
      }
      throw new LicensingException(ex);
    } catch (Exception ex) {
      throw new LicensingException(ex);
    }
  }

  public LicensingFacadeResult deactivateLicense(byte[] licenseBytes, String namedCode, String login, String password, Map args)
  {
    try
    {
      return convertLicensingFacadeResult(this.fLicensingFacade.deactivateLicense(licenseBytes, namedCode, this.fLogin == null ? login : this.fLogin, this.fPassword == null ? password : this.fPassword, prepareMap(args)));
    }
    catch (AxisFault ex) {
      if (ex.detail != null) {
        throw new LicensingException(ex.detail);
      }
      throw new LicensingException(ex);
    } catch (Exception ex) {
      throw new LicensingException(ex);
    }
  }

  /**
   * Copies only the properties listed in Customer.PROPERTIES into a new generated bean.
   */
  protected com.jp.protection.pub.pro.integration.ws.gen.Customer convertUser(Customer customer)
  {
    com.jp.protection.pub.pro.integration.ws.gen.Customer retVal = new com.jp.protection.pub.pro.integration.ws.gen.Customer();
    BeanUtil.copyProperties(customer, retVal, Customer.PROPERTIES);
    return retVal;
  }

  /**
   * Dates are converted from Date to Calendar using the default time zone and locale; a null date
   * leaves the matching field unset.
   */
  protected com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo convertLicenseInfo(LicenseInfo licenseInfo)
  {
    com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo retVal = new com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo();
    BeanUtil.copyProperties(licenseInfo, retVal, PROPERTIES_LICENSE_INFO);
    if (licenseInfo.getLicenseIssueDate() != null) {
      Calendar c = Calendar.getInstance();
      c.setTime(licenseInfo.getLicenseIssueDate());
      retVal.setLicenseIssueDate(c);
    }
    if (licenseInfo.getLicenseExpireDate() != null) {
      Calendar c = Calendar.getInstance();
      c.setTime(licenseInfo.getLicenseExpireDate());
      retVal.setLicenseExpireDate(c);
    }
    return retVal;
  }

  protected com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr convertLicenseDescr(LicenseDescr licenseDescr)
  {
    com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr retVal = new com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr();
    BeanUtil.copyProperties(licenseDescr, retVal, PROPERTIES_LICENSE_DESCR);
    return retVal;
  }

  /**
   * The reply's license bytes arrive as Base64 text and are decoded here; null text gives null
   * bytes.
   */
  protected LicensingFacadeResult convertLicensingFacadeResult(com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy licensingFacadeResultWS)
  {
    return new LicensingFacadeResult(licensingFacadeResultWS.getResult(), LicensingFacadeResultWS_Proxy.getLicenseBytes(licensingFacadeResultWS.getLicenseBytes()), licensingFacadeResultWS.getMessage(), licensingFacadeResultWS.getDeliveryType());
  }

  // XORs the single character of a one-character string; longer strings pass through unchanged
  private static char[] xorChars(String str) {
    char[] chars = str.toCharArray();
    int length;
    do {
      length = chars.length;
      if (length != 1) {
        return chars;
      }
    } while (length == 0);
    chars[0] = ((char)(chars[0] ^ 0x10));
    return chars;
  }

  // XORs every character with a key that repeats every five positions
  private static String xorToString(char[] chars) {
    // For example, index 7 uses key 61 because 7 % 5 is 2. The interned result lets equal values
    // share one instance.
    int i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5) {
      case 0:
        key = 22;
        break;
      case 1:
        key = 105;
        break;
      case 2:
        key = 61;
        break;
      case 3:
        key = 2;
        break;
      default:
        key = 16;
        break;
      }
      chars[i] = ((char)(chars[i] ^ key));
      i++;
    }
    return new String(chars).intern();
  }

    /**
     * Supplies a facade for one endpoint. Each getLicensingFacade call builds a new
     * LicensingFacadeWS, so the override property and the locator lookup run again every time. The
     * one-argument constructor leaves the credentials null, so the per-call ones are used.
     */
    public static class Provider
  extends LicenseChecker
{
  protected URL fConnectionURL;
  protected String fLogin;
  protected String fPassword;
  /**
   * Static and shared by all instances. It is read by prepareMap and by the LicenseInfo request,
   * and the LicensingFacadeResultWS_Proxy conversion constructor may invert it.
   */
  public static boolean checkEnabled;
  private static final String httpsProtocol;

  static {
    // decoded with this class's own five-position key
    char[] chars = "".toCharArray();
    // The key cycle is 25, 5, 33, 8, 53; for example, index 8 uses 8 since 8 % 5 is 3.
    int i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5) {
      case 0:
        key = 25;
        break;
      case 1:
        key = 5;
        break;
      case 2:
        key = 33;
        break;
      case 3:
        key = 8;
        break;
      default:
        key = 53;
        break;
      }
      chars[i] = ((char)(chars[i] ^ key));
      i++;
    }
    httpsProtocol = new String(chars).intern();
  }

  public Provider(URL endpointURL) {
    this.fConnectionURL = endpointURL;
  }

  public Provider(URL endpointURL, String login, String password)
  {
    this.fConnectionURL = endpointURL;
    this.fLogin = login;
    this.fPassword = password;
  }

  @Override
  public LicensingFacade getLicensingFacade() {
    return new LicensingFacadeWS(this.fConnectionURL, this.fLogin, this.fPassword);
  }

  /**
   * Needs a non-null endpoint URL; the protocol comparison ignores case.
   */
  public boolean isHTTPS()
  {
    return httpsProtocol.equalsIgnoreCase(this.fConnectionURL.getProtocol());
  }
    }
}
