/*
 * An entity with a primary key plus a settable approval flag.
 */
package com.dorrotec.integrator.util.interfaces;

public interface IAssociation extends IBaseEntity
{
	void	setApproved(boolean approve);
	boolean	isApproved();
}
