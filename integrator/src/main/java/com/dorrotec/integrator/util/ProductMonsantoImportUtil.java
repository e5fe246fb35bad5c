/*
 * Plain mutable holder for one product record being imported: a description, a group level, the
 * updating operator's id, an external product code, a measure unit and two product-group ids. It
 * has no logic; each setter stores its value unchanged and each getter returns it.
 */
package com.dorrotec.integrator.util;

public class ProductMonsantoImportUtil {

    
    /** Description */
    private String description;
	
    /** Group Level*/
    private short groupLevel;


    /**Id Operator Update */
    private long idOperatorUpdate;
    
    /**Monsanto Code */
    private String monsantoCode;

    /**Measure Unit*/
	private String measureUnit;
    
	/**Id Main Product Group*/
	private Long idMainProductGroup;
    
	/**Id Product Group*/
	private Long idProductGroup;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * This is a primitive, so it reads 0 until set, and so does idOperatorUpdate.
	 */
	public short getGroupLevel() {
		return groupLevel;
	}

	public void setGroupLevel(short groupLevel) {
		this.groupLevel = groupLevel;
	}

	public long getIdOperatorUpdate() {
		return idOperatorUpdate;
	}

	public void setIdOperatorUpdate(long idOperatorUpdate) {
		this.idOperatorUpdate = idOperatorUpdate;
	}

	/**
	 * This is boxed, so it and idProductGroup can be null when no group was set.
	 */
	public Long getIdMainProductGroup() {
		return idMainProductGroup;
	}

	public void setIdMainProductGroup(Long idMainProductGroup) {
		this.idMainProductGroup = idMainProductGroup;
	}

	public String getMonsantoCode() {
		return monsantoCode;
	}

	public void setMonsantoCode(String monsantoCode) {
		this.monsantoCode = monsantoCode;
	}

	public String getMeasureUnit() {
		return measureUnit;
	}

	public void setMeasureUnit(String measureUnit) {
		this.measureUnit = measureUnit;
	}

	public Long getIdProductGroup() {
		return idProductGroup;
	}

	public void setIdProductGroup(Long idProductGroup) {
		this.idProductGroup = idProductGroup;
	}

}
