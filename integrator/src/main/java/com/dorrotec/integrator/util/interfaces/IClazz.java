/*
 * Exposes a Class object of any type through one getter.
 */
package com.dorrotec.integrator.util.interfaces;

public interface IClazz {
	public Class<?> getClazz();
}
