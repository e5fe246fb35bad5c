/*
 * Carries a file name and its error log text across serialization. By default the log is stored
 * compressed and Base64-encoded. The errorCompress flag records which form is held, so that
 * getErrorLog can undo the encoding.
 */
package com.dorrotec.integrator.util.infobuilder;

import com.dorrotec.integrator.util.api.EncryptionUtil;
import com.dorrotec.integrator.util.compression.CompressionUtil;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class TransmissionLog implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String fileName;
	private String errorLog;
	/**
	 * Serialized with the text, so the receiver's getErrorLog knows whether to decode.
	 */
	private boolean errorCompress = false;

	public String getFileName() {
		return this.fileName;
	}

	public TransmissionLog setFileName(String fileName) {
		this.fileName = fileName;
		return this;
	}

	/**
	 * The decompress and decode steps may throw, so callers must handle Exception.
	 */
	public String getErrorLog() throws Exception {
		if (this.errorCompress) {
			return CompressionUtil.decompressString(EncryptionUtil.decodeBase64(this.errorLog));
		} else {
			return this.errorLog;
		}
	}

	/**
	 * The single-argument form always stores the compressed form.
	 */
	public TransmissionLog setErrorLog(String errorLog) {
		this.setErrorLog(errorLog, true);
		return this;
	}	
	
	/**
	 * Both fields are set only after encoding succeeds, so a failure keeps the previous state; any
	 * failure is rethrown unchecked.
	 */
	public TransmissionLog setErrorLog(String errorLog, boolean compress) {
		try {
			if(compress) {
				byte[] array = CompressionUtil.compressString(errorLog);
				errorLog = EncryptionUtil.encodeBase64(array);
			}
			this.errorCompress = compress;
			this.errorLog = errorLog;
			return this;
		} catch (Exception e) {
			throw new RuntimeException(e);
	}
	}

}
