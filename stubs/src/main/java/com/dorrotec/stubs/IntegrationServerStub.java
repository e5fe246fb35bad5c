/*
 * STAND-IN, not the real integration server: a small JAX-WS server for the client's
 * IQionIntegrador contract, so the client can run here. It serves the entities, parameters and
 * data-quality rules of its data files and stores what it receives as JSON lines in its store
 * folder, one file per transmission, plus errorLogs, loggedErrors, nextTransmissions and
 * dataQuality. Start: java -cp <jars> com.dorrotec.stubs.IntegrationServerStub stubs/server.properties
 */
package com.dorrotec.stubs;

import com.dorrotec.integrator.server.webservice.IQionIntegrador;
import com.dorrotec.integrator.util.infobuilder.TransmissionLog;
import com.dorrotec.integrator.util.infobuilder.TransmissionParameters;
import com.dorrotec.integrator.util.json.JSONUtil;
import com.dorrotec.integrator.util.to.Entity;
import com.dorrotec.integrator.util.to.ParametersTO;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPHeader;
import javax.xml.ws.Endpoint;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@WebService(serviceName = "QionIntegrador", portName = "QionIntegradorPort",
		targetNamespace = "http://webservice.server.integrator.dorrotec.com/",
		endpointInterface = "com.dorrotec.integrator.server.webservice.IQionIntegrador")
public class IntegrationServerStub implements IQionIntegrador {

	static final String DEALER_KEY = "dealerKey";
	static final String USER = "user";

	private final File dataDir;
	private final Properties settings;
	private final File store;
	private final ObjectMapper mapper = new ObjectMapper();
	private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

	@Resource
	private WebServiceContext context;

	public IntegrationServerStub(File settingsFile) throws IOException {
		this.settings = load(settingsFile);
		this.dataDir = settingsFile.getAbsoluteFile().getParentFile();
		this.store = file(settings.getProperty("store", "store"));
		store.mkdirs();
	}

	public static void main(String[] args) throws Exception {
		File settingsFile = new File(args.length > 0 ? args[0] : "server.properties");
		Endpoint endpoint = start(settingsFile);
		System.out.println("Integration server stand-in at " + url(load(settingsFile)) + "?wsdl");
		Runtime.getRuntime().addShutdownHook(new Thread(endpoint::stop));
	}

	public static Endpoint start(File settingsFile) throws IOException {
		IntegrationServerStub server = new IntegrationServerStub(settingsFile);
		Endpoint endpoint = Endpoint.create(server);
		List<Handler> chain = new ArrayList<Handler>();
		chain.add(new HeaderReader());
		endpoint.getBinding().setHandlerChain(chain);
		endpoint.publish(url(server.settings));
		return endpoint;
	}

	static String url(Properties settings) {
		return "http://localhost:" + settings.getProperty("port", "7001") + settings.getProperty("path", "/QionIntegrador");
	}

	static Properties load(File file) throws IOException {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		return properties;
	}

	private File file(String name) {
		File file = new File(name);
		return file.isAbsolute() ? file : new File(dataDir, name);
	}

	/**
	 * The configured parameters, with each LAST_TRANSMISSION_<ENTITY> moved to the time of the
	 * entity's last transmission received.
	 */
	private Properties parameters() throws IOException {
		Properties parameters = load(file(settings.getProperty("parameters", "data/parameters.properties")));
		File last = new File(store, "lastTransmission.properties");
		if (last.exists()) {
			parameters.putAll(load(last));
		}
		return parameters;
	}

