/*
 * Supplies the source rows for one target table by running an SQL query over JDBC. The SQL comes
 * from setSourceSQL or, after XML deserialization, from a file under sql/ that is named after the
 * table. The connection is either embedded in the table or chosen from the client configuration by
 * configureDefaultConnection. Before the first query, processParameters runs
 * JDBCParameters.process and then replaces ${...} placeholders in the SQL from the global
 * parameter map, once only. getFields and getFieldTOs read the upper-cased column labels from the
 * statement metadata. loadRegisters runs the query and returns the rows keyed by primary-key
 * value, with columns renamed, dates formatted and any key that occurs more than once dropped.
 */
package com.dorrotec.integrator.client;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.dorrotec.commons.dados.Dados;
import com.dorrotec.commons.dados.DateFormat;
import com.dorrotec.commons.validation.xml.withclass.SubTag;
import com.dorrotec.commons.validation.xml.withclass.restrictions.Restrictions;
import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.client.parameters.JDBCParameters;
import com.dorrotec.integrator.client.parameters.Parameter;
import com.dorrotec.integrator.util.api.ErrorProperties;
import com.dorrotec.integrator.util.to.FieldTO;
import com.dorrotec.integrator.util.validation.NotEmpty;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.text.StrSubstitutor;

public class JDBCTable implements ITable {
	@XStreamAsAttribute
	@Restrictions(restrictions=NotEmpty.class, essential=true)
	private final String name;
	
	@XStreamAsAttribute
	private String connectionName;
	
	@XStreamAsAttribute
	private final String pkField;
	
	/**
	 * Set at construction, read as a sub tag, or assigned by configureDefaultConnection; every
	 * query method uses it, so it must be set before the first query.
	 */
	@SubTag
	private JDBCConnectionConf connection;
	
	@SubTag(implementations = Parameter.class)
	private List<Parameter> parameters;
	
	/**
	 * Null means no SQL was given, which lets loadExternalFile read it from a file; after
	 * processParameters it holds the substituted text.
	 */
	private String sourceSQL;
	private Map<String, Object> globalParameters;
	
	@XStreamAsAttribute
	private final String dateFormat;
	@XStreamOmitField
	private String dateFormatGlobal;
	
	/**
	 * Makes processParameters run only once, so SQL set after the first query is not substituted
	 * again.
	 */
	@XStreamOmitField
	private boolean parametersProcessed;
	
	public JDBCTable(String name, String pkField, String dateFormat) {
		super();
		this.name = name;
		this.pkField = pkField;
		this.dateFormat = dateFormat;
	}
	public JDBCTable(String name, String pkField, String dateFormat, String connectionName) {
		super();
		this.name = name;
		this.pkField = pkField;
		this.dateFormat = dateFormat;
		this.connectionName = connectionName;
	}

	public JDBCTable(JDBCConnectionConf connection, String name, String pkField, String dateFormat) {
		super();
		this.connection = connection;
		this.name = name;
		this.pkField = pkField;
		this.dateFormat = dateFormat;
	}

	public List<Parameter> getParametersSQL() {
		return parameters;
	}

	public JDBCTable setParameters(List<Parameter> parameters) {
		this.parameters = parameters;
		return this;
	}
	
	public void setSourceSQL(String sourceSQL) {
		this.sourceSQL = sourceSQL;
	}
	
	public void setGlobalParameters(Map<String, Object> parameters) {
		this.globalParameters = parameters;
	}
	
	public String getName() {
		return name;
	}
	
	public void configureDefaultConnection(ClientConfiguration config) {
		// With a name, the first configured connection whose name equals it is used, and the
		// current connection is kept when none matches; a null or empty name takes the
		// configuration's default.
		if (	connectionName != null && !connectionName.equals("")	){
			List<JDBCConnectionConf> conexoes = config.getConnection();
			for (JDBCConnectionConf con : conexoes) {
				if(con.getConnectionName().equals(connectionName)) {
					this.connection = con;
					break;
				}
			}
		} else {
			this.connection = config.getDefaultConnection();
		}
	}
	
	private void processParameters() {
		if (!parametersProcessed) {
			// JDBCParameters.process runs before the substitution and receives the same
			// globalParameters map, with the table name plus a dot as its prefix.
			JDBCParameters.process(parameters, connection, globalParameters, name + ".");
			sourceSQL = StrSubstitutor.replace(sourceSQL, globalParameters);
			parametersProcessed = true;
		}
	}

	@Override
	public Set<String> getFields() throws Exception {
		processParameters();
		PreparedStatement stmt = connection.getConnection().prepareStatement(sourceSQL);
		ResultSetMetaData metaData = stmt.getMetaData();
		Set<String> sourceFields = new TreeSet<>();
		if (metaData!=null) {
			// Metadata columns start at 1, hence i+1; the TreeSet sorts the upper-cased labels and
			// folds repeats, so columns id and ID give one entry ID.
			for (int i=0; i<metaData.getColumnCount(); i++) {
				String columnLabel = metaData.getColumnLabel(i+1);
				sourceFields.add(columnLabel.toUpperCase());
			}
		}
		stmt.close();
		return sourceFields;
	}
	
