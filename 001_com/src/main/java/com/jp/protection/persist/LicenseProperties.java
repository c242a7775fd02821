/*
 * Converts a License to and from flat java.util.Properties and offers helpers for customer fields,
 * feature flag maps, serial numbers, day boundaries and a few environment checks. storeLicense
 * writes the scalar fields, then the feature entries, then the custom properties through a
 * PropertyCodec, and loadLicense reads them back in the same order into a LicenseImpl. Every key
 * name is a static string built by passing a literal through xorEncodeChars and then
 * xorDecodeString; keyTable holds more keys addressed by index. customerKeys and cachedCopyCount
 * are class-wide state set up in the static initializers, and getCopyCount fills the cache lazily.
 */
package com.jp.protection.persist;

import com.jp.props.PropertyCodec;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;

import dev.model.Customer;
import dev.util.PropertiesUtil;
import dev.util.StringUtil;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.prefs.Preferences;

public class LicenseProperties 
{
	/**
	 * Key names shared by storeLicense and loadLicense; they are assigned in the first static
	 * block and are fixed once the class has initialized.
	 */
	public static final String licenseNumberKey;
	public static final String licenseTypeKey;
	public static final String licenseOptionsKey;
	public static final String expireDateKey;
	public static final String issueDateKey;
	public static final String numberCopiesKey;
	public static final String gracePeriodKey;
	public static final String productKey;
	public static final String productEditionKey;
	public static final String majorVersionKey;
	public static final String minorVersionKey;
	public static final String buildKey;
	public static final String featureCountKey;
	public static final String userLicensingModelKey;
	public static final String propertyCountKey;
	public static final String emptyPrefix = "";
	public static final String emptySuffix = "";
	public static final String licenseTextKey;	
	public static final String supportedMark;
	public static final String unsupportedMark;
	public static final String featureSeparator;
	public static final String emptyText = "";
	/**
	 * Holds the attribute keys that isCustomerKey recognises, including the eleven keyTable
	 * entries that loadCustomer and storeCustomer use.
	 */
	private static final Set customerKeys;
	public static final String entryPrefix;
	public static final String featurePrefix;	
	public static final String serialKey;
	public static final String checksumKey;
	public static final String blankValue = "";
	public static final String blankLabel = "";
	/**
	 * A value of -1 means not yet computed. Without an initializer the field would start at 0,
	 * which is why the second static block sets -1 explicitly.
	 */
	protected static int cachedCopyCount;

	/**
	 * Static initializers run in textual order, so these fields are set before keyTable is built,
	 * and the block at the second static section can index keyTable because it runs after
	 * keyTable's initializer.
	 */
	static
	{
		// Each call gets a fresh char array from xorEncodeChars that xorDecodeString then masks in
		// place, so no shared array is changed.
		unsupportedMark = xorDecodeString(xorEncodeChars(""));
		serialKey = xorDecodeString(xorEncodeChars(""));
		licenseTypeKey = xorDecodeString(xorEncodeChars(""));
		userLicensingModelKey = xorDecodeString(xorEncodeChars(""));
		productEditionKey = xorDecodeString(xorEncodeChars(""));
		minorVersionKey = xorDecodeString(xorEncodeChars(""));
		numberCopiesKey = xorDecodeString(xorEncodeChars(""));
		entryPrefix = xorDecodeString(xorEncodeChars(""));
		featureSeparator = xorDecodeString(xorEncodeChars(""));
		featureCountKey = xorDecodeString(xorEncodeChars(""));
		licenseTextKey = xorDecodeString(xorEncodeChars(""));
		licenseOptionsKey = xorDecodeString(xorEncodeChars(""));
		propertyCountKey = xorDecodeString(xorEncodeChars(""));
		issueDateKey = xorDecodeString(xorEncodeChars(""));
		supportedMark = xorDecodeString(xorEncodeChars(""));
		gracePeriodKey = xorDecodeString(xorEncodeChars(""));
		productKey = xorDecodeString(xorEncodeChars(""));
		buildKey = xorDecodeString(xorEncodeChars(""));
		expireDateKey = xorDecodeString(xorEncodeChars(""));
		licenseNumberKey = xorDecodeString(xorEncodeChars(""));
		featurePrefix = xorDecodeString(xorEncodeChars(""));
		majorVersionKey = xorDecodeString(xorEncodeChars(""));
		checksumKey = xorDecodeString(xorEncodeChars(""));
	}

