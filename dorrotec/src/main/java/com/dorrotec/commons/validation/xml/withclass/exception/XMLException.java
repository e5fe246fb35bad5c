/*
 * Validation error that can also act as a container. HandlerXML adds each error found as a cause
 * and throws the container once the document ends.
 */
package com.dorrotec.commons.validation.xml.withclass.exception;

import com.dorrotec.integrator.util.exception.WsException;

import java.util.ArrayList;
import java.util.List;

public class XMLException extends WsException{

	private static final long serialVersionUID = 1L;

	private final List<XMLException> causes = new ArrayList<XMLException>();
	
	public XMLException(){
		
	}
	
	public XMLException(String message) {
		super(message);
	}
	
	public XMLException addCause(final XMLException cause){
		this.causes.add(cause);
		return this;
	}
	
	public boolean existsCause(){
		return !this.causes.isEmpty();
	}

	@Override
	public String getMessage() {
		
		// With causes, the result is each cause's message on its own CRLF-ended line and the
		// container's own message is left out; without causes, it is the own message plus CRLF.
		// Nested containers expand recursively.
		final StringBuffer buffer = new StringBuffer();
		
		if(this.existsCause()){
			for(XMLException cause : this.causes)
				buffer.append(cause.getMessage()).append("\r\n");
		}else{
			buffer.append(super.getMessage()).append("\r\n");
		}
		
		return buffer.toString();
	}
}
