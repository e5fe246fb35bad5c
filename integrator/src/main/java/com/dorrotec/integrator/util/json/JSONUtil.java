package com.dorrotec.integrator.util.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.SimpleType;
import com.dorrotec.integrator.util.annotations.Dependency;
import com.dorrotec.integrator.util.annotations.IsBoolean;
import com.dorrotec.integrator.util.annotations.ShowView;
import com.dorrotec.integrator.util.api.AppMessages;
import com.dorrotec.integrator.util.api.DateFormater;
import com.dorrotec.integrator.util.api.EncryptionUtil;
import com.dorrotec.integrator.util.api.ReflectionUtil;
import com.dorrotec.integrator.util.api.StringUtil;
import com.dorrotec.integrator.util.cronometro.Cronometro;
import com.dorrotec.integrator.util.interfaces.IBaseEntity;
import com.dorrotec.integrator.util.to.ComboTO;
import com.dorrotec.integrator.util.validation.FieldIsID;
import com.dorrotec.integrator.util.validation.NotEmpty;
import com.dorrotec.integrator.util.validation.NotNull;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Realiza a conversão entre objetos Java e JSON, além da serialização de
 * entidades em formato de tabela e de combo.
 */
public class JSONUtil {

	/**
	 * Mapeador responsável por converter Objetos Java para JSON.
	 */
	protected ObjectMapper mapper = null;

	/**
	 * Prover subsídios de outros ObjectMapper, para conversão entre JAVA <=>
	 * JSON Caso seja necessário ter comportamentos específicos como serializar e
	 * deserializar datas em default.
	 * 
	 * @param mapper
	 * @return JSONUtil
	 */
	public JSONUtil setObjectMapper(ObjectMapper mapper) {
		// Passing null makes getMapper build a fresh DefaultObjectMapper on every call.
		this.mapper = mapper;
		return this;
	}

	/**
	 * Converte um texto em JSON em uma lista de objetos do tipo da entidade
	 * informada pelos parâmetros.
	 * 
	 * @param <T>
	 * @param clazz
	 *            Entidade que será introspectada para mapear seus tipos.
	 * @param json
	 *            Texto em formato JSON que será mapeado para a entidade definida
	 *            como primeiro parâmetro.
	 * @return List<T> Lista com objetos da entidade mapeadas a partir do texto JSON.
	 * @throws IOException JsonParseException Se ocorrer alguma exceção na
	 *                     conversão entre os objetos.
	 */
	public <T> List<T> converterToList(Class<T> clazz, String json) throws IOException {

		new NotEmpty().valid(clazz, json);

		Object answer = this.reader(clazz, json, getType(List.class, clazz));

		@SuppressWarnings("unchecked")
		List<T> list = (List<T>) answer;

		return list;
	}

	/**
	 * Converte um texto em JSON em um MAP de objetos do tipo da entidade
	 * informada pelos parâmetros. Itens deste MAP são organizados pela Chave
	 * (STRING) -> Entidade (Mesma do primeiro parâmetro)
	 * 
	 * 
	 * @param <T>
	 * @param clazz
	 *            Entidade que será introspectada para mapear seus tipos.
	 * @param json
	 *            Texto em formato JSON que será mapeado para a entidade definida
	 *            como primeiro parâmetro.
	 * @return Map<String, T> Mapa com objetos da entidade mapeadas a partir do texto JSON.
	 * @throws IOException JsonParseException Se ocorrer alguma exceção na
	 *                     conversão entre os objetos.
	 */
	public <T> Map<String, T> converterToMap(Class<?> clazz, String json) throws IOException {

		// Keys are always String; T is unchecked and must match clazz.
		new NotEmpty().valid(clazz, json);

		Object answer = this.reader(clazz, json, getTypeMap(Map.class, clazz));

		@SuppressWarnings("unchecked")
		Map<String, T> map = (Map<String, T>) answer;

		return map;
	}