	/**
	 * Twenty-four keys at indexes 0 to 23. In this class indexes 0 to 10 are the customer fields,
	 * 11 names the digest algorithm, 12 and 13 feed getCopyCount, 14 is the preferences node
	 * suffix, 15 prefixes feature entries, 16 to 22 serve assertNoForbiddenFiles and 23 separates
	 * serial groups.
	 */
	private static final String keyTable[] = 
	{
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars("")),
		xorDecodeString(xorEncodeChars(""))
	};
	
	static
	{
		customerKeys = new HashSet();
		customerKeys.add(xorDecodeString(xorEncodeChars("")));
		customerKeys.add(xorDecodeString(xorEncodeChars("")));
		customerKeys.add(xorDecodeString(xorEncodeChars("")));
		customerKeys.add(xorDecodeString(xorEncodeChars("")));
		customerKeys.add(xorDecodeString(xorEncodeChars("")));
		customerKeys.add(xorDecodeString(xorEncodeChars("")));
		customerKeys.add(xorDecodeString(xorEncodeChars("")));
		customerKeys.add(keyTable[6]);
		customerKeys.add(keyTable[2]);
		customerKeys.add(keyTable[3]);
		customerKeys.add(keyTable[8]);
		customerKeys.add(keyTable[10]);
		customerKeys.add(keyTable[4]);
		customerKeys.add(keyTable[9]);
		customerKeys.add(keyTable[1]);
		customerKeys.add(keyTable[0]);
		customerKeys.add(keyTable[7]);
		customerKeys.add(keyTable[5]);
		// The sentinel must be set here so that the first getCopyCount call computes the value
		// instead of returning the default 0.
		cachedCopyCount = -1;
		PropertiesUtil.load(new Properties(), "");
	}

	/**
	 * Object-valued fields are written only when non-null, because Properties is a Hashtable and
	 * rejects null values with a NullPointerException. Numeric fields go through String.valueOf so
	 * loadLicense can read them back with Integer.parseInt.
	 */
	public static void storeLicense(License license, Properties properties) 
	{
		String value;

		if (license.getLicenseNumber() != null)
		{
			properties.setProperty(licenseNumberKey, license.getLicenseNumber());
		}
		properties.setProperty(licenseTypeKey, String.valueOf(license.getLicenseType()));
		properties.setProperty(licenseOptionsKey, String.valueOf(license.getLicenseOptions()));
		
		if (license.getLicenseIssueDate() != null)
		{
			// Dates are kept as epoch milliseconds; for example, a date one day after the epoch is
			// stored as 86400000.
			value = String.valueOf(license.getLicenseIssueDate().getTime());
			properties.setProperty(issueDateKey, value);
		}
		
		if (license.getLicenseExpireDate() != null)
		{
			value = String.valueOf(license.getLicenseExpireDate().getTime());
			properties.setProperty(expireDateKey, value);
		}
		
		properties.setProperty(numberCopiesKey, String.valueOf(license.getNumberCopies()));
		properties.setProperty(gracePeriodKey, String.valueOf(license.getGracePeriod()));
		
		if (license.getProduct() != null)
		{
			properties.setProperty(productKey, license.getProduct());
		}
		
		if (license.getProductEdition() != null)
		{
			properties.setProperty(productEditionKey, license.getProductEdition());
		}
		
		properties.setProperty(majorVersionKey, String.valueOf(license.getProductMajorVersion()));
		properties.setProperty(minorVersionKey, String.valueOf(license.getProductMinorVersion()));
		
		if (license.getLicenseText() != null)
		{
			properties.setProperty(licenseTextKey, license.getLicenseText());
		}
		
		properties.setProperty(userLicensingModelKey, String.valueOf(license.getUserLicensingModel()));

		// Features and properties write under separate keys of the same Properties; loadLicense
		// reads them back in this same order.
		storeFeatures(license, properties);
		storeProperties(license, properties);
	}
	
	/**
	 * The codec is rooted at propertyCountKey and gets the count first, then one name/value pair
	 * per index. loadProperties must use the same root key to find them, and a property without a
	 * value is stored as blankLabel.
	 */
	private static void storeProperties(License license, Properties properties)
	{
		PropertyCodec codec;
		String name;
		int i = 0;
		
		codec = new PropertyCodec(properties);
		codec.setRootKey(propertyCountKey);
		codec.setCount(license.getPropertyNames().size());
		
		for (Iterator j = license.getPropertyNames().iterator(); j.hasNext();)
		{
			name = (String)j.next();
			codec.selectIndex(i++);
			codec.put(emptyPrefix, name);
			codec.put(emptySuffix, license.getProperty(name, blankLabel));
		}
	}

	/**
	 * Each feature becomes one entry under keyTable[15] plus its position: the name,
	 * featureSeparator and then one mark for each of levels 0 to 4. When there are no features,
	 * not even the count key is written, so loadFeatures falls back to its default.
	 */
	private static void storeFeatures(License license, Properties properties)
	{
		StringBuffer buffer;
		Collection names;
		String name;
		int i = 0;
		int j;
		
		names = license.getProductFeatureNames();
	
		if (names.size() > 0)
		{
			properties.setProperty(featureCountKey, String.valueOf(names.size()));
			
			for (Iterator k = names.iterator(); k.hasNext();)
			{
				name = (String)k.next();
				buffer = new StringBuffer();
				
				for (j = 0; j <= 4; j++)
				{
					if (j > 0)
					{
						buffer.append(emptyText);
					}
					
					// Level j is asked separately, so the marks keep level order and loadFeatures
					// can map each part back to an index.
					buffer.append(license.isProductFeatureSupported(name, j) ? supportedMark : unsupportedMark);
				}
				
				// Both inserts go to position 0, so they are done in reverse: with marks M, the
				// buffer becomes separator+M and then name+separator+M.
				buffer.insert(0, featureSeparator);
				buffer.insert(0, name);
				properties.setProperty(keyTable[15] + i++ + emptySuffix, buffer.toString());
			}
		}
	}

	/**
	 * The cast means only LicenseImpl instances are accepted; any other License throws
	 * ClassCastException. Type, copies, grace period and both versions have no default, so a
	 * missing key makes Integer.parseInt throw NumberFormatException. Missing dates are simply
	 * left unset, and the user licensing model defaults to 0.
	 */
	public static void loadLicense(License license, Properties properties)
	{
		LicenseImpl licenseImpl;
		String value;

		licenseImpl = (LicenseImpl)license;
		licenseImpl.setLicenseNumber(properties.getProperty(licenseNumberKey));
		licenseImpl.setLicenseType(Integer.parseInt(properties.getProperty(licenseTypeKey)));
		licenseImpl.setLicenseOptions(Integer.parseInt(properties.getProperty(licenseOptionsKey, emptyText)));
		value = properties.getProperty(issueDateKey);

		if (value != null)
		{
			licenseImpl.setLicenseIssueDate(new Date(Long.parseLong(value)));
		}
		
		value = properties.getProperty(expireDateKey);
		
		if (value != null)
		{
			licenseImpl.setLicenseExpireDate(new Date(Long.parseLong(value)));
		}
		
		licenseImpl.setNumberCopies(Integer.parseInt(properties.getProperty(numberCopiesKey)));
		licenseImpl.setGracePeriod(Integer.parseInt(properties.getProperty(gracePeriodKey)));
		licenseImpl.setProduct(properties.getProperty(productKey));
		licenseImpl.setProductEdition(properties.getProperty(productEditionKey));
		licenseImpl.setProductMajorVersion(Integer.parseInt(properties.getProperty(majorVersionKey)));
		licenseImpl.setProductMinorVersion(Integer.parseInt(properties.getProperty(minorVersionKey)));
		licenseImpl.setLicenseText(properties.getProperty(licenseTextKey));
		licenseImpl.setUserLicensingModel(Integer.parseInt(properties.getProperty(userLicensingModelKey, String.valueOf(0))));

		loadFeatures(licenseImpl, properties);
		loadProperties(licenseImpl, properties);
	}
	
	/**
	 * Reads the count stored by storeProperties at the same root key and puts back one name/value
	 * pair per index from 0 to count-1.
	 */
	private static void loadProperties(LicenseImpl licenseImpl, Properties properties)
	{
		PropertyCodec codec;
		int i;
		int j;
		
		codec = new PropertyCodec(properties);
		codec.setRootKey(propertyCountKey);
		j = codec.getCount();
		
		for (i = 0; i < j; i++) 
		{
			codec.selectIndex(i);
			licenseImpl.putProperty(codec.get(emptyPrefix), codec.get(emptySuffix));
		}
	}
	
	/**
	 * Each entry from 0 to featureCount-1 must exist, because a missing one makes indexOf throw
	 * NullPointerException. Entries without featureSeparator are skipped. The text after the
	 * separator is split into marks, and each mark is TRUE only when it equals supportedMark.
	 */
	private static void loadFeatures(LicenseImpl licenseImpl, Properties properties)
		throws NumberFormatException
	{
		String parts[];
		String featureEntry;
		Boolean booleanFeatures[];
		String featureName;
		int featureCount;
		int index;
		int i;
		
		featureCount = Integer.parseInt(properties.getProperty(featureCountKey, emptyText));
	
		for (i = 0; i < featureCount; i++)
		{
			featureEntry = properties.getProperty(keyTable[15] + i + emptySuffix);
			index = featureEntry.indexOf(featureSeparator);
			
			if (index != -1)
			{
				featureName = featureEntry.substring(0, index);
				parts = featureEntry.substring(index + featureSeparator.length(), featureEntry.length()).split(emptyText);
				booleanFeatures = new Boolean[parts.length];
				
				// One mark is stored as a bare Boolean and several as a Boolean[], which are the
				// two value types encodeFeatures accepts.
				if (booleanFeatures.length == 1)
				{
					licenseImpl.getProductFeaturesMap().put(featureName, parts[0].equals(supportedMark) ? Boolean.TRUE : Boolean.FALSE);
				}
				else
				{
					for (index = 0; index < parts.length; index++)
					{
						booleanFeatures[index] = parts[index].equals(supportedMark) ? Boolean.TRUE : Boolean.FALSE;
					}
			
					licenseImpl.getProductFeaturesMap().put(featureName, booleanFeatures);
				}
			}
		}
	}

	/**
	 * Preferences.node creates the node under the user root if it does not exist yet; its path is
	 * productRegKey followed by keyTable[14].
	 */
	public static Preferences userPreferences(String productRegKey)
	{
		return Preferences.userRoot().node(productRegKey + keyTable[14]);
	}
	
	/**
	 * Adds the zone and daylight offsets in milliseconds and converts them to minutes; for
	 * example, 3600000 + 3600000 gives 120.
	 */
	public static int utcOffsetMinutes(Calendar calendar)
	{
		return (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 60000;
	}

	/**
	 * A null date means the current moment, and the day is taken in the default time zone.
	 */
	public static Date startOfDay(Date date)
	{
		Calendar calendar;

		calendar = Calendar.getInstance();
		if (date != null) calendar.setTime(date);
		return truncateToDayStart(calendar);
	}

	/**
	 * Changes the calendar passed in and returns 00:01:00.000 of its day, because the minute is
	 * set to 1; for example, 14:37:12.500 becomes 00:01:00.000.
	 */
	public static Date truncateToDayStart(Calendar calendar)
	{
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 1);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	public static Date currentDayEnd()
	{
		return setToDayEnd(Calendar.getInstance());
	}
	
	/**
	 * Unlike startOfDay, a null date is not accepted here: Calendar.setTime throws
	 * NullPointerException.
	 */
	public static Date endOfDay(Date date)
	{
		Calendar calendar;
	
		calendar = Calendar.getInstance();
		calendar.setTime(date);
	
		return setToDayEnd(calendar);
	}

	/**
	 * Changes the calendar passed in; 14:37:12.500 becomes 23:59:59.000, because milliseconds are
	 * zeroed rather than set to 999.
	 */
	public static Date setToDayEnd(Calendar calendar)
	{
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
	
	/**
	 * Needs an exact, case-sensitive match with one of the keys collected in the second static
	 * block.
	 */
	public static boolean isCustomerKey(String attribute)
	{
		return customerKeys.contains(attribute);
	}

	/**
	 * The three entry helpers undo each other: stripEntryPrefix(prefixEntryKey(k)) gives k again.
	 */
	protected static String prefixEntryKey(String key)
	{
		return entryPrefix + key;
	}
	
	protected static boolean hasEntryPrefix(String key)
	{
		return key.startsWith(entryPrefix);
	}
	
	protected static String stripEntryPrefix(String key)
	{
		return key.substring(entryPrefix.length(), key.length());
	}
	
	protected static String prefixFeatureKey(String key)
	{
		return featurePrefix + key;
	}
	
	protected static boolean hasFeaturePrefix(String key)
	{
		return key.startsWith(featurePrefix);
	}
	
	protected static String stripFeaturePrefix(String key)
	{
		return key.substring(featurePrefix.length(), key.length());
	}
	
	/**
	 * Values are copied as they are; only the keys get entryPrefix.
	 */
	public static void putPrefixedEntries(Map properties, Map attributes)
	{
		String key;

		for (Iterator i = attributes.keySet().iterator(); i.hasNext();)
		{
			key = (String)i.next();
			properties.put(prefixEntryKey(key), attributes.get(key));
		}
	}
	
	/**
	 * Does the reverse of putPrefixedEntries; keys without entryPrefix are ignored, and every key
	 * must be a String or the cast fails.
	 */
	public static void extractPrefixedEntries(Map properties, Map attributes)
	{
		String key;

		for (Iterator i = properties.keySet().iterator(); i.hasNext();)
		{
			key = (String)i.next();

			if (hasEntryPrefix(key))
			{
				attributes.put(stripEntryPrefix(key), properties.get(key));
			}
		}
	}
	
	/**
	 * Each value must be a Boolean or a Boolean[]; anything else throws ClassCastException. Array
	 * flags are joined with emptyText between them, and the result is stored under the
	 * feature-prefixed key.
	 */
	public static void encodeFeatures(Map properties, Map features)
	{
		StringBuffer buffer;
		Object value;
		Boolean booleanFeatures[];
		String key;

		buffer = new StringBuffer();

		for (Iterator i = features.keySet().iterator(); i.hasNext();)
		{
			// The buffer is shared by all keys, so it is cleared first; otherwise one feature's
			// text would run into the next.
			buffer.setLength(0);
			key = (String)i.next();
			value = features.get(key);
			
			if (value instanceof Boolean)
			{
				buffer.append(featureFlagText((Boolean)value));
			}
			else
			{
				booleanFeatures = (Boolean[])value;
				
				for (int j = 0; j < booleanFeatures.length; j++)
				{
					value = booleanFeatures[j];
					
					if (buffer.length() > 0)
					{
						buffer.append(emptyText);
					}
					
					buffer.append(featureFlagText((Boolean)value));
				}
			}
			
			properties.put(prefixFeatureKey(key), buffer.toString());
		}
	}
	
	/**
	 * Always stores a Boolean[], even for a single flag, whereas loadFeatures stores a bare
	 * Boolean when there is only one part.
	 */
	public static void decodeFeatures(Map properties, Map features)
	{
		String value;
		String booleanFeatures[];
		Boolean featureValue[];
		String key;
	
		for (Iterator i = properties.keySet().iterator(); i.hasNext();)
		{
			key = (String)i.next();

			if (hasFeaturePrefix(key))
			{
				value = (String)properties.get(key);
				booleanFeatures = value.split(emptyText);
				featureValue = new Boolean[booleanFeatures.length];
				
				for (int j = 0; j < booleanFeatures.length; j++)
				{
					featureValue[j] = parseFeatureFlag(booleanFeatures[j]);
				}
				
				features.put(stripFeaturePrefix(key), featureValue);
			}
		}
	}

	/**
	 * Gives TRUE only for text equal to emptyText; any other text, null included, gives FALSE.
	 */
	private static Boolean parseFeatureFlag(String value)
	{
		return emptyText.equals(value) ? Boolean.TRUE : Boolean.FALSE;
	}
	
	private static String featureFlagText(Boolean feature)
	{
		return Boolean.TRUE.equals(feature) ? emptyText : emptyText;
	}

	/**
	 * Bytes are printed as signed decimals (for example, 0xFF appears as -1), with emptyText
	 * before every element except the first.
	 */
	public static String joinBytes(byte bytes[])
	{
		StringBuffer buffer;
		buffer = new StringBuffer();

		for (int i = 0; i < bytes.length; i++)
		{
			if (buffer.length() > 0) buffer.append(emptyText);
			buffer.append(bytes[i]);
		}

		return buffer.toString();
	}

	/**
	 * Each token is trimmed and must lie in -128..127, or Byte.parseByte throws
	 * NumberFormatException.
	 */
	public static byte[] parseBytes(String bytes)
	{
		String tokenValues[];
		byte tokens[];

		tokenValues = bytes.split(emptyText);
		tokens = new byte[tokenValues.length];
		
		for (int j = 0; j < tokenValues.length; j++)
		{
			tokens[j] = Byte.parseByte(tokenValues[j].trim());
		}
		
		return tokens;
	}
	
	public static String joinLongs(long values[])
	{
		StringBuffer buffer;
		buffer = new StringBuffer();

		for (int i = 0; i < values.length; i++)
		{
			if (buffer.length() > 0)
			{
				buffer.append(emptyText);
			}

			buffer.append(values[i]);
		}

		return buffer.toString();
	}

	/**
	 * Reads back what joinLongs writes; each token is trimmed before parsing, and a token that is
	 * not a number throws NumberFormatException.
	 */
	public static long[] parseLongs(String values)
	{
		String tokenValues[];
		long tokens[];

		tokenValues = values.split(emptyText);
		tokens = new long[tokenValues.length];
		
		for (int j = 0; j < tokenValues.length; j++)
		{
			tokens[j] = Long.parseLong(tokenValues[j].trim());
		}

		return tokens;
	}
	
	/**
	 * Removes the key instead of storing a blank value, so storeCustomer clears fields the
	 * customer no longer has.
	 */
	protected static void setOrRemoveProperty(LicenseImpl license, String key, String value)
	{
		if (StringUtil.isEmpty(value))
		{
			license.getProperties().remove(key);
		}
		else
		{
			license.getProperties().put(key, value);
		}
	}
	
	/**
	 * The null default means any field missing from the license is set to null on the customer.
	 */
	public static void loadCustomer(License license, Customer customer)
	{
		customer.setFirstName(license.getProperty(keyTable[6], null));
		customer.setLastName(license.getProperty(keyTable[2], null));
		customer.setTitle(license.getProperty(keyTable[3], null));
		customer.setCompany(license.getProperty(keyTable[8], null));
		customer.setPhone(license.getProperty(keyTable[10], null));
		customer.setEmail(license.getProperty(keyTable[4], null));
		customer.setAddress(license.getProperty(keyTable[9], null));
		customer.setCity(license.getProperty(keyTable[1], null));
		customer.setZip(license.getProperty(keyTable[0], null));
		customer.setState(license.getProperty(keyTable[7], null));
		customer.setCountry(license.getProperty(keyTable[5], null));
	}

	/**
	 * Uses the same eleven keys as loadCustomer, so a store followed by a load gives back the same
	 * non-empty fields.
	 */
	public static void storeCustomer(LicenseImpl license, Customer customer)
	{
		setOrRemoveProperty(license, keyTable[6], customer.getFirstName());
		setOrRemoveProperty(license, keyTable[2], customer.getLastName());
		setOrRemoveProperty(license, keyTable[3], customer.getTitle());
		setOrRemoveProperty(license, keyTable[8], customer.getCompany());
		setOrRemoveProperty(license, keyTable[10], customer.getPhone());
		setOrRemoveProperty(license, keyTable[4], customer.getEmail());
		setOrRemoveProperty(license, keyTable[9], customer.getAddress());
		setOrRemoveProperty(license, keyTable[1], customer.getCity());
		setOrRemoveProperty(license, keyTable[0], customer.getZip());
		setOrRemoveProperty(license, keyTable[7], customer.getState());
		setOrRemoveProperty(license, keyTable[5], customer.getCountry());
	}
	
	/**
	 * Parses the text as a decimal long (NumberFormatException otherwise) and returns it in
	 * formatSerial's grouped hex form.
	 */
	public static String formatDecimalSerial(String decimalSerial)
	{
		return formatSerial(Long.parseLong(decimalSerial));
	}
	
	public static String formatSerialGroups(long serialSet[])
	{
		StringBuffer buffer;
		buffer = new StringBuffer();
		
		for (int i = 0; i < serialSet.length; i++)
		{
			if (i > 0) buffer.append(keyTable[23]);
			buffer.append(formatSerial(serialSet[i]));
		}
		
		return buffer.toString();
	}
	
	/**
	 * Starts from the upper-case hex of the serial (255 gives FF, and a negative serial gives all
	 * 16 two's-complement digits), pads at the front with emptyText until it has at least 12
	 * characters, then inserts emptyText at positions 2, 5, 8 and so on while inside the text.
	 */
	public static String formatSerial(long serial)
	{
		StringBuffer regString;
		int i;
		
		regString = new StringBuffer(Long.toHexString(serial).toUpperCase());
		
		while (regString.length() < 12)
		{
			regString.insert(0, emptyText);
		}

		i = 2;
		
		while (i < regString.length())
		{
			regString.insert(i++, emptyText);
			i += 2;
		}
		
		return regString.toString();
	}
	
	/**
	 * Strips the group text with a regex replaceAll and parses the rest as base-16; digits above
	 * Long.MAX_VALUE throw NumberFormatException.
	 */
	public static long parseSerial(String hexSerial)
	{
		return Long.parseLong(hexSerial.replaceAll(emptyText, emptyText), 16);
	}
	
	/**
	 * Each group is trimmed before parseSerial, and the order of the groups is kept in the array.
	 */
	public static long[] parseSerialGroups(String serialGroups)
	{
		String parts[];
		long serialSet[];
		
		parts = serialGroups.split(emptyText);
		serialSet = new long[parts.length];
		
		for (int j = 0; j < parts.length; j++)
		{
			serialSet[j] = parseSerial(parts[j].trim());
		}
		
		return serialSet;
	}

	public static void placeholderCheck() 
		throws IllegalStateException
	{
	}
	
	/**
	 * Reads a path list from the system property keyTable[22]. It lists each directory and throws
	 * IllegalStateException for the first file whose name equals keyTable[21], [17] or [20] or
	 * matches the regex keyTable[18]. If the property is absent, it returns at once, and entries
	 * that are not readable directories give null from listFiles and are skipped.
	 */
	public static void assertNoForbiddenFiles() 
		throws IllegalStateException
	{
		String pathInfo;
		String paths[];
		File dirFiles[];
		String fileName;
		
		pathInfo = System.getProperty(keyTable[22]);
		
		if (pathInfo != null)
		{
			paths = pathInfo.split(emptyText);
			
			for (int i = 0; i < paths.length; i++)
			{
				dirFiles = new File(paths[i]).listFiles();
				
				for (int j = 0; dirFiles != null && j < dirFiles.length; j++)
				{
					fileName = dirFiles[j].getName();
		
					if (keyTable[21].equals(fileName) ||
							keyTable[17].equals(fileName) ||
							keyTable[20].equals(fileName) ||
							fileName.matches(keyTable[18]))
					{
						throw new IllegalStateException(dirFiles[j].getAbsolutePath() + keyTable[16] + keyTable[19]);
					}
				}
			}
		}
	}
	
	/**
	 * Splits the system property keyTable[13] by the regex keyTable[12]. If the first field is 4,
	 * then 4 is cached. If the first field is 1 and the second is 8, then 8 is cached. Any
	 * exception is swallowed: a failure before the first parse leaves -1, so the property is read
	 * again on the next call. If the first field is 1 and the second is missing, 1 is cached.
	 */
	public static int getCopyCount()
	{
		if (cachedCopyCount == -1)
		{
			try
			{
				String ci[] = System.getProperty(keyTable[13]).split(keyTable[12]);
				cachedCopyCount = Integer.parseInt(ci[0]);
				if (cachedCopyCount == 1) cachedCopyCount = Integer.parseInt(ci[1]);
			}
			catch (Exception ignore)
			{
			}
		}
		
		return cachedCopyCount;
	}

	/**
	 * Each digest byte is written without zero padding, so 0x0A gives "a" while 0xFF gives "ff",
	 * and the text length depends on the digest. Returns null when the runtime lacks the
	 * algorithm.
	 */
	public static String digestHex(byte data[])
	{
		StringBuffer digest;
		
		try
		{
			MessageDigest md;

			md = MessageDigest.getInstance(keyTable[11]);
			md.update(data);
			digest = new StringBuffer();
			byte byteDigest[] = md.digest();
			
			for (byte bb : byteDigest)
			{
				digest.append(Integer.toHexString(0xFF & bb));
			}
			
			return digest.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			return null;
		}
	}
	
    // Texts of two or more characters pass through unchanged; a single character gets an extra mask
    private static char[] xorEncodeChars(String text) 
    {
    	char a[] = text.toCharArray();

    	if (a.length >= 2)
    	{
    		return a;
    	}

    	if (a.length == 0)
    	{
    		return a;
    	}

    	// Combined with the index-0 key in xorDecodeString, a one-character text ends up masked by
    	// both 0x2d and 91.
    	a[0] ^= 0x2d;
    	return a;
    }

    // Masks every character with a five-step key and returns the interned result
    private static String xorDecodeString(char a[]) 
    {
    	int i = 0;

    	while (i < a.length)
    	{
    		// The key repeats every five characters by i % 5; for example, i = 7 gives 7 % 5 = 2
    		// and so uses 87.
    		a[i] ^= ((i % 5) == 0) ? 91 : (((i % 5) == 1) ? 25 : (((i % 5) == 2) ? 87 : (((i % 5) == 3) ? 22 : 45)));
    		i++;
    	}

    	return new String(a).intern();
    }
}
