/*
 * Text helpers used for printing: fillText fits a string into a fixed width with padding and
 * alignment, printResultSet writes column labels and values of a result set to standard output,
 * and uncapitalize lowers the first character.
 */
package com.dorrotec.integrator.client;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ReportUtils {

	/**
	 * Alignment codes for fillText; any other value makes it return an empty string.
	 */
	public class Alinhamento {
		public static final int ESQUERDA = 0;
		public static final int DIREITA = 1;
		public static final int CENTRALIZADO = 2;
	}

	/**
	 * @param tamanho
	 * Tamanho do campo de destino
	 * @param alinhamento 
	 * 	Alinhamento.ESQUERDA, Alinhamento.DIREITA, Alinhamento.CENTRALIZADO
	 * @param caracterPreenchimento
	 * 	caracter de preenchimento
	 */
	public static String fillText(String texto, int tamanho, int alinhamento, String caracterPreenchimento) {
		String textoFormatado = "";
		int i, j;
		j = 0;
		// Number of fill slots needed, negative when the text is longer than tamanho; the fill
		// string is appended once per slot, so a fill of more than one character gives a result
		// longer than tamanho.
		int vazio = tamanho - texto.length();
		for (i = 0; i < tamanho; i++) {
			// Left: "ab" in 5 with "*" gives "ab***"; a longer text is cut to its first tamanho
			// characters.
			if (alinhamento == Alinhamento.ESQUERDA) {
				if (i < texto.length())
					textoFormatado = textoFormatado + texto.charAt(i);
				else
					textoFormatado = textoFormatado + caracterPreenchimento;
			} else if (alinhamento == Alinhamento.DIREITA) {
				// Right: "ab" in 5 gives "***ab"; when vazio is negative no padding is added and j
				// copies the first tamanho characters.
				if (i < vazio)
					textoFormatado = textoFormatado + caracterPreenchimento;
				else {
					textoFormatado = textoFormatado + texto.charAt(j);
					j++;
				}
			} else if (alinhamento == Alinhamento.CENTRALIZADO) {
				// Centered: the front gets half the padding rounded down and the end gets the
				// rest, so "ab" in 5 gives "*ab**"; a longer text is cut and an exact fit is
				// returned as is.
				if (vazio > 0) {
					int casasFrente = vazio / 2;

					for (int x = 0; x < tamanho; x++) {
						if (casasFrente > x)
							textoFormatado = textoFormatado + caracterPreenchimento;
						else
							break;
					}

					for (int x = 0; x < texto.length(); x++) {
						textoFormatado = textoFormatado + texto.charAt(x);
					}

					int resto = tamanho - (casasFrente + texto.length());

					for (int x = 0; x < resto; x++) {
						textoFormatado = textoFormatado + caracterPreenchimento;
					}
					// The centered result is built in full on the first pass, so the outer loop
					// stops here.
					break;
				} else if (vazio < 0)
					return texto.substring(0, tamanho);
				else
					return texto;
			}
		}
		return textoFormatado;
	}

	/**
	 * Prints the labels and then only the row the cursor is on, so the caller must position the
	 * cursor with next() first.
	 */
	public static void printResultSet(ResultSet rs) throws SQLException {
		for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
			System.out.print(rs.getMetaData().getColumnLabel(i) + ", ");
		}
		System.out.println();
		for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
			System.out.print(rs.getString(i) + ", ");
		}
		System.out.println();
	}

	/**
	 * Column numbers start at 1, as in ResultSet.getString.
	 */
	private static void printResultSet(ResultSet rs, int[] columns) throws SQLException {
		for (int i = 0; i < columns.length; i++) {
			System.out.print(rs.getString(columns[i]) + ", ");
		}
		System.out.println();
	}

	public static String uncapitalize(String string) {
		// Needs at least one character; an empty string throws StringIndexOutOfBoundsException.
		return string.substring(0, 1).toLowerCase() + string.substring(1);
	}
}
