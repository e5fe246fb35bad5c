/*
 * Entry point for XML validation. Each constructor first checks that the XML path names an
 * existing file, then builds either a class-based or an XSD-based validator. valid() runs that
 * validator.
 */
package com.dorrotec.commons.validation.xml;

import com.dorrotec.commons.validation.xml.withclass.XMLValidWithClass;
import com.dorrotec.commons.validation.xml.withxsd.XMLValidWithXSD;
import com.dorrotec.integrator.client.exception.ConfigurationException;
import com.dorrotec.integrator.util.api.ErrorProperties;

import java.io.File;

public class XMLValid {

	protected final IValidationXML validator;

	public XMLValid(final String xml, final Class<?> exampleClass) {
		// Runs before the validator is built, so a missing file fails here with
		// ConfigurationException rather than later during parsing.
		this.validateFile(xml);
		this.validator = new XMLValidWithClass(xml, exampleClass);
	}

	public XMLValid(final String pathXML, final String pathXSD) {
		this.validateFile(pathXML);
		this.validator = new XMLValidWithXSD(pathXML, pathXSD);
	}

	public void valid() {
		// XMLValidWithClass ignores this argument and parses the path it was built with.
		this.validator.valid(null);
	}
	
	private void validateFile(String xmlFile){
		File file = new File(xmlFile);
		if(!file.exists()){
			throw new ConfigurationException(ErrorProperties.get("erro_000029", new Object[]{xmlFile}));
		}
	}
}
