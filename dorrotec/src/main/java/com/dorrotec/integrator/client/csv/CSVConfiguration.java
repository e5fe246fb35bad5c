package com.dorrotec.integrator.client.csv;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import org.eobjects.metamodel.csv.CsvConfiguration;

public class CSVConfiguration {

    /** Example: UTF-8 */
    String encoding;

    /** Example: , */
    char separatorChar;

    /** Example: " */
    char quoteChar;

    /** Example: \ */
    char escapeChar;

    /** Example: csv */
    String csvFilesDir;

    /** Example: Parameters.csv */
    String parametersFile;

    @XStreamOmitField
    private CsvConfiguration csvConfig;

    public CSVConfiguration() {

        init();
    }

    public void init() {
        if (encoding == null) {
            encoding = "UTF-8";
        }
        if (separatorChar == '\u0000') {
            separatorChar = ',';
        }
        if (quoteChar == '\u0000') {
            quoteChar = '\"';
        }
        if (escapeChar == '\u0000') {
            escapeChar = '\\';
        }

        if (csvFilesDir == null) {
            csvFilesDir = "csv";
        }

        if (parametersFile == null) {
            parametersFile = "Parameters.csv";
        }

        csvConfig = new CsvConfiguration(CsvConfiguration.DEFAULT_COLUMN_NAME_LINE, encoding, separatorChar, quoteChar,
                escapeChar);
    }

    public CsvConfiguration getCsvConfig() {
        return csvConfig;
    }

    public String getEncoding() {
        return encoding;
    }

    public CSVConfiguration setEncoding(String encoding) {
        this.encoding = encoding;
        return this;
    }

    public char getSeparatorChar() {
        return separatorChar;
    }

    public CSVConfiguration setSeparatorChar(char separatorChar) {
        this.separatorChar = separatorChar;
        return this;
    }

    public char getQuoteChar() {
        return quoteChar;
    }

    public CSVConfiguration setQuoteChar(char quoteChar) {
        this.quoteChar = quoteChar;
        return this;
    }

    public char getEscapeChar() {
        return escapeChar;
    }

    public CSVConfiguration setEscapeChar(char escapeChar) {
        this.escapeChar = escapeChar;
        return this;
    }

    public String getCsvFilesDir() {
        return csvFilesDir;
    }

    public CSVConfiguration setCsvFilesDir(String csvFilesDir) {
        this.csvFilesDir = csvFilesDir;
        return this;
    }

    public String getParametersFile() {
        return parametersFile;
    }

    public CSVConfiguration setParametersFile(String parametersFile) {
        this.parametersFile = parametersFile;
        return this;
    }

    /*
     * Não remover esse método. Ele é invocado pelo XStream para inicializar todos os atributos da classe. Se retirar, o csvConfig não será instanciado corretamente e o código não funciona.
     */
    public Object readResolve() {
        init();
        return this;
    }
}
