/*
 * Builds the text of one JSON object, keeping each key's value as an already rendered JSON
 * fragment in a HashMap. The add overloads render strings (quoted and escaped), booleans, numbers,
 * nested builders and lists of TableJsonObjectBuilder rows. toString then joins the fragments
 * inside braces. Output order follows HashMap iteration, not insertion order. Adding an existing
 * key replaces its value, and keys are written without escaping.
 */
package com.dorrotec.integrator.util.json;

import com.dorrotec.integrator.util.api.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonObjectBuilder {

    private Map<String, String> valores = new HashMap<String, String>();

    public void add(String key, boolean b) {
        valores.put(key, b ? "true" : "false");
    }
    
    public void add(String key, String valor) {
        valores.put(key, "\"" + StringUtil.escapeString(valor) + "\"");
    }

    public void add(String key, int valor) {
        valores.put(key, valor + "");
    }

    /**
     * A null Number is written as an empty JSON string "" rather than as JSON null.
     */
    public void add(String key, Number number) {
        valores.put(key, number != null ? number.toString() : "\"\"");
    }
    
    public void add(String key, JsonObjectBuilder json) {
        valores.put(key, json.toString());
    }

    public void add(String key, TableJsonObjectBuilder tableItem) {
        valores.put(key, tableItem.toString());
    }

    public void add(String key, List<TableJsonObjectBuilder> tableItens) {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < tableItens.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(tableItens.get(i).toString());
        }
        sb.append("]");
        valores.put(key, sb.toString());
    }

    /**
     * Copies the other builder's rendered fragments; keys present in both end up with the other
     * builder's value.
     */
    public void add(JsonObjectBuilder json){
    	valores.putAll(json.valores);
    }
    
    public void addObjectList(String key, List<?> objects) {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < objects.size(); i++) {
            Object obj = objects.get(i);
            if (i > 0) {
                sb.append(",");
            }
            // Each element is inserted as its raw text, so strings are not quoted or escaped and
            // must already be valid JSON; a null element throws NullPointerException.
            sb.append(obj instanceof String ? obj : obj.toString());
        }
        sb.append("]");
        valores.put(key, sb.toString());
    }
    
    public void addObjectList(String key, String valor) {
        valores.put(key, "[\"" + StringUtil.escapeString(valor) + "\"]");
    }

    
    @Override
    public String toString() {
    	StringBuffer sb = new StringBuffer();
		sb.append("{");
    	
    	Iterator<String> it = valores.keySet().iterator();
    	
    	int cont = 0;
    	while (it.hasNext()) {
			String key = it.next();
			// cont counts the entries written so far, so a comma goes only before the second and
			// later pairs.
			if((cont++) > 0){
				sb.append(",");
			}
    			
			sb.append("\"").append(key).append("\":").append(valores.get(key));
		}
    	sb.append("}");
    	
        return sb.toString();
    }
}
