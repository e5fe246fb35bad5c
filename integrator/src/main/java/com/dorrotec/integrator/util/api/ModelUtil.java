package com.dorrotec.integrator.util.api;

import com.dorrotec.integrator.util.to.ComboTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe utilizada para tratar dados de models
 *
 */
public class ModelUtil {

	/**
	 * Cria uma lista de objetos ComboTO que representam uma lista de seleção.
	 * 
	 * @param list A lista de objetos a serem exibidos no combo.
	 * @return Uma lista de combos.
	 */
	public static List<ComboTO> select(List<ComboTO> list) {
		List<ComboTO> retorno = new ArrayList<ComboTO>();
		// The placeholder always comes first with id 0. list must not be null, or addAll throws.
		retorno.add(new ComboTO(0, AppMessages.get("--select--")));
		retorno.addAll(list);
		return retorno;
	}

	/**
	 * Retorna uma lista que começa com uma mensagem personalizada e depois os ComboTOs na lista.
	 * 
	 * @param list A lista de combos que serão usadas para a lista de caixas de combinação.
	 * @param message A mensagem a ser exibida na caixa de combinação
	 * @return Uma lista de ComboTOs.
	 */
	public static List<ComboTO> custom(List<ComboTO> list, String message) {
		List<ComboTO> retorno = new ArrayList<ComboTO>();
		// message is used as a key for AppMessages.get.
		retorno.add(new ComboTO(0, AppMessages.get(message)));
		retorno.addAll(list);
		return retorno;
	}

	/**
	 * "Se a lista não for nula e o tamanho for maior que zero, retorne true."
	 * 
	 * @param list A lista a ser testada.
	 * @return Um valor booleano.
	 */
	public static boolean listNotEmpty(List<?> list) {
		// Null counts as empty, so exactly one of listNotEmpty and listIsEmpty is true for any
		// list.
		return list != null && list.size() > 0;
	}

	/**
	 * "Se a lista for nula ou seu tamanho for 0, retorne verdadeiro."
	 * 
	 * 
	 * @param list A lista a ser testada.
	 * @return Um valor booleano.
	 */
	public static boolean listIsEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}

}
