/*
 * Uploads each file in the errorLogs directory to the web service as a transmission log, then
 * deletes it. Log4j stays shut down for the whole loop. Each failure path reconfigures log4j just
 * long enough to log one message, then shuts it down again. Log4j is reconfigured for good once
 * the loop ends.
 */
package com.dorrotec.integrator.client.log;

import com.dorrotec.integrator.server.webservice.IQionIntegrador;
import com.dorrotec.integrator.util.api.ErrorProperties;
import com.dorrotec.integrator.util.infobuilder.TransmissionLog;

import java.io.File;
import java.io.IOException;

import javax.xml.ws.soap.SOAPFaultException;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.xml.DOMConfigurator;

public class SendLogs {
	public static final String ERROR_LOGS_DIR = "errorLogs";
	
	public static void sendLogs(final IQionIntegrador webService) {
		// With a null service nothing is read or deleted, and logging is never shut down.
		if(webService == null) {
			Log.logger.info("Error log files were not sent to the server because the webService was null. WebService: " + webService);
			return;
		}
		
		// Logging is shut down while the log files are read and deleted, and reconfigured only to report problems
		LogManager.shutdown();
		final File dir = new File(ERROR_LOGS_DIR);
		final File[] files = dir.listFiles();
		
		// listFiles returns null when the directory is missing or unreadable, so nothing is sent.
		if(files != null) {
			for(final File file : files) {
				try {
					// Empty files are not sent but are still deleted.
					if(file.length() > 0) {
						//FIXME: Fazer em chunks
						final String content = FileUtils.readFileToString(file);
						final TransmissionLog transmissionLog = new TransmissionLog().setFileName(file.getName()).setErrorLog(content);
						webService.sendErrorLog(transmissionLog);
					}
					
					// Deletion is reached only when reading and sending threw nothing, so a file
					// whose upload failed stays for the next call.
					final boolean deleted = file.delete();
					
					if(!deleted) {
						DOMConfigurator.configure("log4j.xml");
						Log.logger.warn("Failed to delete error file after sending it to the server: " + file);
						LogManager.shutdown();
					}
				} catch(IOException e) {
					DOMConfigurator.configure("log4j.xml");
					Log.logger.error(ErrorProperties.get("erro_000102", new Object[]{file.getName()}), e);
					LogManager.shutdown();
				} catch (SOAPFaultException e) {
					DOMConfigurator.configure("log4j.xml");
					Log.logger.error(ErrorProperties.get("erro_000101"), e);
					LogManager.shutdown();
				} catch (Exception e) {
					DOMConfigurator.configure("log4j.xml");
					Log.logger.error(ErrorProperties.get("erro_000000"), e);
					LogManager.shutdown();
				}
				
			}
		}
		
		DOMConfigurator.configure("log4j.xml");
	}
}
