/*
 * Gives each port a handler chain of three handlers, added in this order: authentication header,
 * dealer token header, then message logging.
 */
package com.dorrotec.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.handler.PortInfo;

public class HandlerResolverClient implements HandlerResolver {
	@SuppressWarnings( "unchecked" )
	public List<Handler> getHandlerChain(PortInfo portInfo) {
		// A new list with new handler instances is built on every call, so ports never share
		// handlers.
		List<Handler> handlerChain = new ArrayList<Handler>();
		handlerChain.add( new AuthenticationHeaderHandlerClient());
		handlerChain.add( new DealerTokenHeaderHandlerClient() );
		handlerChain.add( new PrintMessageHandler() );
		return handlerChain;
	}
}
