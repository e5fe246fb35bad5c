package com.dorrotec.integrator.client.parameters;

import com.dorrotec.commons.dados.Dados;
import com.dorrotec.integrator.client.JDBCConnectionConf;
import com.dorrotec.integrator.client.exception.ConfigurationException;
import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.util.api.ErrorProperties;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.text.StrSubstitutor;

/**
 * Classe responsável por processar os parâmetros do tipo SQL.
 */
public class JDBCParameters
{

   /**
    * Processa os parâmetros no evento executado pela task e adiciona-os na lista de parâmetros globais.
    * @param parameters Lista de parâmetros.
    * @param connection Conexão.
    * @param globalParameters Parâmetros globais.
    */
   public static void process(List<Parameter> parameters, JDBCConnectionConf connection, Map<String, Object> globalParameters)
   {
      // Delegates with an empty prefix, so each value is stored under the parameter name exactly
      // as configured.
      process(parameters, connection, globalParameters, "");
   }

   /**
    * Processa os parâmetros no evento executado pela task e adiciona-os na lista de parâmetros globais.
    * @param parameters Lista de parâmetros.
    * @param connection Conexão.
    * @param globalParameters Parâmetros globais.
    * @param prefix Prefixo para o nome do parâmetro
    */
   public static void process(List<Parameter> parameters, JDBCConnectionConf connection, Map<String, Object> globalParameters, String prefix)
   {
      // A null list leaves the global map untouched and does not require a connection.
      if(parameters != null)
      {
         if(connection == null)
         {
            throw new ConfigurationException(ErrorProperties.get("erro_000017"));
         }
         
         ResultSet rs = null;
         for(Parameter parameter : parameters)
         {
            Statement statement = null;
            try
            {
               if(parameter.sql != null && !parameter.sql.isEmpty())
               {
            	  // ${name} placeholders are filled from values already in the map, so a query may
            	  // use parameters processed earlier in the list, under their prefixed names.
            	  String sql = StrSubstitutor.replace(parameter.sql, globalParameters);
                  
                  Log.logger.debug("Parameter SQL: " + sql);
                  statement = connection.getConnection().createStatement();
                  rs = statement.executeQuery(sql);
                  
                  // Only single-column results are accepted; the error raised here is wrapped by
                  // the catch below.
                  if(rs.getMetaData().getColumnCount() > 1){
                	  Object[] params = {parameter.name,parameter.sql}; 
                	  throw new ConfigurationException(ErrorProperties.get("erro_000009",params));
                  }
                  
                  int primeiraColuna = Dados.getPrimeiraColuna(rs);
                  String value = null;
                  List<String> list = new ArrayList<String>();
                  while(rs.next()){
                	  value = rs.getString(primeiraColuna);
                	  list.add(value);
                  }
                  // No rows stores null and one row stores that row's text.
                  if(list.size() <= 1){
                	  globalParameters.put(prefix + parameter.name, value);
                  }else{
                	  // Several rows are joined with commas in result order, e.g. rows "A", "B",
                	  // "C" give "A,B,C".
                	  StringBuilder sb = new StringBuilder(list.get(0));
                	  for(int i = 1; i < list.size(); i++){
                		  sb.append(",").append(list.get(i));
                	  }
                	  globalParameters.put(prefix + parameter.name, sb.toString());
                  }
                  
               }
            }
            catch (Throwable e)
            {
            	// Every failure, including the configuration errors above, is rethrown with the
            	// SQL as configured, before substitution.
            	Object [] param = {parameter.sql};
            	throw new RuntimeException(ErrorProperties.get("erro_000010", param), e);
            }
            finally
            {
               // Closing the statement closes its result set too; a failed close changes no value.
               if(statement != null)
               {
                  try { statement.close(); } catch (SQLException e) { }
               }
            }

         }
      }
   }

}
