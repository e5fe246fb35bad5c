/*
 * Declares the document/literal SOAP contract used between the integrator and its server. It
 * covers sending transmissions and error logs, and fetching target entities, available types and
 * parameters, one by one or as JSON. It also covers the server date, data-quality processing and
 * recording the next scheduled transmission per entity. WebServiceFactory.create builds a proxy
 * for it in SchedulerNextTransmissionExecutor.
 */
package com.dorrotec.integrator.server.webservice;

import com.dorrotec.integrator.util.infobuilder.TransmissionLog;
import com.dorrotec.integrator.util.infobuilder.TransmissionParameters;

import java.io.IOException;
import java.util.Date;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService
@SOAPBinding( style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL )
public interface IQionIntegrador
{
	@WebMethod
	void send( TransmissionParameters parameters ) throws Exception;

	@WebMethod
	String getTargetEntitys() throws IOException;

	@WebMethod
	String[] getTypesAvailable();

	@WebMethod
	String getParameter( String key ) throws Exception;

	@WebMethod
	String getParametersJson() throws Exception;
	
	@WebMethod
	void sendErrorLog( TransmissionLog transmissionLog ) throws Exception;

	@WebMethod
	Long sendLoggedError( TransmissionParameters parameters, String message ) throws Exception;
	
	/**
	 * SchedulerNextTransmissionExecutor passes an entity name and the next fire time it found,
	 * which is null when no job name contains that entity.
	 */
	@WebMethod
	void saveNextTransmission( String typeEntity, Date nextTransmission );

	@WebMethod
	String getDataQualityWrapper() throws Exception;

	@WebMethod
	String getDateServer() throws Exception;

	@WebMethod
	void processDataQualityServer( TransmissionParameters parameters );

	@WebMethod
	Long getTransmission() throws Exception;
}
