/*
 * Leaf tag for a field with no child elements. It checks and converts its text value against the
 * field's restrictions and type, and it tracks whether it was opened and finished. Queries for
 * children or attributes throw, since a leaf has neither.
 */
package com.dorrotec.commons.validation.xml.withclass.tag;

import com.dorrotec.commons.validation.xml.withclass.exception.NotAttributesException;
import com.dorrotec.commons.validation.xml.withclass.exception.NotSubTagException;
import com.dorrotec.commons.validation.xml.withclass.exception.TypeIncompatibleException;
import com.dorrotec.commons.validation.xml.withclass.exception.ValueIncompatibleException;
import com.dorrotec.commons.validation.xml.withclass.restrictions.ConverterValue;
import com.dorrotec.commons.validation.xml.withclass.restrictions.RestrictionsValid;
import com.dorrotec.integrator.util.exception.DataTypeException;
import com.dorrotec.integrator.util.exception.WsException;
import com.dorrotec.integrator.util.validation.NotNull;

import java.lang.reflect.Field;
import java.util.List;

import org.xml.sax.Attributes;

public class SimpleTag implements ITag {

	protected String name;
	protected RestrictionsValid restrictions;
	protected ITag parent;
	protected boolean opened;
	protected boolean closed;
	protected Object value;
	protected ConverterValue converter;
	
	/**
	 * Sets only the parent; ComposedTag fills in name, converter and restrictions itself.
	 */
	protected SimpleTag(ITag parentTag) {
		this.parent = parentTag;
	}
	
	public SimpleTag(ITag parentTag, Field field) {
		this(parentTag);
		this.name = field.getName();
		this.converter = new ConverterValue(field.getType());
		this.restrictions = new RestrictionsValid(field);
	}
	
	public String getName() {
		return name;
	}
	
	public ITag getParent() {
		return this.parent;
	}
	
	public List<ITag> getSubTags() {
		throw new NotSubTagException(this.getName(), "", "");
	}
	
	public boolean isEssential() {
		return this.restrictions.isEssential();
	}
	
	/**
	 * A null name is rejected by NotNull before the comparison.
	 */
	public ITag getTag(String name) {
		new NotNull().valid(name);
		if(name.equals(this.getName())) {
			return this;
		}
		throw new NotSubTagException(this.getName(), name, "");
	}
	
	public List<Attribute> getAttributes() {
		throw new NotAttributesException(this.getName());
	}
	
	@Override
	public boolean isContainAttributes() {
		return false;
	}
	
	/**
	 * Opening again clears closed, so a tag opened twice needs a second finish before it counts as
	 * closed.
	 */
	public ITag open() {
		this.opened = true;
		this.closed = false;
		return this;
	}
	
	public ITag finish() {
		this.closed = true;
		return this;
	}
	
	/**
	 * Restrictions see the raw value before conversion. Only the converted result is stored, and a
	 * failure keeps the previous value.
	 */
	public ITag setValue(Object value) {
		try {
			this.restrictions.valid(value);
			this.value = this.converter.converter(value);
			return this;
		} catch(DataTypeException e) {
			throw new TypeIncompatibleException(this.getName(), value, this.converter.getType());
		} catch(WsException e) {
			throw new ValueIncompatibleException(this.getName(), e);
		}
	}
	
	public boolean isOpen() {
		return this.opened;
	}
	
	/**
	 * A tag that was never opened counts as closed, so ComposedTag.finish does not report absent
	 * optional children as unclosed.
	 */
	public boolean isClosed() {
		if(!this.opened) {
			return true;
		}
		return this.opened && this.closed;
	}
	
	public Object getValue() {
		return this.value;
	}
	
	@Override
	public ITag setAttributes(Attributes atts) {
		throw new NotAttributesException(this.getName());
	}
	
	@Override
	public String toString() {
		return this.getName();
	}

	/**
	 * There is nothing to clear, because a leaf records no errors.
	 */
	@Override
	public void clearExceptions() {
	}

}
