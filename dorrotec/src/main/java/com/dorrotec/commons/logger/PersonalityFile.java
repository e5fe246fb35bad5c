/*
 * Redirects each FileAppender on the root logger to a new file under logging/<service>/, creating
 * missing directories first. The file name is the current time formatted with the mask. The time
 * is fixed in the constructor, so repeated modify calls on one instance target the same name. The
 * absolute path of the last file set is kept in logName.
 */
package com.dorrotec.commons.logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.HTMLLayout;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.XMLLayout;

public class PersonalityFile {

	/**
	 * Weekday and month are written as names in the default locale, so file names vary with the
	 * JVM locale.
	 */
	private String mask = "EEEE.dd.MMMM.yyyy_HH.mm.ss";
	private String logName;
	private Date date;
	private DateFormat formatter;
	
	//CONSTRUCTOR
	public PersonalityFile()
	{
		LoggerMan.log = Logger.getRootLogger();
		this.formatter = new SimpleDateFormat(mask);
		this.date = new Date(System.currentTimeMillis());
	}

	//METHODS
	public boolean modify(String directory) throws IOException
	{
		// For service "sync" the path is "logging/sync/"; split drops the trailing empty string,
		// giving ["logging","sync"], and both levels are created in that order.
		directory = "logging/" + directory + "/";
		// cria cada nivel do caminho, se ainda nao existir
		String[] di = directory.split("/");
		existDirectory(di);
		String file = directory + this.formatter.format(this.date);
		// encontra appender
		Enumeration enu = LoggerMan.log.getAllAppenders();
		while (enu.hasMoreElements())
		{
			Appender ap = (Appender) enu.nextElement();
			if (ap instanceof FileAppender)
			{
				// seta novo arquivo do appender com o timestamp
				setFileName((FileAppender) ap, file);
			}
		}
		return true;
	}
	
	/**
	 * Recurses on the prefix first, so for ["logging","sync"] "logging" is made before
	 * "logging/sync"; the mkdir result is not checked.
	 */
	public void existDirectory(String [] directories) throws IOException{
		if(directories.length> 1 ){
			String [] di = new String [directories.length - 1 ];
			System.arraycopy(directories, 0, di, 0, directories.length -1);
			existDirectory(di);
		}
		String directory = concatDirectories(directories);
		boolean exists = new File(directory).exists();
		if(!exists){
			new File(directory).mkdir();
		}
	}
	
	/**
	 * Joins the parts with "/"; a single part is returned unchanged.
	 */
	private String concatDirectories(String [] directories){
		String directory = "";
		if(directories.length > 1){
			for(int x = 0 ; directories.length > x ; x++ ){
				if(x==0)
					directory = directories [x];
				else
					directory = directory + "/" +directories [x];
			}
		}else{
			directory =  directories [0];
		}
		return directory;
	}

	/**
	 * The extension follows the layout: HTML gives .html, XML gives .xml, any other layout gives
	 * .log. Each call overwrites logName, so with several file appenders the last one wins.
	 * FileWriter truncates a file of the same name if one exists.
	 */
	public void setFileName(FileAppender fap, String file) throws IOException
	{
		String extension = "";
		if (fap.getLayout() instanceof HTMLLayout)
			extension = ".html";
		else	if (fap.getLayout() instanceof XMLLayout)
			extension = ".xml";
		else
			extension = ".log";
		// novo arquivo de log
		File logFile = new File(file + extension);
		setLogName(logFile.getAbsolutePath());
		// modificando o destino do output do appender
		fap.setWriter(new FileWriter(logFile));
	}
	public void setLogName(String logName) {
		this.logName = logName;
	}
	public String getLogName() {
		return logName;
	}

}
