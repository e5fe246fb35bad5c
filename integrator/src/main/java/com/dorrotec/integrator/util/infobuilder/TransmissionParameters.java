/*
 * A serializable bundle of parameters for one transmission of entity data. It holds the main
 * entity name, a JSON payload, a part number with a total part count, identifiers, a date format
 * and a set of data-quality strings. Through JAXB field access every instance field is bound as
 * stored. The JSON therefore travels in whatever form setJson left it, together with the
 * jsonCompress flag, which lets getJson on the receiving side decode it. Most setters return this
 * for chaining. The data-quality, errorSending and idTransmission setters return void and end a
 * chain.
 */
package com.dorrotec.integrator.util.infobuilder;

import com.dorrotec.integrator.util.api.EncryptionUtil;
import com.dorrotec.integrator.util.compression.CompressionUtil;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class TransmissionParameters implements Serializable {

	/**
	 * Static, so JAXB does not bind it.
	 */
	protected static final long serialVersionUID = 1L;
	/**
	 * A public constant that no method of this class reads.
	 */
	public static final String contextAcronymMD5 = "MD5_DEALER";

	protected String mainEntity;
	protected String json;
	/**
	 * Stored as given; nothing here checks part against totalParts or rejects nulls.
	 */
	protected Integer totalParts;
	protected Integer part;
	protected String transmissionIndentifier;
	/**
	 * Records whether json holds compressed Base64 text rather than raw JSON.
	 */
	protected boolean jsonCompress = false;
	protected String dateFormat;
	protected boolean errorSending;
	protected String jsonDataQuality;
	protected String dqTransmissionIdentifier;
	protected String dqEntityNotProcList;
	protected String dqTransmissionEntity;
	protected String dqTransmissionEntityList;
	protected Long idTransmission;

	public boolean isErrorSending() {
		return this.errorSending;
	}

	public void setErrorSending(boolean errorSending) {
		this.errorSending = errorSending;
	}

	public String getMainEntity() {
		return this.mainEntity;
	}

	public TransmissionParameters setMainEntity(String mainEntity) {
		this.mainEntity = mainEntity;
		return this;
	}

	/**
	 * Reverses setJson's encoding: Base64 decode first, then decompress; both steps may throw.
	 */
	public String getJson() throws Exception {
		if(this.jsonCompress) {
			return CompressionUtil.decompressString(EncryptionUtil.decodeBase64(this.json));
		} else {
			return this.json;
		}
	}

	/**
	 * The single-argument form always compresses, so json then holds encoded text, not readable
	 * JSON.
	 */
	public TransmissionParameters setJson(String json) {		
		setJson(json, true);		
		return this;
	}
	
	/**
	 * With compress false the text is stored unchanged. Fields change only after encoding
	 * succeeds, and any failure is rethrown as a RuntimeException.
	 */
	public TransmissionParameters setJson(String json, boolean compress) {
		try {
			if(compress) {
				byte[] array = CompressionUtil.compressString(json);			
				json = EncryptionUtil.encodeBase64(array);
			}			
			this.jsonCompress = compress;
			this.json = json;
			
	        return this;
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Integer getTotalParts() {
		return this.totalParts;
	}

	public TransmissionParameters setTotalParts(Integer totalParts) {
		this.totalParts = totalParts;
		return this;
	}

	public Integer getPart() {
		return this.part;
	}

	public TransmissionParameters setPart(Integer part) {
		this.part = part;
		return this;
	}

	/**
	 * The getter and setter keep the field's spelling, so callers must use it as written.
	 */
	public String getTransmissionIndentifier() {
		return this.transmissionIndentifier;
	}

	public TransmissionParameters setTransmissionIndentifier(String transmissionIndentifier) {
		this.transmissionIndentifier = transmissionIndentifier;
		return this;
	}

	public String getDateFormat() {
		return this.dateFormat;
	}

	public TransmissionParameters setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
		return this;
	}

	/**
	 * Stored and returned as raw text, never compressed, unlike json.
	 */
	public String getJsonDataQuality() {
		return this.jsonDataQuality;
	}

	public TransmissionParameters setJsonDataQuality(String jsonDataQuality) {
		this.jsonDataQuality = jsonDataQuality;
		return this;
	}

	public String getDqTransmissionIdentifier() {
		return this.dqTransmissionIdentifier;
	}

	public void setDqTransmissionIdentifier(String dqTransmissionIdentifier) {
		this.dqTransmissionIdentifier = dqTransmissionIdentifier;
	}

	public String getDqEntityNotProcList() {
		return this.dqEntityNotProcList;
	}

	public void setDqEntityNotProcList(String dqEntityNotProcList) {
		this.dqEntityNotProcList = dqEntityNotProcList;
	}

	public String getDqTransmissionEntity() {
		return this.dqTransmissionEntity;
	}

	public void setDqTransmissionEntity(String dqTransmissionEntity) {
		this.dqTransmissionEntity = dqTransmissionEntity;
	}

	public String getDqTransmissionEntityList() {
		return this.dqTransmissionEntityList;
	}

	public void setDqTransmissionEntityList(String dqTransmissionEntityList) {
		this.dqTransmissionEntityList = dqTransmissionEntityList;
	}

	public Long getIdTransmission() {
		return this.idTransmission;
	}

	public void setIdTransmission(Long idTransmission) {
		this.idTransmission = idTransmission;
	}
}
