/*
 * Turns a list of named parameter queries into a map of global parameter values, with the data
 * source chosen by the type constant. execute hands this object to the constant's process method,
 * which builds a new map and fills it either from the default JDBC connection or from the
 * parameters file in the CSV directory; the SPED constant returns an empty map. The config field
 * is omitted from XML, so it must be supplied through the constructor or setConfig before execute,
 * because the JDBC and CSV paths read their connection and file settings from it.
 */
package com.dorrotec.integrator.client.parameters;

import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.dorrotec.commons.validation.xml.withclass.SubTag;
import com.dorrotec.integrator.client.ClientConfiguration;
import com.dorrotec.integrator.client.csv.CSVConfiguration;
import com.dorrotec.integrator.client.csv.CSVParameters;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eobjects.metamodel.DataContext;
import org.eobjects.metamodel.DataContextFactory;

/**
 * Classe que representa os parâmetros de uma tarefa.
 */
public class QueryParameters
{
   /**
    * May be null; the JDBC path then adds nothing to the map.
    */
   @SubTag(implementations = Parameter.class)
   private List<Parameter> parameters;

   @SubTag
   private QueryParametersType type;

   /**
    * Configuração do processamento.
    */
   @XStreamOmitField
   private ClientConfiguration config;
   
   /**
    * Each constant supplies its own process, so execute needs no switch on the type.
    */
   public enum QueryParametersType
   {
      /**
       * Names are stored without a prefix, and each query's ${...} placeholders are filled from
       * the map built so far, so a parameter can use values from those listed before it; a query
       * that returns rows A and B stores "A,B", and one with more than one column fails.
       */
      JDBC {
         @Override
         public Map<String, Object> process(QueryParameters queryParameters)
         {
            // Map com os parâmetros globais
            TreeMap<String, Object> globalParameters = new TreeMap<String, Object>();
            // Processa a lista de parâmetros
            JDBCParameters.process(queryParameters.parameters, queryParameters.config.getDefaultConnection(), globalParameters);
            // Retorna os parâmetros globais
            return globalParameters;
         }
      },
      /**
       * The CSV file is the configured parameters file resolved inside the CSV files directory,
       * read with the shared CSV settings.
       */
      CSV {
         @Override
         public Map<String, Object> process(QueryParameters queryParameters)
         {
            // Map com os parâmetros globais
            TreeMap<String, Object> globalParameters = new TreeMap<String, Object>();
            // Recupera a lista de parâmetros
            List<Parameter> parameters = queryParameters.parameters;
            // Recupera a configuração de CSV
            CSVConfiguration csvConfiguration = queryParameters.config.getCsvConfiguration();
            // Construção do DataContext
            DataContext dataContext = DataContextFactory.createCsvDataContext(new File(csvConfiguration.getCsvFilesDir(), csvConfiguration.getParametersFile()), csvConfiguration.getCsvConfig());
            // Processa a lista de parâmetros
            CSVParameters.process(parameters, dataContext, globalParameters);
            // Retorna os parâmetros globais
            return globalParameters;
         }
      },
      /**
       * Ignores the parameter list entirely and returns an empty, unsorted map.
       */
      SPED {
    	  @Override
    	  public Map<String, Object> process(QueryParameters queryParameters)
    	  {
    		  Map<String, Object> globalParameters = new HashMap<String, Object>();
    		  
    		  return globalParameters;
    	  }
      };
      
      public abstract Map<String, Object> process(QueryParameters queryParameters);
   }
   
   public QueryParameters(ClientConfiguration clientConfiguration){
	  this.config = clientConfiguration;
   } 

   public void setConfig(ClientConfiguration config)
   {
      this.config = config;
   }

   public List<Parameter> getParameters()
   {
      return parameters;
   }

   public QueryParameters setParameters(List<Parameter> parameters)
   {
      this.parameters = parameters;
      return this;
   }

   public QueryParametersType getType()
   {
      return type;
   }

   public QueryParameters setType(QueryParametersType type)
   {
      this.type = type;
      return this;
   }

   /**
    * Each call runs the queries again; nothing is cached between calls.
    */
   public Map<String, Object> execute(){
      if(this.type != null){
         return this.type.process(this);
      }
      // With no type configured, callers get an empty map instead of a NullPointerException.
      return new TreeMap<String, Object>();
   }
   
}
