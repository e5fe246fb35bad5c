package com.dorrotec.webservice;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers every HTTP authentication request with the user and password it was given.
 */
public class MyAuthenticator extends Authenticator {

	private final String user;
	private final String password;

	public MyAuthenticator(String user, String password) {
		this.user = user;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password == null ? new char[0] : password.toCharArray());
	}
}
