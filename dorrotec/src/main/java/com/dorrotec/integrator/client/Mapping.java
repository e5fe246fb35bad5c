/*
 * Pairs a source table with a target entity and holds the rows loaded for that entity, keyed by
 * primary-key value. load fetches the rows through the source's loadRegisters, using name and type
 * maps built from the target fields, and then turns empty or "null" strings in reference fields
 * into null. Mappings are linked with bindCollection, which gathers child rows into a list field,
 * and with bindObject, which replaces a foreign-key field with the referenced row. bindRegisters
 * applies these links to the loaded rows, so every linked mapping must be loaded before it is
 * called. validateFields and validateTypes compare the source and target fields by name and by
 * typed field.
 */
package com.dorrotec.integrator.client;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.dorrotec.integrator.client.exception.ConfigurationException;
import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.util.api.ErrorProperties;
import com.dorrotec.integrator.util.to.CollectionReferenceType;
import com.dorrotec.integrator.util.to.Entity;
import com.dorrotec.integrator.util.to.FieldTO;
import com.dorrotec.integrator.util.to.ReferenceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

@XStreamAlias("mapping")
public class Mapping {
	
	Entity targetTable = new Entity();

	/**
	 * Each value maps target field names to values; load replaces the whole map, and bindRegisters
	 * adds lists, swaps keys for rows and removes rows in place.
	 */
	@XStreamOmitField
	Map<String, Map<String, Object>> registers = new LinkedHashMap<String, Map<String,Object>>();

	private ITable sourceTable;
	
	public Mapping(ITable sourceTable, Entity targetTable) {
		this.sourceTable = sourceTable;
		this.targetTable = targetTable;
		// A null source becomes an EmptyTable, so the other methods can call sourceTable without
		// null checks.
		if (sourceTable == null) this.sourceTable = new EmptyTable();
	}
	
	/**
	 * Target names are upper-cased and source names are compared as returned: target {ID, NAME}
	 * against source {ID, AGE} gives bound {ID}, remainingTarget {NAME} and remainingSource {AGE}.
	 */
	public FieldCompare validateFields() throws Exception {
		Set<String> sourceFields = sourceTable.getFields();
		FieldCompare compare = new FieldCompare();
		Set<String> targetFields = new TreeSet<String>();
		for (FieldTO field: targetTable.getFields()) targetFields.add(field.getName().toUpperCase());
		
		compare.bound = new TreeSet<String>(targetFields);
		compare.bound.retainAll(sourceFields);
		
		compare.remainingTarget = new TreeSet<String>(targetFields);
		compare.remainingTarget.removeAll(sourceFields);
		
		compare.remainingSource = new TreeSet<String>(sourceFields);
		compare.remainingSource.removeAll(targetFields);
		
		return compare;
	}
	
	public void validateTypes() throws Exception {
		Set<FieldTO> sourceFields = sourceTable.getFieldTOs();
		// Each collection field is added to the source side with type Set, since its values come
		// from another mapping rather than from the query.
		for (FieldTO binding : inboundBindings.keySet()) {
			sourceFields.add(new FieldTO(binding.getName().toUpperCase(), Set.class));
		}

		FieldTOCompare compare = new FieldTOCompare();
		Set<FieldTO> targetFields = new TreeSet<FieldTO>();
		for (FieldTO field: targetTable.getFields()) targetFields.add(new FieldTO(field.getName().toUpperCase(), field.getType()));

		compare.setOriginalSource(sourceFields);
		compare.setOriginalTarget(targetFields);

		compare.bound = new TreeSet<FieldTO>(targetFields);
		compare.bound.retainAll(sourceFields);

		compare.remainingTarget = new TreeSet<FieldTO>(targetFields);
		compare.remainingTarget.removeAll(sourceFields);

		compare.remainingSource = new TreeSet<FieldTO>(sourceFields);
		compare.remainingSource.removeAll(targetFields);
		
		// The comparison is only logged at debug level; nothing is returned or thrown when fields
		// differ.
		Log.logger.debug(targetTable.getName()+":\r\n" + compare.print());
	}
	
