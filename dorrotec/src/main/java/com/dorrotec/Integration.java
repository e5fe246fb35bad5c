/*
 * Runs one export from local source tables to a remote web service. integrate loads the client
 * configuration, fetches entity structures and server parameters, queries each mapped table,
 * passes each entity's records through a data-quality service and sends them in numbered blocks.
 * sendBeginTransmission goes out before the entity loop and sendEndTransmission after it, and both
 * reuse transmissionMap and generalTransmissionParameters. Any caught failure sets
 * transmissionError, and that flag decides whether the end message carries a status. getMapping
 * builds each entity's mapping tree recursively and records every visited entity in entityList,
 * which createTemplateConfiguration then writes out as a template configuration file.
 */
package com.dorrotec;

import com.sun.xml.ws.developer.ServerSideException;
import com.sun.xml.ws.streaming.XMLStreamReaderException;
import com.dorrotec.commons.validation.xml.XMLValid;
import com.dorrotec.dataquality.DataQualityClientConnection;
import com.dorrotec.integrator.client.ClientConfiguration;
import com.dorrotec.integrator.client.EmptyTable;
import com.dorrotec.integrator.client.ITable;
import com.dorrotec.integrator.client.JDBCConnectionConf;
import com.dorrotec.integrator.client.JDBCTable;
import com.dorrotec.integrator.client.Mapping;
import com.dorrotec.integrator.client.csv.CSVConfiguration;
import com.dorrotec.integrator.client.exception.ConfigurationException;
import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.client.log.SendLogs;
import com.dorrotec.integrator.client.parameters.Parameter;
import com.dorrotec.integrator.client.parameters.QueryParameters;
import com.dorrotec.integrator.server.webservice.IQionIntegrador;
import com.dorrotec.integrator.util.GlobalVersion;
import com.dorrotec.integrator.util.api.ErrorProperties;
import com.dorrotec.integrator.util.dataquality.DataQualityTransmissionEntityTO;
import com.dorrotec.integrator.util.infobuilder.TransmissionParameters;
import com.dorrotec.integrator.util.json.JSONUtil;
import com.dorrotec.integrator.util.parameters.DealerParamaters;
import com.dorrotec.integrator.util.to.CollectionReferenceType;
import com.dorrotec.integrator.util.to.Entity;
import com.dorrotec.integrator.util.to.FieldTO;
import com.dorrotec.integrator.util.to.ParametersTO;
import com.dorrotec.integrator.util.to.ReferenceType;
import com.dorrotec.webservice.WebServiceFactory;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.ws.soap.SOAPFaultException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Fields hold the state of one run and nothing resets them, so a second integrate call on the same
 * instance carries over entityList, the data-quality lists and transmissionError.
 */
public class Integration {
	/**
	 * Every entity that getMapping visits, cascaded children included, in visit order. An entity
	 * reached through two parents is added twice.
	 */
	List<Entity> entityList = new ArrayList<Entity>();
	private ClientConfiguration config;
	private IQionIntegrador webService;
    /**
     * Shared by the begin and end messages. The main entity, part numbers and identifier are set
     * at begin, and the end step overwrites the JSON and adds the data-quality fields.
     */
    private TransmissionParameters generalTransmissionParameters = new TransmissionParameters();
    /**
     * One run's map, reused so the end message repeats the begin fields plus anything added
     * between the two sends, such as "ruleSize".
     */
    private Map<String, Object> transmissionMap = new HashMap<String, Object>();
    /**
     * Once set it stays true, and sendEndTransmission then leaves "status" out of the end message.
     */
    private boolean transmissionError = false;
    /**
     * Built from the server date and attached to every entity block and to the final data-quality
     * call.
     */
    private String dqTransmissionIdentifier;
    /**
     * Names of entities whose data-quality result came back null. Each is added once, when its
     * first block is prepared.
     */
    private List<String>  dqEntityNotProcList = new ArrayList<>(0);
    /**
     * One entry per entity that reached block 1. Entities with zero records never enter the block
     * loop, so they have no entry.
     */
    private List<DataQualityTransmissionEntityTO> dqTransmissionEntityList = new ArrayList<>(0);
    /**
     * Attached only to each entity's first block and to the final data-quality call.
     */
    private Long idTransmission; 
      
