/*
 * Follows the outbound-only pattern of AuthenticationHeaderHandlerClient and uses its namespace
 * and getHeader, so the DealerToken element joins an existing header instead of starting a second
 * one. A missing key is sent as empty text, and any failure becomes WsException.
 */
package com.dorrotec.webservice;

import com.dorrotec.integrator.client.ClientConfiguration;
import com.dorrotec.integrator.util.exception.WsException;

import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

/**
 * Adds the dealer's key (keyDealer) to every outgoing message as a DealerToken header.
 */
public class DealerTokenHeaderHandlerClient implements SOAPHandler<SOAPMessageContext> {

	public boolean handleMessage(SOAPMessageContext context) {
		if (!(Boolean) context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY)) {
			return true;
		}
		try {
			// The configuration is loaded again on each outbound message.
			String keyDealer = new ClientConfiguration().getXStream().load().getKeyDealer();
			AuthenticationHeaderHandlerClient.getHeader(context)
					.addChildElement(new QName(AuthenticationHeaderHandlerClient.NAMESPACE, "DealerToken"))
					.addTextNode(keyDealer == null ? "" : keyDealer);
			return true;
		} catch (Exception e) {
			throw new WsException(e);
		}
	}

	public boolean handleFault(SOAPMessageContext context) {
		return true;
	}

	public void close(MessageContext context) { }

	public Set<QName> getHeaders() { return null; }
}
