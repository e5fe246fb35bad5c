/*
 * Turns a pair of millisecond marks into an elapsed value and into a labelled text.
 */
package com.dorrotec.integrator.util.cronometro.formattime;

public interface IFormatTime {

	public long getValue(long timeMS1, long timeMS2);
	
	public String format(long timeMS1, long timeMS2);
}
