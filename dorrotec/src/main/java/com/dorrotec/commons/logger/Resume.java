/*
 * Gathers statistics for one integration run between an origin ("ORG") and a destination database.
 * Each SQL statement passed to operation is counted per table in a pending map for its side. A
 * commit call folds the pending counts into the committed map; a rollback call drops them and
 * counts one rollback. Heap usage is sampled at construction and at every commit or rollback.
 * toString prints the committed totals, memory figures and elapsed time.
 */
package com.dorrotec.commons.logger;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.DateFormatUtils;

public class Resume {

	private Date inicio;
	private Date fim;
	private Integer read = 0;
	private Integer idResume;
	private Integer rollbackOrg = 0;
	private Integer rollbackDst = 0;
	private float memoriaInicial;
	private float memoriaMaximaUtilizada;
	private float totalMemoriaVM;

	/**
	 * Pending counts for the open transaction, keyed by table name exactly as written in the SQL,
	 * so "item" and "ITEM" are separate entries.
	 */
	private final Hashtable<String, EntityReport> hTempTablesOrg = new Hashtable<String, EntityReport>();
	private final Hashtable<String, EntityReport> hTempTablesDst = new Hashtable<String, EntityReport>();

	private final Hashtable<String, EntityReport> hTablesOrg = new Hashtable<String, EntityReport>();
	private final Hashtable<String, EntityReport> hTablesDst = new Hashtable<String, EntityReport>();

	/**
	 * Messages from saveLogDatabase; being a set, identical messages are kept once.
	 */
	HashSet<String> hLog = new HashSet<String>();

	public Resume() {
		setMemoriaInicial();
	}
	
	/**
	 * Memory is not sampled here, so memoriaInicial stays 0 until setMemoriaInicial is called.
	 */
	public Resume(Date inicio, Date fim, Integer read, Integer insert, Integer update, Integer delete) {
		this.inicio = inicio;
		this.fim = fim;
		this.read = read;
	}

	/**
	 * Each pending report is merged into hTablesOrg, and the pending map is then cleared so the
	 * next transaction starts empty.
	 */
	public void afterCommitOrigem() {
		EntityReport er = new EntityReport();
		atualizaMemoriaMaximaUtilizada();
		Enumeration enu = this.hTempTablesOrg.elements();
		while (enu.hasMoreElements()) {
			er = (EntityReport) enu.nextElement();
			insert(this.hTablesOrg, er);
		}
		this.hTempTablesOrg.clear();
	}

	public void afterCommitDestino() {
		EntityReport er = new EntityReport();
		atualizaMemoriaMaximaUtilizada();
		Enumeration enu = this.hTempTablesDst.elements();
		while (enu.hasMoreElements()) {
			er = (EntityReport) enu.nextElement();
			insert(this.hTablesDst, er);
		}
		this.hTempTablesDst.clear();
	}
	/**
	 * Pending origin counts are dropped without touching the committed totals.
	 */
	public void afterRollbackOrigem() {
		this.hTempTablesOrg.clear();
		atualizaMemoriaMaximaUtilizada();
		this.rollbackOrg ++;
	}
	public void afterRollbackDestino() {
		this.hTempTablesDst.clear();
		atualizaMemoriaMaximaUtilizada();
		this.rollbackDst ++;
	}
	
	/**
	 * Adds er2's counts into er1 and returns er1 when the trimmed names match, otherwise null.
	 */
	private EntityReport merge(EntityReport er1, EntityReport er2) {
		if (er1.equals(er2)) {
			er1.setInsertCount(er1.getInsertCount() + er2.getInsertCount());
			er1.setUpdateCount(er1.getUpdateCount() + er2.getUpdateCount());
			er1.setDeleteCount(er1.getDeleteCount() + er2.getDeleteCount());
			return er1;
		} else {
			return null;
		}
	}

	/**
	 * Statements on the three integration log tables, compared ignoring case, are not counted. For
	 * a table already present, the new report takes the summed counts and replaces the stored one.
	 * Example: stored ITEM with 2 inserts plus a new ITEM with 1 update gives ITEM with 2 inserts
	 * and 1 update.
	 */
	private void insert(Hashtable<String, EntityReport> hash,EntityReport er) {
		EntityReport erAux = new EntityReport();
		if(!er.getTableName().toUpperCase().equals("WSINTEGRATIONLOG") && !er.getTableName().toUpperCase().equals("WSINTEGRATIONLOGENTITY") && !er.getTableName().toUpperCase().equals("WSINTEGRATIONLOGMSG")){
			if (hash.containsKey(er.getTableName())) {
				erAux = hash.get(er.getTableName());
				er = merge(er, erAux);
			}
			hash.put(er.getTableName(), er);
		}
	}

	/**
	 * Only statements whose trimmed text begins with INSERT, DELETE or UPDATE, in any case, are
	 * counted; others are ignored. dbSrc "ORG", in any case, selects the origin; any other value
	 * selects the destination.
	 */
	public void operation(String dbSrc, String sql) {
		EntityReport er = new EntityReport();
		if (sql.trim().toUpperCase().startsWith("INSERT")
				|| sql.trim().toUpperCase().startsWith("DELETE")
				|| sql.trim().toUpperCase().startsWith("UPDATE")) {
			// Splits on runs of whitespace or non-word characters other than '.', so a qualified
			// name like "dbo.ITEM" stays one token. "INSERT INTO dbo.ITEM (A) VALUES (1)" gives
			// "INSERT", "INTO", "dbo.ITEM", "A) VALUES (1)", since the limit of 4 leaves the rest
			// in the last token.
			Pattern padrao = Pattern.compile("[\\s\\W&&[^.]]+");
			String[] tokensSql = padrao.split(sql.trim(), 4);
			String tableName = null;

			if (sql.trim().toUpperCase().startsWith("INSERT")) {
				tableName = tokensSql[2];
				er.incrementInsert();
			} else if (sql.trim().toUpperCase().startsWith("DELETE")) {
				tableName = tokensSql[2];
				er.incrementDelete();
			} else if (sql.trim().toUpperCase().startsWith("UPDATE")) {
				// "UPDATE ITEM SET ..." names the table in the second token, while INSERT INTO and
				// DELETE FROM name it in the third.
				tableName = tokensSql[1];
				er.incrementUpdate();
			}
			er.setTableName(tableName);
			if (dbSrc.equalsIgnoreCase("ORG")) {
				insert(this.hTempTablesOrg, er);
			} else {
				insert(this.hTempTablesDst, er);
			}
		}
	}

