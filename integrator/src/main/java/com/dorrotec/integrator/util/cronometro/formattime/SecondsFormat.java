/*
 * Reports whole elapsed seconds; long division truncates, so 1999 ms gives "1 seconds".
 */
package com.dorrotec.integrator.util.cronometro.formattime;

public class SecondsFormat implements IFormatTime {

	public String format(long timeMS1, long timeMS2) {
		return (getValue(timeMS1, timeMS2))+" seconds"; 
	}

	public long getValue(long timeMS1, long timeMS2) {
		return ((timeMS2 - timeMS1) / 1000);
	}
}
