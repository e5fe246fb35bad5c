/*
 * Exposes one CSV file as a source table whose configuration entry gives the table's name,
 * primary-key column and date format. configureDefaultConnection opens <csvFilesDir>/<name>.csv
 * through MetaModel, and getFields, getFieldTOs and loadRegisters all need that call to have run
 * first. getFields first resolves the table's SQL parameters once, prefixed with the table name,
 * into the global parameter map, so setGlobalParameters must come before it. loadRegisters reads
 * all rows into maps keyed by primary key, renames columns through the given mapping, converts
 * boolean and date values, and drops keys that occur more than once.
 */
package com.dorrotec.integrator.client.csv;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.dorrotec.commons.dados.DateFormat;
import com.dorrotec.commons.validation.xml.withclass.SubTag;
import com.dorrotec.integrator.client.ClientConfiguration;
import com.dorrotec.integrator.client.ITable;
import com.dorrotec.integrator.client.exception.ConfigurationException;
import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.client.parameters.Parameter;
import com.dorrotec.integrator.util.api.ErrorProperties;
import com.dorrotec.integrator.util.to.FieldTO;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.text.StrSubstitutor;
import org.eobjects.metamodel.DataContext;
import org.eobjects.metamodel.DataContextFactory;
import org.eobjects.metamodel.csv.CsvConfiguration;
import org.eobjects.metamodel.data.DataSet;
import org.eobjects.metamodel.data.Row;
import org.eobjects.metamodel.query.builder.SatisfiedSelectBuilder;
import org.eobjects.metamodel.schema.Column;
import org.eobjects.metamodel.schema.Schema;
import org.eobjects.metamodel.schema.Table;

public class CSVTable implements ITable {

    @XStreamAsAttribute
    private final String name;

    @XStreamAsAttribute
    private final String pkField;

    @SubTag(implementations = Parameter.class)
    private List<Parameter> parameters;

    @XStreamAsAttribute
    private final String dateFormat;

    /**
     * Filled on the first call to getDateFormatGlobal; it is left out of the XML, so it is loaded
     * again after deserialization.
     */
    @XStreamOmitField
    private String dateFormatGlobal;

    /**
     * Query text that processParameters fills with global parameters; loadExternalFile can read it
     * from sql/<name>.sql while it is still unset.
     */
    private String sourceSQL;

    /* Global parameters for SQL statement */
    private Map<String, Object> globalParameters;

    /**
     * Makes processParameters run the parameter queries at most once per instance; it is false
     * again after deserialization because it is left out of the XML.
     */
    @XStreamOmitField
    private boolean parametersProcessed;

    /**
     * Set by configureDefaultConnection together with table and not serialized, so both are null
     * until that call.
     */
    @XStreamOmitField
    private DataContext dataContext;

    @XStreamOmitField
    private Table table;

    /**
     * Only these three fields are set here; parameters, global parameters and the connection come
     * from the setters and configureDefaultConnection.
     */
    public CSVTable(String name, String pkField, String dateFormat) {
        this.name = name;
        this.pkField = pkField;
        this.dateFormat = dateFormat;
    }

    /**
     * @return the parameters
     */
    public List<Parameter> getParametersSQL() {
        return parameters;
    }

    /**
     * @param parameters the parameters to set
     */
    public CSVTable setParameters(List<Parameter> parameters) {
        this.parameters = parameters;
        return this;
    }

    /**
     * @param parameters the global parameters to set
     */
    public void setGlobalParameters(Map<String, Object> parameters) {
        // The map is kept by reference: processParameters writes parameter results into it and
        // substitutes from it.
        this.globalParameters = parameters;
    }

    @Override
    public String getName() {
        return name;
    }

    private void processParameters() {
        if (!parametersProcessed) {
            // Executa os parâmetros que estão no XML
            CSVParameters.process(parameters, dataContext, globalParameters, name + ".");
            // Faz o replace do SQL para ver se tem parâmetros dos parâmetros
            sourceSQL = StrSubstitutor.replace(sourceSQL, globalParameters);
            // Para não executar novamente
            parametersProcessed = true;
        }
    }

    /**
     * @see com.dorrotec.integrator.client.ITable#getFields()
     */
    @Override
    public Set<String> getFields() throws Exception {
        processParameters();

        // The TreeSet returns the column names sorted and without duplicates.
        return new TreeSet<String>(Arrays.asList(table.getColumnNames()));
    }

    @Override
    public Set<FieldTO> getFieldTOs() throws Exception {
        Set<FieldTO> sourceFields = new TreeSet<FieldTO>();

        // Unlike getFields, this does not run the parameter queries.
        Column[] columns = table.getColumns();

        for (int i = 0; i < columns.length; i++) {
            // Names are upper-cased, the same form loadRegisters uses to look up its mappings.
            sourceFields.add(new FieldTO(columns[i].getName().toUpperCase(), columns[i].getType().getJavaEquivalentClass()
                    .getName()));
        }

        return sourceFields;
    }

    /**
     * Retorna o formato de data global, carregado da configuração do cliente na primeira chamada.
     */
    public String getDateFormatGlobal() {
        if (dateFormatGlobal == null) {
            // The client configuration is read only while the cached value is null.
            dateFormatGlobal = new ClientConfiguration().getXStream().load().getDateFormat();
        }
        return dateFormatGlobal;
    }

