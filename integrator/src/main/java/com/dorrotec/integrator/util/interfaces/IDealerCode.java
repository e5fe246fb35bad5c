/*
 * An entity with a primary key that also supplies a dealer code.
 */
package com.dorrotec.integrator.util.interfaces;

public interface IDealerCode extends IBaseEntity
{
	String getDealerCode();
}
