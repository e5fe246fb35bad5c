/*
 * Base for entity jobs that, when constructed, tell the server when the job for getEntity() will
 * next fire. The constructor runs execute, which walks every job group and job in Main.scheduler.
 * For each job whose name contains the entity it takes the next fire time of the job's first
 * trigger, and the last match in iteration order wins. Failures are logged, not thrown, so
 * subclass construction still completes.
 */
package com.dorrotec.quartz;

import com.dorrotec.Main;
import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.server.webservice.IQionIntegrador;
import com.dorrotec.integrator.util.api.ErrorProperties;
import com.dorrotec.webservice.WebServiceFactory;

import java.util.Date;
import java.util.List;

import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.impl.matchers.GroupMatcher;

public abstract class SchedulerNextTransmissionExecutor {
	
	/**
	 * Static, so every instance overwrites the same scheduler and proxy, and all subclasses share
	 * the last ones set.
	 */
	private static Scheduler scheduler;
	
	private static IQionIntegrador webService;
	
	/**
	 * getEntity is called here before the subclass constructor runs, so implementations must not
	 * depend on instance fields; the shown ones return static strings.
	 */
	public SchedulerNextTransmissionExecutor() {
		try {
			execute();
		} catch (Exception e) {
			Log.logger.error(ErrorProperties.get("erro_000041", "NextTransmissionExecutor", e.getMessage()) , e);
			
			e.printStackTrace();
		}
	}
	
	public abstract String getEntity();
	
	// Sends to the server the next fire time of the job whose name contains this entity
	private void execute() throws Exception {
		scheduler = Main.scheduler;
		webService = WebServiceFactory.create(IQionIntegrador.class);
		Date date = null;
		
		for (String groupName : scheduler.getJobGroupNames()) {
			for (JobKey jobKey : scheduler.getJobKeys(GroupMatcher.<JobKey>jobGroupEquals(groupName))) {
				
				String jobName = jobKey.getName();
				
				// get(0) runs for every job, matching or not, so a job with no triggers throws
				// here, the constructor logs it, and nothing is sent.
				List<Trigger> triggers = (List<Trigger>) scheduler.getTriggersOfJob(jobKey);
				Date nextFireTime = triggers.get(0).getNextFireTime();
				// Substring match: entity Invoice matches a job named nightlyInvoiceJob, and
				// Customer also matches CustomerExtra.
				if (jobName.contains(getEntity())) {
					date = nextFireTime;
				}
			}
		}
		
		// If no job name contained the entity, date is still null and null is sent.
		webService.saveNextTransmission(getEntity(), date);
	}
}
