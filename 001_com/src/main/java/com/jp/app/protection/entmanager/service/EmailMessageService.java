package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.EmailMessage;
import com.jp.app.protection.entmanager.entity.Product;

import java.util.List;

/** E-mail templates per product; their changes are written with the unit of work. */
public interface EmailMessageService
{
	List getMessages( Product product );

	/** A new template: any edition and version. */
	EmailMessage createMessage( Product product );

	Object saveMessage( EmailMessage message );

	void deleteMessage( EmailMessage message );
}
