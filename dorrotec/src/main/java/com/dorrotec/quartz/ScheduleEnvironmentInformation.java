/*
 * Quartz job that runs the EnvironmentInformation integration and logs and prints any exception
 * instead of passing it on. Each new instance first reports this entity's next fire time through
 * SchedulerNextTransmissionExecutor. Unlike the sibling jobs it has no
 * DisallowConcurrentExecution, so Quartz may run executions at the same time.
 */
package com.dorrotec.quartz;

import com.dorrotec.Integration;
import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.util.api.ErrorProperties;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class ScheduleEnvironmentInformation extends SchedulerNextTransmissionExecutor implements Job {
	
	private static String ENVIRONMENTINFORMATION = "EnvironmentInformation"; 
	
	public void execute(JobExecutionContext context) throws JobExecutionException {
		try {
			new Integration().integrate(ENVIRONMENTINFORMATION);
		} catch (Exception e) {
			Log.logger.error(ErrorProperties.get("erro_000041", ENVIRONMENTINFORMATION, e.getMessage()) , e);
			
			e.printStackTrace();
		}
		
		
	}

	@Override
	public String getEntity() {
		return ENVIRONMENTINFORMATION;
	}

}