	private Map<String, String> getFieldNameMapping() {
		// Keys are upper-cased names and values are the names as declared, e.g. CUSTOMERNAME to
		// customerName; loadRegisters uses it to pick and rename columns.
		Map<String, String> nameMapping = new TreeMap<String, String>();
		for (FieldTO field: targetTable.getFields()) {
			nameMapping.put(field.getName().toUpperCase(),field.getName());
		}
		return nameMapping;
	}
	
	private Map<String, String> getTypedNameMapping() throws Exception {
		// Keys are upper-cased field names and values are the upper-cased names of their types;
		// loadRegisters uses it to decide which values need date formatting.
		Map<String, String> nameMapping = new TreeMap<String, String>();
		List<FieldTO> fields = targetTable.getFields();
		for (FieldTO to : fields) {
			nameMapping.put(to.getName().toUpperCase(), to.getType().getName().toUpperCase());
		}
		return nameMapping;
	}	
	
	public void load() throws Exception {
		Map<String, String> fieldNameMapping = getFieldNameMapping();
		Map<String, String> typeNameMapping = getTypedNameMapping();
		registers = sourceTable.loadRegisters(fieldNameMapping, typeNameMapping);
		Log.logger.debug(targetTable.getName()+" - loaded registers: "+registers.size()+"\n");
		for (FieldTO to : targetTable.getFields()) {
			// In reference fields an empty string or the text "null" becomes a real null, so
			// bindObjects treats the field as having no foreign key.
			if (to.getType() instanceof ReferenceType) {
				for (String keyReg : registers.keySet()) {
					Map<String, Object> registro = registers.get(keyReg);
					String key = to.getName();
					Object o = registro.get(key);
					if (o != null && (o.equals("") || o.equals("null"))) {
						registro.put(key, null);
					}
				}
			}
		}
	}

	public Map<String, Map<String, Object>> getRegisters() {
		return registers;
	}

	public Entity getTargetTable() {
		return targetTable;
	}
	
	public void printRegisters() {
		System.out.println();
		System.out.println(targetTable.getName());
		Map<String, Map<String, Object>> rowMap = registers;
		Set<Map.Entry<String,Map<String,Object>>> entrySet = rowMap.entrySet();
		for (Map.Entry<String,Map<String,Object>> entry : entrySet) {
			System.out.println(entry);
			Map<String,Object> map = entry.getValue();
			for (FieldTO field : inboundBindings.keySet()) {
				@SuppressWarnings("unchecked")
				List<Map<String,Object>> list = (List<Map<String,Object>>) map.get(field.getName());
				System.out.println("   "+field.getName()+":");
				System.out.println("   "+list);
			}
			for (FieldTO field : outboundBindings.keySet()) {
				Object object = map.get(field.getName());
				System.out.println("   "+field.getName()+":");
				System.out.println("        "+object);
			}
		}
	}

	/**
	 * Maps each collection field to the name of the field in the child rows that holds this
	 * table's key.
	 */
	private final Map<FieldTO,String> inboundBindings = new TreeMap<FieldTO,String>();
	
	public void bindCollection(String foreignField, FieldTO listField, Mapping mapping) {
		inboundBindings.put(listField, foreignField);
		// Child mappings are stored by list field name, so two bindings with the same field name
		// share the last mapping given.
		inboundTables.put(listField.getName(), mapping);
	}
	
	/**
	 * Maps each reference field to the target table name of the mapping it points to.
	 */
	private final Map<FieldTO,String> outboundBindings = new TreeMap<FieldTO,String>();
	
	public void bindObject(FieldTO field, Mapping mapping) {
		String tableName = mapping.getTargetTable().getName();
		// Stored by table name, so two referenced mappings with the same table name keep only the
		// last one.
		outboundTables.put(tableName, mapping);
		this.outboundBindings.put(field, tableName);
	}
	
	private final Map<String, Mapping> inboundTables = new TreeMap<String, Mapping>();
	private final Map<String, Mapping> outboundTables = new TreeMap<String, Mapping>();
	
	public void bindRegisters() {
		// Collections are filled before objects are bound; a row removed here for an empty
		// required collection is never visited by bindObjects.
		bindCollections();
		bindObjects();
	}
	
