/*
 * Stand-in for the ImapClient of Aspose.Email for Java, which no registry here serves. It holds only
 * the members that the login dialogs call, and does the real work through Angus Mail.
 */
package com.aspose.email;

import jakarta.mail.Folder;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ImapClient {

	private String host;
	private int port;
	private String username;
	private String password;
	private int timeout;

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Milliseconds allowed for the connect and for each read; 0, the default, waits without limit.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Connects, logs in and returns the names of the folders that match the pattern; every failure
	 * throws. Port 993 speaks IMAP over implicit TLS, any other port plain IMAP.
	 */
	public List<String> listFolders(String pattern) throws MessagingException {
		String protocol = port == 993 ? "imaps" : "imap";
		Properties props = new Properties(System.getProperties());
		props.setProperty("mail." + protocol + ".connectiontimeout", String.valueOf(timeout));
		props.setProperty("mail." + protocol + ".timeout", String.valueOf(timeout));
		Store store = Session.getInstance(props).getStore(protocol);
		store.connect(host, port, username, password);
		try {
			List<String> names = new ArrayList<String>();
			for (Folder folder : store.getDefaultFolder().list(pattern)) {
				names.add(folder.getFullName());
			}
			return names;
		} finally {
			store.close();
		}
	}
}
