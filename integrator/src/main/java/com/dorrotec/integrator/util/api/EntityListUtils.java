package com.dorrotec.integrator.util.api;

import com.dorrotec.integrator.util.interfaces.IBaseEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Classe para facilitar a manipulação de listas de entidades
 *
 */
public class EntityListUtils {
	/**
	 * Ele cria uma nova lista e adiciona os objetos da lista1 que estão na lista2.
	 * 
	 * @param lista1 A primeira lista a ser intersectada.
	 * @param lista2 lista de entidades
	 * @return Uma lista de entidades que estão em ambas as listas.
	 */
	public static List intersecao(List lista1, List lista2) {

		// Recursing with the arguments swapped makes lista1 the shorter list, so the returned
		// objects come from whichever list is shorter; on equal sizes they come from lista1.
		if ((lista1 != null) && (lista2 != null) && lista1.size() > lista2.size())
			return intersecao(lista2, lista1);
		// efetua a intersecao
		List retorno = new ArrayList();
		// If either list is null, the result is an empty list.
		if (lista1 == null || lista2 == null)
			return retorno;
		Iterator it = lista1.iterator();
		while (it.hasNext()) {
			IBaseEntity ipk = (IBaseEntity) it.next();
			Iterator it2 = lista2.iterator();
				while (it2.hasNext()) {
					IBaseEntity ipk2 = (IBaseEntity) it2.next();

					// Entities match by getPK() alone, never by equals(). The break adds each
					// outer element at most once, but duplicates in the outer list each appear.
					if (ipk2.getPK() == ipk.getPK()) {
						retorno.add(ipk);
						break;
					}
				}
		}
		return retorno;
	}

	/**
	 * Retorna verdadeiro a lista1 contém algum item da lista2.
	 * 
	 * @param lista1
	 * @param lista2
	 * @return Um booleano.
	 */
	public static boolean intersects(List lista1, List lista2) {
		// The swap only shortens the outer loop; the answer is the same either way.
		if ((lista1 != null) && (lista2 != null) && lista1.size() > lista2.size())
			return intersects(lista2, lista1);
		boolean retorno = false;
		// efetua a intersecao
		if (lista1 == null || lista2 == null)
			return retorno;
		Iterator it = lista1.iterator();
		while (it.hasNext()) {
			IBaseEntity ipk = (IBaseEntity) it.next();
			Iterator it2 = lista2.iterator();
			while (it2.hasNext()) {
				IBaseEntity ipk2 = (IBaseEntity) it2.next();
				// Stops at the first shared PK.
				if (ipk2.getPK() == ipk.getPK())
					return true;
			}
		}
		return retorno;
	}

	/**
	 * Retorna os itens da lista1 cujo PK não está na lista2.
	 * 
	 * @param lista1 lista de entidades
	 * @param lista2 lista de entidades
	 * @return Uma lista de entidades da lista1 que não estão na lista2.
	 */
	public static List disjuncao(List lista1, List lista2) {
		// efetua a disjuncao
		List retorno = new ArrayList();
		// A null lista1 gives an empty list. A null lista2 returns lista1 itself, not a copy, so
		// changes to the result reach the caller's list.
		if (lista1 == null)
			return retorno;
		if (lista2 == null)
			return lista1;

		Iterator iterator = lista1.iterator();
		while (iterator.hasNext()) {
			IBaseEntity ipk = (IBaseEntity) iterator.next();
			boolean achou = false;
			Iterator it2 = lista2.iterator();
			while (it2.hasNext()) {
				IBaseEntity ipk2 = (IBaseEntity) it2.next();
				if (ipk2.getPK() == ipk.getPK()) {
					achou = true;
					break;
				}
			}
			// Keeps lista1 order, and each unmatched duplicate in lista1 is kept.
			if (!achou)
				retorno.add(ipk);
		}
		return retorno;
	}

