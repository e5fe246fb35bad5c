/*
 * Loads connection settings into the public prop field, preferring a file in the working directory
 * over the classpath resource. getProp returns this for chaining; when loading fails, the error is
 * only printed and prop is left empty.
 */
package com.dorrotec.integrator.util.dataquality;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DataQualityProperties {
	/**
	 * Null until getProp first runs.
	 */
	public Properties prop;
	
    public DataQualityProperties getProp() {
    	// Each call replaces prop with a new, empty Properties.
    	prop = new Properties();
       try {
			File file = new File("DataQualityConnectionConfig.properties");
			// A file in the working directory wins over the classpath resource.
			InputStream resource = file.exists() ?  new FileInputStream(file) : getClass().getResourceAsStream("/DataQualityConnectionConfig.properties");
			
			if (resource != null) {
				try {
					prop.load(resource);
				} finally {
					resource.close();
				}
			}else {
				// Caught just below, so callers never see it.
				throw new IOException("Arquivo DataQualityConnectionConfig.properties não encontrado.");
			}
        } catch (FileNotFoundException e) {
                e.printStackTrace();
        } catch (IOException e) {
                e.printStackTrace();
        }
		return this;
    }
}
