/*
 * Sends data-quality requests to an HTTP service. The address, path, content-type header and
 * encoding come from DataQualityProperties, read once when the class is initialised.
 * processEngineDataQuality packs an entity list, a date format and rules into a
 * DataQualityEntityWrapper, turns it into JSON and posts it through request. request returns the
 * response body only for status 200, and null for any other status or any caught exception.
 * toString reads the response stream into a string.
 */
package com.dorrotec.dataquality;

import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.util.dataquality.DataQualityEntityWrapper;
import com.dorrotec.integrator.util.dataquality.DataQualityProperties;
import com.dorrotec.integrator.util.json.JSONUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class DataQualityClientConnection {

	private static DataQualityProperties config = new DataQualityProperties().getProp();
	
	/**
	 * Joins the hostname and port properties with a colon; request appends the path, so hostname
	 * h, port 8080 and path /p give h:8080/p.
	 */
	private static String host = config.prop.getProperty("hostname") + ":" + config.prop.getProperty("port");
	
	private static String contentType = "Content-Type";
	
	private static String header = config.prop.getProperty("header");
	
	private static String encoding = config.prop.getProperty("encoding");
	
	public static String processEngineDataQuality(String entityName, List<Map<String, Object>> entities, String dateFormat, String jsonRules) throws Exception {
		
		DataQualityEntityWrapper.Builder builder = new DataQualityEntityWrapper.Builder();
		
		// The entity list is turned into JSON text first and handed to the builder as that text;
		// the finished wrapper is then serialized again to form the request body.
		DataQualityEntityWrapper wrapper = builder
				.entityName(entityName)
				.values(DataQualityClientConnection.toJson(entities))
				.dateFormat(dateFormat)
				.jsonRules(jsonRules)
				.build();
		
		return DataQualityClientConnection.request(config.prop.getProperty("path.processEngineDataQuality"), DataQualityClientConnection.toJson(wrapper));
	}
	
	private static String toJson(Object object) throws Exception {
		return new JSONUtil().converter(object);
	}
	
	@SuppressWarnings("resource")
	private static String request(String path, String dataToSend) {
		try{
			Log.logger.info("Início da conexão");
			String url = DataQualityClientConnection.host + path;
			Log.logger.info("Conectando em: " + url);
			
			// Slot 0 holds the HTTP status code as text, slot 1 the response body.
			String[] result = new String[2];
			
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader(DataQualityClientConnection.contentType, DataQualityClientConnection.header);
			
			StringEntity jsonToSend = new StringEntity(dataToSend, DataQualityClientConnection.encoding);
			httpPost.setEntity(jsonToSend);
	
			// A new client is created for every request.
			DefaultHttpClient httpclient = new DefaultHttpClient();
			
			Log.logger.info("Realizando a requisicao para o Microservico");
			
			// Only the execute call is timed, so the logged milliseconds leave out building the
			// request and reading the body.
			long dqTime1 = System.currentTimeMillis();
			HttpResponse response = httpclient.execute(httpPost);
			long dqTime2 = System.currentTimeMillis();
			HttpEntity entity = response.getEntity();
			
			Log.logger.info("Requisição realizada com sucesso! - Tempo: " + (dqTime2 - dqTime1) + " ms.");
			
			if (entity != null) {
	            result[0] = String.valueOf(response.getStatusLine().getStatusCode());
	            InputStream instream = entity.getContent();
	            result[1] = toString(instream);
	            instream.close();
	        }
			
			// Any other status is logged and falls through to return null, as do both catch
			// blocks.
			if(result[0].equals("200")) 
				return result[1];
			
			Log.logger.info("Microservico retornou erro: " + result[0]);
			
		}catch(ConnectException e){
			Log.logger.info("Ocorreu um erro ao realizar conexao com o microservico do DataQuality. " + e.getMessage());
		}catch(Exception e){
			Log.logger.info("Ocorreu um erro ao realizar conexao com o microservico do DataQuality.");
		}
		
		return null;
	}
	
	public static String toString(InputStream is) throws IOException {
		byte[] bytes = new byte[1024];
				
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		int lidos;
		// Copies in chunks of up to 1024 bytes until read reports no more bytes; the bytes are
		// decoded with the platform default charset.
		while ((lidos = is.read(bytes)) > 0) {
			baos.write(bytes, 0, lidos);
		}
		
		return new String(baos.toByteArray());
	}
}
