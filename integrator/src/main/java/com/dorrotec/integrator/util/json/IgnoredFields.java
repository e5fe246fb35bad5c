package com.dorrotec.integrator.util.json;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import javax.persistence.Id;

/**
 * Se os campos declarados abaixo não forem ignorados, o serialize do objectMapper irá 
 * se perder com tais campos.
 * 
 * <p>
 * ITSIntegrator
 * </p>
 * 
 */
public class IgnoredFields {

	/**
	 * Campos feitos para serem ignorados.
	 */
	private static enum Fields {
		/**
		 * Matched by exact field name through valueOf.
		 */
		serialVersionUID
	}
	
	/**
	 * Anotações que serão ignoradas, sobrescrevendo o método getClazz. 
	 */
	private static enum Annotations{
		Id (){
			@Override
			public Class<? extends Annotation> getClazz() {
				return Id.class;
			};
		};
		/**
		 * Define a chamada, por padrão, as anotações não validam campos.
		 * 
		 * @return Class<? extends Annotation>
		 */
		public Class<? extends Annotation> getClazz(){
			return null;
		};
		
	}

	/**
	 * Valida se o campo deve ser ignorado ou não.
	 * 
	 * @param Field
	 */
	public static boolean valid(Field field) {

		try {

			// valueOf throws IllegalArgumentException for any name that is not a constant, so it
			// works as a membership test.
			Fields.valueOf(field.getName());
			return true;

		} catch (IllegalArgumentException e) {
			return validAnnotations(field);
		}
	}
	
	/**
	 * Valida os campos com as anotações.
	 * 
	 * @param Field
	 */
	private static boolean validAnnotations(Field field){

		// Every constant must override getClazz, because isAnnotationPresent throws
		// NullPointerException for the null default.
		for(Annotations f: Annotations.values()){
			if(field.isAnnotationPresent(f.getClazz())){
				return true;
			}
		}
		return false;
	}

}
