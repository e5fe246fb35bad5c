package com.dorrotec.integrator.client.nfe;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.dorrotec.commons.dados.DateFormat;
import com.dorrotec.integrator.client.ClientConfiguration;
import com.dorrotec.integrator.client.ITable;
import com.dorrotec.integrator.client.exception.ConfigurationException;
import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.util.to.FieldTO;
import com.dorrotec.integrator.util.validation.NotEmpty;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Source table read from NF-e XML files, the way SpedTable reads SPED files: the entity's fields
 * come from its configuration in configNFe.xml, and each xmlfield is a path in the file (read
 * without namespaces, e.g. nfeProc/NFe/infNFe/det/prod/cProd). A file gives one register per node
 * of its most repeated path, so an invoice with three items gives three InvoiceItem registers,
 * each with the invoice's single values.
 */
public class XMLTable implements ITable {

	@XStreamAsAttribute
	private final String name;

	@XStreamAsAttribute
	private final String pkField;

	@XStreamAsAttribute
	private final String dateFormat;

	@XStreamOmitField
	private String dateFormatGlobal;

	@XStreamOmitField
	protected Configuration configuration;

	@XStreamOmitField
	protected List<File> filesXml = new ArrayList<File>();

	public XMLTable(String name, String pkField, String dateFormat) {
		this.name = name;
		this.pkField = pkField;
		this.dateFormat = dateFormat;
	}

	public String getName() {
		return name;
	}

	/**
	 * Must run before loadRegisters. It takes the entity's configuration from configNFe.xml and
	 * collects the XML files of the configured directory.
	 */
	public void configureDefaultConnection(ClientConfiguration config) {
		ConfigurationXML configurations = new ConfigurationXML().getXstream().load();
		for (Configuration c : configurations.getConfigurations()) {
			if (c.getName().equals(name)) {
				this.configuration = c;
				break;
			}
		}
		if (this.configuration == null) {
			throw new ConfigurationException("Não encontrado a configuração para a entidade: " + name);
		}
		XMLConfiguration xmlConf = config.getXmlConfiguration() != null ? config.getXmlConfiguration() : new XMLConfiguration();
		File dir = new File(xmlConf.getXmlFilesDir());
		if (!dir.isDirectory()) {
			throw new ConfigurationException("Caminho definido para os arquivos xml não foi encontrado: " + dir.getAbsolutePath());
		}
		Collection<File> files = FileUtils.listFiles(dir, new String[] { "xml", "XML" }, true);
		this.filesXml = new ArrayList<File>(files);
		this.dateFormatGlobal = config.getDateFormat();
	}

	public Set<String> getFields() throws Exception {
		Set<String> fields = new TreeSet<String>();
		for (Field field : configuration.getFields()) {
			fields.add(field.getName().toUpperCase());
		}
		return fields;
	}

	/**
	 * Every field is read as text.
	 */
	public Set<FieldTO> getFieldTOs() throws Exception {
		Set<FieldTO> fields = new TreeSet<FieldTO>();
		for (Field field : configuration.getFields()) {
			fields.add(new FieldTO(field.getName().toUpperCase(), String.class));
		}
		return fields;
	}

	/**
	 * Registers keyed by the pkField value; a later register with the same key replaces an
	 * earlier one, as in SpedTable. A register whose value is not in its field's infile is
	 * dropped.
	 */
	public Map<String, Map<String, Object>> loadRegisters(Map<String, String> nameMapping,
			Map<String, String> typeNameMapping) throws Exception {
		Map<String, Map<String, Object>> registers = new LinkedHashMap<String, Map<String, Object>>();
		DateFormat dateFormater = new DateFormat(dateFormat, dateFormatGlobal);
		XPath xpath = XPathFactory.newInstance().newXPath();
		for (File file : filesXml) {
			Log.logger.debug("Carregando arquivo: " + file.getName());
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			Map<String, List<String>> paths = new HashMap<String, List<String>>();
			int lines = 1;
			for (Field field : configuration.getFields()) {
				for (List<String> list : new List[] { field.getXmlfield(), field.getXmlfieldunique() }) {
					for (String path : list == null ? new ArrayList<String>() : list) {
						List<String> values = new ArrayList<String>();
						NodeList nodes = (NodeList) xpath.evaluate(path, document, XPathConstants.NODESET);
						for (int i = 0; i < nodes.getLength(); i++) {
							values.add(nodes.item(i).getTextContent().trim());
						}
						paths.put(path, values);
						lines = Math.max(lines, values.size());
					}
				}
			}
			for (int line = 0; line < lines; line++) {
				Map<String, Object> register = new HashMap<String, Object>();
				String pkValue = null;
				boolean allowPut = true;
				for (Field field : configuration.getFields()) {
					String typeName = typeNameMapping.get(field.getName().toUpperCase());
					if (!nameMapping.containsKey(field.getName().toUpperCase())) {
						continue;
					}
					Object value = join(field.getXmlfield(), paths, line);
					if (field.getRegex() != null && value != null) {
						value = ((String) value).replaceAll(field.getRegex(), field.getReplace() != null ? field.getReplace() : "");
					}
					if (!new NotEmpty().test(value)) {
						value = field.getDefaultvalue();
					}
					if (field.getUnique() == 1 && new NotEmpty().test(value)) {
						String unique = join(field.getXmlfieldunique(), paths, line);
						if (unique != null) {
							value = value + "#" + unique;
						}
					}
					if (value != null && field.executeExpression(value, field.getName())) {
						value = field.getValueExpression(value.toString());
					}
					if (field.getInfile() != null) {
						InFile.setNameFile(field.getInfile());
						allowPut = allowPut && InFile.contains(value);
					}
					if (pkField.equalsIgnoreCase(field.getName()) && value != null) {
						pkValue = value.toString();
					}
					if (typeName != null && value != null && dateFormater.isNecessaryFormater(typeName)) {
						value = dateFormater.format(value);
					}
					register.put(field.getName(), value);
				}
				if (!new NotEmpty().test(pkValue)) {
					throw new ConfigurationException("The identifier field must be present: " + pkField + ", in file " + file.getName());
				}
				if (allowPut) {
					registers.put(pkValue, register);
				}
			}
		}
		return registers;
	}

	/**
	 * The values of the paths at one line, joined with '#'; a path with a single node gives that
	 * node on every line. Null when no path has a value.
	 */
	private String join(List<String> fieldPaths, Map<String, List<String>> paths, int line) {
		if (fieldPaths == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String path : fieldPaths) {
			List<String> values = paths.get(path);
			if (values.isEmpty()) {
				continue;
			}
			String value = values.size() == 1 ? values.get(0) : line < values.size() ? values.get(line) : "";
			sb.append(sb.length() == 0 ? "" : "#").append(value);
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	public void setGlobalParameters(Map<String, Object> globalParameters) {
		// XML files take no global parameters.
	}

	public String getErrorsInLoadRegisters() {
		return null;
	}
}