	/** Appends one JSON line, with the caller's dealer key and user, to a file of the store. */
	private synchronized void store(String name, Map<String, Object> record) {
		try {
			Map<String, Object> line = new LinkedHashMap<String, Object>();
			line.put(DEALER_KEY, header(DEALER_KEY));
			line.put(USER, header(USER));
			line.putAll(record);
			FileUtils.writeStringToFile(new File(store, name + ".jsonl"),
					mapper.writeValueAsString(line) + "\n", StandardCharsets.UTF_8, true);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private Object header(String name) {
		return context == null ? null : context.getMessageContext().get(name);
	}

	private Object tree(String json) throws IOException {
		return json == null ? null : mapper.readTree(json);
	}

	public void send(TransmissionParameters parameters) throws Exception {
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		record.put("mainEntity", parameters.getMainEntity());
		record.put("part", parameters.getPart());
		record.put("totalParts", parameters.getTotalParts());
		record.put("errorSending", parameters.isErrorSending());
		record.put("idTransmission", parameters.getIdTransmission());
		record.put("dqTransmissionIdentifier", parameters.getDqTransmissionIdentifier());
		record.put("jsonDataQuality", tree(parameters.getJsonDataQuality()));
		record.put("dqTransmissionEntity", tree(parameters.getDqTransmissionEntity()));
		record.put("json", tree(parameters.getJson()));
		store(parameters.getMainEntity() + "_" + parameters.getTransmissionIndentifier(), record);
		if (!"Transmission".equals(parameters.getMainEntity())) {
			synchronized (this) {
				File last = new File(store, "lastTransmission.properties");
				Properties properties = last.exists() ? load(last) : new Properties();
				properties.setProperty("LAST_TRANSMISSION_" + parameters.getMainEntity().toUpperCase(),
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				try (OutputStream out = new FileOutputStream(last)) {
					properties.store(out, null);
				}
			}
		}
	}

	/** The entities of the data file, read with the integrator's own classes. */
	private Map<String, Entity> entities() throws IOException {
		String json = FileUtils.readFileToString(file(settings.getProperty("entities", "data/entities.json")), StandardCharsets.UTF_8);
		return new JSONUtil().converterToMap(Entity.class, json);
	}

	public String getTargetEntitys() throws IOException {
		return new JSONUtil().converter(entities());
	}

	public String[] getTypesAvailable() {
		try {
			return entities().keySet().toArray(new String[0]);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public String getParameter(String key) throws Exception {
		return parameters().getProperty(key);
	}

	public String getParametersJson() throws Exception {
		Properties parameters = parameters();
		List<ParametersTO> list = new ArrayList<ParametersTO>();
		for (String key : new java.util.TreeSet<String>(parameters.stringPropertyNames())) {
			list.add(new ParametersTO(key, parameters.getProperty(key)));
		}
		return new JSONUtil().converter(list);
	}

	public void sendErrorLog(TransmissionLog transmissionLog) throws Exception {
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		record.put("fileName", transmissionLog.getFileName());
		record.put("errorLog", transmissionLog.getErrorLog());
		store("errorLogs", record);
	}

	public Long sendLoggedError(TransmissionParameters parameters, String message) throws Exception {
		Long id = ids.incrementAndGet();
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		record.put("id", id);
		record.put("mainEntity", parameters.getMainEntity());
		record.put("transmissionIdentifier", parameters.getTransmissionIndentifier());
		record.put("message", message);
		store("loggedErrors", record);
		return id;
	}

	public void saveNextTransmission(String typeEntity, Date nextTransmission) {
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		record.put("entity", typeEntity);
		record.put("nextTransmission", nextTransmission == null ? null
				: new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(nextTransmission));
		store("nextTransmissions", record);
	}

	public String getDataQualityWrapper() throws Exception {
		return FileUtils.readFileToString(file(settings.getProperty("rules", "data/rules.json")), StandardCharsets.UTF_8);
	}

	public String getDateServer() throws Exception {
		return new JSONUtil().converter(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
	}

	public void processDataQualityServer(TransmissionParameters parameters) {
		try {
			Map<String, Object> record = new LinkedHashMap<String, Object>();
			record.put("dqTransmissionIdentifier", parameters.getDqTransmissionIdentifier());
			record.put("idTransmission", parameters.getIdTransmission());
			record.put("dqEntityNotProcList", tree(parameters.getDqEntityNotProcList()));
			record.put("dqTransmissionEntityList", tree(parameters.getDqTransmissionEntityList()));
			store("dataQuality", record);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public Long getTransmission() throws Exception {
		return ids.incrementAndGet();
	}

	/**
	 * Reads the DealerToken and Authentication headers of each request into the message context,
	 * where the server's methods find them.
	 */
	static class HeaderReader implements SOAPHandler<SOAPMessageContext> {

		public boolean handleMessage(SOAPMessageContext context) {
			if ((Boolean) context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY)) {
				return true;
			}
			try {
				SOAPHeader header = context.getMessage().getSOAPHeader();
				put(context, DEALER_KEY, header == null ? null : text(header, "DealerToken"));
				put(context, USER, header == null ? null : text(header, "user"));
				return true;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		private static void put(SOAPMessageContext context, String name, String value) {
			context.put(name, value);
			context.setScope(name, MessageContext.Scope.APPLICATION);
		}

		private static String text(Element header, String name) {
			NodeList nodes = header.getElementsByTagNameNS("*", name);
			Node node = nodes.getLength() > 0 ? nodes.item(0) : null;
			return node == null ? null : node.getTextContent();
		}

		public boolean handleFault(SOAPMessageContext context) {
			return true;
		}

		public void close(MessageContext context) { }

		public Set<QName> getHeaders() {
			return Collections.emptySet();
		}
	}
}
