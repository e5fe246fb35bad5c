/*
 * Describes one configured field read from XML. It carries a name, optional regex, replace,
 * operator, infile and pattern attributes, the XML element names it maps, and keyed responses.
 * executeExpression tests a value against the pattern. getValueExpression looks up the response
 * whose key matches an XML field name.
 */
package com.dorrotec.integrator.client.nfe;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.dorrotec.commons.validation.xml.withclass.restrictions.Restrictions;
import com.dorrotec.integrator.util.exception.WsException;
import com.dorrotec.integrator.util.validation.NotEmpty;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@XStreamAlias("field")
public class Field {
	@Restrictions(essential=true)
	@XStreamAsAttribute
	protected String name;
	@Restrictions(essential=false)
	@XStreamAsAttribute
	protected String regex;
	@Restrictions(essential=false)
	@XStreamAsAttribute
	protected String infile;
	@Restrictions(essential=false)
	@XStreamAsAttribute
	protected String replace;
	
	@Restrictions(essential=false)
	@XStreamAsAttribute
	protected String operator;
	
	@XStreamAsAttribute
	
	protected String pattern;
	
	/**
	 * Each repeated xmlfield element is collected into this list with no wrapping element.
	 */
	@XStreamImplicit(itemFieldName="xmlfield")
	protected List<String> xmlfield;
	
	@XStreamImplicit(itemFieldName="xmlfieldunique")
	protected List<String> xmlfieldunique;
	
	protected List<Response> responses;
	
	protected String defaultvalue = null;
		
	/**
	 * Read as an XML attribute; its restriction allows digits only.
	 */
	@Restrictions(essential=false, regex="^\\d+$")
	@XStreamAsAttribute
	protected int unique;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getXmlfield() {
		return xmlfield;
	}

	public void setXmlfield(List<String> xmlfield) {
		this.xmlfield = xmlfield;
	}

	public String getDefaultvalue() {
		return defaultvalue;
	}

	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}

	public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public int getUnique() {
		return unique;
	}

	public void setUnique(int unique) {
		this.unique = unique;
	}

	public String getReplace() {
		return replace;
	}

	public void setReplace(String replace) {
		this.replace = replace;
	}

	public List<String> getXmlfieldunique() {
		return xmlfieldunique;
	}

	public void setXmlfieldunique(List<String> xmlfieldunique) {
		this.xmlfieldunique = xmlfieldunique;
	}
	
	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public List<Response> getResponses() {
		return responses;
	}

	public void setResponses(List<Response> responses) {
		this.responses = responses;
	}
	
	/**
	 * Delegates to NotEmpty for pattern; executeExpression returns false unless this holds.
	 */
	public boolean containsPattern() {
		return new NotEmpty().test(pattern);
	}

	public String getInfile() {
		return infile;
	}

	public void setInfile(String infile) {
		this.infile = infile;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}
		
	/**
	 * Matches the whole of value.toString() against pattern, compiling it on every call. For
	 * pattern "[0-9]+", a value of 123 gives true and 12a gives false. A null value throws
	 * NullPointerException once a pattern is set.
	 */
	public boolean executeExpression(Object value, String xmlField){
		
		if(!this.containsPattern()){
			return false;
		}
		
		Pattern p = Pattern.compile(this.getPattern());
		Matcher m = p.matcher(value.toString());
		return m.matches();

	}
	
	/**
	 * Returns the value of the first response whose key equals xmlField ignoring case. With keys
	 * CNPJ and cnpj, only the earlier one is ever returned. A null or empty list, or no match,
	 * throws WsException.
	 */
	public String getValueExpression(String xmlField){
		
		if(responses == null || responses.isEmpty()){
			throw new WsException("Não foi definido resposta para o "+xmlField);
		} 
		
		for(Response response : responses){
			if(response.getKey().equalsIgnoreCase(xmlField)){
				return response.getValue();
			} 
		}
		
		throw new WsException("Não foi definido resposta para o "+xmlField);
	}
	
}
