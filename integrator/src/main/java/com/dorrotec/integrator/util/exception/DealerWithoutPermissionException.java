/*
 * Unchecked runtime exception, not a WsException, whose message comes from AppMessages under a
 * fixed key.
 */
package com.dorrotec.integrator.util.exception;

import com.dorrotec.integrator.util.api.AppMessages;

public class DealerWithoutPermissionException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DealerWithoutPermissionException() {
		super(AppMessages.get("erro_000081"));
	}

}
