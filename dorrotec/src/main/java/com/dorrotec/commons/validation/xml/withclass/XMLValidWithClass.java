/*
 * Validates an XML file against the tag structure derived from a class by SAX-parsing the file
 * with a HandlerXML. The parser is created once in the constructor. Each valid() call parses the
 * file again with a new handler, so collected errors never carry over between calls.
 */
package com.dorrotec.commons.validation.xml.withclass;

import com.dorrotec.commons.validation.xml.IValidationXML;

import java.io.File;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class XMLValidWithClass implements IValidationXML{
	
	protected final String xml;
	protected final Class<?> exampleClass;
	protected final SAXParser parser;
	
	public XMLValidWithClass(final String xml,final Class<?> exampleClass) {
		try {
			this.xml = xml;
			this.exampleClass = exampleClass;
			
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			this.parser = factory.newSAXParser();
		} catch (Exception e) {
			// Any parser setup failure, such as an unsupported feature, becomes an unchecked
			// exception, so the constructor declares none.
			throw new RuntimeException(e);
		}
	}

	protected File getXML(){
		return new File(this.xml);
	}
	
	@Override
	public void valid(final Object object) {
		try {
			// The argument is ignored and the file path from construction is parsed. Handler
			// errors, parse errors and I/O errors all leave wrapped in RuntimeException.
			this.parser.parse(this.getXML(), new HandlerXML(this.exampleClass));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean test(final Object object) {
		throw new RuntimeException("not implemented yet");
	}

}
