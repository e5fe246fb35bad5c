/*
 * Builds a JAX-WS client proxy for an interface annotated with @WebService, using the loaded
 * client configuration. create validates the interface and requires a configured host. It names
 * the service from the interface's package, reversed into a namespace, and a fixed implementation
 * name, and takes the WSDL from the client file when DP is present or from the host otherwise. It
 * then attaches the handler chain, installs AD credentials as the default Authenticator when the
 * dealer password is not used, and sets endpoint and timeout entries in the request context.
 */
package com.dorrotec.webservice;

import com.dorrotec.integrator.client.ClientConfiguration;
import com.dorrotec.integrator.client.exception.ConfigurationException;
import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.util.api.ErrorProperties;
import com.dorrotec.integrator.util.validation.NotEmpty;

import java.net.Authenticator;
import java.net.URL;
import java.util.Map;

import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;

public class WebServiceFactory {
	public static <T> T create( Class<?> interfaces) {
		try {
			// Both checks throw inside the try, so callers receive them wrapped again by the catch
			// at the end.
			if( !interfaces.isInterface() ) {
				throw new RuntimeException( "the parameter to be informed interface" );
			}
			if( !interfaces.isAnnotationPresent(WebService.class) ) {
				throw new RuntimeException( "the interface must contain the @WebService annotation" );
			}
			WebServiceFactory factory = new WebServiceFactory();
			ClientConfiguration config = new ClientConfiguration().getXStream().load();
			
			String keyDealer = config.getKeyDealer();
			
			Log.logger.debug("Key dealer: "+  keyDealer);			
			
			String urlServer = factory.getUrlServer();
			if(urlServer == null || urlServer.isEmpty()){
				throw new ConfigurationException(ErrorProperties.get("erro_000042"));				
			}

			String implementation = factory.getImplemention( interfaces );
			String servicePackage = factory.reversePackge( interfaces.getPackage() );
			URL wsdlURL = null;

			String dpPresent =  config.getDpPresent();		
			// With DP present the WSDL is read from the local client file and the endpoint is set
			// to the host further down; otherwise the host value itself must be a complete WSDL
			// URL.
			if(dpPresent != null){
				if(config.getClientFileName() == null){
					throw new RuntimeException( "ERROR: Arquivo cliente não declarado!" );
				}
				wsdlURL = new URL("file:"+config.getClientFileName());
			}
			else{
				wsdlURL = new URL(new ClientConfiguration().getXStream().load().getWebServiceHost());
			}
			System.out.println(wsdlURL);
			QName serviceName = new QName( servicePackage,  implementation );
			Service service = Service.create(wsdlURL, serviceName );
			service.setHandlerResolver( new HandlerResolverClient() );
			// The port name is the service name plus Port, for example QionIntegradorPort in the
			// reversed-package namespace.
			T port = (T) service.getPort( new QName( servicePackage,  implementation + "Port" ), interfaces );
			// Authenticator.setDefault is JVM-wide, so these AD credentials apply to every later
			// authenticated connection in the process.
			if( ! config.getUseDealerPassword() ){
                MyAuthenticator myAuth = new MyAuthenticator( ADPropertUtil.getUserNameFromProperties(), ADPropertUtil.getPasswordFromProperties() );
                Authenticator.setDefault(myAuth);
			}
			Integer requestTimeout = config.getRequestTimeout();

			// A missing timeout is sent as 0.
			if ( requestTimeout == null ) {
				requestTimeout = new Integer( 0 );
			}
				if( dpPresent != null ){
				    Map<String,Object> reqCtx = ((BindingProvider)port).getRequestContext();
				    reqCtx.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, config.getWebServiceHost());
				}
			(((BindingProvider)port).getRequestContext()).put("com.sun.xml.ws.request.timeout", requestTimeout);
			(((BindingProvider)port).getRequestContext()).put("com.sun.xml.ws.connect.timeout", 10000);
			return port;
		} catch(Throwable erro) {
			throw new RuntimeException(erro);
		}
	}


	private String getUrlServer() {
		ClientConfiguration config = new ClientConfiguration().getXStream().load();
		// Without a host there is no address, which create reports.
		if( !new NotEmpty().test( config.getWebServiceHost() ) ) {
			return null;
		}
		StringBuffer url = new StringBuffer( "https://" );
		url.append( config.getWebServiceHost() );
		String webServicePort = config.getWebServicePort();
		if( new NotEmpty().test( webServicePort ) ) {
			url.append( ":" );
			url.append( webServicePort );
		}
		url.append( "/" );
		return url.toString();
	}

	private String getImplemention( Class<?> interfaces ) {
		return "QionIntegrador";
	}

	// Builds the namespace "http://" followed by the package segments in reverse order
	private String reversePackge( Package pack ) {
		String service = "http://";
		String[] vetor = pack.getName().split( "\\." );
		int count = vetor.length;
		for( ; count > 0; count-- ) {
			service += vetor[count -1];
			if( count == 1 ) {
				service += "/";
			} else {
				service += ".";
			}
		}
		return service;
	}
}
