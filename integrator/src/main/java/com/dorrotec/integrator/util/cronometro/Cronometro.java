/*
 * Measures elapsed wall-clock time between two millisecond marks and logs it at debug level with a
 * label. start sets both marks to now, stop moves only the end mark, and print passes both marks
 * to an IFormatTime that turns them into text, so printing without calling stop reports about
 * zero. The setters and print methods return this so that calls can chain. getStatusMemory reports
 * JVM heap figures and does not use the marks.
 */
package com.dorrotec.integrator.util.cronometro;

import com.dorrotec.integrator.log4j.LoggerManager;
import com.dorrotec.integrator.util.cronometro.formattime.IFormatTime;
import com.dorrotec.integrator.util.cronometro.formattime.MilisecondsFormat;
import com.dorrotec.integrator.util.cronometro.formattime.SecondsFormat;
import com.dorrotec.integrator.util.validation.NotNull;

import org.apache.log4j.Logger;

public class Cronometro {

	protected long time1 = System.currentTimeMillis();
	protected long time2 = System.currentTimeMillis();
	protected String label = "Cronometro";
	protected Logger logger = LoggerManager.wsLogger();
	
	public Cronometro(long time1, long time2, String label) {
		// Both marks are stored as given, so an end mark earlier than the start gives a negative
		// elapsed time.
		new NotNull().valid(label);
		this.time1 = time1;
		this.time2 = time2;
		this.label = label;
	}

	public Cronometro() {
		start();
	}

	public Cronometro(String label) {
		new NotNull().valid(label);
		this.label = label;
		start();
	}
	
	public Cronometro setLabel(String label) {
		new NotNull().valid(label);
		this.label = label;
		return this;
	}

	public Cronometro start() {
		this.time1 = System.currentTimeMillis();
		this.time2 = System.currentTimeMillis();
		return this;
	}

	public Cronometro stop() {
		time2 = System.currentTimeMillis();
		return this;
	}

	public Cronometro printSeconds() {
		print(new SecondsFormat());
		return this;
	}

	public Cronometro printMS() {
		print(new MilisecondsFormat());
		return this;
	}
	
	public Cronometro setLogger(Logger logger) {
		new NotNull().valid(logger);
		this.logger = logger;
		return this;
	}

	public Cronometro print(IFormatTime format) {
		new NotNull().valid(format);
		logger.debug(label.concat(": ").concat(format.format(time1, time2)));
		return this;
	}
	
	public Cronometro printMemory() {
		logger.debug(label.concat(": \n").concat(getStatusMemory()));
		return this;
	}
	
	public static String getStatusMemory() {
		
		Runtime runtime = Runtime.getRuntime();
		long maxMemory = runtime.maxMemory();
		long freeMemory = runtime.freeMemory();
		long totalMemory = runtime.totalMemory();
		long usageMemory = totalMemory - freeMemory;
		
		StringBuffer buffer = new StringBuffer();
		// Each figure is divided down to whole megabytes with truncation: 268435456 bytes prints
		// 256 MB, and anything under 1 MB prints 0.
		buffer.append("Memory: {Max : ").append(maxMemory/1024/1024).append(" MB | ");
		buffer.append("Total : ").append(totalMemory/1024/1024).append(" MB | ");
		buffer.append("Usage : ").append(usageMemory/1024/1024).append(" MB | ");
		buffer.append("Free : ").append(freeMemory/1024/1024).append(" MB}");

		return buffer.toString();

	}
}
