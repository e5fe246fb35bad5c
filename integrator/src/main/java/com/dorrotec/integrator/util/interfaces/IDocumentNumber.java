/*
 * Supplies a document number and does not extend IBaseEntity.
 */
package com.dorrotec.integrator.util.interfaces;

public interface IDocumentNumber { 
	String getDocumentNumber();
}
