package com.dorrotec.commons.dados;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

/**
 * Classe herdeira da classe Dados, que é responsável por trabalhar os dados da
 * leitura dos arquivos .csv
 */

public class DadosCSV extends Dados {

	public DadosCSV(String[] registers, String[] columnNames) throws FileNotFoundException,
			IOException {

		add(registers, columnNames);
	}

	public boolean add(String[] registers, String[] columnNames) throws FileNotFoundException,
			IOException {
		// Unlike add(String, Object), CSV keys keep the case given in columnNames. Getters
		// uppercase their argument, so they only find uppercase column names.
		dados = new HashMap<String, Object>(columnNames.length);

		put(registers, columnNames);

		return true;
	}

	private boolean put(String[] registros, String[] nomesColuna) {
		// Driven by the length of registros. Extra values beyond columnNames are ignored, and
		// missing values leave their columns absent.
		for (int i = 0; i < registros.length && i < nomesColuna.length; i++) {
			put(registros[i], nomesColuna[i]);
		}
		return true;
	}

	private boolean put(String registro, String nomesColuna) {
		dados.put(nomesColuna, validStr(registro));
		return true;
	}

	public boolean add(String chave, Object object) {
		dados.put(chave.toUpperCase(), object);
		return true;
	}

	private String validStr(String value) {
		if ((value != null) && (!value.equals(""))) {
			value = value.toString().trim();
			if (value.equals("")) {
				return null;
			} else {
				return value;
			}
		} else {
			return null;
		}		
	}

	public String toString() {
		return super.toString();
	}
}
