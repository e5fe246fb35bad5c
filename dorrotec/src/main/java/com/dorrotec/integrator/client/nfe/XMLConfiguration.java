/*
 * Holds the directory for XML files, which is "xml" after construction until the setter replaces
 * it.
 */
package com.dorrotec.integrator.client.nfe;

public class XMLConfiguration {
	
	String xmlFilesDir;
	
	public XMLConfiguration() {
		init();
	}
	
	private void init() {
		if(xmlFilesDir == null) {
			xmlFilesDir = "xml";
		}
		
	}

	public String getXmlFilesDir() {
		return xmlFilesDir;
	}

	public void setXmlFilesDir(String xmlFilesDir) {
		this.xmlFilesDir = xmlFilesDir;
	}
	
}
