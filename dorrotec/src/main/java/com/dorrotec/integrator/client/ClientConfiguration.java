/*
 * Holds the client's settings: web service host and port, socket port, dealer key and password,
 * date format, JDBC connections, CSV, XML and SPED settings, query parameters and the tables. All
 * of this maps to an XML root named configuration. getXStream builds an XStreamUtil bound to this
 * very instance, so its load fills these fields from the file and its save writes them back.
 * readResolve fills defaults after reading. The fields carry Restrictions and SubTag annotations
 * from the validation package.
 */
package com.dorrotec.integrator.client;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.dorrotec.commons.validation.xml.withclass.SubTag;
import com.dorrotec.commons.validation.xml.withclass.restrictions.Restrictions;
import com.dorrotec.commons.xstream.XStreamUtil;
import com.dorrotec.integrator.client.csv.CSVConfiguration;
import com.dorrotec.integrator.client.csv.CSVTable;
import com.dorrotec.integrator.client.exception.ConfigurationException;
import com.dorrotec.integrator.client.nfe.XMLConfiguration;
import com.dorrotec.integrator.client.nfe.XMLTable;
import com.dorrotec.integrator.client.parameters.QueryParameters;
import com.dorrotec.integrator.client.sped.SPEDConfiguration;
import com.dorrotec.integrator.client.sped.SpedTable;
import com.dorrotec.integrator.util.api.ErrorProperties;
import com.dorrotec.integrator.util.to.Entity;
import com.dorrotec.integrator.util.validation.NotEmpty;
import com.dorrotec.integrator.util.validation.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@XStreamAlias("configuration")
public class ClientConfiguration {
		
	/**
	 * Must be non-null and non-empty, and is marked essential, unlike keyDealer and dateFormat.
	 */
	@Restrictions(restrictions = {NotNull.class,NotEmpty.class}, essential=true)
	private String webServiceHost = "";
	
	private String webServicePort = "";
	
	/**
	 * Besides being non-null and non-empty, the value must match a digits-only regex: 8080 passes,
	 * while 80a or -1 fail.
	 */
	@Restrictions(restrictions = {NotNull.class,NotEmpty.class}, regex="^\\d+$", essential=true)
	private Integer portSocket;
	
	@Restrictions(restrictions = {NotNull.class,NotEmpty.class})
	private String keyDealer;
	
	private String dealerPassword;

	/**
	 * Starts as false, but the setter can still store null; getUseDealerPassword covers that case.
	 */
	private Boolean useDealerPassword = false;
	
	private String osbPresent; 
	
	private String dpPresent;
	
	private String clientFileName;
	
	private String productsmonsanto;
	
	/**
	 * Stays null until readResolve supplies a default, unless the XML or the setter gives a value.
	 */
	private Integer requestTimeout;
	
	@SubTag
	private JDBCConnectionConf defaultConnection;
	
	@SubTag(implementations = JDBCConnectionConf.class)
	private List<JDBCConnectionConf> connection = new ArrayList<JDBCConnectionConf>();

	@SubTag
	private CSVConfiguration csvConfiguration; 
	
	@SubTag
	private XMLConfiguration xmlConfiguration;
	
	@SubTag
	private SPEDConfiguration spedConfiguration; 
	
	@Restrictions(restrictions = {NotNull.class,NotEmpty.class})
	private String dateFormat = "yyyy-MM-dd";
	
	/**
	 * Built with this configuration as its owner when the object is constructed.
	 */
	@SubTag
	private QueryParameters queryParameters = new QueryParameters(this);
	
	/**
	 * May hold any of the five listed ITable classes, including EmptyTable, which has no fields or
	 * rows.
	 */
	@SubTag(implementations = {JDBCTable.class, CSVTable.class, SpedTable.class, EmptyTable.class, XMLTable.class})
	private List<ITable> tables = new ArrayList<ITable>();
	
	/**
	 * Looks for ClientConfiguration.xml in the working directory. If it is missing, it throws
	 * ConfigurationException with error erro_000018 before any reading happens.
	 */
	public XStreamUtil<ClientConfiguration> getXStream(){
		File file = new File("ClientConfiguration.xml");
		if(!file.exists()){
			throw new ConfigurationException(ErrorProperties.get("erro_000018"));
		}
		return this.getXStream("ClientConfiguration.xml");
	}
	
	/**
	 * Each call creates a new XStreamUtil. The annotated classes are registered before the file is
	 * bound, so aliases such as configuration are known for both load and save. The helper holds
	 * this object, so load writes into this instance. No existence check is made here; a missing
	 * file just leaves this instance untouched on load.
	 */
	public XStreamUtil<ClientConfiguration> getXStream(String nameFile){
		
		XStreamUtil<ClientConfiguration> xStream = new XStreamUtil<ClientConfiguration>();
		
		xStream.xStream().processAnnotations(new Class[] {ClientConfiguration.class, Mapping.class, Entity.class, JDBCTable.class, CSVTable.class, SpedTable.class, XMLTable.class});
			
		return xStream.setFile(nameFile).setObject(this);
	}
	
