package com.dorrotec.commons.dados;

import com.dorrotec.commons.logger.LoggerMan;
import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.util.api.ErrorProperties;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Classe Dados
 */

public class Dados implements Dado {

	protected Map<String, Object> dados = new HashMap<String, Object>(5);

	/**
	 * Construtor da classe Dados
	 */

	public Dados() {
	}

	/**
	 * Construtor da classe Dados
	 * 
	 * @param rs
	 *            ResultSet
	 */

	public Dados(ResultSet rs, Map<String, String> typeNameMapping) throws SQLException,
			Exception {
		add(rs, typeNameMapping);
	}

	ResultSetMetaData metaDataCache;

	/**
	 * Método responsável por verificar o tipo dos dados e adicionar ao map de
	 * dados
	 * 
	 * @param rs
	 *            ResultSet - rs contém o registro do banco de dados.
	 * @return
	 * @throws SQLException
	 */

	public boolean add(ResultSet rs, Map<String, String> typeNameMapping) throws SQLException,
			Exception {
		// The metadata from the first call is reused for every later row. Only feed one instance
		// rows that have the same columns.
		if (metaDataCache == null) {
			metaDataCache = rs.getMetaData();
		}
		int i = 0;
		String columnType;
		String columnName;
		int nCol = metaDataCache.getColumnCount();
		// Each call replaces the map, so values from an earlier row never carry over.
		dados = new HashMap<String, Object>(nCol);
		// Starts at 0 only if the driver accepts index 0. Otherwise it starts at the standard
		// 1-based index.
		for (i = getPrimeiraColuna(rs); i <= nCol; i++) {
			columnType = metaDataCache.getColumnTypeName(i);
			try {
				// The label is preferred so that SQL aliases become the keys. The plain name is
				// only used when reading the label fails.
				columnName = metaDataCache.getColumnLabel(i);

			} catch (Exception e) {
				columnName = metaDataCache.getColumnName(i);
				Log.logger.warn("Error obtainig column label, using column name instead: "
						+ columnName, e);
			}
			// Coluna sem tipo informado é tratada como int
			if (columnType.equals("")) {
				columnType = "int";
			}

			if (!columnType.equals("") && !columnName.equals("")) {
				// Lookup uses the uppercased name, so mapping keys must be uppercase to match.
				String sourceColumnType = typeNameMapping.get(columnName.toUpperCase());
				put(rs, columnType, columnName, sourceColumnType);
			}
		}
		return true;
	}

	/**
	 * Método responsável por colocar os dados para dentros do map de dados
	 * 
	 * @param rs
	 *            ResultSet - Contém o registro do banco de dados
	 * @param type
	 *            String - Tipo do dado
	 * @param columnName
	 *            String
	 * @param sourceColumnType
	 *            String - Tipo da coluna de origem
	 * @return true - quando o dado foi inserido nos dados.
	 * @throws SQLException
	 * @throws Exception
	 */

