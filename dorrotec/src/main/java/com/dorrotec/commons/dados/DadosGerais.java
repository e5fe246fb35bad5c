package com.dorrotec.commons.dados;

import com.dorrotec.commons.logger.LoggerMan;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Classe que a partir da classe dados (data), tornou-se genérica para ser
 * utilizada a integração como qualquer tipo de endpoint.
 */

public class DadosGerais extends Dados {
	/**
	 * Construtor da classe DadosGerais
	 */

	public DadosGerais() {
		// Reassigns the shared static logger, so every later LoggerMan.log call anywhere logs
		// under this class.
		LoggerMan.log = Logger.getLogger(DadosGerais.class);
	}

	/**
	 * Construtor da classe DadosGerais
	 * 
	 * @param rs
	 *            ResultSet
	 */

	public DadosGerais(ResultSet rs, Map<String, String> mapping) throws SQLException, Exception {
		super(rs, mapping);
		// Runs after super, so anything logged while the row is being read still uses the previous
		// logger.
		LoggerMan.log = Logger.getLogger(DadosGerais.class);
	}

	public boolean add(String chave, Object object) {
		dados.put(chave.toUpperCase(), object);
		return true;
	}

	public Object getObject(String columnName) {
		return dados.get(columnName.toUpperCase());
	}

	public String toString() {
		return super.toString();
	}
}
