/*
 * Holds one table's counts of INSERT, UPDATE and DELETE statements along with start and end dates.
 * Resume raises the counts through the increment methods when it parses SQL, and sums two reports
 * through the setters when it merges them. toString renders the counts as a text block, and equals
 * treats reports with the same trimmed table name as equal.
 */
package com.dorrotec.commons.logger;

import java.sql.Date;

public class EntityReport {

	private String tableName;
	private int insertCount;
	private int updateCount;
	private int deleteCount;
	private Date dataInicio;
	private Date dataFim;
	
	//GETTERS AND SETTERS
	public Date getDataInicio() {
		return dataInicio;
	}
	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}
	public Date getDataFim() {
		return dataFim;
	}
	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}
	
	//CONSTRUCTORS

	public EntityReport() {
		setDeleteCount(0);
		setInsertCount(0);
		setUpdateCount(0);
		setDataInicio(new java.sql.Date(System.currentTimeMillis()));
	}

	public EntityReport(String tableName) {
		this.tableName = tableName;
	}
	
	public void incrementInsert(){
		insertCount++;
	}

	public void incrementUpdate(){
		updateCount++;
	}
	
	public void incrementDelete(){
		deleteCount++;
	}

	//METHODS
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public int getDeleteCount() {
		return deleteCount;
	}

	public int getInsertCount() {
		return insertCount;
	}

	public String getTableName() {
		return tableName;
	}

	public int getUpdateCount() {
		return updateCount;
	}

	public void setDeleteCount(int deleteCount) {
		this.deleteCount = deleteCount;
	}

	public void setInsertCount(int insertCount) {
		this.insertCount = insertCount;
	}

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}
	/**
	 * Each report starts with two line breaks, so reports appended one after another in
	 * Resume.toString are set apart by a blank line.
	 */
	public String toString(){
		StringBuilder strEntityReport = new StringBuilder();
		strEntityReport.append("\n\nSQLs na Tabela: "+getTableName());
		strEntityReport.append("\nTOTAL DE INSERT: " + getInsertCount());
		strEntityReport.append("\nTOTAL DE DELETE: " + getDeleteCount());
		strEntityReport.append("\nTOTAL DE UPDATE: " + getUpdateCount());
		return strEntityReport.toString();
	}
	/**
	 * A report is equal to itself; otherwise only the trimmed table names are compared, so "ITEM "
	 * equals "ITEM". A null table name on either side throws, and the catch turns that into false.
	 */
	public boolean equals(Object obj){
		if(!(obj instanceof EntityReport))
			return false;
		if(super.equals(obj))
			return true;
		EntityReport erDst = (EntityReport)obj;
		try {
			return getTableName().trim().equals(erDst.getTableName().trim());
		} catch (Exception e) {
			return false;
		}
	}
}