	/**
	 * Converte o texto em JSON em objetos.
	 * 
	 * @param clazz
	 *            {Classe que será introspectada para mapear seus tipos.}
	 * @param json
	 *            {String com o conteúdo JSON que será convertido em objetos.}
	 * @param type
	 *            {Classe que retorna o tipo de objeto que será conhecidado pelo
	 *            Jackson convertido independente do Json Genérico usado.}
	 * 
	 * @return Object List, Set ou MAP.
	 */
	public <T> Object converter(Class<?> clazz, String json, Class<?> type) throws IOException {

		new NotEmpty().valid(clazz, json, type);

		// type is the container, e.g. Set.class with Foo.class reads a Set<Foo>.
		return this.reader(clazz, json, getType(type, clazz));
	}

	/**
	 * Converte dados do formato Json em objeto Java de um tipo específico.
	 * 
	 * @param <T>
	 * @param clazz
	 *            Classe java a ser convertida do texto em JSON.
	 * @param json
	 *            Texto em JSON a ser mapeado para o tipo definido pelo primeiro
	 *            parâmetro.
	 * @return T Tipo genérico do objeto que receberá a conversão.
	 * @throws IOException
	 *             JsonParseException Se ocorrer algum erro na hora de transferir
	 *             dados do texto JSON para objeto JAVA.
	 */
	public <T> T converter(Class<?> clazz, String json) throws IOException {

		new NotEmpty().valid(clazz, json);

		@SuppressWarnings("unchecked")
		T t = (T) reader(clazz, json, SimpleType.construct(clazz));

		return t;

	}

	/**
	 * Faz a leitura do texto JSON, convertendo-o no tipo Java informado.
	 * 
	 * @param clazz
	 * @param json
	 * @param type
	 * @return Object Objeto convertido.
	 */
	protected Object reader(Class<?> clazz, String json, JavaType type) throws IOException {

		// Jackson exceptions are rethrown with the target class name added, keeping the location
		// and the original as cause.
		try {
			return getMapper().readValue(json, type);
		} catch (JsonParseException e) {
			throw new JsonParseException("json invalid, it is not possible to convert to " + clazz.getSimpleName(),
					e.getLocation(), e);
		} catch (JsonMappingException e) {

			StringBuffer errors = new StringBuffer();
			for (JsonMappingException.Reference reference : e.getPath()) {
				errors.append(reference).append(", ");
			}

			throw new JsonMappingException("json invalid, mapping does not match the " + clazz.getSimpleName() + ". "
					+ e.getMessage(), e.getLocation(), e);

		}
	}

	/**
	 * Converte um Objeto Java para o formato de texto JSON, podendo este Objeto
	 * Java ser modelo ou JavaBean.
	 * 
	 * @param object
	 * @return String Texto em formato JSON.
	 * @throws JsonMappingException
	 * @throws JsonGenerationException
	 */
	public String converter(Object object) throws IOException {
		try {
			return getMapper().writeValueAsString(object);
		} catch (JsonGenerationException e) {
			throw new JsonGenerationException("Fail to converter objects in json", e);
		} catch (JsonMappingException e) {
			throw new JsonMappingException("json invalid, mapping does not match the "
					+ object.getClass().getSimpleName(), e.getLocation(), e);
		}
	}

	/**
	 * Prover subsídios de outros ObjectMapper, para conversão entre JAVA <=>
	 * JSON Caso seja necessário ter comportamentos específicos como serializar e
	 * deserializar datas em default.
	 * 
	 * @return ObjectMapper
	 */
	public ObjectMapper getMapper() {
		// Without a mapper, each call gets a new instance, so serializers or deserializers added
		// to a returned default mapper are not kept.
		return (new NotNull().test(this.mapper) ? this.mapper : new DefaultObjectMapper());
	}

