package com.dorrotec.integrator.client.parameters;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Classe que representa um parâmetro configurado em uma tarefa.
 */
@XStreamAlias("parameter")
public class Parameter
{
   /**
    * The name is read from an XML attribute, while the SQL comes from a child element.
    */
   @XStreamAsAttribute
   public String name;
   public String sql;

   public Parameter(String name, String sql)
   {
      this.name = name;
      this.sql = sql;
   }
}
