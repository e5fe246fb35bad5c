/*
 * Entry point that checks ClientConfiguration.xml, binds a server socket on the configured port,
 * then runs one command chosen by the first argument: update, start, stop, unique (one integration
 * pass) or createuser. With no arguments, the integrator.debug and integrator.runonce system
 * properties decide between a single pass and starting the scheduler. The static scheduler and
 * socket are shared between start and stop, so stop only affects what was opened in the same
 * process.
 */
package com.dorrotec;

import com.dorrotec.commons.validation.xml.XMLValid;
import com.dorrotec.integrator.client.ClientConfiguration;
import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.util.api.ErrorProperties;
import com.dorrotec.integrator.util.exception.WsException;
import com.dorrotec.quartz.ScheduleUpdate;
import com.dorrotec.webservice.ADPropertUtil;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.util.Scanner;

import org.apache.log4j.Level;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Classe Main, responsável por iniciar a integração
 */

public class Main {
	/**
	 * Null until start succeeds in creating it; stop checks for null before pausing.
	 */
	public static Scheduler scheduler;
	/**
	 * Held open for the life of the process; stop closes it and frees the configured port.
	 */
	private static ServerSocket socket;
	/**
	 * Método inicial da classe Main, responsável por iniciar a integração
	 * @param args String[]
	 * @throws WsException
	 * @throws SchedulerException
	 */
	public static void main(String[] args) throws Throwable {
		Log.logger.info("Starting application:\n");

		// Runs before the socket bind, so every command and the no-argument path go through this
		// check first.
		new XMLValid("ClientConfiguration.xml", ClientConfiguration.class).valid();

		try {
			// Binding only once per process lets main be re-entered without a second bind on the
			// same port.
			if (socket == null) {
				socket = new ServerSocket(new ClientConfiguration()
						.getXStream().load().getPortSocket());
			}

			// A first argument that matches none of the commands does nothing beyond the bind
			// above.
			if (args != null && args.length > 0) {
				if ("update".equals(args[0])) {
					new ScheduleUpdate().execute();
				} else if ("start".equals(args[0])) {
		    		start(args);
				} else if ("stop".equals(args[0])) {
		    		stop(args);
		    	} else if ("unique".equals(args[0])) {
		    		new Integration().integrate();
		    	} else if ("createuser".equals(args[0])) {
		    		Scanner scanner = new Scanner(System.in);
		    		System.out.println("Informe o nome do usuário");
		    		String userName = scanner.nextLine();
		    		System.out.println("Informe a senha do usuário");
		    		String password = scanner.nextLine();
		    		
		    		// Rejects an empty name or password with erro_000001; this WsException is not
		    		// caught below and leaves main.
		    		if (userName.isEmpty() || password.isEmpty()) {
						throw new WsException(ErrorProperties.get("erro_000001"));
					}
		    		
		    		ADPropertUtil.createADProperties(userName, password);
		    		
		    		Log.logger.info("User create with success!");
				}
			} else {
				// Debug logging is switched on only when the property is exactly "true".
				if (System.getProperty("integrator.debug") != null
						&& System.getProperty("integrator.debug").equals("true"))
					Log.logger.setLevel(Level.DEBUG);

				// If the property is present but not "true", neither an integration pass nor the
				// scheduler runs.
				if (System.getProperty("integrator.runonce") != null) {
					if (System.getProperty("integrator.runonce").equals(
							"true"))
						new Integration().integrate();
				} else {
					Log.logger.info("Starting service, but it needed "
							+ "to be started with the parameter 'start'.");
					start(args);
				}
			}
		} catch (BindException e) {
			// Only a failed bind is handled here; any other exception propagates out of main.
			Log.logger.error(ErrorProperties.get("erro_000006"), e);
			e.printStackTrace();
		}
	}

	/**
	 * Método responsável por inicar a integração
	 * @param args String[]
	 */

	public static void start(String[] args) throws Throwable {
		try {

			// Stored in the static field so that stop can later reach the same scheduler.
			scheduler = new StdSchedulerFactory().getScheduler();

			new StdSchedulerFactory().getAllSchedulers();

			scheduler.start();

		} catch (SchedulerException e) {
			// On failure the error is logged and start returns normally, so the scheduler may be
			// set without running.
			Log.logger.error(ErrorProperties.get("erro_000005"), e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Método responsável por parar a integração
	 * @param args String[] 
	 */

	public static void stop(String[] args) throws SchedulerException,
			IOException {
		System.out.println("stop");
		if (socket != null) {
			socket.close();
		}
		// pauseAll only pauses the triggers. The scheduler itself stays alive. A process where
		// start never ran has no scheduler to pause.
		if (scheduler != null) {
			scheduler.pauseAll();
		}
	}

}
