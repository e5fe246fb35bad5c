/*
 * Contract for a single-row holder loaded from a ResultSet and read back by column name through
 * typed getters. add takes a map of upper-cased column names to source types, and setClear empties
 * the row.
 */
package com.dorrotec.commons.dados;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Map;

/**
 * Interface Dado
 */

public interface Dado {
	public boolean add(ResultSet rs, Map<String, String> typeNameMapping) throws SQLException,Exception ;
	public String getString(String columnName) ;
	public BigDecimal getBigDecimal(String columnName) ;
	public Date getDate(String columnName) ;
	public Time getTime(String columnName) ;
	public Boolean getBoolean(String columnName) ;
	public Timestamp getTimestamp(String columnName);
	public Object getObject(String columnName);
	public byte[] getBytes(String columnName) throws SQLException;
	public boolean setClear();
	
}
