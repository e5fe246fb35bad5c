/*
 * Converts between Date values and "dd/MM/yyyy"-style strings, moves dates to noon, works out
 * calendar boundaries and summer-time periods, and builds localized labels for weekdays, months
 * and periods. The shared SimpleDateFormat fields are locked on while in use. Dates in a year
 * other than the current one are parsed or formatted with a new formatter whose zone comes from
 * getTimeZone(year). That zone is UTC-3 with a one-hour saving, starting on
 * getPrimeiroDiaHorarioVerao and ending on getUltimoDiaHorarioVerao, which in turn uses the
 * carnival Sunday from getDataDomingoCarnaval. inicializaHorarioVerao makes the current year's
 * zone the JVM default and then rebuilds the shared formatters.
 */
package com.dorrotec.integrator.util.date;

import com.dorrotec.integrator.log4j.LoggerManager;
import com.dorrotec.integrator.util.LocaleThreadLocal;
import com.dorrotec.integrator.util.api.AppMessages;
import com.dorrotec.integrator.util.api.ErrorProperties;
import com.dorrotec.integrator.util.to.ComboTO;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Shared formatter. SimpleDateFormat is not thread-safe, so the methods here synchronize on
     * the instance. The field is not final because inicializaHorarioVerao replaces it.
     */
    public static SimpleDateFormat SOMENTE_DATA = new SimpleDateFormat("dd/MM/yyyy");

    public static SimpleDateFormat DATA_E_HORA = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    public static SimpleDateFormat DATA_E_HORA_SEM_SEGUNDOS = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    public static SimpleDateFormat SQL_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Computed once, at class load, using the default zone in effect at that moment. Every "is it
     * the current year" check compares against this value.
     */
    public static final int ANO_ATUAL = getAno(new Date());

    /**
     * 86,400,000 milliseconds, which still fits in an int.
     */
    public static final int DIA_EM_MILISSEGUNDOS = (24 * 60 * 60 * 1000);

    /**
     * Returns "" for null. The current year goes through the shared formatter. Any other year gets
     * a new formatter set to that year's zone, so a 2015 date is formatted with getTimeZone(2015)
     * rather than with the current year's rules.
     */
    public static String dateToString(Date date) {
        if (null != date) {
            int ano = getAno(date);

            // Anos diferentes do atual usam o fuso com o horário de verão daquele ano
            if (ano != ANO_ATUAL) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                simpleDateFormat.setTimeZone(getTimeZone(ano));
                return simpleDateFormat.format(date);
            } else {
                synchronized (SOMENTE_DATA) {
                    return SOMENTE_DATA.format(date);
                }
            }
        } else {
            return "";
        }
    }

    /**
     * The caller's formatter is used as given, without synchronization, so the caller owns its
     * thread-safety.
     */
    public static String dateToString(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    public static String dateToString(Date date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    /**
     * Returns "" for null. Every year goes through the shared formatter, so no per-year zone is
     * applied here, unlike dateToString(Date).
     */
    public static String dateHourToString(Date date) {
        if (null != date) {
            synchronized (DATA_E_HORA) {
                return DATA_E_HORA.format(date);
            }
        } else {
            return "";
        }
    }

    /**
     * Noon is appended so the parsed instant sits well away from midnight, where a summer-time
     * jump could move the calendar day. The first parse only tells the year. If that year differs
     * from ANO_ATUAL, the same text is parsed again with that year's zone, e.g. "15/03/2010" is
     * parsed again with getTimeZone(2010). Null, empty or unparsable input returns null, and parse
     * failures are logged.
     */
    public static Date stringToDate(String string) {
        if (null != string && string.length() > 0) {
            try {
                synchronized (DATA_E_HORA) {
                    Date data = DATA_E_HORA.parse(string + " 12:00:00");
                    int ano = getAno(data);

                    if (ano != ANO_ATUAL) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        simpleDateFormat.setTimeZone(getTimeZone(ano));
                        data = simpleDateFormat.parse(string + " 12:00:00");
                    }

                    return data;
                }
            } catch (ParseException e) {
                LoggerManager.wsLogger().error(e.getMessage(), e);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * The pattern depends on the thread's locale. "pt_BR" reads the day first and any other locale
     * reads the month first, so "03/04/2020" is 3 April under pt_BR and 4 March otherwise.
     * Midnight is appended here, not noon. The same per-year reparse as stringToDate follows.
     */
    public static Date stringToDateFromLocale(String string) {
        if (null != string && string.length() > 0) {
            try {
                Locale locale = LocaleThreadLocal.get();
                String patern = "MM/dd/yyyy HH:mm:ss";

                if (locale.toString().equals("pt_BR")) {
                    patern = "dd/MM/yyyy HH:mm:ss";
                }

                SimpleDateFormat format = new SimpleDateFormat(patern);
                synchronized (format) {
                    Date data = format.parse(string + " 00:00:00");
                    int ano = getAno(data);
                    if (ano != ANO_ATUAL) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(patern);
                        simpleDateFormat.setTimeZone(getTimeZone(ano));
                        data = simpleDateFormat.parse(string + " 00:00:00");
                    }

                    return data;
                }
            } catch (ParseException e) {
                LoggerManager.wsLogger().error(e.getMessage(), e);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Goes through the locale-aware parser, so the timestamp is at midnight of the parsed day.
     */
    public static Timestamp stringToTimestamp(String string) {
        Date date = stringToDateFromLocale(string);
        return new Timestamp(date.getTime());
    }

    /**
     * Uses the given pattern and the default zone, with no per-year zone adjustment. A parse
     * failure logs message erro_000103, filled with the pattern and the input, and returns null.
     */
    public static Date stringToDate(String string, String pattern) {
        if (null != string && string.length() > 0) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                return simpleDateFormat.parse(string);
            } catch (ParseException e) {
                String message = ErrorProperties.get("erro_000103", new Object[]{pattern, string});
                LoggerManager.wsLogger().error(message);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Moves the value to 12:00:00.000 in the default zone, keeping the day. This is the day-only
     * form used by newDate, compareTo and the period helpers.
     */
    public static Date corrigeHorario(Date data) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(data);
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Logs the input time in 12-hour "hh:mm:ss" form, without AM/PM, before adding the minutes.
     * Negative minutes subtract.
     */
    public static Date addDataMinutos(Date data, int minutos) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(data);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
        LoggerManager.wsLogger().info(sdf.format(gc.getTime()));

        gc.add(Calendar.MINUTE, minutos);
        return gc.getTime();
    }


    /**
     * Corrige o timestamp que ficou uma hora antes da meia-noite do primeiro dia
     * do horário de verão, usando o próprio primeiro dia.
     */
    public static Date corrigeHorarioHibernate(Date data) {
        Date primeiroDiaHorarioVerao = getPrimeiroDiaHorarioVerao(getAno(data));
        Calendar cal = Calendar.getInstance();
        cal.setTime(primeiroDiaHorarioVerao);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // The instant checked is 23:00 on the day before the first summer-time day. The
        // millisecond comparison is exact, so only that instant is replaced by the first
        // summer-time day; any other value just goes to corrigeHorario.
        cal.add(Calendar.HOUR_OF_DAY, -1);
        long time = data.getTime();
        long timeInMillis = cal.getTimeInMillis();
        if (time == timeInMillis) {
            data = primeiroDiaHorarioVerao;
        }
        return corrigeHorario(data);
    }

    /**
     * Same as the Date overload, but takes and returns epoch milliseconds.
     */
    public static long corrigeHorario(long data) {
        return corrigeHorario(new Date(data)).getTime();
    }

    /**
     * First day of the current month, at noon.
     */
    public static Date inicioMes() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return corrigeHorario(cal.getTime());
    }

    /**
     * 1 January of the current year, at noon.
     */
    public static Date inicioAno() {
        return newDate(1, Calendar.JANUARY, getAno(newDate()));
    }

    /**
     * Go to day 1, add one month, then step back one day. On 10 Feb 2024 this goes 1 Feb, then 1
     * Mar, then 29 Feb. Starting from day 1 keeps a 31st from rolling past the next month.
     */
    public static Date fimMes() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return corrigeHorario(cal.getTime());
    }

    /**
     * Setting DAY_OF_WEEK moves within the current calendar week, as the default locale defines
     * the first day of the week. With Sunday as the first day, a Sunday resolves to the following
     * Monday.
     */
    public static Date inicioSemana() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return corrigeHorario(cal.getTime());
    }

    /**
     * Saturday of the current calendar week, using the same locale-defined week as inicioSemana.
     */
    public static Date fimSemana() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        return corrigeHorario(cal.getTime());
    }

    public static Date newDate() {
        return corrigeHorario(new Date());
    }

    /**
     * mes is zero-based, as in Calendar (Calendar.JANUARY is 0). Out-of-range values roll over
     * under the lenient Calendar: day 31 with month 1 (February) lands in early March.
     */
    public static Date newDate(int dia, int mes, int ano) {
        Calendar c = Calendar.getInstance();
        c.set(ano, mes, dia);
        return corrigeHorario(c.getTime());
    }

    public static boolean equalIgnoreHour(Date d1, Date d2) {
        return false;
    }

    /**
     * Adds calendar days and keeps the local time of day. Adding multiples of DIA_EM_MILISSEGUNDOS
     * instead could shift the hour across a summer-time change. Negative values go back in time.
     */
    public static Date add(Date data, int dias) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(data);
        cal.add(Calendar.DAY_OF_YEAR, dias);
        return cal.getTime();
    }

    /**
     * Compares days only. Both values are moved to noon first, so two times on the same day
     * compare as 0.
     */
    public static int compareTo(Date dataA, Date dataB) {
        dataA = corrigeHorario(dataA);
        dataB = corrigeHorario(dataB);

        return dataA.compareTo(dataB);
    }

    /**
     * Retorna a diferença em dias entre data1 e data2, ou 0 se alguma for nula.
     */
    public static long calculaDiferencaEntreDatas(Date data1, Date data2) {
        // Positive when data1 is on a later day than data2. For noon-normalised dates at UTC-3,
        // noon falls at 15:00 UTC, so local days and UTC days agree.
        if (data1 != null && data2 != null) {
            return getTempoEmDias(data1) - getTempoEmDias(data2);
        } else {
            return 0;
        }
    }

    public static long getTempoEmDias(Date date) {
        // Counts whole UTC days since the epoch by integer division, not local days. At UTC-3,
        // 23:30 local is 02:30 UTC on the next day. Division truncates toward zero for instants
        // before 1970.
        return date.getTime() / DIA_EM_MILISSEGUNDOS;
    }

    public static Date setaHorario(Date data, int hora, int minuto) {
        return setaHorario(data, hora, minuto, 0);
    }

    /**
     * Milliseconds keep whatever value data already had.
     */
    public static Date setaHorario(Date data, int hora, int minuto, int segundos) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        c.set(Calendar.HOUR_OF_DAY, hora);
        c.set(Calendar.MINUTE, minuto);
        c.set(Calendar.SECOND, segundos);
        return c.getTime();
    }

    @Deprecated
    public static String getHora(Date data, boolean includeSeconds) {
        // 24-hour clock with each part zero-padded by hr, so 9:05:07 becomes "09:05:07".
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String hora = hr(hour) + ":" + hr(minute);
        if (includeSeconds) {
            int second = calendar.get(Calendar.SECOND);
            hora += ":" + hr(second);
        }
        return hora;
    }

    @Deprecated
    public static String getHora(Date data) {
        return (getHora(data, true));
    }

    /**
     * Pads a single digit to two, e.g. 7 becomes "07". Values with two or more digits are returned
     * unchanged.
     */
    private static String hr(int time) {
        String t = String.valueOf(time);
        if (t.length() == 1) {
            t = "0" + t;
        }
        return t;
    }

    @Deprecated
    public static String newHora(boolean includeSeconds) {
        return getHora(new Date(), includeSeconds);
    }

    @Deprecated
    public static String newHora() {
        // Current time as "HH:mm", without seconds.
        return newHora(false);
    }

    /**
     * Starts from today at noon, sets the year and October, then the third Sunday through
     * DAY_OF_WEEK together with DAY_OF_WEEK_IN_MONTH. The result is the third Sunday of October at
     * noon.
     */
    public static Date getPrimeiroDiaHorarioVerao(int ano) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(newDate());
        cal.set(Calendar.YEAR, ano);
        cal.set(Calendar.MONTH, Calendar.OCTOBER);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        cal.set(Calendar.DAY_OF_WEEK_IN_MONTH, 3);
        return cal.getTime();
    }

    /**
     * Third Sunday of February at noon, moved one week later when it falls on that year's carnival
     * Sunday.
     */
    public static Date getUltimoDiaHorarioVerao(int ano) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(newDate());
        cal.set(Calendar.YEAR, ano);
        cal.set(Calendar.MONTH, Calendar.FEBRUARY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        cal.set(Calendar.DAY_OF_WEEK_IN_MONTH, 3);

        // Both dates are built from newDate, at noon, and add keeps the time of day, so equals
        // matches exactly when the calendar day is the same.
        if (getDataDomingoCarnaval(ano).equals(cal.getTime())) {
            cal.add(Calendar.WEEK_OF_YEAR, 1);
        }

        return cal.getTime();
    }

    /**
     * Calcula o domingo de Páscoa (método de Gauss) e retorna 49 dias antes,
     * o domingo de carnaval.
     */
    public static Date getDataDomingoCarnaval(int ano) {
        int adjust1 = 24;
        int adjust2 = 5;

        if (ano >= 2000 && ano <= 2099) {
            adjust1 = 24;
            adjust2 = 5;
        } else if (ano >= 2100 && ano <= 2199) {
            adjust1 = 24;
            adjust2 = 6;
        } else if (ano >= 2200 && ano <= 2299) {
            adjust1 = 25;
            adjust2 = 0;
        } else if (ano >= 2300 && ano <= 2399) {
            adjust1 = 26;
            adjust2 = 1;
        } else if (ano >= 2400 && ano <= 2499) {
            adjust1 = 25;
            adjust2 = 1;
        }

        // q, r and og are the year modulo 19, 4 and 7. dia = 22 + d + e is Easter Sunday counted
        // as a day of March. For 2024: q=10, r=0, og=1, d=4, e=5, dia=31, which is 31 March.
        int q = ano % 19;
        int r = ano % 4;
        int og = ano % 7;
        int d = (19 * q + adjust1) % 30;
        int e = (2 * r + 4 * og + 6 * d + adjust2) % 7;
        int dia = 22 + d + e;

        Calendar cal = Calendar.getInstance();
        cal.setTime(newDate());
        cal.set(Calendar.YEAR, ano);

        // A day past 31 means April, where d + e - 9 is the day. A result of 26 April is pulled
        // back one week to 19 April, and 25 April with d 28 and e 6 to 18 April when
        // (11 * adjust1 + 11) % 30 is below 19.
        if (dia > 31) {
            cal.set(Calendar.MONTH, Calendar.APRIL);
            dia = d + e - 9;
            if (dia > 25) {
                dia = dia - 7;
            } else if (dia == 25 && d == 28 && e == 6 && (11 * adjust1 + 11) % 30 < 19) {
                dia = 18;
            }
        } else {
            cal.set(Calendar.MONTH, Calendar.MARCH);
        }
        cal.set(Calendar.DAY_OF_MONTH, dia);
        // Going back 49 days from Easter: 31 March 2024 gives 11 February 2024.
        cal.add(Calendar.DAY_OF_YEAR, -49);
        return cal.getTime();
    }

    /**
     * Both rules are fixed month and day-of-month values taken from that year's dates, with wall
     * time 0 ms into the day. The offset is -3 × 3,600,000 ms and the saving is 3,600,000 ms.
     * Because the start (October) comes after the end (February), the saving period runs across
     * the turn of the year.
     */
    public static TimeZone getTimeZone(int ano) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getPrimeiroDiaHorarioVerao(ano));

        Calendar calFim = Calendar.getInstance();
        calFim.setTime(getUltimoDiaHorarioVerao(ano));

        return new SimpleTimeZone(-1000 * 3600 * 3, "BR",
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0,
                calFim.get(Calendar.MONTH), calFim.get(Calendar.DAY_OF_MONTH), 0, 0,
                1000 * 3600);
    }

    /**
     * Reads the year in the default zone as it is at call time.
     */
    public static int getAno(Date data) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(data);
        return cal.get(Calendar.YEAR);
    }

    /**
     * The default zone has to be set before the formatters are rebuilt: a SimpleDateFormat takes
     * the default zone when it is constructed, so the earlier instances would keep the old zone.
     */
    public static void inicializaHorarioVerao() {
        TimeZone.setDefault(getTimeZone(ANO_ATUAL));

        SOMENTE_DATA = new SimpleDateFormat("dd/MM/yyyy");
        DATA_E_HORA = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        DATA_E_HORA_SEM_SEGUNDOS = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        SQL_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Number of days in that date's month, e.g. 29 for any date in February 2024.
     */
    public static int getLastDayOfMonth(Date data) {
        Calendar c = new GregorianCalendar();
        c.setTime(data);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Period formats: tipo 1 is "yyyy", 2 is "yyyy/MM", 3 is "yyyy/ww" and 5 is "yyyy/MM/dd", with
     * a 1-based month. The hour is set to 12, but minutes, seconds and milliseconds come from the
     * current time. For example, tipo 2 with "2024/03" gives 1 March 2024 at 12:mm. Any other
     * tipo, including 4, throws IllegalArgumentException.
     */
    public static Date periodoToDate(int tipo, String periodo) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 12);
        String[] partes = periodo.split("/");

        switch (tipo) {
            case 1: // ano
                cal.set(Calendar.DAY_OF_MONTH, 1);
                // A year period resolves to 1 February of that year, not 1 January.
                cal.set(Calendar.MONTH, Calendar.FEBRUARY);
                cal.set(Calendar.YEAR, Integer.parseInt(periodo));
                return cal.getTime();
            case 2: // mes
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, Integer.parseInt(partes[1]) - 1);
                cal.set(Calendar.YEAR, Integer.parseInt(partes[0]));
                return cal.getTime();
            case 3: // semana
                // The week number follows the default locale's week-numbering rules. The result is
                // the Sunday of that week.
                cal.set(Calendar.WEEK_OF_YEAR, Integer.parseInt(partes[1]));
                cal.set(Calendar.YEAR, Integer.parseInt(partes[0]));
                cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                return cal.getTime();
            case 5: // dia
                cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(partes[2]));
                cal.set(Calendar.MONTH, Integer.parseInt(partes[1]) - 1);
                cal.set(Calendar.YEAR, Integer.parseInt(partes[0]));
                return cal.getTime();
            default:
                throw new IllegalArgumentException("Tipo de periodo inválido");
        }
    }

    public static String formatPeriodString(int type, String periodo) {
        return formatPeriodString(type, periodoToDate(type, periodo));
    }

    /**
     * Turns a date into period text. Type 1 gives the year. Type 2 gives the month label from
     * calendario.mes.N, then "/" and the year. Type 3 gives the Monday of the date's week
     * formatted as dd/MM/yyyy. Type 5 gives the day. Any other type throws
     * IllegalArgumentException.
     */
    public static String formatPeriodString(int type, Date date) {
        switch (type) {
            case 1: // ano
                return String.valueOf(createCalendar(date).get(Calendar.YEAR));
            case 2: // mes
                Calendar cal = createCalendar(date);
                return AppMessages.get("calendario.mes." + (cal.get(Calendar.MONTH) + 1)) + "/" + cal.get(Calendar.YEAR);
            case 3: // semana
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // Walks back one day at a time, at most six steps, so a Sunday goes back to the
                // Monday six days earlier.
                while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                    c.add(Calendar.DAY_OF_WEEK, -1);
                }
                return dateToString(c.getTime());
            case 5: // dia
                return dateToString(date);
        }

        throw new IllegalArgumentException("Tipo de periodo inválido");
    }

    public static Calendar createCalendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    /**
     * Returns the text before the first colon: "08:30:15" gives "08". Input with no token, such as
     * an empty string, makes StringTokenizer throw NoSuchElementException.
     */
    public static String extractHour(String time) {
        if (time == null) {
            return (null);
        }
        StringTokenizer st = new StringTokenizer(time, ":");
        return st.nextToken();
    }

    public static String extractMin(String time) {
        if (time == null) {
            return (null);
        }
        StringTokenizer st = new StringTokenizer(time, ":");
        st.nextToken();
        return st.nextToken();
    }

    /**
     * A time with only two parts defaults to "00", so "08:30" gives "00".
     */
    public static String extractSec(String time) {
        if (time == null) {
            return (null);
        }
        StringTokenizer st = new StringTokenizer(time, ":");
        st.nextToken();
        st.nextToken();
        return st.hasMoreTokens() ? st.nextToken() : "00";
    }

    public static int getDay(Date data) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(data);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Zero-based, as in Calendar: January is 0.
     */
    public static int getMonth(Date dataFat) {
        return createCalendar(dataFat).get(Calendar.MONTH);
    }

    public static boolean isVigente(Date di, Date df) {
        return isVigente(newDate(), di, df);
    }

    /**
     * Both bounds are inclusive, and a null bound gives false. The comparison is on exact
     * instants: with hj from newDate (noon), a df at midnight today is before hj, so the result is
     * false.
     */
    public static boolean isVigente(Date hj, Date di, Date df) {
        if (di != null && df != null && di.compareTo(hj) <= 0
                && df.compareTo(hj) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Null or empty data gives "". Otherwise data is parsed as dd/MM/yyyy through stringToDate.
     */
    public static String getDiaDaSemana(String prefix, String data, String sufix, boolean abreviado) {
        if (data != null && data.length() != 0) {
            return prefix + getDiaDaSemana(stringToDate(data), abreviado) + sufix;
        }
        return "";
    }

    public static String getDiaDaSemana(String prefix, String data, String sufix) {
        if (data != null && data.length() != 0) {
            return prefix + getDiaDaSemana(stringToDate(data), false) + sufix;
        }
        return "";
    }

    /**
     * An empty string is returned as is. Null goes to stringToDate, which returns null, so the
     * Date overload then returns null.
     */
    public static String getDiaDaSemana(String data) {
        if (data != null && data.length() == 0) {
            return data;
        }
        return getDiaDaSemana(stringToDate(data), false);
    }

    /**
     * Builds the message key "dia.semana.<day>" and adds ".ab" for the abbreviated form.
     */
    public static String getDiaDaSemana(Date data, boolean abreviado) {
        if (data == null) {
            return null;
        }

        Calendar c = new GregorianCalendar();
        c.setTime(data);

        int diaSemana = c.get(Calendar.DAY_OF_WEEK);
        String dia = "";

        switch (diaSemana) {
            case Calendar.SUNDAY:
                dia = "dia.semana.domingo";
                break;
            case Calendar.MONDAY:
                dia = "dia.semana.segunda";
                break;
            case Calendar.TUESDAY:
                dia = "dia.semana.terca";
                break;
            case Calendar.WEDNESDAY:
                dia = "dia.semana.quarta";
                break;
            case Calendar.THURSDAY:
                dia = "dia.semana.quinta";
                break;
            case Calendar.FRIDAY:
                dia = "dia.semana.sexta";
                break;
            case Calendar.SATURDAY:
                dia = "dia.semana.sabado";
                break;
            default:
                break;
        }
        return AppMessages.getString(dia + (abreviado ? ".ab" : ""));
    }

    /**
     * Returns Calendar's numbering, 1 for Sunday through 7 for Saturday, and 0 for null.
     */
    public static long getIndexDiaDaSemana(Date data) {
        if (data == null) {
            return 0L;
        }

        Calendar c = new GregorianCalendar();
        c.setTime(data);

        return c.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Picks a message key according to which values are present. When dataInicio is null, the last
     * branch appends dateToString(null), which is "", so the result is empty. horaFim is used only
     * when both dates and both times are present.
     */
    public static String dataHoraInicioFimToString(Date dataInicio, String horaInicio, Date dataFim, String horaFim) {
        StringBuffer b = new StringBuffer();

        if (dataInicio != null && horaInicio != null &&
                dataFim != null && horaFim != null) {// ambas as datas e horas
            // Same-day test through compareTo, which ignores the time of day, so only one date is
            // shown.
            if (DateUtil.compareTo(dataInicio, dataFim) == 0) {// inicio/fim iguais
                b.append(AppMessages.getString("inicio.data.hora.fim.hora",
                        new Object[]{DateUtil.dateToString(dataInicio), horaInicio,
                        horaFim}));
            } else {// diferentes, mostra ambas as datas
                b.append(AppMessages.getString(
                        "inicio.data.hora.fim.data.hora",
                        new Object[]{DateUtil.dateToString(dataInicio), horaInicio,
                        DateUtil.dateToString(dataFim), horaFim}));
            }
        } else if (dataInicio != null && horaInicio != null && dataFim != null) {// data e hora de inicio e data de fim
            b.append(AppMessages.getString("inicio.data.hora.fim.data",
                    new Object[]{DateUtil.dateToString(dataInicio), horaInicio,
                    DateUtil.dateToString(dataFim)}));
        } else if (dataInicio != null && horaInicio != null) {// soh data e hora de inicio
            b.append(AppMessages.getString("inicio.data.hora",
                    new Object[]{DateUtil.dateToString(dataInicio), horaInicio}));
        } else if (dataInicio != null) {// soh data de inicio
            b.append(AppMessages.getString("inicio.data",
                    new Object[]{DateUtil.dateToString(dataInicio)}));
        } else {// nda
            b.append(DateUtil.dateToString(dataInicio));
        }

        return b.toString();
    }

    /**
     * The value is in minutes: 135 gives "02:15". Null, zero and negative values give "00:00".
     * Hours above 99 print every digit.
     */
    public static String converLongFromStringHora(Long diferenca) {
        if (diferenca != null && diferenca > 0L) {
            int horas = (int) diferenca.longValue() / 60;
            int minutos = (int) diferenca.longValue() % 60;

            return (horas < 10 ? "0" : "") + horas + ":"
                    + (minutos < 10 ? "0" : "") + minutos;
        }
        return "00:00";
    }

    public static String toStringMes(Date data) {
        Calendar cal = DateUtil.createCalendar(data);
        return AppMessages.get("calendario.mes." + (cal.get(Calendar.MONTH) + 1));
    }

    /**
     * mes is 1-based. The year is the current one, so February gives 28 or 29 entries. Each entry
     * carries the day number as both value and label.
     */
    public static List<ComboTO> toStringDiasDoMes(long mes) {
        List<ComboTO> retorno = new ArrayList<ComboTO>(0);

        Calendar c = new GregorianCalendar();
        Date data = DateUtil.newDate();
        // Dia 1 evita que a troca de mes avance para o mes seguinte
        data.setDate(1);
        data.setMonth((int) mes - 1);
        c.setTime(data);

        long ultimoDiaMes = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < ultimoDiaMes; i++) {
            retorno.add(new ComboTO(i + 1, String.valueOf(i + 1)));
        }

        return retorno;
    }

    /**
     * Months 1 to 12 map to their calendario.mes labels, and any other month gives "". A value
     * outside the int range makes parseInt throw NumberFormatException.
     */
    public static String toStringMes(long mes) {
        switch (Integer.parseInt(String.valueOf(mes))) {
            case 1:
                return AppMessages.get("calendario.mes.1");
            case 2:
                return AppMessages.get("calendario.mes.2");
            case 3:
                return AppMessages.get("calendario.mes.3");
            case 4:
                return AppMessages.get("calendario.mes.4");
            case 5:
                return AppMessages.get("calendario.mes.5");
            case 6:
                return AppMessages.get("calendario.mes.6");
            case 7:
                return AppMessages.get("calendario.mes.7");
            case 8:
                return AppMessages.get("calendario.mes.8");
            case 9:
                return AppMessages.get("calendario.mes.9");
            case 10:
                return AppMessages.get("calendario.mes.10");
            case 11:
                return AppMessages.get("calendario.mes.11");
            case 12:
                return AppMessages.get("calendario.mes.12");
        }

        return "";
    }

    /**
     * Retorna a data da próxima segunda-feira
     */
    public static Date getProximaSegunda() {
        Calendar hoje = Calendar.getInstance();
        int diaDaSemana = hoje.get(Calendar.DAY_OF_WEEK);
        if (diaDaSemana != Calendar.MONDAY) {
            // With Calendar.MONDAY = 2, the step is (9 - today) % 7. Tuesday (3) gives 6 days and
            // Sunday (1) gives 1 day. If today is Monday, today is returned.
            int dias = (7 - diaDaSemana + Calendar.MONDAY) % 7;
            hoje.add(Calendar.DAY_OF_YEAR, dias);
        }

        return corrigeHorario(hoje.getTime());
    }

    /**
     * Retorna a data do próximo domingo
     */
    public static Date getProximoDomingo() {
        Calendar hoje = Calendar.getInstance();
        int diaDaSemana = hoje.get(Calendar.DAY_OF_WEEK);
        if (diaDaSemana != Calendar.SUNDAY) {
            // With Calendar.SUNDAY = 1, the step is (8 - today) % 7. Saturday (7) gives 1 day and
            // Monday (2) gives 6 days.
            int dias = (7 - diaDaSemana + Calendar.SUNDAY) % 7;
            hoje.add(Calendar.DAY_OF_YEAR, dias);
        }

        return corrigeHorario(hoje.getTime());
    }

    public static java.sql.Timestamp today() {
        // Current instant, including milliseconds.
        return new Timestamp(System.currentTimeMillis());
    }

    public static java.sql.Timestamp todayWithZeroTime() {
        // Holds today at noon, as produced by newDate.
        Date date = newDate();
        return new Timestamp(date.getTime());
    }
}
