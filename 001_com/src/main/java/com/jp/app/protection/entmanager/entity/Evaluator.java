/*
 * Holds a license action together with the expiry and extension dates used when evaluating it. It
 * exposes the customer's email split into user and domain parts, and the action's argument text
 * parsed into a key/value map. setLicenseAction takes the expiry date from the action's license
 * and clears the cached arguments, so getArguments parses them again on its next call.
 */
package com.jp.app.protection.entmanager.entity;

import com.jp.app.protection.entmanager.util.EmailUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Evaluator
{

	protected LicenseAction fLicenseAction;
	protected Date fExtended;
	protected Date fExpireDate;
	protected Map fArguments;
	
	public Evaluator()
	{
	}
	
	public Evaluator(LicenseAction action)
	{
		setLicenseAction(action);
	}
	
	public Date getExtended()
	{
		return fExtended;
	}

	public void setExtended(Date fExtended)
	{
		this.fExtended = fExtended;
	}
	
	public LicenseAction getLicenseAction()
	{
		return fLicenseAction;
	}

	public void setLicenseAction(LicenseAction fLicenseAction)
	{
		this.fArguments=null;
		this.fLicenseAction = fLicenseAction;
		// Only a non-null license expiry overwrites fExpireDate; otherwise the earlier value,
		// possibly set through setExpireDate, is kept.
		if( fLicenseAction.getLicense().getExpireDate() != null )
		{
			fExpireDate = fLicenseAction.getLicense().getExpireDate();
		}
	}
	
	public Date getExpireDate()
	{
	    return fExpireDate;
	}
	
	public void setExpireDate( Date expireDate )
	{
		this.fExpireDate = expireDate;
	}
	
	public String getEmailUser()
	{
		return EmailUtils.getUserPart(
			fLicenseAction.getCustomer().getEmail() );
	}
	
	public String getEmailDomain()
	{
		return EmailUtils.getDomainPart(
			fLicenseAction.getCustomer().getEmail() );

	}
	public static Map arguments2Map( String sArguments )
	throws IOException
	{
		Map map = new HashMap();
		BufferedReader reader = new BufferedReader(new StringReader(sArguments));
		for( String line= null; (line=reader.readLine())!=null;)
		{
			// A line is kept only if it splits into exactly two pieces with a non-blank key. For
			// example "a=b=c" gives three pieces and "a=" gives one, so both are dropped. A later
			// duplicate key replaces the earlier one.
			String[] pair = line.split("=");
			if( pair.length == 2 && pair[0].trim().length()>0 )
				map.put( pair[0].trim(), 
					pair[1].trim());
		}
		return map;
	}
	
	public Map getArguments()
	{
		try
		{
			// Any parsing failure is swallowed and leaves fArguments null, so the next call tries
			// again. A null action also yields null.
			if( fArguments == null && fLicenseAction != null )
				fArguments = arguments2Map(
					fLicenseAction.getArguments());
		}catch(Exception e){}
		return fArguments;
	}
	

}
