/*
 * Holds one entity as XStream reads it from configNFe.xml; XMLTable picks the entry whose name
 * attribute equals its own table name.
 */
package com.dorrotec.integrator.client.nfe;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.dorrotec.commons.validation.xml.withclass.restrictions.Restrictions;

import java.util.ArrayList;
import java.util.List;

/**
 * One entity of configNFe.xml: its name and the fields read from each NF-e file.
 */
@XStreamAlias("configuration")
public class Configuration {

	@Restrictions(essential = true)
	@XStreamAsAttribute
	protected String name;

	/**
	 * Field elements sit directly under configuration with no wrapper element, and XMLTable walks
	 * them in this order for each register.
	 */
	@XStreamImplicit(itemFieldName = "field")
	protected List<Field> fields = new ArrayList<Field>();

	public String getName() {
		return name;
	}

	public List<Field> getFields() {
		return fields;
	}
}
