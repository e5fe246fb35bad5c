/*
 * Gathers several ObjectSoapMessage entries, plus a separate list of missing entity names, into
 * one exception. toString joins them into a single report. For each entry it writes the message
 * when that message has text, then the entry's printed exception. Every printStackTrace overload
 * prints that report instead of a real stack trace. The no-argument overload sends it to the web
 * service logger.
 */
package com.dorrotec.integrator.util.exception;

import com.dorrotec.integrator.log4j.LoggerManager;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class WSSoapException extends WsException {

	private static final long serialVersionUID = 1L;
	/**
	 * Filled through addException in the order of the calls, and toString walks it in that same
	 * order.
	 */
	private final List<ObjectSoapMessage> exceptions;
	/**
	 * Not part of toString and not counted by isEmpty; getMissingEntities hands out the live list,
	 * so callers can change it.
	 */
	private final List<String> missingEntities;
	
	public WSSoapException(String message) {
		super(message);
		this.exceptions = new ArrayList<ObjectSoapMessage>();
		this.missingEntities = new ArrayList<String>();
	}

	public WSSoapException addException(ObjectSoapMessage exception) {
		this.exceptions.add(exception);
		return this;
	}

	/**
	 * Reports only whether any entry was added, regardless of the missing entities.
	 */
	public boolean isEmpty() {
		return this.exceptions.isEmpty();
	}

	public void addMissingEntity(String entityName) {
		this.missingEntities.add(entityName);
	}

	public List<String> getMissingEntities() {
		return this.missingEntities;
	}

	@Override
	public void printStackTrace() {
		LoggerManager.wsLogger().error(this.toString());
	}

	@Override
	public void printStackTrace(PrintStream s) {
		s.println(this.toString());
	}

	@Override
	public void printStackTrace(PrintWriter s) {
		s.println(this.toString());
	}
		
	@Override
	public String toString() {
		StringWriter buffer = new StringWriter();
		for (ObjectSoapMessage soap : exceptions) {			
			// No separator is written, so the message runs straight into the exception text that
			// follows.
			if(soap.messageContains()) {
				buffer.append(soap.getMessage());
			}
			soap.printException(buffer);
		}
		return buffer.toString();
	}
	
	
	
	
}