	/**
	 * Prover subsídios de outros JavaType. Caso seja necessário ter comportamentos
	 * específicos JSON <=> JAVA
	 * 
	 * @param <T>
	 * @return JavaType
	 */
	public <T> CollectionType getType(Class<?> collection, Class<T> clazz) {
		new NotNull().valid(clazz);
		final SimpleType typeClazz = SimpleType.construct(clazz);
		return CollectionType.construct(collection, typeClazz);
	}

	/**
	 * Prover subsídios de outros JavaType. Caso seja necessário ter comportamentos
	 * específicos JSON <=> JAVA
	 * 
	 * @return JavaType
	 */
	public <T> MapType getTypeMap(Class<?> map, Class<?> clazz) {
		new NotNull().valid(map, clazz);

		final SimpleType keyClazz = SimpleType.construct(String.class);
		final SimpleType typeClazz = SimpleType.construct(clazz);

		// The key type is always String.
		return MapType.construct(Map.class, keyClazz, typeClazz);
	}

	/**
	 * Serializar um objeto para formato JSON em duas colunas, sendo a primeira a
	 * descrição do campo e a segunda o valor deste. Possibilitando gerar um id em
	 * criptografia, no primeiro estágio deste retorno.
	 * 
	 * Serializa o objeto utilizando criptografia (encrypt) para os campos.
	 * 
	 * @param iEntity
	 * @return String
	 * @throws Exception
	 */
	public String serialize(IBaseEntity iEntity) throws Exception {
		// Field names are encrypted and values are not HTML-encoded.
		return serialize(iEntity, true, false);
	}

	/**
	 * Gerar serialização em smallTable, para ser usado em telas de detalhes.
	 * Gerando o conteúdo dos campos deste objeto em duas colunas (Descrição do
	 * campo | Valor)
	 * 
	 * @param iEntity classe que herda da interface IBaseEntity.
	 *                (@ManyToOne) para objeto especifico @see ShowView
	 * @return String
	 * @throws Exception
	 */
	public String serialize(IBaseEntity iEntity, boolean ecryptField, boolean formatHTML) throws Exception {

		Class<?> clazz = iEntity.getClass();
		List<Field> fields = ReflectionUtil.getFieldsList(clazz, null);
		// The row id is the encrypted primary key.
		TableJsonObjectBuilder tjob = new TableJsonObjectBuilder(EncryptionUtil.encrypt(iEntity.getPK()));

		// Gera campo para permitir que '1' objeto poder ser associado de forma unica.
		List<Field> idField = ReflectionUtil.getFieldsList(clazz, new FieldIsID());
		// The class needs at least one field matched by FieldIsID; an empty list throws
		// IndexOutOfBoundsException.
		tjob.add("data", EncryptionUtil.encode(idField.get(0).getName()));

		for (Field field : fields) {

			// Skips serialVersionUID and fields annotated with @Id.
			if (IgnoredFields.valid(field)) {
				continue;
			}

			Object response = ReflectionUtil.get(field, iEntity);

			// Collection values, such as lists of related entities, are not shown in the table.
			if (response instanceof Collection<?>) {
				continue;
			}

			String id = null;

			if (field.isAnnotationPresent(IsBoolean.class)) {
				IsBoolean isBoolean = field.getAnnotation(IsBoolean.class);

				// null counts as false; the label is paired with id "1" or "0".
				if (response != null && response.equals(true)) {
					response = AppMessages.get(isBoolean.trueLabel().toString());
					id = "1";
				} else {
					response = AppMessages.get(isBoolean.falseLabel().toString());
					id = "0";
				}
			}

			// Processamento objeto que tem ou herda da classe do tipo
			// IBaseEntity do Framework.
			IBaseEntity e = null;

			// A related entity becomes a pair of its encrypted PK and its toString text.
			if (response instanceof IBaseEntity) {

				e = (IBaseEntity) response;

				id = String.valueOf(e.getPK());

				id = EncryptionUtil.encrypt(id);

				if (field.isAnnotationPresent(ShowView.class)) {

					ShowView showView = field.getAnnotation(ShowView.class);
					// Carrega também os dados das dependências declaradas no ShowView do campo.
					Dependency[] d = showView.dependency();
					// Adds one extra column per dependency, keyed by the dependency's class simple
					// name.
					getDependencies(tjob, e, d);
				}
			}

			// Formata a data de acordo com o valor passado em type no ShowView.
			if (response instanceof Date) {
				if (field.isAnnotationPresent(ShowView.class)) {
					ShowView showView = field.getAnnotation(ShowView.class);
					// type "date" uses formatDate; any other type, and fields without ShowView,
					// use format.
					if (showView.type().equals("date")) {
						response = DateFormater.formatDate((Date) response);
					} else {
						response = DateFormater.format((Date) response);
					}
				} else {
					response = DateFormater.format((Date) response);
				}
			}

			// In HTML mode the id and the value are entity-encoded, and a null value becomes "".
			// Otherwise only the id is escaped here.
			if (formatHTML) {
				if (id != null) {
					id = StringUtil.buildHtmlEntityCode(id);
				}
				response = (response != null ? StringUtil.buildHtmlEntityCode(response.toString()) : "");
			} else {
				if (id != null) {
					id = StringUtil.escapeString(id);
				}
			}

			String fieldName = field.getName();

			if (ecryptField) {
				// The name is encrypted per class, so the same field name yields different keys in
				// different entities.
				fieldName = EncryptionUtil.encryptField(clazz, field.getName());
			}

			// A pair becomes ["id","value"]. Single values go through addObject, which omits nulls
			// and throws IllegalArgumentException for types it does not map.
			if (id != null) {
				tjob.add(fieldName, new Object[] { id, response });
			} else {
				tjob.addObject(fieldName, response);
			}

		}

		return tjob.toString();
	}

