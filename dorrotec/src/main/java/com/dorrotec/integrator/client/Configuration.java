/*
 * Keeps a list of Mapping objects and a web service URL, stored as Configuration.xml in the
 * working directory and exportable as indented JSON. One shared instance exists. load fills it
 * from the file, or writes its current state to a new file when none exists, and then returns it.
 * fromXml instead builds a separate object from a string. Each XML conversion uses a freshly built
 * XStream with ID references.
 */
package com.dorrotec.integrator.client;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.dorrotec.integrator.client.exception.ConfigurationException;
import com.dorrotec.integrator.util.api.ErrorProperties;
import com.dorrotec.integrator.util.to.Entity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

@XStreamAlias("configuration")
public class Configuration {
	
	private List<Mapping> mappings = new ArrayList<Mapping>();

	private String webServiceServerURL = "";
	
	/**
	 * Shared by every load call; each load reads into this same object, so all callers of load get
	 * one instance.
	 */
	private static final Configuration  instance = new Configuration();
	
	/**
	 * Only the mappings list is written, not webServiceServerURL. A Jackson failure becomes a
	 * ConfigurationException with error erro_000019, with the list's toString as parameter.
	 */
	public String toJson(){
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(SerializationFeature.INDENT_OUTPUT, true);
		try {
			return mapper.writeValueAsString(mappings);
		} catch (Exception e) {
			Object[] params = new Object[]{mappings.toString()};
			throw new ConfigurationException(ErrorProperties.get("erro_000019",params));
		} 
	}
	
	public void toXml(OutputStream outputStream){
		
		xStream().toXML(this, outputStream);
	}
	
	public String toXml(){
		
		XStream xStream = xStream();
		
		return xStream.toXML(this);
	}
	
	public static Configuration fromXml(String xml){
		
		return (Configuration) xStream().fromXML(xml); 
	}
	
	/**
	 * A new XStream is created on each call. Beyond XStream's default permissions, only types
	 * under com.dorrotec may be read.
	 */
	private static XStream xStream() {
		XStream xStream = new XStream();
		
		XStream.setupDefaultSecurity(xStream);
		xStream.allowTypesByWildcard(new String[] {"com.dorrotec.**"});
		
		xStream.processAnnotations(new Class[] {Configuration.class, Mapping.class, Entity.class, JDBCTable.class});
		
		xStream.addDefaultImplementation(ArrayList.class, List.class);
		xStream.addDefaultImplementation(TreeSet.class, Set.class);
		xStream.addDefaultImplementation(TreeMap.class, Map.class);

		// An object met more than once is written in full once; later occurrences point to it by
		// id.
		xStream.setMode(XStream.ID_REFERENCES);
		return xStream;
	}
	
	public Configuration setMappings(List<Mapping> mappings) {
		this.mappings = mappings;
		return this;
	}
	
	public List<Mapping> getMappings() {
		return mappings;
	}

	public String getWebServiceServerURL() {
		return webServiceServerURL;
	}

	public Configuration setWebServiceServerURL(String webServiceServerURL) {
		this.webServiceServerURL = webServiceServerURL;
		return this;
	}

	public void save() throws Exception{
		
		try (FileOutputStream outputStream = new FileOutputStream("Configuration.xml")) {
			this.toXml(outputStream);
		}
	}
	
	public static Configuration load(){
		File file = new File("Configuration.xml");
		if(file.exists()){
			xStream().fromXML(file, instance);
		}else{
			try {
				// A missing file is created holding the instance's current values, which are the
				// defaults if nothing was set. A failed write is rethrown as RuntimeException.
				instance.save();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return instance;
	}
}
