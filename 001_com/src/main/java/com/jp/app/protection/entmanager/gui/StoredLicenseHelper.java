package com.jp.app.protection.entmanager.gui;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.LicenseAction;
import com.jp.app.protection.entmanager.service.LicenseStore;
import com.jp.app.protection.entmanager.util.EmailUtils;

import dev.kit.appshell.AppFrame;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.swing.JFileChooser;

/**
 * The licence files of the licences issued to customers, kept in the LicenseStore: saving the file of a
 * licence into the store, getting it back out to a file, and mailing it, attached, to the customer of a
 * licence action through the options' SMTP server.
 */
public class StoredLicenseHelper {

	protected LicenseStore store;

	public void setLicenseStore(LicenseStore store) {
		this.store = store;
	}

	/** Asks for the licence file of each licence and keeps it in the store; true when one was saved. */
	public boolean saveLicenses(License[] licenses) {
		boolean saved = false;
		for (int i = 0; i < licenses.length; i++)
			saved |= store(licenses[i]);
		return saved;
	}

	public boolean saveLicense(LicenseAction action) {
		return store(action.getLicense());
	}

	/** A licence file can be saved for a licence that is in the database. */
	public boolean canSaveLicense(LicenseAction action) {
		return store != null && action != null && action.getLicense() != null && action.getLicense().getId() != null;
	}

	/** Asks for the licence's file and keeps it in the store; false when none was chosen or it failed. */
	public boolean store(License license) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("License file of " + license.getLicenseNumber());
		if (chooser.showOpenDialog(AppFrame.getInstance()) != JFileChooser.APPROVE_OPTION)
			return false;
		try {
			store.storeLicense(license, Files.readAllBytes(chooser.getSelectedFile().toPath()));
			return true;
		} catch (Exception e) {
			EmailUtils.showError("The license file could not be saved", e);
			return false;
		}
	}

	/** Writes the licence's stored file to a file the user chooses. */
	public void recall(License license) {
		try {
			byte[] data = store.loadLicense(license);
			if (data == null) {
				EmailUtils.showWarning("No license file is stored for " + license.getLicenseNumber());
				return;
			}
			JFileChooser chooser = new JFileChooser();
			chooser.setSelectedFile(new File(license.getId() + ".lic"));
			if (chooser.showSaveDialog(AppFrame.getInstance()) == JFileChooser.APPROVE_OPTION)
				Files.write(chooser.getSelectedFile().toPath(), data);
		} catch (Exception e) {
			EmailUtils.showError("The license file could not be written", e);
		}
	}

	/** Mails the stored licence file of the action's licence to its customer; false when it was not sent. */
	public boolean attachLicense(LicenseAction action) {
		License license = action.getLicense();
		Customer customer = action.getCustomer();
		Options options = MainFrame.getOptions(AppFrame.getInstance());
		try {
			byte[] data = store.loadLicense(license);
			if (data == null || customer.getEmail() == null || options.getSmtpServer() == null) {
				EmailUtils.showWarning("A stored license file, the customer's e-mail address and an SMTP server are needed");
				return false;
			}
			Properties properties = new Properties();
			properties.put("mail.smtp.host", options.getSmtpServer());
			properties.put("mail.smtp.auth", String.valueOf(options.getAccountName() != null));
			final String user = options.getAccountName(), password = EmailUtils.decodePassword(options.getAccountPassword());
			Session session = Session.getInstance(properties, new javax.mail.Authenticator() {
				protected javax.mail.PasswordAuthentication getPasswordAuthentication() {
					return new javax.mail.PasswordAuthentication(user, password);
				}
			});
			MimeMessage message = new MimeMessage(session);
			if (options.getAccountName() != null)
				message.setFrom(new InternetAddress(options.getAccountName()));
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(customer.getEmail()));
			message.setSubject("License " + license.getLicenseNumber());
			MimeBodyPart text = new MimeBodyPart();
			text.setText(EmailUtils.getLicenseDescription(license));
			MimeBodyPart file = new MimeBodyPart();
			file.setDataHandler(new DataHandler(new ByteArrayDataSource(data, "application/octet-stream")));
			file.setFileName(license.getId() + ".lic");
			MimeMultipart content = new MimeMultipart();
			content.addBodyPart(text);
			content.addBodyPart(file);
			message.setContent(content);
			Transport.send(message);
			return true;
		} catch (Exception e) {
			EmailUtils.showError("The license could not be sent", e);
			return false;
		}
	}
}