	/**
	 * Remove uma entidade de uma lista de entidades.
	 * 
	 * @param ipk Identificador primario da entidade
	 * @param lista lista para ser removido a ipk se houver.
	 */
	public static boolean removeEntityFromList(IBaseEntity ipk, List lista) throws Exception {
		// ipk must not be null, since its PK is read before the list is checked.
		return removeEntityFromList(ipk.getPK(), lista);
	}

	/**
	 * Ele remove o objeto com o id fornecido da lista
	 * 
	 * @param pk o PK da entidade a ser removida
	 * @param lista A lista a partir da qual o objeto deve ser removido.
	 * @return Um booleano.
	 */
	public static boolean removeEntityFromList(long pk, List lista) throws Exception {
		if (lista == null)
			return false;
		// Only the first item with the PK is removed.
		int pos = -1;

		IBaseEntity obj = null;
		for (int i = 0; i < lista.size(); i++) {
			// Elements are type-checked only up to the match, so a non-entity after it is not
			// detected.
			if (!(lista.get(i) instanceof IBaseEntity)) {
				throw new Exception("Lista não contem somente entidades");
			}
			obj = (IBaseEntity) lista.get(i);
			if (obj.getPK() == pk) {
				pos = i;
				break;
			}
		}
		if (pos != -1)
			lista.remove(pos);

		return pos != -1;
	}

	/**
	 * Ele remove todas as ipks da lista da lista fornecida.
	 * 
	 * @param ipks Lista de identificadores primários de entidades que serão removidas da lista.
	 * @param lista A lista de objetos a ser modificada.
	 */
	public static int removeEntityFromList(List ipks, List lista) throws Exception {
		int qtdRemovidos = 0;
		// ipks must not be null. An entry repeated in ipks removes one more list item with that PK
		// each time, and the count includes these.
		Iterator it = ipks.iterator();
		while (it.hasNext()) {
			boolean removeu = removeEntityFromList((IBaseEntity) it.next(), lista);
			if (removeu) {
				qtdRemovidos++;
			}
		}
		return qtdRemovidos;
	}

	/**
	 * Retorna o índice do objeto na lista conforme o id.
	 * 
	 * @param ipk
	 * @param lista
	 * @throws Exception
	 */
	public static int getIndex(IBaseEntity ipk, List lista) throws Exception {
		// A null list returns 0, the same as a match at the first position.
		if (lista == null)
			return 0;
		int indice = 0;
		Iterator it = lista.iterator();
		while (it.hasNext()) {
			if (((IBaseEntity) it.next()).getPK() == ipk.getPK())
				return indice;
			indice++;
		}
		// With no match this returns the list size, one past the last index; e.g. three items
		// without the PK give 3.
		return indice;
	}

	/**
	 * Ele retorna o objeto com o ID fornecido na lista.
	 * 
	 * @param pk O ID do objeto a ser encontrado.
	 * @param lista A lista de objetos a serem pesquisados.
	 * @return O objeto com o ID solicitado.
	 */
	public static IBaseEntity getObject(long pk, List lista) {
		// Returns the first item with the PK, or null when there is none or the list is null.
		if (lista != null) {
			Iterator it = lista.iterator();
			while (it.hasNext()) {
				IBaseEntity iPrimaryKey = (IBaseEntity) it.next();
				if (iPrimaryKey.getPK() == pk)
					return iPrimaryKey;
			}
		}
		return null;

	}

	/**
	 * Verifica se existe uma entidade na lista informada.
	 * 
	 * @param ipk
	 * @param lista
	 * @return
	 */
	public static boolean contains(IBaseEntity ipk, List lista) {
		if (ipk == null)
			return false;
		return (contains(ipk.getPK(), lista));

	}

	/**
	 * Retorna verdadeiro se a lista contém um objeto com o id fornecido.
	 * 
	 * @param pk ID da entidade a ser verificada.
	 * @param lista A lista a ser pesquisada.
	 * @return Um booleano.
	 */
	public static boolean contains(long pk, List lista) {
		// lista must not be null here, while the entity overload does accept a null entity.
		Iterator it = lista.iterator();
		while (it.hasNext()) {
			IBaseEntity obj = (IBaseEntity) it.next();
			if (pk == obj.getPK())
				return true;
		}
		return false;
	}