	private void bindObjects() {
		Iterator<Map<String, Object>> registerIterator = registers.values().iterator();
		while(registerIterator.hasNext()) {
			Map<String,Object> register= registerIterator.next();
			for (Map.Entry<FieldTO,String> binding : outboundBindings.entrySet()) {
				String field = binding.getKey().getName();
				String fk;
				
				try {
					// The foreign key must be a String; any other value type is reported as a
					// configuration error.
					fk = (String) register.get(field);
				} catch (ClassCastException e) {
					Object[] params = {targetTable.getName(), field};
					throw new ConfigurationException(ErrorProperties.get("erro_000027", params), e);
				}
				Map<String,Map<String,Object>> outboundTable = outboundTables.get(binding.getValue()).getRegisters();
				if (outboundTable==null) {
					Log.logger.warn("Unconfigured table: "+binding.getValue());
				} else if (fk!=null) {
					Map<String,Object> foreignRegister = outboundTable.get(fk);
					
					if (foreignRegister != null) {
						ReferenceType type = (ReferenceType) binding.getKey().getType();
						// With cascade the whole referenced row is put in; otherwise retainAll
						// trims that same row object to dealerCode and document, so the referenced
						// mapping's own row loses its other fields too.
						if (type.isCascade()) {
							register.put(field, foreignRegister);
						} else {
							foreignRegister.keySet().retainAll(Arrays.asList(new String[] { "dealerCode", "document" }));
							register.put(field, foreignRegister);
						}
					} else {
						ReferenceType type = (ReferenceType) binding.getKey().getType();
						// A missing required reference removes the whole row; break leaves the
						// binding loop, because the row's other bindings no longer matter.
						if (type != null && type.isRequired()) {
							registerIterator.remove();
							break;
						} else {
							register.put(field, null);
							Log.logger.trace("FK references missing register: " + targetTable.getName() + "(" + register.get("dealerCode") + ")." + field + " -> " + fk + ". This is probably a query problem, the FK from one table should be equal to the dealerCode of the referenced table.");
						}
						
					}
				}
			}
		}
	}

	private void bindCollections() {
		for (Map.Entry<FieldTO, String> binding : inboundBindings.entrySet()) {
			String listField = binding.getKey().getName();
			Map<String, Map<String, Object>> inboundTable = inboundTables.get(listField).getRegisters();
			// Each child row's key field is matched against this table's row keys, and the child
			// row is appended to the list field of the matching parent.
			for (Map.Entry<String, Map<String,Object>> foreignRegister : inboundTable.entrySet()) {
				Object fkObject = foreignRegister.getValue().get(binding.getValue());
				
				if (fkObject!=null) {
					String fk = getFK(fkObject, listField + " -> " + binding.getValue());
					
					Map<String,Object> register = registers.get(fk);
					// A child whose key matches no parent row is skipped.
					if (register!=null) {
						@SuppressWarnings("unchecked")
						List<Map<String,Object>> list = (List<Map<String, Object>>) register.get(listField);
						if (list == null) list = new ArrayList<Map<String, Object>>();
						list.add(foreignRegister.getValue());
						register.put(listField, list);
					}
				}
			}
			
			CollectionReferenceType reference = (CollectionReferenceType) binding.getKey().getType();
			// Only a required collection prunes rows: parents A and B with a child row only for A
			// leave just A.
			if (reference==null || !reference.isRequired()) {
				continue;
			}

			Iterator<Map<String,Object>> it = registers.values().iterator();
			while(it.hasNext()) {
				Map<String, Object> register = it.next();
				@SuppressWarnings("unchecked")
				List<Map<String,Object>> list = (List<Map<String,Object>>) register.get(listField);
				if(list== null || list.isEmpty()) it.remove();
			}

		}
	}

	/**
	 * A String is the key itself; a map, such as a row put in by bindObjects, gives its
	 * dealerCode; any other type throws erro_000028 naming the field and the value's class.
	 */
	private String getFK(Object obj, String fieldName) {
		String fk;
		if (obj instanceof String) {
			fk = (String) obj;
		} else if (obj instanceof Map) {
			fk = (String)(((Map<?,?>)obj).get("dealerCode"));
		} else {
			Object[] params = {targetTable.getName(), fieldName, obj.getClass()};
			throw new RuntimeException(ErrorProperties.get("erro_000028", params));
		}
		return fk;
	}

	public ITable getSourceTable() {
		return sourceTable;
	}
}
