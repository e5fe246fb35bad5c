/*
 * Runs in the JAX-WS handler chain and leaves inbound messages untouched. For each outgoing
 * message it loads the client configuration again, picks the credential pair and adds an
 * Authentication element with user and password children. DealerTokenHeaderHandlerClient uses
 * getHeader as well, so both handlers add to one header.
 */
package com.dorrotec.webservice;

import com.dorrotec.integrator.client.ClientConfiguration;
import com.dorrotec.integrator.util.exception.WsException;

import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPHeader;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

/**
 * Adds the credentials to every outgoing message as an Authentication header: the dealer key
 * and dealer password when useDealerPassword is set, else the AD user and the password as stored
 * in ADPassword.properties.
 */
public class AuthenticationHeaderHandlerClient implements SOAPHandler<SOAPMessageContext> {

	public static final String NAMESPACE = "http://webservice.server.integrator.dorrotec.com/";

	public boolean handleMessage(SOAPMessageContext context) {
		// MESSAGE_OUTBOUND_PROPERTY is false for responses, which return true at once so the chain
		// goes on unchanged.
		if (!(Boolean) context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY)) {
			return true;
		}
		try {
			ClientConfiguration config = new ClientConfiguration().getXStream().load();
			String user;
			String password;
			if (config.getUseDealerPassword()) {
				user = config.getKeyDealer();
				password = config.getDealerPassword();
			} else {
				user = ADPropertUtil.getUserNameFromProperties();
				password = ADPropertUtil.getPasswordFromProperties();
			}
			SOAPElement auth = getHeader(context).addChildElement(new QName(NAMESPACE, "Authentication"));
			// A null user or password is sent as empty text, so both elements are always present.
			auth.addChildElement(new QName(NAMESPACE, "user")).addTextNode(user == null ? "" : user);
			auth.addChildElement(new QName(NAMESPACE, "password")).addTextNode(password == null ? "" : password);
			return true;
		} catch (Exception e) {
			// Failures in loading the configuration or in building the header reach the caller as
			// WsException.
			throw new WsException(e);
		}
	}

	/**
	 * Reuses the header when the envelope already has one, so elements from other handlers stay in
	 * a single header; it is created only when absent.
	 */
	static SOAPHeader getHeader(SOAPMessageContext context) throws Exception {
		SOAPEnvelope envelope = context.getMessage().getSOAPPart().getEnvelope();
		return envelope.getHeader() != null ? envelope.getHeader() : envelope.addHeader();
	}

	public boolean handleFault(SOAPMessageContext context) {
		return true;
	}

	public void close(MessageContext context) { }

	public Set<QName> getHeaders() { return null; }
}
