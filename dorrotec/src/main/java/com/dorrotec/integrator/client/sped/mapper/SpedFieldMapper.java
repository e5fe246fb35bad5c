package com.dorrotec.integrator.client.sped.mapper;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.dorrotec.commons.validation.xml.withclass.restrictions.Restrictions;

import java.util.List;

/**
 * Maps one field of an entity to the SPED columns it is read from. The lists stay null when the
 * XML has no such entries, and the default value is used instead.
 */
@XStreamAlias("fieldMapper")
public class SpedFieldMapper {

	@Restrictions(essential = true)
	@XStreamAsAttribute
	protected String name;

	/**
	 * The class name of the field, for example java.lang.String or java.util.Date.
	 */
	@XStreamAsAttribute
	protected String type = String.class.getName();

	@XStreamAsAttribute
	protected String defaultValue;

	/**
	 * 1 when the field is part of the key: empty parts are skipped and the unique parts follow.
	 */
	@Restrictions(essential = false, regex = "^\\d+$")
	@XStreamAsAttribute
	protected int unique;

	@XStreamImplicit(itemFieldName = "spedFileField")
	protected List<SpedFileField> spedFileField;

	@XStreamImplicit(itemFieldName = "spedFileFieldUnique")
	protected List<SpedFileFieldUnique> spedFileFieldUnique;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public int getUnique() {
		return unique;
	}

	public List<SpedFileField> getSpedFileField() {
		return spedFileField;
	}

	public List<SpedFileFieldUnique> getSpedFileFieldUnique() {
		return spedFileFieldUnique;
	}
}
