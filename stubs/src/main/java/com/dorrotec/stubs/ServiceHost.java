/*
 * STAND-IN, not the real service host: the Windows service wrapper that runs the client calls
 * Main's start and stop in one JVM. This plain host calls Main.main("start"), waits for a line on
 * standard input (or the JVM's shutdown), calls Main.main("stop") in the same JVM, and ends when
 * standard input gives another line or closes.
 * Start, in the client's working folder: java -cp <jars> com.dorrotec.stubs.ServiceHost
 */
package com.dorrotec.stubs;

import com.dorrotec.Main;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ServiceHost {

	public static void main(String[] args) throws Throwable {
		Main.main(new String[] { "start" });
		Thread stop = new Thread(() -> {
			try {
				Main.main(new String[] { "stop" });
			} catch (Throwable e) {
				e.printStackTrace();
			}
		});
		Runtime.getRuntime().addShutdownHook(stop);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		in.readLine();
		Runtime.getRuntime().removeShutdownHook(stop);
		stop.run();
		in.readLine();
		System.exit(0);
	}
}
