/*
 * Builds a tree of expected XML elements from a class by reflection, then checks what a parser
 * reports against that tree. The constructor walks the class's fields: omitted fields are skipped,
 * SubTag fields become nested composed tags, attribute fields become Attribute objects and the
 * rest become SimpleTag leaves. During parsing, setAttributes records problems instead of
 * throwing. finish adds any missing or unclosed children and throws everything recorded as one
 * XMLException, so errors build up in the exceptions field until clearExceptions replaces it.
 */
package com.dorrotec.commons.validation.xml.withclass.tag;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.dorrotec.commons.validation.xml.withclass.SubTag;
import com.dorrotec.commons.validation.xml.withclass.exception.AttributeNotAvailableException;
import com.dorrotec.commons.validation.xml.withclass.exception.AttributeNotFoundException;
import com.dorrotec.commons.validation.xml.withclass.exception.NotSubTagException;
import com.dorrotec.commons.validation.xml.withclass.exception.TagNotClosedException;
import com.dorrotec.commons.validation.xml.withclass.exception.TagNotFoundException;
import com.dorrotec.commons.validation.xml.withclass.exception.XMLException;
import com.dorrotec.commons.validation.xml.withclass.restrictions.ConverterValue;
import com.dorrotec.commons.validation.xml.withclass.restrictions.Restrictions;
import com.dorrotec.commons.validation.xml.withclass.restrictions.RestrictionsValid;
import com.dorrotec.integrator.util.api.ReflectionUtil;
import com.dorrotec.integrator.util.validation.AnnotationPresent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

public class ComposedTag extends SimpleTag implements ITag {
	
	protected Map<String, ITag> subTags = new LinkedHashMap<String, ITag>();
	protected Map<String, Attribute> attributes = new LinkedHashMap<String, Attribute>();
	protected XMLException exceptions = new XMLException();
	
	public ComposedTag(ITag parentTag, String name, Class<?> type) {
		super(parentTag);
		this.name = name;
		this.converter = new ConverterValue(type);
		this.restrictions = new RestrictionsValid(type);
		// processFields must run first because it scans the fields of converter.getType().
		// processAlias then swaps the converter for a String one when the class has XStreamAlias.
		// It also replaces the name, so the parent stores this tag under the alias.
		this.processFields();
		this.processAlias(type);
	}

	@Override
	public List<ITag> getSubTags() {
		return new ArrayList<ITag>(this.subTags.values());
	}
	
	/**
	 * Searches only this tag and its direct children, and the first match wins. On a miss the
	 * exception lists the children's names.
	 */
	@Override
	public ITag getTag(String name) {
		if(name.equals(this.getName())) {
			return this;
		}
		for(ITag subTag : this.subTags.values()) {
			if(name.equals(subTag.getName())){
				return subTag;
			}
		}
		throw new NotSubTagException(this.getName(), name, this.getNameSubTags(this));
	}
	
	@Override
	public List<Attribute> getAttributes() {
		return new ArrayList<Attribute>(this.attributes.values());
	}
	
	@Override
	public ITag finish() {
		for(Attribute attribute : this.attributes.values()) {
			if(attribute.isEssentialAndNotPresent()) {
				this.addException(new AttributeNotFoundException(attribute.getName(), this.getName()));
			}
		}
		// A child that was never opened is reported as not found but not as unclosed, because
		// SimpleTag.isClosed counts an unopened tag as closed. A child that was opened but never
		// finished is reported as unclosed.
		for(ITag subTag : this.subTags.values()) {
			if(subTag.isEssential() && !subTag.isOpen()) {
				// A simple tag has no subtags to list.
				String nameSubTags = subTag instanceof ComposedTag ? this.getNameSubTags(subTag) : "";
				this.addException(new TagNotFoundException(subTag.getName() + "{" + nameSubTags + "}", this.getName()));
			}
			if(!subTag.isClosed()) {
				this.addException(new TagNotClosedException(subTag.getName(), this.getName()));
			}
		}
		// The tag is marked closed before the collected problems are thrown, so a finish that
		// throws still leaves it closed.
		try {
			super.finish();
		} catch(XMLException e) {
			this.addException(e);
		}
		this.exceptions();
		return this;
	}
	
