/*
 * Builds one table row as JSON: an "id" entry wrapped in a one-element array, an optional
 * "idEntity" naming the id key, then one entry per field. Each field value is stored pre-rendered
 * as a JSON array, either [value] or [id,"description"]. addObject picks the matching overload
 * from the value's runtime type. JSONUtil.serialize fills one such row per entity. A repeated
 * field name replaces the earlier value, and fields come out in HashMap order.
 */
package com.dorrotec.integrator.util.json;

import com.dorrotec.integrator.util.api.StringUtil;
import com.dorrotec.integrator.util.to.ComboTO;

import java.sql.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TableJsonObjectBuilder {

	/**
	 * Written verbatim between quotes in toString, without escaping.
	 */
	private String id;
	private String idKey;

	private Map<String, String> fields = new HashMap<String, String>();

	public TableJsonObjectBuilder(String id, String idKey) {
		this.id = id;
		this.idKey = idKey;
	}

	/**
	 * Uses "id" as the key name, so toString also emits "idEntity":"id".
	 */
	public TableJsonObjectBuilder(String id) {
		this(id, "id");
	}
	
	public TableJsonObjectBuilder(long id, String idKey) {
		this(String.valueOf(id), idKey);
	}

	public TableJsonObjectBuilder(long id) {
		this(String.valueOf(id));
	}
	
	/**
	 * Only java.sql.Date is matched, here and in addObject; its toString gives yyyy-mm-dd, so the
	 * value becomes [millis,"yyyy-mm-dd"]. A null date gives [].
	 */
	public void add(String field, Date data) {
		if (data == null) {
			this.fields.put(field, "[]");
		} else {
			this.fields.put(field, "[" + data.getTime() + ",\"" + data.toString() + "\"]");
		}
	}

	public void add(String field, long id, String descricao) {
		this.fields.put(field, "[" + id + ",\"" + StringUtil.escapeString(descricao) + "\"]");
	}

    /**
     * formato is never read. For 3 the value is [3.0,"3"]. For null the conditional yields a null
     * Double, giving [null,"null"].
     */
    public void add(String field, Number numero, int formato) {
        this.fields.put(field, "[" + (numero != null ? numero.doubleValue() : null) + ",\"" + numero + "\"]");
    }

    public void add(String field, Number numero) {
        this.add(field, numero, 0);
    }

	public void add(String field, String stringValue) {
		this.fields.put(field, "[\"" + StringUtil.escapeString(stringValue) + "\"]");
	}

    public void add(String field, String[] stringValues) {
        StringBuffer s = new StringBuffer();
        s.append("[");
        // Values are escaped as in add(String, String); an empty array gives [].
        for (int i = 0; i < stringValues.length; i++) {
            s.append("\"");
            s.append(StringUtil.escapeString(stringValues[i]));
            
            if(i < (stringValues.length - 1)){
                s.append("\",");
            }else{
                s.append("\"");
            }
        }
        s.append("]");
        this.fields.put(field, s.toString());
    }

    /**
     * A null value adds no entry. Boolean goes to add(String, boolean) and becomes [true] or
     * [false]. Any type not listed throws IllegalArgumentException.
     */
    public void addObject(String field, Object value) {
		if(value != null){
			if (value instanceof String) {
				add(field, (String) value);
			} else if (value instanceof Number) {
				add(field, (Number) value);
			} else if (value instanceof Date) {
				add(field, (Date) value);
			} else if (value instanceof Boolean) {
				add(field, (boolean) value);
			} else {
				throw new IllegalArgumentException("Tipo de dado não mapeado, tipo:" + value.getClass().getSimpleName());
			}
		}
	}

	public void addEntity(String field, long pk, String descricao) {
		this.fields.put(field, "[" + pk + ",\"" + StringUtil.escapeString(descricao) + "\"]");
	}

	public void add(String field, ComboTO to) {
		if (to != null) {

			String id = (to.getId() != null ? String.valueOf(to.getId()) : "");
			String desc = (to.getDescription() != null ? StringUtil.escapeString(to.getDescription()) : "");

			this.fields.put(field, "[\"" + id + "\",\"" + desc + "\"]");
		}
	}

	/**
	 * Expects at least two elements. The first is written unescaped and the second escaped; a null
	 * element becomes "".
	 */
	public void add(String field, Object[] to) {
		if (to != null) {

			String id = (to[0] != null ? String.valueOf(to[0]) : "");
			String desc = (to[1] != null ? StringUtil.escapeString(to[1].toString()) : "");

			this.fields.put(field, "[\"" + id + "\",\"" + desc + "\"]");
		}
	}

	public void add(String field, boolean booleano) {
		this.fields.put(field, "[" + booleano + "]");
	}

	public String getIdKey() {
		return idKey;
	}

	public void setIdKey(String idKey) {
		this.idKey = idKey;
	}

	@Override
	public String toString() {

		Set<Map.Entry<String, String>> entries = this.fields.entrySet();
		Iterator<Map.Entry<String, String>> it = entries.iterator();

		StringBuffer sb = new StringBuffer();
		// With id "abc", idKey "id" and one field name→["x"], the result is
		// {"id":["abc"],"idEntity":"id","name":["x"]}. Setting idKey to null drops the idEntity
		// entry.
		sb.append("{").append("\"id\":").append("[\"").append(this.id).append("\"]");

		if (this.idKey != null) {
			sb.append(",\"idEntity\":").append("\"" + this.idKey + "\"");
		}

		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			sb.append(",\"").append(entry.getKey()).append("\":").append(entry.getValue());
		}
		sb.append("}");
		return sb.toString();
	}
}