    @Override
    public Map<String, Map<String, Object>> loadRegisters(Map<String, String> nameMapping,
            Map<String, String> typeNameMapping) throws Exception {
        Map<String, Map<String, Object>> registers = new TreeMap<String, Map<String, Object>>();
        Map<String, Map<String, Object>> duplicates = new TreeMap<String, Map<String, Object>>();

        Column pkColumn = table.getColumnByName(pkField);
        if (pkColumn == null) {
            throw new ConfigurationException("The identifier field must be present: " + pkField);
        }

        // Selects every column of the file with no filter, so the whole file is read.
        SatisfiedSelectBuilder<?> query = dataContext.query().from(table).select(table.getColumns());
        Log.logger.debug("Auto generated SQL: " + query.toQuery().toSql());
        DataSet dataSet = query.execute();

        DateFormat dateFormater = new DateFormat(dateFormat, getDateFormatGlobal());

        while (dataSet.next()) {
            Row row = dataSet.getRow();
            // The key cell is cast to String, so registers are keyed and sorted by the key's text.
            String pk = (String) row.getValue(pkColumn);
            Map<String, Object> register = new TreeMap<String, Object>();

            Column[] columns = table.getColumns();
            for (int i = 0; i < columns.length; i++) {
                Column column = columns[i];
                String columnName = column.getName().toUpperCase();
                // Columns with no entry in nameMapping are left out of the register, and mapped
                // ones are stored under the mapped name.
                String key = nameMapping.get(columnName);

                // Tipo do schema de origem
                String sourceColumnType = typeNameMapping.get(columnName.toUpperCase());

                if (key != null) {
                    // TODO: Como identificar se é um boolean?
                    Object value = row.getValue(column);

                    value = getBooleanValue(value, sourceColumnType);

                    // Verifica se é para aplicar formatador de data
                    if (dateFormater.isNecessaryFormater(sourceColumnType)) {
                        // Blank strings in date columns are turned into null, so the formatter
                        // never receives an empty cell as text.
                        if (value != null && value instanceof String && value.toString().trim().isEmpty()) {
                            value = null;
                        }
                        value = dateFormater.format(value);
                    }
                    register.put(key, value);
                }
            }

            // On a repeated key the first row stays in registers and the later one goes to
            // duplicates, and both rows are logged.
            if (registers.containsKey(pk)) {
                Object[] params = { this.name, registers.get(pk), register };
                Log.logger.error(ErrorProperties.get("erro_000011", params));
                duplicates.put(pk, register);
            } else {
                registers.put(pk, register);
            }
        }
        dataSet.close();

        // Every key seen more than once is then removed entirely, so rows with keys 7, 7, 8 return
        // only key 8.
        if (duplicates.size() > 0) {
            // TODOPK: Adicionar o registro completo no log de arquivo para ajudar o usuário na correção no CSV
            Set<String> lista = duplicates.keySet();
            for (String pk : lista) {
                registers.remove(pk);
            }
        }

        return registers;
    }

    /**
     * Esse método verifica o tipo da coluna referente ao valor booleano e seta o valor de acordo, por exemplo: "true"/"1" -> true, "false"/"0" -> false
     */
    private Object getBooleanValue(Object value, String sourceColumnType) {
        // Only columns whose source type is boolean or java.lang.Boolean, ignoring case and
        // surrounding spaces, are converted, and their value must then be a String.
        if ((sourceColumnType != null) && ((sourceColumnType.trim().equalsIgnoreCase("boolean"))
                || (sourceColumnType.trim().equalsIgnoreCase("JAVA.LANG.BOOLEAN")))) {
            // Text "true" or "1" and "false" or "0", ignoring case and spaces, become Boolean;
            // other text, such as "yes", is returned unchanged.
            if ((((String) value).trim().equalsIgnoreCase("true")) || (((String) value).trim().equalsIgnoreCase("1"))) {
                return true;
            } else if ((((String) value).trim().equalsIgnoreCase("false")) || (((String) value).trim().equalsIgnoreCase("0"))) {
                return false;
            } else {
                return value;
            }
        } else {
            return value;
        }
    }

    /**
     * Esse método verifica se existe algum arquivo na pasta SQL com o nome da tabela.
     */
    @Deprecated
    public void loadExternalFile() {
        // Fills sourceSQL only while it is unset; a read failure is logged and leaves it null.
        if (sourceSQL == null) {
            File file = new File("sql/" + name + ".sql");
            if (file.exists()) {
                try {
                    sourceSQL = FileUtils.readFileToString(file);
                } catch (Exception e) {
                    Object[] params = { file };
                    Log.logger.error(ErrorProperties.get("erro_000025", params), e);
                }
            }
        }
    }

    @Override
    public void configureDefaultConnection(ClientConfiguration config) {
        // With the default directory "csv", a table named Orders reads csv/Orders.csv.
        File csvFile = new File(config.getCsvConfiguration().getCsvFilesDir(), name + ".csv");
        CsvConfiguration csvConfig = config.getCsvConfiguration().getCsvConfig();
        dataContext = DataContextFactory.createCsvDataContext(csvFile, csvConfig);
        Schema schema = dataContext.getDefaultSchema();
        // The CSV data context exposes the file as a table in its default schema; the first table
        // becomes this instance's table, and an empty schema is a configuration error.
        Table[] tables = schema.getTables();
        assert tables.length == 1;
        if (tables == null || tables.length == 0) {
            Object[] params = { name };
            throw new ConfigurationException(ErrorProperties.get("erro_000026", params));
        }
        table = tables[0];
    }

    /**
     * XStream calls this after reading; it restores nothing, so dataContext and table stay null
     * until configureDefaultConnection runs.
     */
    public Object readResolve() {
        return this;
    }

    public String getErrorsInLoadRegisters() {
        return null;
    }
}
