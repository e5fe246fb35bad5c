/*
 * Acts as a table with no name text, no fields and no rows. Each getter returns an empty string, a
 * fresh empty collection or null, and the two setup methods do nothing.
 */
package com.dorrotec.integrator.client;

import com.dorrotec.integrator.util.to.FieldTO;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class EmptyTable implements ITable {

	@Override
	public String getName() {
		return "";
	}

	@Override
	public Set<String> getFields() throws Exception {
		return new TreeSet<String>();
	}

	@Override
	public Map<String, Map<String, Object>> loadRegisters( Map<String, String> columns, Map<String, String> valuesToTranslate) throws Exception {
		return new TreeMap<String, Map<String, Object>>();
	}

	@Override
	public Set<FieldTO> getFieldTOs() throws Exception {
		return new TreeSet<FieldTO>();
	}

	@Override
	public void setGlobalParameters(Map<String, Object> globalParameters) {

	}

	@Override
	public void configureDefaultConnection(ClientConfiguration configuration) {

	}

	@Override
	public String getErrorsInLoadRegisters() {
		// Returns null rather than an empty string.
		return null;
	}

}
