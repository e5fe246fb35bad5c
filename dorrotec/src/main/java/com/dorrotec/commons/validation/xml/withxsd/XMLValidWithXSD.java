/*
 * Validates the XML file at one path against the XSD at another, using the JAXP validation API.
 * The schema is compiled once in the constructor. Each valid call reads the XML file again and
 * ignores its argument, and any failure, including a validation error, is rethrown wrapped in a
 * RuntimeException.
 */
package com.dorrotec.commons.validation.xml.withxsd;

import com.dorrotec.commons.validation.xml.IValidationXML;

import java.io.File;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

public class XMLValidWithXSD implements IValidationXML {

	protected final Validator validator;
	protected final String pathXML;
	protected final String pathXSD;
	
	public XMLValidWithXSD(String pathXML, String pathXSD){
		try {
			// Both paths must be set before getXSD is called, because it reads pathXSD.
			this.pathXML = pathXML;
			this.pathXSD = pathXSD;
			SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema schema = schemaFactory.newSchema(this.getXSD());
			this.validator = schema.newValidator();
			// do not resolve external DTDs or entities in the validated document
			this.validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
		
	}
	
	protected File getXML() {
		return new File(this.pathXML);
	}
	
	protected File getXSD() {
		return new File(this.pathXSD);
	}
	
	@Override
	public void valid(Object value) {
		try {
			Source source = new StreamSource(this.getXML());
			this.validator.validate(source);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public boolean test(Object value) {
		throw new RuntimeException("not implemented yet");
	}

}