	private boolean put(ResultSet rs, String type, String columnName, String sourceColumnType)
			throws SQLException, Exception {
		// Keys are always stored uppercased, and every getter uppercases its argument to match.
		columnName = columnName.toUpperCase();
		boolean encontrouTipo = false;

		if (type.equalsIgnoreCase("varchar") || type.equalsIgnoreCase("character")
				|| type.equalsIgnoreCase("nchar") || type.equalsIgnoreCase("char")
				|| type.equalsIgnoreCase("text") || type.equalsIgnoreCase("ntext")
				|| type.equalsIgnoreCase("bpchar") || type.equalsIgnoreCase("nvarchar")
				|| type.equalsIgnoreCase("unknown") || type.equalsIgnoreCase("LONG VARCHAR")
				|| type.equalsIgnoreCase("LONGVARCHAR") || type.equalsIgnoreCase("VARCHAR2")
				|| type.equalsIgnoreCase("NVARCHAR") || type.equalsIgnoreCase("CLOB")
				|| type.equalsIgnoreCase("TIMETZ") || type.equalsIgnoreCase("AlphaNumeric")
				|| type.equalsIgnoreCase("java.lang.String") || type.equalsIgnoreCase("NCLOB")) {

			String value = columnToStr(rs, columnName);

			// A text column whose source type is boolean accepts only true/false/1/0, ignoring
			// case and surrounding blanks, or no value, kept as null. Any other value raises
			// erro_000107.
			if (sourceColumnType != null
					&& (sourceColumnType.trim().equalsIgnoreCase("boolean") || sourceColumnType
							.trim().equalsIgnoreCase("JAVA.LANG.BOOLEAN"))) {
				if (value == null) {
					dados.put(columnName, null);
				} else if (value.trim().equalsIgnoreCase("true") || value.trim().equalsIgnoreCase("1")) {
					dados.put(columnName, true);
				} else if (value.trim().equalsIgnoreCase("false") || value.trim().equalsIgnoreCase("0")) {
					dados.put(columnName, false);
				} else {
					Object[] aux = { value, columnName };
					throw new Exception(ErrorProperties.get("erro_000107", aux));
				}
			} else {
				dados.put(columnName, value);
			}

			encontrouTipo = true;
		} else if (type.equalsIgnoreCase("bit") || type.equalsIgnoreCase("bool")) {
			dados.put(columnName, rs.getBoolean(columnName));
			encontrouTipo = true;
		} else if (type.equalsIgnoreCase("timestamp") || type.equalsIgnoreCase("datetime")) {
			dados.put(columnName, rs.getTimestamp(columnName));
			encontrouTipo = true;
		} else if (type.equalsIgnoreCase("date")) {
			dados.put(columnName, rs.getDate(columnName));
			encontrouTipo = true;
		} else if (type.equalsIgnoreCase("time")) {
			dados.put(columnName, rs.getTime(columnName));
			encontrouTipo = true;
		} else if (type.equalsIgnoreCase("double precision") || type.equalsIgnoreCase("double")
				|| type.equalsIgnoreCase("float") || type.equalsIgnoreCase("float4")
				|| type.equalsIgnoreCase("float8")) {
			// Read as text and built into a BigDecimal, so a value like "0.1" keeps its exact
			// decimal digits instead of passing through a binary double.
			String text = rs.getString(columnName);
			dados.put(columnName, text != null ? new BigDecimal(text) : text);
			encontrouTipo = true;
		} else if (type.equalsIgnoreCase("integer") || type.equalsIgnoreCase("int")
				|| type.equalsIgnoreCase("int2") || type.equalsIgnoreCase("int4")
				|| type.equalsIgnoreCase("int8") || type.equalsIgnoreCase("numeric")
				|| type.equalsIgnoreCase("decimal") || type.equalsIgnoreCase("number")
				|| type.equalsIgnoreCase("bigint") || type.equalsIgnoreCase("smallint")
				|| type.equalsIgnoreCase("numeric identity") || type.equalsIgnoreCase("tinyint")
				|| type.equalsIgnoreCase("int identity")) {
			String value = columnToStr(rs, columnName);

			if (sourceColumnType != null
					&& (sourceColumnType.trim().equalsIgnoreCase("boolean") || sourceColumnType
							.trim().equalsIgnoreCase("JAVA.LANG.BOOLEAN"))) {
				if (value == null) {
					dados.put(columnName, null);
				} else if (value.trim().equalsIgnoreCase("1") || value.trim().equalsIgnoreCase("true")) {
					dados.put(columnName, true);
				} else if (value.trim().equalsIgnoreCase("0") || value.trim().equalsIgnoreCase("false")) {
					dados.put(columnName, false);
				} else {
					Object[] aux = { value, columnName };
					throw new Exception(ErrorProperties.get("erro_000107", aux));
				}
			} else {
				// Numeric values are stored as BigDecimal from the driver, not as the trimmed
				// text.
				dados.put(columnName, rs.getBigDecimal(columnName));
			}

			encontrouTipo = true;
		} else if (type.equalsIgnoreCase("image") || type.equalsIgnoreCase("blob")) {
			dados.put(columnName, rs.getBlob(columnName));
			encontrouTipo = true;
		} else if (type.equalsIgnoreCase("bytea") || type.equalsIgnoreCase("RAW")
				|| type.equalsIgnoreCase("BLOB SUB_TYPE 1")
				|| type.equalsIgnoreCase("BLOB SUB_TYPE >1")
				|| type.equalsIgnoreCase("BLOB SUB_TYPE 2")
				|| type.equalsIgnoreCase("BLOB SUB_TYPE 0")) {
			byte[] bytes = rs.getBytes(columnName);
			if (bytes != null) {

				// ISO-8859-1 maps each byte to exactly one char, so any byte sequence decodes
				// without error. A blank result is stored as null.
				String text = new String(bytes, "ISO-8859-1");
				if (text != null && !text.trim().isEmpty()) {
					dados.put(columnName, text.trim());
				} else {
					dados.put(columnName, null);
				}
			} else {
				dados.put(columnName, null);
			}
			encontrouTipo = true;
		}

		// An unrecognised column type aborts the whole row with erro_000008.
		if (encontrouTipo == false) {

			LoggerMan.log
					.fatal("No foi encontrado um tipo de dados correspondente, para incluir o a informao na estrutora Dados\n [NomeDaColuna]: "
							+ columnName + " [Tipo]: " + type);
			Object[] aux = { columnName, type };
			throw new Exception(ErrorProperties.get("erro_000008", aux));
		}

		return true;
	}