	@Override
	public Set<FieldTO> getFieldTOs() throws Exception {
		Set<FieldTO> sourceFields = new TreeSet<>();
		// A null or empty SQL yields an empty set without touching the connection, unlike
		// getFields.
		if (sourceSQL != null && sourceSQL.length() != 0) {
			processParameters();
			Log.logger.debug(name+" SQL: "+sourceSQL);
			PreparedStatement stmt = connection.getConnection().prepareStatement(sourceSQL);
			ResultSetMetaData metaData;
			try {
				metaData = stmt.getMetaData();
			} catch (Exception e) {
				metaData = null;
			}
			if (metaData == null) {
				// Fallback, also for a driver that gives no metadata before execution: execute
				// for a single row to obtain the metadata
				stmt.setMaxRows(1);
				stmt.execute();
				metaData = stmt.getMetaData();
			}
			for (int i=0; i<metaData.getColumnCount(); i++) {
				String columnLabel = metaData.getColumnLabel(i+1);
				String columnClassName = metaData.getColumnClassName(i+1);
				sourceFields.add(new FieldTO(columnLabel.toUpperCase(), columnClassName));
			}
			stmt.close();
		}
		return sourceFields;
	}
	
	@Override
	public Map<String,Map<String, Object>> loadRegisters(Map<String,String> nameMapping, Map<String,String> typeNameMapping) throws Exception {
		// The statement is created before the SQL check, so even an empty SQL needs a working
		// connection; in that case the result is an empty map.
		Statement stmt = connection.getConnection().createStatement();
		Map<String,Map<String, Object>> registers = new LinkedHashMap<String, Map<String,Object>>();
		Map<String,Map<String, Object>> duplicates = new LinkedHashMap<String, Map<String,Object>>();
		if (sourceSQL != null && sourceSQL.length() != 0) {
			processParameters();
			ResultSet rs = stmt.executeQuery(sourceSQL);
			DateFormat dateFormater = new DateFormat(dateFormat, getDateFormatGlobal());
			while(rs.next()) {
				String pk = rs.getString(pkField);
				Map<String, Object> register = new TreeMap<String, Object>();
				Dados dados = new Dados(rs, typeNameMapping);
				Set<Map.Entry<String, Object>> entrySet = dados.entrySet();
				for (Map.Entry<String, Object> entry : entrySet) {
					String columnName = entry.getKey();
					// Each Dados column is looked up by its key as given; unmapped columns are
					// dropped and kept ones are stored under the target field name.
					String key = nameMapping.get(columnName);
					if (key==null) continue;
					Object value = entry.getValue();
					// The type map is keyed by upper-cased name, so the column name is upper-cased
					// for this lookup only.
					if (dateFormater.isNecessaryFormater(typeNameMapping.get(columnName.toUpperCase()))) {
						value = dateFormater.format(value);
					}
					register.put(key, value);
				}
				// For a repeated key, erro_000011 is logged with both rows; the first row stays in
				// registers for now, and duplicates keeps only the last one seen.
				if (registers.containsKey(pk)) {
					Object[] params = {name, registers.get(pk), register};
					Log.logger.error(ErrorProperties.get("erro_000011", params));
					duplicates.put(pk, register);
				} else {
					registers.put(pk, register);
				}
			}
			// Goes through JDBCConnectionConf.close, so a default connection stays open.
			closeConnection();
			// Every key that was seen twice is removed completely: keys 1, 2, 1 leave only the row
			// for 2.
			if (duplicates.size() > 0) {
				Set<String> lista = duplicates.keySet();
				for(String pk : lista) {
					registers.remove(pk);
				}
			}
		}
		stmt.close();
		return registers;
	}

	public void loadExternalFile() {
		// Only runs when no SQL is set; the path is relative to the working directory, a missing
		// file leaves sourceSQL null, and a read error is logged, not thrown.
		if (sourceSQL==null) {
			File file = new File("sql/" + name + ".sql");
			if (file.exists()) {
				try {
					sourceSQL = FileUtils.readFileToString(file);
				} catch (Exception e) {
					Object[] params = {file};
					Log.logger.error(ErrorProperties.get("erro_000025", params), e);
				}
			}
		}
	}
	
	private void closeConnection() {
		if(connection != null)
			connection.close();
	}
	
	/**
	 * XStream calls readResolve after deserializing, so every table read from XML gets its
	 * external SQL file.
	 */
	public Object readResolve() {
		loadExternalFile();
		return this;
	}
	
	public String getDateFormatGlobal() {
		// On first use this loads the whole client configuration just to read its date format; a
		// null format is not cached and is loaded again on each call.
		if (dateFormatGlobal == null)
			dateFormatGlobal = new ClientConfiguration().getXStream().load().getDateFormat();
		return dateFormatGlobal;
	}
	@Override
	public String getErrorsInLoadRegisters() { return null; }
}
