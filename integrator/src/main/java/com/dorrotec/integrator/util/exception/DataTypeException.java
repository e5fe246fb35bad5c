/*
 * Web service exception that only wraps a given underlying exception.
 */
package com.dorrotec.integrator.util.exception;

public class DataTypeException extends WsException {

	private static final long serialVersionUID = 1L;

	public DataTypeException(Exception e) {
		super(e);
	}

}