	/**
	 * Blank or whitespace-only values become null. For example, "  " gives null and " ab " gives
	 * "ab".
	 */
	private String columnToStr(ResultSet rs, String columnName) throws SQLException {
		// Aplica trim no valor da coluna; valores vazios viram null
		String value = rs.getString(columnName);
		if ((value != null) && (!value.equals(""))) {
			value = value.trim();
			if (value.equals("")) {
				return null;
			}
			return value;
		}
		return null;
	}

	/**
	 * Método responsável por obter a primeira coluna
	 * 
	 * @param rs
	 *            ResultSet
	 * @return Retorna um inteiro da primeira coluna, caso tenha sucesso!
	 */

	public static int getPrimeiraColuna(ResultSet rs) {
		// Probes whether the driver accepts column index 0. Any exception means the driver uses
		// 1-based indexes.
		int primeiraCol = 0;
		try {
			rs.getMetaData().getColumnTypeName(primeiraCol);
			return primeiraCol;
		} catch (SQLException e) {
			primeiraCol = 1;
			return primeiraCol;
		} catch (Exception ex) {
			primeiraCol = 1;
			return primeiraCol;
		}
	}

	/**
	 * Obtém um objeto java a partir do nome da coluna (chave primária)
	 * 
	 * @param columnName
	 *            String
	 * @return Object - Objeto java correspond ente a coluna ou null caso não
	 *         exita nenhum objeto para ser retornado.
	 */

	public Object getObject(String columnName) {
		return dados.get(columnName.toUpperCase());
	}

	/**
	 * Obtém uma string a partir do nome da coluna (chave primária)
	 * 
	 * @param columnName
	 *            String
	 * @return String
	 */

	public String getString(String columnName) {
		columnName = columnName.toUpperCase();
		if (dados.get(columnName) != null) {
			return dados.get(columnName).toString();
		}
		return null;
	}

	/**
	 * Método que converte uma String decimal para BigDecimal
	 * 
	 * @param columnName
	 * @return BigDecimal
	 */

	public BigDecimal getBigDecimal(String columnName) {
		columnName = columnName.toUpperCase();

		try {
			if (dados.get(columnName) == null) {
				return null;
			} else {
				return new BigDecimal(dados.get(columnName).toString());
			}
		} catch (NumberFormatException nfe) {
			LoggerMan.log
					.trace("\n\nWARNING - WARNING\n\n Ocorreu um NumberFormatException no mtodo getBigDecimal\nColuna: "
							+ columnName, nfe);
			String number = dados.get(columnName).toString().replaceAll(",", ".");
			try {
				return new BigDecimal(number);
			} catch (Exception e) {
				LoggerMan.log
						.fatal("\n\nFALTAL - FATAL\n\nErro na converso, verifique o que esta vindo do banco.\nColuna: "
								+ columnName + "\nValor:" + number, nfe);
			}
		}
		return null;
	}

	/**
	 * Obtém um Blob a partir do nome da coluna (chave primária)
	 * 
	 * @param columnName
	 *            String
	 * @return Blob
	 * 
	 */

	public Blob getBlob(String columnName) {
		columnName = columnName.toUpperCase();

		if (dados.get(columnName) != null) {
			return (Blob) dados.get(columnName);
		}
		return null;
	}

	/**
	 * Obtém um Clob a partir do nome da coluna (chave primária)
	 * 
	 * @param columnName
	 *            String
	 * @return Clob
	 * 
	 */

	public Clob getClob(String columnName) {
		columnName = columnName.toUpperCase();

		if (dados.get(columnName) != null) {
			return (Clob) dados.get(columnName);
		}
		return null;
	}

	/**
	 * Método que transforma Blob para Byte[]
	 * 
	 * @param columnName
	 *            String
	 * @return Byte[]
	 * @throws SQLException
	 */

	public byte[] getBytes(String columnName) throws SQLException {
		columnName = columnName.toUpperCase();

		if (dados.get(columnName) != null) {
			Blob blob = (Blob) dados.get(columnName);
			int length = (int) blob.length();
			try {
				// Tries position 0 first and, if the driver rejects it, position 1, which is where
				// JDBC Blob positions start.
				return blob.getBytes(0, length);
			} catch (Exception e) {
				return blob.getBytes(1, length);
			}
		}
		return null;
	}

	/**
	 * Método que obtém os bytes da representação em String do valor
	 * 
	 * @param columnName
	 * @return Byte[]
	 */

	public byte[] getByteArray(String columnName) {
		columnName = columnName.toUpperCase();

		if (dados.get(columnName) != null) {
			String ret = String.valueOf(dados.get(columnName));
			// Encoded with the platform default charset.
			return ret.getBytes();
		}
		return null;
	}

	/**
	 * Obtém uma data a partir do nome da coluna (chave primária)
	 * 
	 * @param columnName
	 *            String
	 * @return Data do banco em forma de objeto Date
	 */

