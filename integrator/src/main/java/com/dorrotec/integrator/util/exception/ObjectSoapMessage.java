/*
 * Pairs an optional text message with a required throwable and writes that throwable as text into
 * a StringWriter. printException picks the format. A ValidationException is rendered by
 * printValidation as resolved error lines, each with its property path. Any other throwable is
 * written as a plain stack trace. WSSoapException.toString uses this to build its whole report.
 */
package com.dorrotec.integrator.util.exception;

import com.dorrotec.integrator.util.api.ErrorProperties;
import com.dorrotec.integrator.util.validation.NotEmpty;
import com.dorrotec.integrator.util.validation.NotNull;
import com.dorrotec.integrator.util.validation.ValidationError;
import com.dorrotec.integrator.util.validation.exception.ValidationException;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ObjectSoapMessage {
	
	private final String message;
	private final Throwable exception;

	public ObjectSoapMessage(String message, Throwable exception) {
		// The throwable goes through a NotNull check before it is stored, but the message is not
		// checked and may be null.
		new NotNull().valid(exception);
		this.message = message;
		this.exception = exception;
	}
	
	public String getMessage() {
		return this.message;
	}
	
	/**
	 * True when the message has text according to NotEmpty, so callers can skip a null or blank
	 * message.
	 */
	public boolean messageContains() {
		return new NotEmpty().test(this.message);
	}

	public Throwable getException() {
		return this.exception;
	}
	
	protected boolean isValidationException() {
		return this.exception instanceof ValidationException;
	}
	
	/**
	 * The type test here keeps printValidation's guard from ever firing; the method returns this
	 * for chaining.
	 */
	public ObjectSoapMessage printException(StringWriter buffer) {
		if(this.isValidationException()) {
			this.printValidation(buffer);
		} else {
			this.getException().printStackTrace(new PrintWriter(buffer));
		}
		return this;
	}
	
	/**
	 * Output per error, for example an entity of class a.B, field "name" and a null value: the
	 * resolved text, then "    Property: a.B.name = " and a newline.
	 */
	protected ObjectSoapMessage printValidation(StringWriter buffer) {
		if(!this.isValidationException()) {
			throw new WsException("Incorrect invoke method");
		}
		ValidationException ex = (ValidationException)this.exception;
		String message = ex.getMessage();
		Object[] parameters = ex.getParameters();
		ValidationError[] errors = ex.getErrors();
		
		// The exception's message acts as a key, resolved together with its parameters.
		message = ErrorProperties.get(message, parameters);
		buffer.append(message).append("\n");
		
		// A null error array leaves only the header line in the buffer.
		if(errors != null) {
			for (ValidationError error : errors) {
				String errorMessage = ErrorProperties.get(error.getMessage(), error.getParameters());
				buffer.append(errorMessage).append("\n");
				
				buffer.append("    Property: ");
				if(error.getEntity()!=null) {
					buffer.append(error.getEntity().getClass().getName()).append(".");	
				}
				buffer.append(error.getField());
				buffer.append(" = ");
				buffer.append(error.getValue()!=null?error.getValue().toString():"");
				buffer.append("\n");					
			}
		}
		return this;
	}
}
