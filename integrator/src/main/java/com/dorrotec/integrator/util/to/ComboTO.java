package com.dorrotec.integrator.util.to;

/**
 * One option of a selection list: an id and its label.
 */
public class ComboTO {

	private Long id;

	private String description;

	public ComboTO(int id, String description) {
		this.id = Long.valueOf(id);
		this.description = description;
	}

	public Long getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}
}