	/**
	 * Função que percorre a lista de dependências do objeto, adicionando à tabela
	 * o id criptografado e a descrição de cada entidade dependente.
	 * 
	 * 
	 * @param tjob    {Refere-se à tabela em formato JSON sendo montada.}
	 * @param e       {Corresponde o Objeto onde será seguida sua dependência.}
	 * @param d       {Corresponde o Array de dependências da Classe.}
	 */
	private void getDependencies(TableJsonObjectBuilder tjob, IBaseEntity e, Dependency[] d) throws Exception {
		IBaseEntity entity = e;
		// Dependencies are chained: each one is read from the entity found in the previous step,
		// so array order matters. A null step ends the chain.
		for (int i = 0; i < d.length && entity != null; i++) {
			if (d[i].clazz().equals(Void.class)) {
				continue;
			}
			/**
			 * Nome esperado do campo que referencia a classe da dependência.
			 */
			String nameClass = StringUtil.loweCaseFirst(d[i].clazz().getSimpleName());

			Field fieldi = null;

			try {
				fieldi = entity.getClass().getDeclaredField(nameClass);
			} catch (Exception e1) {

				/**
				 * Se não encontrar o campo pelo nome, procura nos atributos um campo do tipo
				 * da dependência.
				 */
				Field[] dependencyFields = entity.getClass().getDeclaredFields();
				// The fallback takes the first declared field whose type equals the class exactly;
				// subclasses and inherited fields do not match.
				for (Field dependencyField : dependencyFields) {
					if (dependencyField.getType().equals(d[i].clazz())) {
						fieldi = dependencyField;
						break;
					}
				}

			} finally {

				// A dependency with no matching field adds nothing.
				if (fieldi != null) {
					fieldi.setAccessible(true);

					Object obj = ReflectionUtil.get(fieldi, entity);
					IBaseEntity entityObj = (IBaseEntity) obj;
					entity = entityObj;

					// Busca o ID objeto da entidade e gera o mesmo criptografado.
					String pkDependencyField = null;
					if (entityObj != null) {
						pkDependencyField = EncryptionUtil.encrypt(String.valueOf(entityObj.getPK()));
					}

					obj = (obj != null ? obj.toString() : "");
					tjob.add(d[i].clazz().getSimpleName(), new Object[] { pkDependencyField, obj });
				}
			}

		}
	}