	public Integration() {
		// Checks ClientConfiguration.xml against the ClientConfiguration class before any run can
		// start.
		new XMLValid("ClientConfiguration.xml", ClientConfiguration.class).valid();
	}

	public static void main(String[] args) throws Exception {


		// Sends every entity, with no filter.
		new Integration().integrate();

	}
	public void integrate() throws Exception {
		// A null entity name means no entity is filtered out.
		integrate(null);
	}

	@SuppressWarnings("unchecked")
	public void integrate(String entityToTransmit) throws Exception {
		try {
			// Installed process-wide and left in place after this method returns. An uncaught
			// exception in any thread marks the run as failed.
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread t, Throwable e) {
					transmissionError = true;
					Log.logger.error(ErrorProperties.get("erro_000062", t.getName()), e);
				}
			});
			long beginTimeDate = System.currentTimeMillis();
			
			Log.logger.info("Starting exportation service ========================================================");
			Log.logger.info("Version " + GlobalVersion.getCurrentVersionAndRevision());

			Log.logger.debug("Loading configuration");
			this.config = new ClientConfiguration().getXStream().load();

			Log.logger.info("Criando o WebService");
			webService = null;
			// The web service proxy is created only when the system property
			// integrator.development is unset.
			if (System.getProperty("integrator.development") == null) {
				webService = WebServiceFactory.create(IQionIntegrador.class);
			}

			
			Log.logger.info("Primeira conexão - Recuperando a estrutura das entidades do WebService");
			String targetEntitiesJson = webService.getTargetEntitys();
			Log.logger.info("Conexão realizada com sucesso");
			JSONUtil jsonUtil = new JSONUtil();
			Log.logger.debug("Target Entities JSON:");
			Log.logger.debug(targetEntitiesJson);
			Map<String,Entity> entityMap = jsonUtil.converterToMap(Entity.class, targetEntitiesJson);

			// Query parameters come from the configured source first. Server parameters merged
			// below overwrite any keys with the same name.
			Map<String, Object> queryParameters = config.getQueryParameters().execute();
			Map<String, ITable> tableMap = getTableMap(config);
			// Defaults to 10 blocks of records. Any failure while fetching or converting
			// SEND_BLOCK_SIZE keeps 10 and is only logged.
			Integer blockSize = 10;
			try {
				String blockSizeParameter = webService.getParameter(DealerParamaters.SEND_BLOCK_SIZE.toString());
				if(blockSizeParameter != null){
					blockSize = (Integer) DealerParamaters.SEND_BLOCK_SIZE.getDataType().converter(blockSizeParameter);
				}
			} catch (Throwable e) {
				Log.logger.error(ErrorProperties.get("erro_000063", blockSize), e);
			}
			Log.logger.debug("Processing entities");
			if(entityToTransmit != null) {
				ArrayList<String> list = new ArrayList<String>();
				list.add(entityToTransmit);
				// retainAll on the key set removes entries from entityMap itself. If the name
				// matches no key, no entity is sent, but the begin and end messages still go out.
				entityMap.keySet().retainAll(list);
			}
			
			String parametersJson = webService.getParametersJson();
			List<ParametersTO> parameters = jsonUtil.converterToList(ParametersTO.class, parametersJson);
			for (ParametersTO param : parameters) {
				queryParameters.put(param.getKey(), param.getValue());
			}
			
			// Sent before the rules are fetched, so "ruleSize", added below, appears only in the
			// end message.
			sendBeginTransmission(beginTimeDate);
			long totalJsonLength = 0;
			int receivedRegisters = 0;
			
			Log.logger.info("Recuperando a lista de regras relacionadas ao Dealer para processamento no DataQuality");
			String jsonRules = webService.getDataQualityWrapper();

			String dateServer = webService.getDateServer();

			// Byte length in the platform default charset.
			transmissionMap.put("ruleSize", jsonRules.getBytes().length);

			dqTransmissionIdentifier = (String) jsonUtil.converter(String.class, dateServer);

			Log.logger.info("Recuperando o ID da transmissão");
			idTransmission = webService.getTransmission();

			for (Entity entity : entityMap.values()){
				// Entities with no configured table are skipped without any log entry.
				if(!tableMap.containsKey(entity.getName().toUpperCase())) {
					continue;
				}

				// For example, entity "order" needs a parameter named "LAST_TRANSMISSION_ORDER".
				// This throw sits outside the per-entity try, so it stops the whole loop and the
				// end message is never sent.
				String lastTransmissioName = "LAST_TRANSMISSION_" + entity.getName().toUpperCase();
				String lastTransmission = (String) queryParameters.get(lastTransmissioName);
				if(lastTransmission == null) {
					throw new ConfigurationException(ErrorProperties.get("erro_000064", lastTransmissioName));
				}

				Log.logger.info("Consultando registros da entidade: "+ entity.getName());
				// A null mapping means getMapping has already logged the error and set
				// transmissionError. The entity is then skipped, including the load-error report
				// below.
				Mapping mapping = getMapping(tableMap, entity, queryParameters);
				Log.logger.info("Fim da consulta da entidade: "+ entity.getName());
				
				if(mapping == null) continue;
				TransmissionParameters transmissionParameters = new TransmissionParameters();

				try {
					transmissionParameters.setDateFormat(config.getDateFormat());
					// Each entity gets its own identifier from the current time in milliseconds.
					transmissionParameters.setTransmissionIndentifier(String.valueOf(System.currentTimeMillis()));
					transmissionParameters.setMainEntity(entity.getName());
					
					// Copied into a list so the records can be sorted and split into blocks.
					List<Map<String, Object>> values = new ArrayList<Map<String, Object>>(mapping.getRegisters().values());
				
					DataQualityTransmissionEntityTO to = new DataQualityTransmissionEntityTO();
					to.setEntityName(entity.getName());

					long dqTime1 = System.currentTimeMillis();
					Log.logger.info("Início do processamento no Microservice DataQuality...");
					// Adds the byte lengths of the entity name, the serialized records and the
					// rules, which are the three inputs passed to the data-quality call.
					to.setInputSize(entity.getName().getBytes().length + new JSONUtil().converter(values).getBytes().length + jsonRules.getBytes().length);
					String dqProcessingEntity = DataQualityClientConnection.processEngineDataQuality(entity.getName(), values, config.getDateFormat(), jsonRules);

					long dqTime2 = System.currentTimeMillis();

					// A null result leaves both processing timestamps null and gives an output
					// size of 0. The entity name is also added to dqEntityNotProcList when block 1
					// is prepared.
					if (dqProcessingEntity != null) {
						to.setDtInitialProc(new Timestamp(dqTime1));
						to.setDtFinalProc(new Timestamp(dqTime2));
					} else {
						to.setDtInitialProc(null);
						to.setDtFinalProc(null);
					}
					to.setOutputSize(dqProcessingEntity != null ? dqProcessingEntity.getBytes().length : 0);

					Log.logger.info("Fim do processamento no Microservice DataQuality! Tempo: " + (dqTime2 - dqTime1) + " ms.");
					
					String dateField = entity.getDateField();
					// The data-quality call has already received the records unsorted. Only the
					// blocks sent to the server go out in date order, oldest first.
					sortByDateField(values, dateField);
					Collection<Map<String, Object>> subSet = new ArrayList<Map<String, Object>>();
					// Float division rounds up a partial block: 25 records with blockSize 10 gives
					// 2.5, then 3 blocks of 10, 10 and 5. Integer division would give 2. Zero
					// records gives 0 blocks.
					int blocks = (int) Math.ceil( (float) values.size() /blockSize  );
					int block = 1; 
					transmissionParameters.setTotalParts(blocks);
					
					String formattedDate = DateFormatUtils.format(new Date(), "yyyy-MM-dd_HH-mm-ss z");

					// One append-only send log per entity per run, named with the entity and a
					// timestamp.
					File sendLog = new File("logs/enviados/client/" + entity.getName() + "_" + formattedDate + ".log");
					String msgEnvio = "Sending "+entity.getName() + ": " + values.size() +" registers, segmented in " + blocks + " parts";
					Log.logger.info(msgEnvio);
					FileUtils.writeStringToFile(sendLog, msgEnvio + "\n", true);

					long totalEntityTime = System.currentTimeMillis();
					long jsonLengthBeforeEntity = totalJsonLength;
					
					// With no records, a single part 0 with JSON "0" is sent so the server can
					// update the last transmission. This send is outside the block try, so a
					// failure here falls to the entity catch.
					if(values.size() == 0) {
						Log.logger.info("Sending signal to update LastTransmission. Entity: "+ entity.getName() + ". 0 Registers.");
						transmissionParameters.setPart(0);
						transmissionParameters.setJson("0");
						webService.send(transmissionParameters); receivedRegisters++;
					}
					
					// Once any block of this entity fails, every later block is sent with
					// errorSending set to true.
					boolean erroEntity = false;
					for(Iterator<Map<String, Object>> it = values.iterator();it.hasNext();) {
						
						Map<String, Object> value = it.next();

						subSet.add(value);
						// Records gather until the block is full or the last record is reached.
						// With blockSize 10 and 25 records, sends happen after the 10th, 20th and
						// 25th.
						if( subSet.size() < blockSize && it.hasNext()) { continue; }
						long convertTime 	= System.currentTimeMillis();
						String json  		= new JSONUtil().converter(subSet);
						long convertTime2 	= System.currentTimeMillis();
						
						String msgBlock = entity.getName() + " block " + block + "/" + blocks + ": " + subSet.size() + " registers, " + json.getBytes().length + " bytes";
						Log.logger.info(msgBlock);
						
						// Running byte total across all entities. It becomes registersSize in the
						// end message.
						totalJsonLength += json.getBytes().length;
						FileUtils.writeStringToFile(sendLog, msgBlock + "\n", true);
						Log.logger.trace(json);
						FileUtils.writeStringToFile(sendLog, json + "\n", true);					
						
						transmissionParameters.setPart(block);
						transmissionParameters.setJson(json);
						transmissionParameters.setDqTransmissionIdentifier(dqTransmissionIdentifier);
						
						// The same parameters object is reused for every block. Later blocks clear
						// the data-quality JSON but still carry the entity record and
						// idTransmission set here.
						if (block == 1) {
							to.setDateTransmission(new Timestamp(System.currentTimeMillis()));
							to.setQtRegister(values.size());
							transmissionParameters.setJsonDataQuality(dqProcessingEntity);
							transmissionParameters.setDqTransmissionEntity(new JSONUtil().converter(to));
							// The entry is added before the send, so it stays in the list even if
							// this first send fails.
							dqTransmissionEntityList.add(to);
							if (dqProcessingEntity == null)
								dqEntityNotProcList.add(entity.getName());
							transmissionParameters.setIdTransmission(idTransmission);

 						} else {
 							transmissionParameters.setJsonDataQuality(null);
 						}

						transmissionParameters.setErrorSending(erroEntity);
														
						Log.logger.info("Iniciando envio do bloco de " +entity.getName());
						long sendTime = System.currentTimeMillis();
						boolean erro = false;
						
						try { 
							// receivedRegisters counts sends that returned, not records. It
							// increments only when send does not throw.
							webService.send(transmissionParameters); receivedRegisters++; 
						} catch(Exception e) { 
							erro = true;
							erroEntity = true;
							transmissionError = true;
							Log.logger.error(ErrorProperties.get("erro_000065",entity.getName()), e);
							if (e instanceof SOAPFaultException) {
								StringWriter sw = new StringWriter();
								PrintWriter pw = new PrintWriter(sw);
								e.printStackTrace(pw);
								// If this report throws, the exception leaves the block loop and
								// lands in the entity catch.
								webService.sendLoggedError(transmissionParameters, sw.toString().trim());	
							}
						} finally {
							long sendTime2 	  = System.currentTimeMillis();
							String msgBlockSent = entity.getName() + " block " + block + "/" + blocks + " sent";
							if(erro) {
								Log.logger.info("Concluido envio do bloco (com erros!)");
								msgBlockSent = msgBlockSent.concat(" (Atleast one register has error!)");
							} else {
								Log.logger.info("Concluido envio do bloco");
							}
							Log.logger.info("Identificação da transmissão: " + transmissionParameters.getTransmissionIndentifier());
							Log.logger.info(msgBlockSent);
							FileUtils.writeStringToFile(sendLog, msgBlockSent + "\n", true);
						
							Log.logger.info("Times: convert = " + (convertTime2-convertTime)+ " ms, send = "+ (sendTime2-sendTime) + " ms");

							// Runs even when the send fails, so block numbering continues and the
							// next block starts empty.
							block++;
							subSet.clear();
						}
						
					}
					
					long totalEntityTime2 = System.currentTimeMillis();
					Log.logger.info(entity.getName() + " total time: " + (totalEntityTime2 - totalEntityTime) + " ms Total KBytes: "+ (totalJsonLength - jsonLengthBeforeEntity)/1024.0);
					FileUtils.writeStringToFile(sendLog, "Transmission Finished " + DateFormatUtils.format(new Date(), "HH:mm:ss z") + "  " +
							"-----------------------------------------------------------------------" + "\n\n\n\n\n", true);
					
				} catch (Throwable e) {
					transmissionError = true;
					Log.logger.error(ErrorProperties.get("erro_000065", entity.getName()), e);
					if (e instanceof SOAPFaultException) {
						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						e.printStackTrace(pw);
						webService.sendLoggedError(transmissionParameters, sw.toString().trim());	
					}
				}
			
				// Errors collected while the source table loaded are reported after the entity,
				// even if its sends failed, and they mark the run as failed.
				String errorsLoading = mapping.getSourceTable().getErrorsInLoadRegisters();
				if(errorsLoading != null && !errorsLoading.equals("")) {
					transmissionError = true;
					webService.sendLoggedError(transmissionParameters, mapping.getSourceTable().getErrorsInLoadRegisters());
				}
			
			}
			
			// Reached only if the entity loop finishes without an escaping throwable.
			sendEndTransmission(totalJsonLength, receivedRegisters);
						
			// Runs after the end message, so a failure here sets transmissionError in the outer
			// catch but can no longer change the status already sent.
			createTemplateConfiguration(entityList);
			
		} catch (Throwable e) {
			transmissionError = true;
			// The wrapped cause is checked before the exception's own type.
			if (e.getCause() instanceof ServerSideException) {
				Log.logger.fatal("ServerSideException:",e.getCause());
				Log.logger.fatal("Exception:",e);
			} else if (e instanceof SOAPFaultException) {
				Log.logger.fatal("SOAPFaultException:",e);
			} else if (e instanceof XMLStreamReaderException) {
				Log.logger.fatal("Não foi possivel receber informações do WebService.\nPara uma possivel solução do problema, verifique:\n - As credenciais OSB ADPassword.properties estão corretas ?\n - Tags xml do arquivo clientConfiguration.xml.\n - WebService está online ?",e);
			} else {
				Log.logger.fatal("Exception:",e);
			}
		} finally {
			// The default connection is closed whether the run succeeded or failed.
			if(config != null && config.getDefaultConnection() != null) {
				config.getDefaultConnection().closeDefaultConnection();
			}
		}

		if(config != null) {
			SendLogs.sendLogs(webService);
		}
	}

	/**
	 * Sorts ascending by dateField. The comparator is picked from the type of the first non-null
	 * value, so every record must hold the same type. A null field sorts before any date. Nothing
	 * is sorted when dateField is null, every value is null or there are fewer than two records.
	 */
	private void sortByDateField(List<Map<String, Object>> values, final String dateField) throws Exception {
		if(dateField != null) {
			Log.logger.info("Inicio ordenacao pelo campo "+dateField);
			if(values.size() > 1) {
				Comparator<Map<String, Object>> comparator = null;
				Object date = null;
				// Stops at the first record with a non-null value. That value's type picks the
				// comparator.
				for (Iterator<Map<String, Object>> it = values.iterator(); date == null && it.hasNext();) {
					date = it.next().get(dateField);
				}
				
				final String exceptionMessage = ErrorProperties.get("erro_000066",dateField);
				if(date instanceof Date) {
					comparator = new Comparator<Map<String,Object>>() {
						public int compare(Map<String, Object> o1, Map<String, Object> o2) {
							return ObjectUtils.compare((Date)o1.get(dateField), (Date)o2.get(dateField));
						}
					};
				} else if(date instanceof String) {
					// One formatter, built from the configured date format, is shared by every
					// comparison in this sort.
					final SimpleDateFormat format = new SimpleDateFormat(config.getDateFormat());
					comparator = new Comparator<Map<String,Object>>() {
						public int compare(Map<String, Object> o1, Map<String, Object> o2) {
							try {
								String text1 = (String)o1.get(dateField), text2 = (String)o2.get(dateField);
								Date date1 = text1 != null ? format.parse(text1) : null;
								Date date2 = text2 != null ? format.parse(text2) : null;
								return ObjectUtils.compare(date1, date2);
							} catch (ParseException e) {
								// Wrapped as unchecked because compare cannot throw checked
								// exceptions. It escapes Collections.sort and reaches the caller's
								// entity catch.
								throw new RuntimeException(exceptionMessage,e);
							}
						}
					};
				} else if(date != null) {
					// Any other value type, such as a number, stops the sort with a checked
					// exception.
					throw new Exception(exceptionMessage);
				}

				if(comparator != null) Collections.sort(values, comparator);
				Log.logger.info("Fim ordenacao pelo campo "+dateField);
			}
		}
	}

	/**
	 * Writes ClientConfiguration.xml.template with empty connection and parameter placeholders, a
	 * localhost port 7001 service address, and one JDBC table per entry in entityList. Duplicate
	 * entries produce duplicate tables.
	 */
	private void createTemplateConfiguration(List<Entity> entityList) throws Exception {
		
		ClientConfiguration template = new ClientConfiguration();
		
		JDBCConnectionConf defaultConnection = new JDBCConnectionConf("", "", "", "");
		template.setDefaultConnection(defaultConnection);
		
		CSVConfiguration csvConfiguration = new CSVConfiguration();
		template.setCsvConfiguration(csvConfiguration);
		
		template.setWebServiceHost("localhost");
		template.setWebServicePort("7001");
		
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("", ""));
		template.getQueryParameters().setParameters(parameters);
		template.getQueryParameters().setType(QueryParameters.QueryParametersType.JDBC);
		
		List<ITable> tables = new ArrayList<ITable>();
		for(Entity entity : entityList) {
			JDBCTable table = new JDBCTable(entity.getName(), "dealerCode", null);
			table.setSourceSQL("");
			tables.add(table);
		}
		template.setTables(tables);
		
		template.getXStream("ClientConfiguration.xml.template").save();
	}

	/**
	 * Each child reached through a cascading reference or collection field is built, loaded and
	 * bound before the parent's own validateTypes, load and bindRegisters. The entity joins
	 * entityList before its children. A failure anywhere in a child is logged and returns null,
	 * and the parent then continues without that binding.
	 */
	private Mapping getMapping(Map<String, ITable> tableMap, Entity entity, 
			Map<String, Object> queryParameters) throws Exception {
		try {
	
			ITable sourceTable = tableMap.get(entity.getName().toUpperCase());
			// Top-level entities always have a table because integrate skips those without one,
			// but cascaded children may not, and they get an EmptyTable.
			if(sourceTable == null) {
				sourceTable = new EmptyTable();
			}
			// Global parameters must be set before load runs, since the table's queries may use
			// them.
			sourceTable.setGlobalParameters(queryParameters);
			Mapping mapping = new Mapping(sourceTable,entity);
			this.entityList.add(entity);
			for(FieldTO field : entity.getFields()) {
				
				if(field.getType() instanceof ReferenceType) {
					ReferenceType ref = (ReferenceType) field.getType();
					if(ref.getEntity() != null && ref.isCascade()) {
						Mapping childMapping = getMapping(tableMap, ref.getEntity(), queryParameters);
						if(childMapping != null) {
							mapping.bindObject(field, childMapping);
						}
					}
				
				} else if(field.getType() instanceof CollectionReferenceType) {
					CollectionReferenceType collectionRef = (CollectionReferenceType) field.getType();
					if(collectionRef.getEntity() != null && collectionRef.isCascade()) {
						Mapping childMapping = getMapping(tableMap, collectionRef.getEntity(), queryParameters);
						if(childMapping != null) {
							mapping.bindCollection(collectionRef.getMappedBy(), field, childMapping);
						}
					}
				}
			}
			mapping.validateTypes();
			mapping.load();
			mapping.bindRegisters();
			return mapping;

		} catch (Throwable e) {
			transmissionError = true;
			Log.logger.error(ErrorProperties.get("erro_000067",entity.getName()), e);
		}
		return null;
	}



	/**
	 * Keys are upper-cased, so two tables whose names differ only in case collide and the later
	 * one wins. Each table is given the configuration's default connection as it is added.
	 */
	public Map<String,ITable> getTableMap(ClientConfiguration config) {
		List<ITable> tables = config.getTables();
		Map<String, ITable> tableMap = new TreeMap<String, ITable>();
		for(ITable table : tables) {
			table.configureDefaultConnection(config);
			tableMap.put(table.getName().toUpperCase(), table);
		}
		return tableMap;
	}
	
	private void sendBeginTransmission(long beginTimeDate) throws Exception { 
		
		transmissionMap.put("beginTimeDate", String.valueOf(new Timestamp(beginTimeDate)));
		// Dealer key followed by the current time in milliseconds, so each run sends a distinct
		// value.
		transmissionMap.put("dealerCode", config.getKeyDealer() + String.valueOf(System.currentTimeMillis()));
		// Placeholders that sendEndTransmission fills in later.
		transmissionMap.put("endTimeDate", null);
		transmissionMap.put("registersSize", null);
		transmissionMap.put("receivedRegister", 0);
		transmissionMap.put("clientVersion", GlobalVersion.getVersion());
		transmissionMap.put("clientRevision", GlobalVersion.getRevision());
		
		Collection<Map<String, Object>> generalTransmission = new ArrayList<Map<String, Object>>();
		String genTransmissionIdentifier = String.valueOf(System.currentTimeMillis());
		
		generalTransmissionParameters.setMainEntity("Transmission");
		generalTransmissionParameters.setPart(1);
		generalTransmissionParameters.setTotalParts(1);
		generalTransmissionParameters.setTransmissionIndentifier(genTransmissionIdentifier);
		// The begin and end messages use this fixed format. The data-quality call later switches
		// to the configured format.
		generalTransmissionParameters.setDateFormat("yyyy-MM-dd HH:mm:ss");
				
		generalTransmission.add(transmissionMap);
		String jSonTransmission = new JSONUtil().converter(generalTransmission);
		
		generalTransmissionParameters.setJson(jSonTransmission, true);
	 	webService.send(generalTransmissionParameters);
	 }

	 /**
	  * Makes two server calls in order: first the end message, then processDataQualityServer with
	  * the data-quality lists. If the first call throws, the data-quality call is skipped.
	  */
	 private void sendEndTransmission(long totalJsonLength, int receivedRegisters) throws Exception {
	
		 Collection<Map<String, Object>> generalTransmission = new ArrayList<Map<String, Object>>();
			
		 long endTimeDate = System.currentTimeMillis();
		 
		 transmissionMap.put("endTimeDate", String.valueOf(new Timestamp(endTimeDate)));
		 transmissionMap.put("registersSize", totalJsonLength);
		 transmissionMap.put("receivedRegister", receivedRegisters);
		 // With any error in the run, "status" is simply left out instead of being sent as false.
		 if(!transmissionError) {
			 transmissionMap.put("status", true);
		 }
			 
		 generalTransmission.add(transmissionMap);
		 String jSonTransmission = new JSONUtil().converter(generalTransmission);
		 generalTransmissionParameters.setJson(jSonTransmission, true);
		 webService.send(generalTransmissionParameters); 
		 
		 
		 generalTransmissionParameters.setDqTransmissionIdentifier(dqTransmissionIdentifier);
		 generalTransmissionParameters.setDateFormat(config.getDateFormat());
		 // Both lists are serialized to JSON as they stand at the end of the entity loop.
		 generalTransmissionParameters.setDqEntityNotProcList(new JSONUtil().converter(dqEntityNotProcList));
		 generalTransmissionParameters.setDqTransmissionEntityList(new JSONUtil().converter(dqTransmissionEntityList));
		 generalTransmissionParameters.setIdTransmission(idTransmission);
		 webService.processDataQualityServer(generalTransmissionParameters);


	 }
}
