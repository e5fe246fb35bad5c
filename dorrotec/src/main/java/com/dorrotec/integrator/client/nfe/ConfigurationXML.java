/*
 * Root of the NFe configuration document, holding a list of configurations, and builder of an
 * XStreamUtil bound to it. Both getXstream overloads register the annotations of ConfigurationXML,
 * Configuration and Field, then attach a file name and this instance. The no-argument form uses
 * configNFe.xml.
 */
package com.dorrotec.integrator.client.nfe;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.dorrotec.commons.validation.xml.withclass.SubTag;
import com.dorrotec.commons.validation.xml.withclass.restrictions.Restrictions;
import com.dorrotec.commons.xstream.XStreamUtil;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("configurationXML")
public class ConfigurationXML {
	
	public static final String nameFileConfig = "configNFe.xml";
	
	@Restrictions(essential=true)
	@SubTag(implementations=Configuration.class)
	protected List<Configuration> configurations = new ArrayList<Configuration>();
	
	public List<Configuration> getConfigurations() {
		return configurations;
	}

	public void setConfigurations(List<Configuration> configurations) {
		this.configurations = configurations;
	}
	
	public XStreamUtil<ConfigurationXML> getXstream(){
		return getXstream(ConfigurationXML.nameFileConfig);
	}
	
	public XStreamUtil<ConfigurationXML> getXstream(String nameFile){
		XStreamUtil<ConfigurationXML> xStream = new XStreamUtil<ConfigurationXML>();
		// Registering these classes makes their XStreamAlias and attribute annotations take effect
		// before any read or write.
		xStream.xStream().processAnnotations(new Class[]{ConfigurationXML.class,Configuration.class,Field.class});
		return xStream.setFile(nameFile).setObject(this);
	}
	 
}