	/**
	 * Retorna uma nova lista com os itens da lista, substituindo pela entidade informada os itens iguais a ela ou com o
	 * mesmo PK; se nenhum for encontrado, a entidade é adicionada ao final.
	 * 
	 * @param ipk A entidade a ser adicionada à lista.
	 * @param lista A lista de entidades.
	 * @return Uma lista de entidades contendo a entidade informada.
	 */
	public static List uniao(IBaseEntity ipk, List lista) {
		List retorno = new ArrayList();

		if (lista != null) {
			if (ipk == null) {
				retorno.addAll(lista);
				return retorno;
			}
			boolean contem = false;
			for (int i = 0; i < lista.size(); i++) {
				IBaseEntity obj = (IBaseEntity) lista.get(i);
				// PK 0 marks an unsaved entity, so it matches only through equals(). Every
				// matching item is replaced, so the entity can appear more than once.
				if (ipk.equals(obj) || (ipk.getPK() != 0 && ipk.getPK() == obj.getPK())) {
					retorno.add(ipk);
					contem = true;
				} else {
					retorno.add(obj);
				}
			}
			// The entity is appended at the end only when nothing matched.
			if (!contem)
				retorno.add(ipk);
		} else {
			if (ipk != null)
				retorno.add(ipk);
		}

		return retorno;

	}

	/**
	 * Retorna com uma nova lista com a uniao de duas listas
	 * 
	 * @param lista1
	 * @param lista2
	 * @return
	 */
	public static List uniao(List lista1, List lista2) {
		// After the swap lista1 is the shorter list and its items win on PK conflicts; on equal
		// sizes lista1's items win.
		if ((lista1 != null) && (lista2 != null) && lista1.size() > lista2.size())
			return uniao(lista2, lista1);
		// efetua a uniao
		List retorno = new ArrayList();
		// A null lista1 returns lista2 itself, or an empty list when both are null; a null lista2
		// returns lista1 itself.
		if (lista1 == null)
			return lista2 != null ? lista2 : retorno;
		if (lista2 == null)
			return lista1;
		retorno.addAll(lista2);
		Iterator iterator = lista1.iterator();
		while (iterator.hasNext()) {
			IBaseEntity ipk = (IBaseEntity) iterator.next();
			boolean contem = false;
			Iterator it2 = lista2.iterator();
			while (it2.hasNext()) {
				IBaseEntity ipk2 = (IBaseEntity) it2.next();
				if (ipk2.getPK() == ipk.getPK()) {
					contem = true;
					// remove(Object) drops the first element equal to ipk2, and ipk goes to the
					// end, so matched items follow the unmatched ones. Example: [A1,B2,C3] with
					// [B2'] gives [A1,C3,B2'].
					retorno.remove(ipk2);
					retorno.add(ipk);
					break;
				}
			}
			if (!contem)
				retorno.add(ipk);
		}

		return retorno;
	}

	/**
	 * Ele obtém os ids de todas as entidades em uma coleção.
	 * 
	 * @param c Coleção de entidades.
	 * @return Um conjunto de ids.
	 */
	public static Set getidSet(Collection c) {
		Set aux = new HashSet();
		Iterator it = c.iterator();
		while (it.hasNext()) {
			IBaseEntity entidade = (IBaseEntity) it.next();
			// Duplicate PKs collapse into one entry.
			aux.add(new Long(entidade.getPK()));

		}
		return aux;
	}