	public Date getDate(String columnName) {
		try {
			if (dados.get(columnName.toUpperCase()) == null) {
				return null;
			}
			return (Date) dados.get(columnName.toUpperCase());
		} catch (Exception e) {
			Timestamp tStamp = (Timestamp) dados.get(columnName.toUpperCase());
			return new Date(tStamp.getTime());
		}
	}

	/**
	 * Obtém um TimeStamp a partir do nome da coluna (chave primária)
	 * 
	 * @param columnName
	 *            String
	 * @return TimeStamp
	 */

	public Timestamp getTimestamp(String columnName) {
		columnName = columnName.toUpperCase();
		try {
			if (dados.get(columnName) == null) {
				return null;
			}
			return (Timestamp) dados.get(columnName);
		} catch (Exception e) {
			Date date = (Date) dados.get(columnName.toUpperCase());

			return new Timestamp(date.getTime());
		}
	}

	/**
	 * Obtém uma Hora a partir do nome da coluna (chave primária)
	 * 
	 * @param columnName
	 *            String
	 * @return Retorna um objeto Time correspondente ao banco de dados
	 */

	public Time getTime(String columnName) {
		if (dados.get(columnName.toUpperCase()) != null) {
			try {
				return (Time) dados.get(columnName.toUpperCase());
			} catch (Exception e) {
				return Time.valueOf((dados.get(columnName.toUpperCase())).toString() + ":00");
			}
		}
		return null;
	}

	/**
	 * Obtem um Boolean a partir do nome da coluna (chave primária)
	 * 
	 * @param columnName
	 * @return Boolean armazenado na coluna ou null caso não exista valor
	 */

	public Boolean getBoolean(String columnName) {
		if (dados.get(columnName.toUpperCase()) != null) {
			return (Boolean) dados.get(columnName.toUpperCase());
		} else {
			return null;
		}
	}

	/**
	 * Limpa todo o mapa Chave/Valor
	 * 
	 * @return boolean
	 */

	public boolean setClear() {
		dados.clear();
		return true;
	}

	/**
	 * Verifica se existe a chave <i>key</i> no mapa de dados
	 */
	public boolean containsKey(Object key) {
		// The key is not uppercased here, unlike the getters, so the caller must pass the stored
		// uppercase form.
		return dados.containsKey(key);
	}

	/**
	 * Método reponsável por adicionar dados no mapa
	 * 
	 * @param hashMap
	 *            new HashMap<String, Object>()
	 */

	public void putAll(Map<String, Object> hashMap) {
		dados.putAll(hashMap);

	}

	/**
	 * Obtém o tamanho dos dados
	 * 
	 * @return int
	 */

	public int size() {
		return dados.size();
	}

	/**
	 * Remove a chave dos dados
	 * 
	 * @param key
	 *            String
	 */

	public void remove(String key) {
		// The key is not uppercased here, so pass the stored uppercase form.
		dados.remove(key);

	}

	/**
	 * Verifica se contém o valor nos dados
	 * 
	 * @return boolean
	 */

	public boolean containsValue(Object value) {
		return dados.containsValue(value);
	}

	/**
	 * Verifica se dados está vazio
	 * 
	 * @return boolean
	 */

	public boolean isEmpty() {
		return dados.isEmpty();

	}

	/**
	 * Obtém os valores dos dados
	 * 
	 * @return Collection
	 */

	public Collection values() {
		return dados.values();
	}

	/**
	 * Obtém os dados em forma de Map<String, Object>
	 * 
	 * @return Map<String, Object>
	 */

	public Map<String, Object> toMap() {
		// Returns the live map, so changes made by the caller change this record.
		return dados;
	}
	
	/**
	 * Obtém as chaves dos dados
	 * 
	 * @return Set<String>
	 */

	public Set<String> keySet() {
		return dados.keySet();
	}

	/**
	 * Obtém as chaves e valores dos dados em forma de Map.Entry<String, Object>
	 * 
	 * @return Set<Map.Entry<String, Object>>
	 */

	public Set<Map.Entry<String, Object>> entrySet() {
		return dados.entrySet();
	}

	/**
	 * Método que obtem a String dos dados
	 * 
	 * @return String
	 */

	public String toString() {
		String chave;

		Iterator it;
		List<String> list = new ArrayList<String>();
		StringBuffer str = new StringBuffer();

		Set k = dados.keySet();

		it = k.iterator();

		while (it.hasNext()) {
			chave = (String) it.next();
			list.add(chave + " = [ " + dados.get(chave) + " ];");
		}

		// Sorted case-insensitively so the output order does not depend on the hash order.
		Collections.sort(list, String.CASE_INSENSITIVE_ORDER);

		for (int i = 0; i < list.size(); i++) {
			str.append(list.get(i) + "\n");
		}

		str.append("\n");
		return str.toString();
	}
}
