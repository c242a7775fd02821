package com.jp.protection.pub.pro.lserver;

import com.jp.protection.pub.LicenseImpl;

import dev.beans.presentation.BeanFormatter;
import dev.gui.actions.BasicAction;
import dev.util.StringUtil;

import java.util.Date;

/**
 * Convenience class for usage as struct for transporting License data generated from LicenseServer.
 * LicenseData is licensing container for the client to communicate with License Server.
 */
public class LicenseDataImpl implements LicenseData {

	public final static long	serialVersionUID = 	1L;
	
	protected int 		fLicenseType;
	
	protected String 	fLicenseNumber;
	
	protected int 		fNumberCopies;
	
	protected String 	fProduct;
	protected String 	fProductEdition;
	protected int 		fProductMajorVersion;
	protected int 		fProductMinorVersion;
	
	protected int 		fUserLicensingModel;
	
	/**
	 * It is encoded set of options: which modules are enabled in given product.
	 */
	protected int 		fLicenseOptions;
	
	/**
	 * The Issue date for the license
	 */
	protected Date 		fLicenseIssueDate;
	
	/**
	 * A string containing expiration information.
	 */
	protected String 	fLicenseExpireInfo;
	
	
	public final static String licenseKeyType2   = decodeString(xorChars(""));
	public final static String licenseKeyType4	= decodeString(xorChars(""));
	public final static String licenseKeyType3	= decodeString(xorChars(""));
	public final static String licenseKeyType5	= decodeString(xorChars(""));
	
	public static boolean countingEnabled;

	final static BeanFormatter	toStringFormatter
      = new BeanFormatter (LicenseData.class);
	static {
		toStringFormatter.setFormat(decodeString(xorChars("")));
    }
	
	private final static	String
	invalidArgumentPrefix = decodeString(xorChars(""));
    
	public LicenseDataImpl() {
		
		super();
		this.fLicenseType     = 1;
		
		this.fNumberCopies    = 1;
		this.fProductMajorVersion		= 1;	//Default value
		this.fProductMinorVersion		= 0;	//Default value
		this.fUserLicensingModel = 2;
	}
	
	/**
	 * Copies the license attributes of the given data; license options are not copied.
	 * 
	 * @param license
	 */
	public LicenseDataImpl(final LicenseData license){
		super();
		this.fLicenseType     = license.getLicenseType();
		this.fLicenseNumber = license.getLicenseNumber();
		this.fNumberCopies    = license.getNumberCopies();
		this.fProduct     	  = license.getProduct();
		this.fProductEdition  = license.getProductEdition();
		this.fProductMajorVersion		= license.getProductMajorVersion();
		this.fProductMinorVersion		= license.getProductMinorVersion();
		
		this.fUserLicensingModel = license.getUserLicensingModel();
		
		this.fLicenseIssueDate   = license.getLicenseIssueDate();
		this.fLicenseExpireInfo  = license.getLicenseExpireInfo();
		if (countingEnabled) BasicAction.counter++;
	}
	
	@Override
	public Object clone(){
		try {
			return super.clone();
		}catch(Exception e){
			return null;
		}
	}

	/**
	 * Compares license type, number, copies, product, edition, versions and licensing model.
	 * It is invalid to change object after first usage in HashMap or HashSet.
	 */
	@Override
	public boolean equals(final Object obj){
		if (obj == this) return true;
		if (obj == null) return false;
		final LicenseData license = (LicenseData) obj;
		return 
		 this.fLicenseType == license.getLicenseType()
		 & StringUtil.areEqual(fLicenseNumber, license.getLicenseNumber())
		 & this.fNumberCopies == license.getNumberCopies()
		 & StringUtil.areEqual(fProduct, license.getProduct())
		 & StringUtil.areEqual(fProductEdition, license.getProductEdition())
		 & this.fProductMajorVersion == license.getProductMajorVersion()
		 & this.fProductMinorVersion == license.getProductMinorVersion()
		 & this.fUserLicensingModel == license.getUserLicensingModel();
	}
	
	public String getLicenseNumber(){ return fLicenseNumber; }

	public void setLicenseNumber (String licenseNumber) {
		this.fLicenseNumber = licenseNumber;
	}

	public int getLicenseType () {
		return fLicenseType;
	}


	public void setLicenseType (int licenseType) {
		this.fLicenseType = licenseType;
	}


	public int getNumberCopies () {
		return fNumberCopies;
	}


	public void setNumberCopies (int numberCopies) {
		this.fNumberCopies = numberCopies;
	}


	public String getProduct () {
		return fProduct;
	}


	public void setProduct (String product) {
		this.fProduct = product;
	}


	public String getProductEdition () {
		return fProductEdition;
	}


	public void setProductEdition (String productEdition) {
		this.fProductEdition = productEdition;
	}


	public int getProductMajorVersion () {
		return fProductMajorVersion;
	}


	public void setProductMajorVersion (int productMajorVersion) {
		this.fProductMajorVersion = productMajorVersion;
	}


	public int getProductMinorVersion () {
		return fProductMinorVersion;
	}


	public void setProductMinorVersion (int productMinorVersion) {
		this.fProductMinorVersion = productMinorVersion;
	}


