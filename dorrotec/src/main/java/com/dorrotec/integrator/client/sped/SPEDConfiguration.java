/*
 * Holds the settings for reading SPED text files and builds the CsvConfiguration used to parse
 * them. init gives every unset field a default (UTF-8, comma, double quote, backslash, directory
 * "sped") and then creates csvConfig with no header line. readResolve runs init again on objects
 * read by XStream, so attributes missing from the XML get defaults and the omitted csvConfig is
 * built.
 */
package com.dorrotec.integrator.client.sped;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import org.eobjects.metamodel.csv.CsvConfiguration;

/**
 * Classe que representa a configuração de leitura dos arquivos SPED.
 */
public class SPEDConfiguration
{
   protected String encoding;
   protected char separatorChar;
   protected char quoteChar;
   protected char escapeChar;
   
   protected String spedFilesDir ;

   @XStreamOmitField
   public static final String spedFileMapper = "configSped.xml";
         
   /**
    * Derived from the fields above; the setters do not rebuild it, so a change only takes effect
    * after init runs again.
    */
   @XStreamOmitField
   private CsvConfiguration csvConfig;
   
   public SPEDConfiguration()
   {
      init();
   }
   
   public void init(){
      if(this.encoding == null){
         this.encoding = "UTF-8";
      }
      
      // '\0' is the char default and marks a missing value, so a NUL separator can never be
      // configured; it becomes ','.
      if(this.separatorChar ==  '\0'){
         this.separatorChar = ',';
      }
      
      if(this.quoteChar == '\0'){
         this.quoteChar = '"';
      }
      
      if(this.escapeChar == '\0'){
         this.escapeChar = '\\';
      }
      
      if(this.spedFilesDir == null){
         spedFilesDir = "sped";
      }
      
      // Os arquivos SPED não possuem linha de cabeçalho
      this.csvConfig = new CsvConfiguration(CsvConfiguration.NO_COLUMN_NAME_LINE, this.encoding, this.separatorChar, this.quoteChar, this.escapeChar);
   }

   public CsvConfiguration getCsvConfig()
   {
      return csvConfig;
   }

   public String getEncoding()
   {
      return encoding;
   }

   public SPEDConfiguration setEncoding(String encoding)
   {
      this.encoding = encoding;
      return this;
   }

   public char getSeparatorChar()
   {
      return separatorChar;
   }

   public SPEDConfiguration setSeparatorChar(char separatorChar)
   {
      this.separatorChar = separatorChar;
      return this;
   }

   public char getQuoteChar()
   {
      return quoteChar;
   }

   public SPEDConfiguration setQuoteChar(char quoteChar)
   {
      this.quoteChar = quoteChar;
      return this;
   }

   public char getEscapeChar()
   {
      return escapeChar;
   }

   public SPEDConfiguration setEscapeChar(char escapeChar)
   {
      this.escapeChar = escapeChar;
      return this;
   }

   /**
    * Rebuilds csvConfig after deserialization, where it would otherwise be null.
    */
   public Object readResolve(){
      init();
      return this;
   }
   
   /**
    * SpedTable treats this as a directory and lists its .txt files recursively; a relative value
    * such as "sped" resolves against the working directory.
    */
   public String getSpedFilesDir(){
	   return spedFilesDir;
   }
   
   public void setSpedFilesDir(String spedFilesDir) {
	this.spedFilesDir = spedFilesDir;
   }

   
}
