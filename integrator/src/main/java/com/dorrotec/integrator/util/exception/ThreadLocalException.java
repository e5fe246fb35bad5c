package com.dorrotec.integrator.util.exception;

import com.dorrotec.integrator.util.api.AppMessages;

/**
 * This class represents an error for parameterize the implementation of {@link ThreadLocal} that is not available for use.
 */
public class ThreadLocalException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The entity key is itself resolved through AppMessages before it fills the message parameter.
	 */
	public ThreadLocalException(String entity) {
		super(AppMessages.get("erro_000082", AppMessages.get(entity)));
	}
}
