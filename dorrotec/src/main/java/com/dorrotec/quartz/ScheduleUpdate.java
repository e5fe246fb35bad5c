/*
 * Quartz job that downloads an update and then ends the JVM. It reads the integrator directory and
 * the ignored-file list from UpdateProperties, hands them to Update with a temp extraction folder,
 * and reaches System.exit only if downloadZip returns without throwing. On any exception the error
 * is logged and the application keeps running.
 */
package com.dorrotec.quartz;

import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.util.api.ErrorProperties;
import com.dorrotec.updater.client.Update;
import com.dorrotec.updater.client.UpdateProperties;

import java.util.List;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

@DisallowConcurrentExecution
public class ScheduleUpdate implements Job {

	public void execute( JobExecutionContext context ) throws JobExecutionException
	{
		Log.logger.info("Executing update process");
		// The no-argument overload lets the same update run outside Quartz.
		execute();
	}

	public void execute()
	{
		try
		{
			UpdateProperties up = new UpdateProperties();
			String dir = up.get( UpdateProperties.INTEGRATORDIR );
			// Files on this list are passed to downloadZip so the update leaves them alone.
			List<String> lista = up.getIgnoredFiles();
			Update update = new Update( dir, "temp" ); //DIRETORIO DE EXTRAÇÃO
			update.downloadZip( false, lista );
			System.exit( -1 );//FECHA A APLICAÇÃO APÓS A ATUALIZAÇÃO.
		}
		catch( Exception e )
		{
			Log.logger.error( ErrorProperties.get( "erro_000007" ), e );
		}
	}
}