	/**
	 * Stores the caller's list itself, so later changes to that list show up here.
	 */
	public ClientConfiguration setTables(List<ITable> tables) {
		this.tables = tables;
		return this;
	}
	
	public List<ITable> getTables() {
		return tables;
	}

	public String getWebServiceHost() {
		return webServiceHost;
	}

	public JDBCConnectionConf getDefaultConnection() {
		return defaultConnection;
	}

	public ClientConfiguration setDefaultConnection(JDBCConnectionConf defaultConnection) {
		this.defaultConnection = defaultConnection;
		return this;
	}

	public List<JDBCConnectionConf> getConnection() {
		return connection;
	}

	public ClientConfiguration setConnection(List<JDBCConnectionConf> connection) {
		this.connection = connection;
		return this;
	}

	public CSVConfiguration getCsvConfiguration() {
		return csvConfiguration;
	}

	public ClientConfiguration setCsvConfiguration(CSVConfiguration csvConfiguration) {
		this.csvConfiguration = csvConfiguration;
		return this;
	}
	
	

	public SPEDConfiguration getSpedConfiguration() {
		return spedConfiguration;
	}

	public void setSpedConfiguration(SPEDConfiguration spedConfiguration) {
		this.spedConfiguration = spedConfiguration;
	}

	public ClientConfiguration setWebServiceHost(String webServiceServerHost) {
		this.webServiceHost = webServiceServerHost;
		return this;
	}

	public String getWebServicePort() {
		return webServicePort;
	}

	public void setWebServicePort(String webServicePort) {
		this.webServicePort = webServicePort;
	}

	public QueryParameters getQueryParameters() {
		return queryParameters;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public Integer getPortSocket() {
		return portSocket;
	}

	public void setPortSocket(Integer portSocket) {
		this.portSocket = portSocket;
	}

	public String getKeyDealer() {
		return keyDealer;
	}

	public void setKeyDealer(String keyDealer) {
		this.keyDealer = keyDealer;
	}
	

	/**
	 * Called by XStream after reading. It fills in defaults for fields still null, such as
	 * elements missing from the XML, attaches queryParameters to this instance again and marks
	 * the default connection as default.
	 */
	@SuppressWarnings("deprecation")
	public Object readResolve(){
		if(this.queryParameters == null){
			queryParameters = new QueryParameters(this);	
		}else{
			queryParameters.setConfig(this);
		}
		if(this.csvConfiguration == null){
			csvConfiguration = new CSVConfiguration();
		}
		// Only the connection read as defaultConnection is flagged; entries in the connection list
		// are left as they are.
		if(this.defaultConnection != null){
			defaultConnection.setDefault(true);
		}
		// The default is 3 * 60 * 1000, which evaluates to 180000.
		if(this.requestTimeout == null){
			requestTimeout = new Integer(3 * 60 * 1000);
		}
		return this;
	}

	public String getOsbPresent() {
		return osbPresent;
	}

	public void setOsbPresent(String osbPresent) {
		this.osbPresent = osbPresent;
	}

	public String getDpPresent() {
		return dpPresent;
	}

	public void setDpPresent(String dpPresent) {
		this.dpPresent = dpPresent;
	}

	public Integer getRequestTimeout() {
		return requestTimeout;
	}

	public void setRequestTimeout(Integer requestTimeout) {
		this.requestTimeout = requestTimeout;
	}

	public XMLConfiguration getXmlConfiguration() {
		return xmlConfiguration;
	}

	public void setXmlConfiguration(XMLConfiguration xmlConfiguration) {
		this.xmlConfiguration = xmlConfiguration;
	}

	public String getProductsmonsanto() {
		return productsmonsanto;
	}

	public void setProductsmonsanto(String productsmonsanto) {
		this.productsmonsanto = productsmonsanto;
	}	

	public String getClientFileName() {
		return clientFileName;
	}

	public void setClientFileName(String clientFileName) {
		this.clientFileName = clientFileName;
	}
	
	public String getDealerPassword() {
		return dealerPassword;
	}

	public void setDealerPassword(String dealerPassword) {
		this.dealerPassword = dealerPassword;
	}

	/**
	 * A null flag, such as one left by setUseDealerPassword(null), reads as false.
	 */
	public Boolean getUseDealerPassword() {
		return useDealerPassword == null ? false : useDealerPassword;
	}

	public void setUseDealerPassword(Boolean useDealerPassword) {
		this.useDealerPassword = useDealerPassword;
	}
}
