package com.dorrotec.integrator.util.api;

import com.dorrotec.integrator.util.interfaces.IBaseEntity;
import com.dorrotec.integrator.util.validation.NotNull;

public class IEntityUtil {

	/**
	 * Compara duas entidades para ver se elas têm o mesmo PK. Se ambas as entidades forem nulas, elas serão consideradas
	 * iguais. Se uma das entidades for nula e a outra não, elas não serão consideradas iguais. Se ambas as entidades não
	 * forem nulas, elas serão consideradas iguais se tiverem o mesmo PK.
	 * 
	 * @param entity1 A primeira entidade a ser comparada.
	 * @param entity2 A segunda entidade a ser comparada.
	 * @return Um booleano.
	 */
	public static boolean comparePK(IBaseEntity entity1, IBaseEntity entity2) {
		// A null entity and a PK of 0 count alike, so two unsaved entities compare equal; e.g. PK
		// 0 vs null gives true, 0 vs 5 gives false.
		boolean entityIsNull1 = isPKNull(entity1);
		boolean entityIsNull2 = isPKNull(entity2);

		if (entityIsNull1 && entityIsNull2) {
			return true;// ambas entidades nulas são consideradas iguais
		} else if (entityIsNull1 ^ entityIsNull2) {
			return false;// não são iguais
		} else {
			return entity1.getPK() == entity2.getPK();
		}
	}

	/**
	 * Retorna verdadeiro se a entidade for nula ou se seu PK for 0.
	 * 
	 * @param entity O objeto que é a entidade que você deseja verificar.
	 * @return Um booleano.
	 */
	public static boolean isPKNull(IBaseEntity entity) {
		// Null and PK 0 both count as having no PK.
		return entity == null ? true : entity.getPK() == 0 ? true : entity.getPK() == 0;
	}

	/**
	 * Retorna verdadeiro caso a pk da entidade seja 0. A entidade não pode ser nula.
	 * 
	 * @param entity A entidade a ser verificada.
	 * @return Um booleano.
	 */
	public static boolean isNew(IBaseEntity entity) {
		new NotNull().valid(entity);
		// A PK of 0 marks an entity not yet persisted.
		return entity.getPK() == 0;
	}

}
