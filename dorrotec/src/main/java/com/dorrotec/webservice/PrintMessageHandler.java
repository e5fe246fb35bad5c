/*
 * Writes every SOAP message to the log as text, with normal messages at debug level so processing
 * continues and faults at error level. Any failure while serializing a message is rethrown as a
 * WsException.
 */
package com.dorrotec.webservice;

import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.util.exception.WsException;

import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import org.apache.commons.io.output.ByteArrayOutputStream;

public class PrintMessageHandler implements SOAPHandler<SOAPMessageContext> {
	public boolean handleMessage(SOAPMessageContext context) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			context.getMessage().writeTo(out) ;
			// The bytes are decoded with the platform default charset.
			Log.logger.debug(new String( out.toByteArray() ) );
			return true;
		}catch( Exception e ){ throw new WsException( e );}
	}

	public boolean handleFault(SOAPMessageContext context) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			context.getMessage().writeTo(out) ;
			Log.logger.error(new String( out.toByteArray() ) );
			// Returning false stops the remaining handlers from processing this fault.
			return false;
		}catch( Exception e ){ throw new WsException( e );}
	}

    public void close(MessageContext context) { }

    public Set<QName> getHeaders() { return null; }
}
