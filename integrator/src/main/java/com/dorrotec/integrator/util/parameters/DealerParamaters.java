/*
 * Enum of dealer setting keys, where toString gives each key's string and getDataType names the
 * DataType that converts its value.
 */
package com.dorrotec.integrator.util.parameters;

public enum DealerParamaters {
	SEND_BLOCK_SIZE() {
		public String toString() {
			return "dealer.send_block_size";
		}
		public DataType getDataType() {
			return DataType.INTEGER;
		}
	},
	NUMROWS_LASTTRANSMISSIONS() {
		public String toString() {
			return "dealer.numrows_lasttransmissions";
		}
		public DataType getDataType() {
			return DataType.INTEGER;
		}
	};
	
	public abstract DataType getDataType();
}
