/*
 * Root of the mapping file, aliased configurationSPED, holding the list of SpedMapper
 * configurations. getXstream builds an XStreamUtil that knows the annotations of this class,
 * SpedMapper and SpedFieldMapper. It is bound to a file name and to this instance, and the
 * no-argument form takes the name from SPEDConfiguration.spedFileMapper.
 */
package com.dorrotec.integrator.client.sped.mapper;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.dorrotec.commons.validation.xml.withclass.SubTag;
import com.dorrotec.commons.validation.xml.withclass.restrictions.Restrictions;
import com.dorrotec.commons.xstream.XStreamUtil;
import com.dorrotec.integrator.client.sped.SPEDConfiguration;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("configurationSPED")
public class SpedMapperList {
	
	@Restrictions(essential = true)
	@SubTag( implementations = { SpedMapper.class } )
	protected List<SpedMapper> configurations = new ArrayList<>();
	
	public List<SpedMapper> getMappers() {
		return configurations;
	}
	
	public void setMappers(List<SpedMapper> mappers) {
		this.configurations = mappers;
	}
	
	public XStreamUtil<SpedMapperList> getXstream() {
		return getXstream(SPEDConfiguration.spedFileMapper);
	}

	public XStreamUtil<SpedMapperList> getXstream(String nameFile) {
		XStreamUtil<SpedMapperList> xStream = new XStreamUtil<>();
		// Registering the classes lets XStream apply their aliases, attribute and sub-tag
		// annotations when reading or writing the file.
		xStream.xStream().processAnnotations(new Class[] { SpedMapperList.class, SpedMapper.class,
				SpedFieldMapper.class });

		// Each call builds a fresh XStreamUtil; the caller performs the read or write through the
		// returned object.
		return xStream.setFile(nameFile)
				.setObject(this);
	}
}