	public int getUserLicensingModel () {
		return fUserLicensingModel;
	}


	public void setUserLicensingModel (int userLicensingModel) {
		this.fUserLicensingModel = userLicensingModel;
	}

/********************************************************************************
 ** static methods
 ********************************************************************************/
	static public String getLicenseTypeString(final int licenseType){
		return LicenseImpl.getLicenseTypeStr(licenseType);
	}
	
	static public int parseLicenseType(final String licenseTypeStr){
		return LicenseImpl.getLicenseType(licenseTypeStr);
	}
	
	public static int toLicenseCode(final String licenseKey) {
		if (licenseKeyType2.equals(licenseKey)) return 2;
		if (licenseKeyType4.equals(licenseKey)) return 4;
		if (licenseKeyType3.equals(licenseKey)) return 3;
		if (licenseKeyType5.equals(licenseKey)) return 5;
		throw new IllegalArgumentException(invalidArgumentPrefix + licenseKey);
	}
	
	public static String toLicenseKey(final int licenseCode) {
		switch(licenseCode){
			case 2: return licenseKeyType2;
			case 3: return licenseKeyType3;
			case 4: return licenseKeyType4;
			case 5: return licenseKeyType5;
			default: throw new IllegalArgumentException(invalidArgumentPrefix + licenseCode);
		}
	}
	
	/**
	 * @return Integer code of Licensed options.
	 */
	public int getLicenseOptions() {
		return this.fLicenseOptions;
	}
	
	/**
	 * Encoded options and keeps in this object 
	 */
	public void setLicenseOptions(final int options){
		this.fLicenseOptions = options;
	}
	
	/**
	 * Support generation of requests for the license server.
	 */
	public static class RequestImpl 
	extends LicenseDataImpl implements LicenseData.Request{
		
		final static long serialVersionUID = 2914794690523518482L;
				
		protected int fRequestType;

		public int getRequestType() {
			return fRequestType;
		}

		public void setRequestType(final int requestType) {
			this.fRequestType = requestType;
		}

		/**
		 * Sets the major and, where given, the minor version from "major[.minor]"; an empty version
		 * leaves them as they are.
		 */
		public void setProductVersion(final String version) {
			final String[] parts = version.split("\\.");
			if (parts[0].length() > 0) setProductMajorVersion(Integer.parseInt(parts[0]));
			if (parts.length > 1) setProductMinorVersion(Integer.parseInt(parts[1]));
		}
	}//class RequestImpl
	
	
	public static class ResponceImpl extends LicenseDataImpl implements LicenseData.LicenseResponse{
		
		final static long serialVersionUID = 180913803617130616L;
				
		/**
		 * Binary array of generated Hardware Lock License.
		 */
		protected byte[] fLicenseBytes;
		
		public ResponceImpl(final byte[] licenseBytes){
			super();
			this.fLicenseBytes = licenseBytes;
		}
		
		/**
		 * Get license data.
		 * 
		 * @return binary array of generated Hardware Lock License.
		 */
		public byte[] getLicenseBytes(){
			return this.fLicenseBytes;
		}
		
		/**
		 * Set license data.
		 */
		public void setLicenseBytes(byte[] licenseBytes){
			this.fLicenseBytes = licenseBytes;
		}
		
	}//class ResponceImpl

	@Override
    public String toString () {
    	return toStringFormatter.format(this);
	}


	/**
 	 * Get license expiration info.
 	 * 
 	 * @return expiration info.
 	 */
 	public String getLicenseExpireInfo(){
 		return this.fLicenseExpireInfo;
 	}

 	/**
 	 * Set license expiration info.
 	 * 
 	 * @param expirationInfo setting expiration info.
 	 */
	 public void setLicenseExpireInfo (final String expirationInfo) {
		 this.fLicenseExpireInfo = expirationInfo;
	 }

	 /**
	  * Get Issue date of license.
	  * 
	  * @return issue date.
	  */
	 public Date getLicenseIssueDate() {
	 	return this.fLicenseIssueDate;
	 }

	 /**
	  * Set Issue date of license.
	  */
	 public void setLicenseIssueDate(final Date issueDate) {
	 	this.fLicenseIssueDate = issueDate;
	 }
	 
	/* Util *************************************************************************/
	// Decodes an encoded string constant by XOR-ing each char with a 5-char rolling key.
	private static String decodeString(final char[] msg) {
	    int i = 0, n=msg.length, s = 1; if (n<=s) s=0;
	    for (;;) {
		    if (i >= n && i >= s) break;
		    final char a = msg[i];
		    msg[i] = (char) (a ^ ((i%5)==4
		      ? 113
		      : ((i%5)==0
		        ? 7
		        : ((i%5)==3
		          ? 74
		          : ((i%5)==2
		            ? 77
		            : 70)))));
		    ++ i;
	    }
	    return new String (msg).intern ();
	}

	// Pre-processes a single-char encoded string before decoding.
	private static char[] xorChars(String msg) {
	    final char[] m = msg.toCharArray ();
	    if (m.length == 1) {
	    	char a;
		    a = m [0];
		    m [0] = (char) (a ^ 113);
	    }
	    return m;
	}	
}//class Impl
