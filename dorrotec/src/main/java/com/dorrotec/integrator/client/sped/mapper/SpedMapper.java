/*
 * Describes one mapping configuration read from an element aliased configuration: name and
 * spedNameLine as attributes, an unannotated specifierPkField, and a list of SpedFieldMapper
 * sub-tags. containField searches that list by name, and isSpecifierPkField reports whether
 * specifierPkField holds a value, using the NotNull and NotEmpty helpers.
 */
package com.dorrotec.integrator.client.sped.mapper;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.dorrotec.commons.validation.xml.withclass.SubTag;
import com.dorrotec.commons.validation.xml.withclass.restrictions.Restrictions;
import com.dorrotec.integrator.util.validation.NotEmpty;
import com.dorrotec.integrator.util.validation.NotNull;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("configuration")
public class SpedMapper {

	@Restrictions(essential = true)
	@XStreamAsAttribute
	protected String name; //Nome do nó no XML

	/**
	 * Has no XStreamAsAttribute annotation, so XStream treats it as a child element named after
	 * the field, and no restriction applies to it.
	 */
	protected String specifierPkField;
	
    @Restrictions( essential = true )
    @XStreamAsAttribute
    protected String spedNameLine;

    @Restrictions( essential = true )
	@SubTag( implementations = { SpedFieldMapper.class } )
	protected List<SpedFieldMapper> fields = new ArrayList<>();
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public List<SpedFieldMapper> getFieldsMapper() {
		return fields;
	}
	
	public void setFieldsMapper(List<SpedFieldMapper> fieldsMapper) {
		this.fields = fieldsMapper;
	}
	
	public String getSpecifierPkField(){
		return specifierPkField;
	}
	
	public void setSpecifierPkField(String specifier){
		this.specifierPkField = specifier;
	}

	/**
	 * Scans the list in order and returns true at the first entry whose getName equals nameField
	 * exactly, case included; an empty list gives false. NotNull.valid checks the argument before
	 * the scan.
	 */
	public boolean containField(String nameField) {
        new NotNull().valid(nameField);
        
        for (SpedFieldMapper sfm : fields) {
            if (sfm.getName().equals(nameField))
                return true;
        }
        
        return false;
    }

    /**
     * Whatever NotEmpty.test accepts decides the result.
     */
    public boolean isSpecifierPkField() {
		return new NotEmpty().test(specifierPkField);
	}

    public String getSpedNameLine() {
        return spedNameLine;
    }

    public void setSpedNameLine(String spedNameLine) {
        this.spedNameLine = spedNameLine;
    }
}