	/**
	 * Serializar um objeto List<type> para formato JSON. Utilizando criptografia
	 * (encrypt) para os campos.
	 * 
	 * @param list    {Um objeto do tipo List<IBaseEntity>}
	 * 
	 * @return String
	 */
	public <W extends IBaseEntity> String serialize(List<W> list) throws Exception {
		// Unlike single-entity serialize, the list defaults to HTML encoding.
		return serialize(list, true);
	}

	/**
	 * Serializar um objeto List<type> para formato JSON. Utilizando criptografia
	 * (encrypt) para os campos.
	 * 
	 * @param list         {Um objeto do tipo List<IBaseEntity>}
	 * @param ecryptField
	 * 
	 * @return String
	 */
	public <W extends IBaseEntity> String serialize(List<W> list, boolean ecryptField) throws Exception {
		return serialize(list, ecryptField, true);
	}

	/**
	 * Serializar um objeto List<type> para formato JSON. Utilizando criptografia e
	 * o campo deve ser formatado em html, retirando caracteres especiais para não
	 * gerar erro de parser.
	 * 
	 * @param list         {Um objeto do tipo List<IBaseEntity>}
	 * @param encryptField
	 * @param formatHTML   {Se os valores devem ser convertidos em entidades HTML.}
	 * 
	 * @return String
	 */
	public <W extends IBaseEntity> String serialize(List<W> list, boolean encryptField, boolean formatHTML)
			throws Exception {

		Cronometro cr = new Cronometro("JSONUtil.serialize");

		StringBuffer json = new StringBuffer("[");

		for (int i = 0; i < list.size(); i++) {
			json.append(serialize(list.get(i), encryptField, formatHTML));

			// A comma goes after every item except the last, e.g. three items give [a,b,c].
			if ((list.size() - 1) > i) {
				json.append(",");
			}
		}

		json.append("]");

		cr.stop().printMS();
		return json.toString();
	}

	/**
	 * Gerar serialização em um formato de combo
	 * 
	 * @return String
	 */
	public String serializeCombo(List<ComboTO> list) {
		return this.serializeCombo(list, true);
	}

	/**
	 * Gerar serialização em um formato de combo
	 * 
	 * @return String
	 */
	public String serializeCombo(List<ComboTO> list, boolean encryptId) {

		Cronometro cr = new Cronometro("JSONUtil.serializeCombo");

		StringBuffer sb = new StringBuffer();

		sb.append("[");

		for (ComboTO comboTO : list) {
			sb.append("{");
			// Ids are numbers or URL-safe Base64 and need no escaping; descriptions are escaped.
			sb.append("\"id\" : \"").append((encryptId ? EncryptionUtil.encrypt(comboTO.getId()) : comboTO.getId()))
					.append("\",");
			sb.append("\"description\" : \"").append(StringUtil.escapeString(comboTO.getDescription())).append("\"");
			sb.append("},");
		}
		// Drops the comma left after the final item; an empty list has none.
		if (!list.isEmpty()) {
			sb.replace(sb.length() - 1, sb.length(), "");
		}
		sb.append("]");

		cr.stop().printMS();
		return sb.toString();
	}

	public static List<TableJsonObjectBuilder> serializeComboTO(List<ComboTO> options) {

		final Cronometro cr = new Cronometro("JSONUtil.serializeComboTO");
		List<TableJsonObjectBuilder> itens = new ArrayList<TableJsonObjectBuilder>();

		for (ComboTO option : options) {
			// Each item carries the raw id both as its row id and as "id", and its encrypted form
			// as "val".
			TableJsonObjectBuilder item = new TableJsonObjectBuilder(option.getId());
			item.add("id", option.getId());
			item.add("val", EncryptionUtil.encrypt(option.getId()));
			item.add("label", option.getDescription());

			itens.add(item);
		}

		cr.stop().printMS();
		return itens;
	}

}
