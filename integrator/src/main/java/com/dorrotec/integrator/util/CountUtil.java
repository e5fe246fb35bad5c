/*
 * Keeps process-wide counters keyed by a transmission identifier joined to an entity name.
 * incrementReceivedRegisters creates or bumps a counter, and removeKeyValue drops it.
 * getReceivedRegisters hands out the live map, so every caller reads and changes the same counts.
 */
package com.dorrotec.integrator.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.mutable.MutableInt;

public class CountUtil {

	private static Map<String, MutableInt> receivedRegisters = new HashMap<String, MutableInt>();

	public static Map<String, MutableInt> getReceivedRegisters() {
		return receivedRegisters;
	}

	public static void incrementReceivedRegisters(String transmissionIdentifier, String mainEntity) {
		// The key is plain concatenation with nothing between the parts, e.g. "T1" and "Order"
		// give "T1Order".
		StringBuffer key = new StringBuffer();
		key.append(transmissionIdentifier);
		key.append(mainEntity);
		MutableInt count = getReceivedRegisters().get(key.toString());
		if (count == null) {
			// The first call stores 1, so after three calls the stored count is 3.
			receivedRegisters.put(key.toString(), new MutableInt(1));
		} else {
			count.increment();
			// The counter was already changed in place, so this put stores the same object again.
			receivedRegisters.put(key.toString(), count);
		}
	}

	public static void removeKeyValue(String transmissionIdentifier, String mainEntity) {
		StringBuffer key = new StringBuffer();
		key.append(transmissionIdentifier);
		key.append(mainEntity);
		MutableInt i = receivedRegisters.get(key.toString());
		if (i != null) {
			receivedRegisters.remove(key.toString());
		}

	}

}
