/*
 * Reports the elapsed time as the raw millisecond difference; for example, 1500 gives "1500 ms".
 */
package com.dorrotec.integrator.util.cronometro.formattime;

public class MilisecondsFormat implements IFormatTime {

	public long getValue(long timeMS1, long timeMS2) {
		return timeMS2 - timeMS1;
	}

	public String format(long timeMS1, long timeMS2) {
		return getValue(timeMS1, timeMS2)+" ms"; 
	}

}
