/*
 * Web service exception whose constructor argument is a key, which it resolves through
 * AppMessages.
 */
package com.dorrotec.integrator.util.exception;

import com.dorrotec.integrator.util.api.AppMessages;

public class InvalidPasswordException extends WsException {

	private static final long serialVersionUID = 1L;

	public InvalidPasswordException(String message) {
		super(AppMessages.get(message));
	}

}