	private ComposedTag addException(XMLException e) {
		this.exceptions.addCause(e);
		return this;
	}
	
	private void exceptions() {
		if(this.exceptions.existsCause()) {
			throw this.exceptions;
		}
	}
	
	@Override
	public boolean isContainAttributes() {
		return !this.attributes.values().isEmpty();
	}
	
	/**
	 * Each SAX attribute is matched by qualified name. An unknown name, or a value the Attribute
	 * rejects, is recorded and the loop continues, so every attribute is checked and the errors
	 * surface at the next finish.
	 */
	@Override
	public ITag setAttributes(Attributes atts) {
		for(int index = 0; index < atts.getLength(); index++) {
			try {
				String name = atts.getQName(index);
				Object value = atts.getValue(index);
				Attribute attribute = this.attributes.get(name);
				if(attribute == null) {
					this.addException(new AttributeNotAvailableException(name, this.getName(), this.getNameAttributes()));
				} else {
					attribute.setValue(value); 
				}
			} catch (XMLException e) {
				this.addException(e);
			}
		}
		return this;
	}
	
	/**
	 * Quotes each attribute name and ends it with a space; for attributes id and code the result
	 * is "id" "code" with a trailing space.
	 */
	protected String getNameAttributes() {
		StringBuffer buffer = new StringBuffer();
		for(Attribute attribute : this.getAttributes()) {
			buffer.append("\"").append(attribute).append("\" ");
		}
		return buffer.toString();
	}
	
	@Override
	public void clearExceptions() {
		this.exceptions = new XMLException();
	}
	
	protected String getNameSubTags(ITag tag) {
		StringBuffer buffer = new StringBuffer();
		for(ITag subTag : tag.getSubTags()) {
			buffer.append("\"").append(subTag.getName()).append("\" ");
		}
		return buffer.toString();
	}
	
	protected void processAlias(Class<?> classProcess) {
		AnnotationPresent annotationValid = new AnnotationPresent(XStreamAlias.class);
		if(annotationValid.test(classProcess)) {
			XStreamAlias xStreamAlias = (XStreamAlias)annotationValid.get(classProcess);
			this.name = xStreamAlias.value();
			this.converter = new ConverterValue(String.class);
		}
	}
	
	/**
	 * The annotations are tested in a fixed order. A field marked XStreamOmitField is skipped even
	 * if it also has SubTag, and a SubTag field never becomes an attribute. A repeated name
	 * replaces the earlier entry but keeps that entry's first position in the map.
	 */
	protected void processFields() {
		List<Field> fields = ReflectionUtil.getFieldsList(this.converter.getType(), null);
		AnnotationPresent subTagXmlValid = new AnnotationPresent(SubTag.class);
		AnnotationPresent xStreamOmitValid = new AnnotationPresent(XStreamOmitField.class);
		AnnotationPresent attributeValid = new AnnotationPresent(XStreamAsAttribute.class);
		for(Field field : fields) {
			if(xStreamOmitValid.test(field)) {
				continue;
			}
			if(subTagXmlValid.test(field)) {
				ComposedTag tag = new ComposedTag(this, field.getName(), field.getType());
				// Restrictions on the field override the ones the nested tag took from its type.
				if(new AnnotationPresent(Restrictions.class).test(field)) {
					tag.restrictions = new RestrictionsValid(field);
				}
				SubTag tagXml = (SubTag)subTagXmlValid.get(field);
				// Each listed implementation becomes a grandchild keyed by its fully qualified
				// class name, or by its alias if it has one. Void entries are skipped.
				for(Class<?> classImplementation : tagXml.implementations()) {
					if(!classImplementation.equals(Void.class)) {
						ITag subTag = new ComposedTag(tag, classImplementation.getName(), classImplementation);
						tag.subTags.put(subTag.getName(), subTag);
					}
				}
				this.subTags.put(tag.getName(), tag);
				continue;
			}
			if(attributeValid.test(field)) {
				Attribute attribute = new Attribute(field);
				this.attributes.put(attribute.getName(), attribute);
				continue;
			}
			ITag subTag = new SimpleTag(this, field);
			this.subTags.put(subTag.getName(), subTag);
		}
	}
	
}
