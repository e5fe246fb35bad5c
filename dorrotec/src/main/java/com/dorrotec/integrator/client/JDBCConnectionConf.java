/*
 * Holds the settings for one JDBC source and opens a single connection from them on demand,
 * caching it on the instance. getConnection loads the driver class and opens the connection on its
 * first call, then returns the same connection until it is closed. Failures become
 * RuntimeExceptions carrying messages from ErrorProperties, with the cause kept. The default flag
 * splits the release of the connection: close acts only on a non-default connection and
 * closeDefaultConnection only on the default one. Both clear the cached field, so the next
 * getConnection opens a fresh connection.
 */
package com.dorrotec.integrator.client;

import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.dorrotec.commons.validation.xml.withclass.restrictions.Restrictions;
import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.util.api.ErrorProperties;
import com.dorrotec.integrator.util.validation.NotEmpty;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Settings for one JDBC source. The open connection and the default flag are left out of XStream
 * serialization, so an instance read from XML starts with no connection and isDefault false,
 * until ClientConfiguration.readResolve marks the default connection.
 */
public class JDBCConnectionConf {
	@Restrictions(restrictions=NotEmpty.class)
	String url;
	
	@Restrictions(restrictions=NotEmpty.class)
	String connectionName;
	
	@Restrictions(restrictions=NotEmpty.class)
	String user;
	
	@Restrictions(restrictions=NotEmpty.class)
	String password;
	
	@Restrictions(restrictions=NotEmpty.class)
	String driver;
	
	/**
	 * Null until the first getConnection call, and null again after the matching close method has
	 * run.
	 */
	@XStreamOmitField
	Connection connection;
	
	/**
	 * Chooses which of close and closeDefaultConnection is allowed to release the connection.
	 */
	@XStreamOmitField
	private boolean isDefault;
	
	public JDBCConnectionConf(String url, String user, String password, String driver) {
		super();
		this.url = url;
		this.user = user;
		this.password = password;
		this.driver = driver;
	}

	public JDBCConnectionConf(String url, String user, String password, String driver, String connectionName) {
		super();
		this.url = url;
		this.user = user;
		this.password = password;
		this.driver = driver;
		this.connectionName = connectionName;
	}

	public String getUrl() {
		return url;
	}

	public JDBCConnectionConf setUrl(String url) {
		this.url = url;
		return this;
	}

	public String getUser() {
		return user;
	}

	public JDBCConnectionConf setUser(String user) {
		this.user = user;
		return this;
	}

	public String getPassword() {
		return password;
	}

	public JDBCConnectionConf setPassword(String password) {
		this.password = password;
		return this;
	}

	public String getDriver() {
		return driver;
	}

	public JDBCConnectionConf setDriver(String driver) {
		this.driver = driver;
		return this;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public JDBCConnectionConf setDefault(boolean isDefault) {
		this.isDefault = isDefault;
		return this;
	}
	public String getConnectionName() {
		return connectionName;
	}

	public JDBCConnectionConf setConnectionName(String connectionName) {
		this.connectionName = connectionName;
		return this;
	}

	public Connection getConnection() {
		if (connection==null) {
			// Fails before any driver work when url or driver is null or empty; user and password
			// are passed on as they are.
			if (url==null || url.length()==0 || driver==null || driver.length()==0) throw new RuntimeException(ErrorProperties.get("erro_000020"));
			try {
				// Loading the class lets a driver register itself with DriverManager before the
				// connection is requested.
				Class.forName(driver);
				connection = DriverManager.getConnection(url, user, password);
			} catch (ClassNotFoundException e) {
				Object[] params = {driver};
				throw new RuntimeException(ErrorProperties.get("erro_000021",params),e);
			} catch (SQLException e) {
				Object[] params = {url};
				// A message containing either of these two codes selects erro_000139 instead of
				// the general erro_000022; both messages get the url as their parameter.
				if (e.getMessage().contains("335544421") || e.getMessage().contains("335545106")) {
					throw new RuntimeException(ErrorProperties.get("erro_000139",params),e);
				}
				throw new RuntimeException(ErrorProperties.get("erro_000022",params),e);
			}
		}
		return connection;
	}
	
	public void close() {
		// A default connection is skipped here because the default instance can be shared by
		// several tables through JDBCTable.configureDefaultConnection, and each table calls close
		// after loading.
		if (connection!=null && !isDefault) {
			try {
				connection.close();
			} catch (SQLException e) {
				Object[] params = {url};
				Log.logger.error(ErrorProperties.get("erro_000023",params),e);
			}
			// Cleared even when close failed, so a later getConnection opens a new connection
			// instead of reusing the one that failed.
			connection=null;
		}
	}
	
	public void closeDefaultConnection() {
		if (connection!=null && isDefault) {
			try {
				connection.close();
			} catch (SQLException e) {
				Object[] params = {url};
				Log.logger.error(ErrorProperties.get("erro_000024",params),e);
			}
			connection=null;
		}
	}
}