	//GETTERS AND SETTERS
	public Date getFim() {
		return fim;
	}
	public void setFim(Date fim) {
		this.fim = fim;
	}
	public Date getInicio() {
		return inicio;
	}
	public void setInicio(Date inicio) {
		this.inicio = inicio;
	}
	public Integer getRead() {
		return read;
	}
	public void setRead(Integer read) {
		this.read = read;
	}
	/**
	 * Fills fim with the current time if it is still null. The elapsed time is returned as a Date
	 * counted from the epoch, so 90 minutes is 01:30 on 1 January 1970 in UTC; toString prints it
	 * as 01:30:00.
	 */
	public Date timeTotal() {
		Calendar start = Calendar.getInstance();
		start.setTime(getInicio());
		if(getFim()==null)
			setFim(new Date(System.currentTimeMillis()));
		Calendar end = Calendar.getInstance();
		end.setTime(getFim());
		long diff = end.getTimeInMillis() - start.getTimeInMillis();
		return new Date(diff);
	}
	public String toString() {
		StringBuilder strResume = new StringBuilder();

		strResume.append("\n\n[Hora de conexao]: " + getInicio());
		strResume.append("\nRegistros lidos na SQL principal: " + getRead());
		strResume.append("\nRegistro inicial de Memoria: " + getMemoriaInicial());
		strResume.append("\nPico de Memoria registrado: " + getMemoriaMaximaUtilizada());
		strResume.append("\nMaximo de Memoria permitido VM: " + getTotalMemoriaVM());
		strResume.append("\n=== Tabelas do BD de ORIGEM ===");
		// Hashtable enumeration does not keep insertion order, so tables print in hash order.
		Enumeration enu = this.hTablesOrg.elements();
		if (enu.hasMoreElements()) {
			while (enu.hasMoreElements()) {
				EntityReport entityReport = (EntityReport) enu.nextElement();
				strResume.append(entityReport.toString());
			}
		}
		strResume.append("\n\n[TOTAL DE ROLLBACK na ORIGEM]: " + this.rollbackOrg);
		strResume.append("\n\n\n=== Tabelas do BD de DESTINO ===");
		enu = this.hTablesDst.elements();
		if (enu.hasMoreElements()) {
			while (enu.hasMoreElements()) {
				EntityReport entityReport = (EntityReport) enu.nextElement();
				strResume.append(entityReport.toString());
			}
		}
		strResume.append("\n\n[TOTAL DE ROLLBACK no DESTINO]: " + this.rollbackDst);
		strResume.append("\n\n[Hora de desconex\ufffdo]: " + getFim());
		// HH is the hour of day, so elapsed times of 24 hours or more wrap: 25 hours prints
		// 01:00:00.
		strResume.append("\n[Tempo gasto na integra\ufffd\ufffdo]: " + DateFormatUtils.formatUTC(timeTotal(), "HH:mm:ss") + "hs");
		return strResume.toString();
	}

	public float getMemoriaMaximaUtilizada() {
		return memoriaMaximaUtilizada;
	}

	public void atualizaMemoriaMaximaUtilizada() {
		// Bytes in use divided by 1048576 give MiB: 268435456 total minus 134217728 free gives
		// 128.0. The peak only ever rises.
		float temp = (float) ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576.0);
		if (temp > this.memoriaMaximaUtilizada) {
			this.memoriaMaximaUtilizada = temp;
		}
		// Records the largest committed heap size seen, from totalMemory rather than maxMemory.
		temp = (float) (Runtime.getRuntime().totalMemory() / 1048576.0);
		if(temp > this.totalMemoriaVM){
			this.totalMemoriaVM = temp;
		}

	}

	public float getMemoriaInicial() {
		return memoriaInicial;
	}

	/**
	 * The peak is sampled before the current usage is stored as the starting value.
	 */
	public void setMemoriaInicial() {
		atualizaMemoriaMaximaUtilizada();
		this.memoriaInicial = (float) ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime()
				.freeMemory()) / 1048576.0);
	}

	public float getTotalMemoriaVM() {
		return totalMemoriaVM;
	}

	public Integer getRollbackOrg() {
		return rollbackOrg;
	}

	public Integer getRollbackDst() {
		return rollbackDst;
	}

	/**
	 * The live committed map is returned, so callers see later commits and can change it.
	 */
	public Hashtable<String, EntityReport> getHTablesOrg() {
		return hTablesOrg;
	}
	
	public Hashtable<String, EntityReport> getHTablesDst() {
		return hTablesDst;
	}
	
	public void saveLogDatabase(String msg){
		this.hLog.add(msg);
	}
	
	public HashSet<String> getLogs() {
		return hLog;
	}

	public Integer getIdResume() {
		return idResume;
	}

	public void setIdResume(Integer idResume) {
		this.idResume = idResume;
	}

}
