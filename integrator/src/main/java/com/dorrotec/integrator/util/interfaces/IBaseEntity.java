/*
 * An entity exposing a long primary key; setPK returns the entity.
 */
package com.dorrotec.integrator.util.interfaces;

public interface IBaseEntity {
	public long getPK();
	public IBaseEntity setPK(long pk);
}
