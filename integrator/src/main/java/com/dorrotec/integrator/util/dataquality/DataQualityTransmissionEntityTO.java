/*
 * Holds the transfer figures for one entity as a plain mutable bean. Each field has a getter and a
 * setter that store and return it unchanged, with no validation and no derived values. Until they
 * are set, the long counters and sizes read 0, and the String and Timestamp fields read null.
 */
package com.dorrotec.integrator.util.dataquality;

import java.sql.Timestamp;

public class DataQualityTransmissionEntityTO {
	
	private String  entityName;
	/**
	 * This is a primitive long, so an id that was never set cannot be told apart from 0.
	 */
	private long    idDqEntity;
	private String  missingEntityDesc;
	private long    qtRegister;
	private long    qtRegisterError;
	private Timestamp dateTransmission;
	private Timestamp dtInitialProc;
	private Timestamp dtFinalProc;
	private long qtRuleProc;
	private String dataRegister;
	private long inputSize;
	private long outputSize;
	
	public String getEntityName() {
		return entityName;
	}
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	public long getIdDqEntity() {
		return idDqEntity;
	}
	public void setIdDqEntity(long idDqEntity) {
		this.idDqEntity = idDqEntity;
	}
	public String getMissingEntityDesc() {
		return missingEntityDesc;
	}
	public void setMissingEntityDesc(String missingEntityDesc) {
		this.missingEntityDesc = missingEntityDesc;
	}
	public long getQtRegister() {
		return qtRegister;
	}
	public void setQtRegister(long qtRegister) {
		this.qtRegister = qtRegister;
	}
	public long getQtRegisterError() {
		return qtRegisterError;
	}
	public void setQtRegisterError(long qtRegisterError) {
		this.qtRegisterError = qtRegisterError;
	}
	public Timestamp getDateTransmission() {
		return dateTransmission;
	}
	/**
	 * The Timestamp reference is stored as passed, and Timestamp is mutable, so later changes made
	 * by the caller show through the getter. The same holds for the other two Timestamp setters.
	 */
	public void setDateTransmission(Timestamp dateTransmission) {
		this.dateTransmission = dateTransmission;
	}
	public Timestamp getDtInitialProc() {
		return dtInitialProc;
	}
	public void setDtInitialProc(Timestamp dtInitialProc) {
		this.dtInitialProc = dtInitialProc;
	}
	public Timestamp getDtFinalProc() {
		return dtFinalProc;
	}
	public void setDtFinalProc(Timestamp dtFinalProc) {
		this.dtFinalProc = dtFinalProc;
	}
	public long getQtRuleProc() {
		return qtRuleProc;
	}
	public void setQtRuleProc(long qtRuleProc) {
		this.qtRuleProc = qtRuleProc;
	}
	public String getDataRegister() {
		return dataRegister;
	}
	public void setDataRegister(String dataRegister) {
		this.dataRegister = dataRegister;
	}
	public long getInputSize() {
		return inputSize;
	}
	public void setInputSize(long inputSize) {
		this.inputSize = inputSize;
	}
	public long getOutputSize() {
		return outputSize;
	}
	public void setOutputSize(long outputSize) {
		this.outputSize = outputSize;
	}
	
}
