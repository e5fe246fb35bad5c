/*
 * Quartz job that runs the Customer integration through Integration.integrate and logs and prints
 * any exception rather than passing it to Quartz. Because it extends
 * SchedulerNextTransmissionExecutor, each new instance first reports the next fire time of jobs
 * named with Customer. DisallowConcurrentExecution keeps two runs from overlapping.
 */
package com.dorrotec.quartz;

import com.dorrotec.Integration;
import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.util.api.ErrorProperties;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

@DisallowConcurrentExecution
public class ScheduleCustomer extends SchedulerNextTransmissionExecutor implements Job {
	
	private static String CUSTOMER = "Customer";
	
	public void execute(JobExecutionContext context) throws JobExecutionException {
		try {
			new Integration().integrate(CUSTOMER); 
		} catch (Exception e) {
			Log.logger.error(ErrorProperties.get("erro_000041", CUSTOMER, e.getMessage()) , e);
			
			e.printStackTrace();
		}
		
		
	}

	@Override
	public String getEntity() {
		return CUSTOMER;
	}

}
