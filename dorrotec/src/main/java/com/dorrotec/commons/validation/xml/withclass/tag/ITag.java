/*
 * Defines the contract shared by leaf and composed tags: lookup by name, open and finish to mark
 * element boundaries, setting values and attributes, and resetting errors.
 */
package com.dorrotec.commons.validation.xml.withclass.tag;

import java.util.List;

import org.xml.sax.Attributes;

public interface ITag {
	
	String getName();
	
	ITag getParent();
	
	List<ITag> getSubTags();
	
	boolean isEssential();
	
	ITag getTag(String name);
	
	List<Attribute> getAttributes();
	
	ITag open();
	
	ITag finish();
	
	ITag setValue(Object value);
	
	boolean isClosed();
	
	boolean isOpen();
	
	Object getValue();

	ITag setAttributes(Attributes atts);

	boolean isContainAttributes();

	void clearExceptions();
	
}
