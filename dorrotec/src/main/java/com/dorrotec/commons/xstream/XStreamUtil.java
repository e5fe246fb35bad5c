/*
 * Binds one object of type T to one XML file through a lazily built XStream kept by this helper.
 * Callers set the file and the object first. load then fills that object from the file, and save
 * writes it back; writing first renders the whole XML into a string, then copies it to the stream.
 */
package com.dorrotec.commons.xstream;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.dorrotec.integrator.util.exception.WsException;
import com.dorrotec.integrator.util.validation.NotEmpty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.io.IOUtils;

public class XStreamUtil<T>{
	
	protected File file;
	
	protected T object;
	
	public XStreamUtil<T> setFile(File file) {
		this.file = file;
		return this;
	}
	
	/**
	 * When NotEmpty rejects the name, the file set earlier is kept.
	 */
	public XStreamUtil<T> setFile(String nameFile) {
		if(new NotEmpty().test(nameFile))
			this.setFile(new File(nameFile));
		
		return this;
	}
	
	public XStreamUtil<T> setObject(T object) {
		this.object = object;
		return this;
	}
	
	private XStream xStream;

	public XStream xStream() {
		
		// Built on first use and reused afterwards, so settings callers add, such as
		// processAnnotations, also apply to later load and save calls.
		if(xStream == null){
			xStream = new XStream();
			xStream.allowTypesByWildcard(new String[] {"com.dorrotec.**"});

			xStream.addDefaultImplementation(ArrayList.class, List.class);
			xStream.addDefaultImplementation(TreeSet.class, Set.class);
			xStream.addDefaultImplementation(TreeMap.class, Map.class);

			// An object reached more than once is written as an absolute XPath reference to its
			// first occurrence.
			xStream.setMode(XStream.XPATH_ABSOLUTE_REFERENCES);
		}
		
		return xStream;
	}

	/**
	 * Reads into the existing object rather than creating a new one; when the file is absent, the
	 * object comes back unchanged.
	 */
	public T load(){
		if(file.exists()){
			xStream().fromXML(file, this.object);
		}
		return this.object;
	}
	
	public void save() throws Exception{
		
		try (FileOutputStream outputStream = new FileOutputStream(file)) {
			this.toXml(object, outputStream);
		}
	}

	protected void toXml(Object write, OutputStream outputStream) {
		try {
			IOUtils.write(this.writeInString(write), outputStream);
		} catch (IOException e) {
			throw new WsException(e);
		}
	}
	
	protected String writeInString(Object write) {
		XStream xStream = this.xStream();
		StringWriter writer = new StringWriter();
		xStream.marshal(write, new PrettyPrintWriter(writer));
		return writer.toString();
	}
}
