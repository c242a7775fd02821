/*
 * Maps the ACCOUNT table to a persistent account with a login, active flag, password, name,
 * description and allowed IP address. Its named queries list all accounts or only active ones
 * sorted by login, and find one account by login regardless of case. Two accounts count as equal
 * when both ids match, or else when both logins match ignoring case. toString joins two labels,
 * unmasked once at class load by decode, with the id and login.
 */
package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.entity.Account;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.QueryHint;
import javax.persistence.Table;

@Entity
@Table(name = "ACCOUNT")
@NamedQueries( {
	// The toplink.refresh hint makes each query reload matching rows from the database instead of
	// returning cached objects as they are.
	@NamedQuery(
		name = "Account.findAll", query = "SELECT a FROM AccountJPAImpl a ORDER BY a.accountLogin", 
		hints = { @QueryHint( name = "toplink.refresh", value="True") }),
		
	@NamedQuery(
		name = "Account.findActive", query = "SELECT a FROM AccountJPAImpl a WHERE a.active=true ORDER BY a.accountLogin", 
		hints = { @QueryHint( name = "toplink.refresh", value="True") }),
		
	@NamedQuery(
		name = "Account.findByLogin", query = "SELECT a FROM AccountJPAImpl a WHERE LOWER(a.accountLogin)=LOWER(:login)",
		hints = { @QueryHint( name = "toplink.refresh", value="True") }
	)
})
public class AccountJPAImpl implements Account, Serializable
{
	private static final long serialVersionUID = 1L;

	@Id
	@Basic(optional = false)
	@Column(name = "ID")
	private Integer id;
	
	@Basic(optional = false)
	@Column(name = "ACCOUNT_LOGIN")
	private String accountLogin;
	
	@Basic(optional = false)
	@Column(name = "ACTIVE")
	private boolean active;
	
	@Column(name = "ACCOUNT_PASSWORD")
	private String accountPassword;
	
	@Column(name = "NAME")
	private String name;

	@Column(name = "DESCRIPTION")
	private String description;

	@Column(name = "ALLOWED_IP_ADDRESS")
	private String allowedIpAddress;

	
	public Integer getId()
	{
		return id;
	}

	public void setId( Integer id )
	{
		this.id = id;
	}

	public String getAccountLogin()
	{
		return accountLogin;
	}

	public void setAccountLogin( String accountLogin )
	{
		this.accountLogin = accountLogin;
	}

	public boolean getActive()
	{
		return active;
	}

	public void setActive( boolean active )
	{
		this.active = active;
	}

	public String getAccountPassword()
	{
		return accountPassword;
	}

	public void setAccountPassword( String accountPassword )
	{
		this.accountPassword = accountPassword;
	}

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}

	public String getAllowedIpAddress()
	{
		return allowedIpAddress;
	}

	public void setAllowedIpAddress( String allowedIpAddress )
	{
		this.allowedIpAddress = allowedIpAddress;
	}

	public int hashCode()
	{
		// Uses the id when there is one, then the login, then the identity hash from Object.
		return id != null ? id.hashCode() : accountLogin != null ? accountLogin.hashCode() : super.hashCode();
    }


    public boolean equals( Object obj )
	{
		if( !(obj instanceof AccountJPAImpl))
		{
			return false;
		}
		
		AccountJPAImpl target = (AccountJPAImpl)obj;
		// && binds tighter than ||, so this means (both ids set and equal) or (both logins set and
		// equal ignoring case). For example, ids 3 and 4 with logins "Bob" and "bob" still count
		// as equal.
		return	(getId()!= null) && (target.getId() != null) &&
					getId().equals(target.getId())
					||
					(getAccountLogin() != null) && (target.getAccountLogin() != null) &&
					getAccountLogin().equalsIgnoreCase( target.getAccountLogin() );
    }

    // Built once during class initialisation; toString puts index 0 before the id and index 1
    // before the login.
    private static final String labels[] =
					{decode(""),
                                        decode("")
                                        };

	// Reverses the character masking of the stored strings
	private static String decode( String text )
	{
		char[] chars = text.toCharArray();
		for( int i = 0; i < chars.length; i++ )
		{
			int mask;
			// Each character is XORed with a mask chosen by its position modulo 5, cycling 59, 69,
			// 125, 53 and 65. For example, index 5 uses 59 again. XOR with the same mask twice
			// restores the input.
			switch( i % 5 )
			{
				case 0:
					mask = 59;
					break;
				case 1:
					mask = 69;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 53;
					break;
				default:
					mask = 65;
					break;
			}
			chars[i] ^= mask;
		}
		// intern returns the pooled instance, so equal results share one String.
		return new String( chars ).intern();
	}

    public String toString()
	{
        // A null id or login appears as the text null through string concatenation.
        return labels[0] + id +
			labels[1] + accountLogin +
            "";
    }


}
