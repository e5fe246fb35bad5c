package com.dorrotec.integrator.util.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation responsible for constructing the many forms of 
 * showing a field (grid, combo, order, read-only, etc)
 */
@Target({ ElementType.TYPE, ElementType.FIELD })
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ShowView {

	// Whether the field appears in the grid. It defaults to true.
	boolean showGrid() default true;

	/**
	 * Defines whether this field is showed on form
	 * 
	 * @return
	 */
	boolean showForm() default true;

	/**
	 * Defines whether this field is readOnly
	 * 
	 * @return
	 */
	boolean readOnly() default false;

	/**
	 * Defines whether this field is a order parameter
	 * 
	 * @return
	 */
	boolean order() default true;

	// Defaults to true, like the other visibility flags except hidden.
	boolean showSelect() default true;

	/**
	 * Defines the dependencies of this field
	 * 
	 * @return
	 */
	Dependency[] dependency() default {};

	/**
	 * Defines whether this field is searchable by the user in the search field
	 * 
	 * @return
	 */
	boolean searchable() default true;

	/**
	 * Defines whether this field is hidden
	 * 
	 * @return
	 */
	boolean hidden() default false;

	/**
	 * Return the type of this field
	 * 
	 * @return
	 */
	String type() default "text";

	// Void.class stands for "not set", because annotation members cannot default to null.
	Class<?> enumOptions() default Void.class;

	// Void.class means no combo list class is given.
	Class<?> comboTOList() default Void.class;
}
