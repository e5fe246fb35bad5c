/*
 * Unchecked web service exception whose message comes from AppMessages under a fixed key.
 */
package com.dorrotec.integrator.util.exception;

import com.dorrotec.integrator.util.api.AppMessages;

public class AccessDeniedException extends WsException {
	private static final long serialVersionUID = 1L;

	public AccessDeniedException() {
		super(AppMessages.get("erro_000096"));
	}

}