	/**
	 * Converte uma coleção de entidades em uma lista de Longs.
	 * 
	 * @param lst
	 * 
	 */
	public static List toListLong(Collection lst) {
		List lstLong = new ArrayList();
		try {
			Iterator iterator = lst.iterator();
			while (iterator.hasNext()) {
				Object next = iterator.next();
				// Elements that are already Long pass through, so a mix of ids and entities is
				// accepted.
				if (next instanceof Long) {
					lstLong.add(next);
				} else {
					IBaseEntity e = (IBaseEntity) next;
					lstLong.add(new Long(e.getPK()));
				}
			}
		} catch (ClassCastException e) {
			// Any other element type abandons the conversion and returns a copy of the input
			// unchanged.
			return new ArrayList(lst);
		}
		return lstLong;
	}

	/**
	 * Same result as intersects, without its null checks or swap, so both lists must be non-null.
	 */
	public static boolean temIntersecao(List lista1, List lista2) {
		Iterator it1 = lista1.iterator();
		while (it1.hasNext()) {
			IBaseEntity t1 = (IBaseEntity) it1.next();
			Iterator it2 = lista2.iterator();
			while (it2.hasNext()) {
				IBaseEntity t2 = (IBaseEntity) it2.next();
				if (t2.getPK() == t1.getPK())
					return true;
			}
		}
		return false;
	}

	/**
	 * Ele procura uma entidade em uma lista e, se a encontrar, a substitui pela nova entidade fornecida.
	 * 
	 * @param itens A lista de itens a ser atualizada.
	 * @param entity A entidade que você deseja atualizar.
	 * @return verdadeiro se o item foi substituído, falso caso contrário.
	 */
	public static boolean substituiItem(List itens, IBaseEntity entity) {
		if (itens == null || entity == null)
			return false;
		int indice = -1;
		long idEntity = entity.getPK();

		// Only the first item with the entity's PK is replaced, and it keeps its position.
		for (int i = 0; i < itens.size(); i++) {
			IBaseEntity ipk = (IBaseEntity) itens.get(i);
			if (ipk.getPK() == idEntity) {
				indice = i;
				break;
			}
		}
		if (indice >= 0) {
			itens.set(indice, entity);
		}
		return indice != -1;
	}

	/**
	 * Substitui todos os itens em itens pelos itens em itensNovos
	 * 
	 * @param itens A lista de itens a serem substituídos.
	 * @param itensNovos A lista de novos itens.
	 * @return A quantia de itens substituídos
	 */
	public static int substituiItens(List itens, List itensNovos) {
		int qtdSubstituidos = 0;
		// Each new item replaces at most one old item. New items with no PK match are not counted,
		// and itensNovos must not be null.
		for (Iterator iterator = itensNovos.iterator(); iterator.hasNext();) {
			IBaseEntity entity = (IBaseEntity) iterator.next();
			boolean substituiu = substituiItem(itens, entity);
			if (substituiu) {
				qtdSubstituidos++;
			}

		}
		return qtdSubstituidos;
	}

	/**
	 * Pega uma lista de objetos e retorna uma matriz de inteiros longos
	 * 
	 * @param objects Uma lista de objetos que serão usados para preencher a matriz.
	 * @return Uma matriz de longs.
	 */
	public static long[] toLongArray(List objects) {
		if (objects == null)
			return new long[0];
		// One slot per element, in iteration order; duplicate PKs are kept.
		long[] ids = new long[objects.size()];
		int i = 0;
		for (Iterator iterator = objects.iterator(); iterator.hasNext();) {
			IBaseEntity ipk = (IBaseEntity) iterator.next();
			ids[i++] = ipk.getPK();
		}
		return ids;
	}

	/**
	 * É uma função de utilidade que recebe uma lista de objetos e retorna um conjunto de longs
	 * 
	 * @param objects Lista de objetos a serem convertidos em um conjunto de valores longos.
	 * @return Um conjunto de valores em formato longo
	 */
	public static Set<Long> toLongSet(List objects) {
		// A null list gives an empty set.
		Set<Long> retorno = new HashSet<>();
		if (objects != null) {
			for (Iterator iterator = objects.iterator(); iterator.hasNext();) {
				IBaseEntity ipk = (IBaseEntity) iterator.next();
				retorno.add(ipk.getPK());
			}
		}
		return retorno;
	}

}
