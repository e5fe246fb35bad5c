/*
 * Maps an element aliased spedFileFieldUnique to a name and a position, both read as attributes,
 * both marked essential, with position limited to digits; it has none of SpedFileField's
 * reference, regex or replace settings.
 */
package com.dorrotec.integrator.client.sped.mapper;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.dorrotec.commons.validation.xml.withclass.restrictions.Restrictions;

@XStreamAlias("spedFileFieldUnique")
public class SpedFileFieldUnique {
	
	@Restrictions( essential = true )
	@XStreamAsAttribute
	protected String spedName;

	/**
	 * A missing attribute leaves this int at its default of 0.
	 */
	@Restrictions( essential = true, regex = "^\\d+$")
	@XStreamAsAttribute
	protected int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getSpedName() {
		return spedName;
	}

	public void setSpedName(String spedName) {
		this.spedName = spedName;
	}
}
