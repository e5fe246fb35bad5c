package com.dorrotec.integrator.util.api;

import com.dorrotec.integrator.util.LocaleThreadLocal;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

/**
 * date format utilities
 *
 */
public class DateFormater {

	private static final int MILISEGUNDOS_POR_SEGUNDO = 1000;
	private static final int MILISEGUNDOS_POR_MINUTO = 60*MILISEGUNDOS_POR_SEGUNDO;
	private static final int MILISEGUNDOS_POR_HORA = 60*MILISEGUNDOS_POR_MINUTO;

	/**
	 * format a date in short format
	 * @param date
	 * @return
	 */
	public static String format(Date date) {
		return format(date, DateFormat.SHORT);
	}


	/**
	 * format a date in given format
	 * @param date
	 * @param dateFormat
	 * @return
	 */
	public static String format(Date date, int dateFormat) {
		Locale locale = LocaleThreadLocal.get();
		DateFormat df = DateFormat.getDateInstance(dateFormat,locale);
		DateFormat tf = DateFormat.getTimeInstance(dateFormat,locale);
		return df.format(date) + " - " + tf.format(date);

	}

	/**
	 * format a date
	 * @param date
	 * @return
	 */
	public static String formatDate(Date date) {
		Locale locale = LocaleThreadLocal.get();
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT,locale);
		return df.format(date);
	}

	/**
	 * reverse a formated date
	 * @param date
	 * @return
	 */
	public static Date formatString(String date) throws Exception{
		Locale locale = LocaleThreadLocal.get();
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, locale);
		return df.parse(date);
	}

	/**
	 * given 2 dates return a formated string with the difference
	 * @param beginDate
	 * @param endDate
	 * @return
	 */
	public static String formatDifferenceTime(Date beginDate, Date endDate) {
		long diff = endDate.getTime() - beginDate.getTime();
		return formatDifferenceTime(diff);
	}

	/**
	 * formats a milisecond long representation in hh:mm:ss
	 * @param diff
	 * @return
	 */
	public static String formatDifferenceTime(long diff) {

		long horas = (long)Math.ceil(diff / MILISEGUNDOS_POR_HORA);
		long horasRestante = diff - (horas * MILISEGUNDOS_POR_HORA);

		long minutos = (long)Math.ceil((horasRestante / MILISEGUNDOS_POR_MINUTO) % MILISEGUNDOS_POR_MINUTO);
		long minutosRestante = diff - (horas * MILISEGUNDOS_POR_HORA) - (minutos * MILISEGUNDOS_POR_MINUTO) ;

		long segundos = (long)Math.ceil(minutosRestante / MILISEGUNDOS_POR_SEGUNDO);

		return MessageFormat.format("{0,number,00}:{1,number,00}:{2,number,00}", horas, minutos, segundos);
	}
}
