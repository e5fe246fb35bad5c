/*
 * Carries four string settings for one entity. The wrapper has no setters and only a private
 * constructor, so it is built through the nested Builder. The Builder collects values through
 * chained calls, and build copies them into a new wrapper; any value that was never set stays
 * null.
 */
package com.dorrotec.integrator.util.dataquality;

public class DataQualityEntityWrapper {

	private String entityName;
	private String values;
	private String dateFormat;
	private String jsonRules;

	public String getEntityName() {
		return entityName;
	}

	public String getValues() {
		return values;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public String getJsonRules() {
		return jsonRules;
	}

	public static class Builder {

		private String entityName;
		private String values;
		private String dateFormat;
		private String jsonRules;

		public Builder entityName(String entityName) {
			this.entityName = entityName;
			return this;
		}

		public Builder values(String values) {
			this.values = values;
			return this;
		}

		public Builder dateFormat(String dateFormat) {
			this.dateFormat = dateFormat;
			return this;
		}

		public Builder jsonRules(String jsonRules) {
			this.jsonRules = jsonRules;
			return this;
		}

		public DataQualityEntityWrapper build() {
			
			DataQualityEntityWrapper wrapper = new DataQualityEntityWrapper(this);
			// Clearing after the copy lets one Builder be reused for the next entity without
			// carrying over its values.
			clear();
			return wrapper;
		}
		
		private void clear() {
			entityName = null;
			values = null;
			dateFormat = null;
			jsonRules = null;
		}
	}
	
	private DataQualityEntityWrapper (Builder builder) {
		this.entityName = builder.entityName;
		this.values = builder.values;
		this.dateFormat = builder.dateFormat;
		this.jsonRules = builder.jsonRules;
	}

}
