/*
 * Defines what every table source offers: a name, its field names and FieldTO descriptors, and
 * loadRegisters, which returns rows keyed by a string, each row a map of values. Global
 * parameters, the default connection and an error summary complete the contract.
 */
package com.dorrotec.integrator.client;

import com.dorrotec.integrator.util.to.FieldTO;

import java.util.Map;
import java.util.Set;

/**
 * Interface de tabelas, todas as implementacoes de tabelas devem implementeda
 */
public interface ITable {
	public static final String CURRENT_DATE = "${current_date}";
	
	public String getName();
	
	public Set<String> getFields() throws Exception;
	
	public Map<String, Map<String, Object>> loadRegisters(Map<String, String> columns, Map<String, String> valuesToTranslate) throws Exception;
	
	public Set<FieldTO> getFieldTOs() throws Exception;

	public void setGlobalParameters(Map<String, Object> globalParameters);
	
	public void configureDefaultConnection(ClientConfiguration configuration);

	public String getErrorsInLoadRegisters();
}
