/*
 * STAND-IN: substitui a parte de conteúdo dos beans do IBM Content Manager: bytes, tipo MIME e nome do arquivo.
 */
package com.ibm.mm.beans;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Keeps the whole content in one byte array; copiar gives the copy that same array rather than a
 * duplicate.
 */
public class CMBObject {

	private String partType;
	private byte[] data;
	private String mimeType;
	private String originalFileName;

	public void setPartType(String pPartType) {
		this.partType = pPartType;
	}

	public void setData(byte[] pData) {
		this.data = pData;
	}

	public byte[] getData() {
		return data;
	}

	public void setDataStream(InputStream pStream, int pTamanho) throws CMBException {
		byte[] bytes = new byte[pTamanho];
		try {
			new DataInputStream(pStream).readFully(bytes);
		} catch (IOException e) {
			throw new CMBException(e.getMessage(), e);
		}
		this.data = bytes;
	}

	public InputStream getDataStream() {
		return new ByteArrayInputStream(data);
	}

	public void setDataFile(String pCaminho) throws CMBException {
		try {
			this.data = Files.readAllBytes(new File(pCaminho).toPath());
		} catch (IOException e) {
			throw new CMBException(e.getMessage(), e);
		}
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String pMimeType) {
		this.mimeType = pMimeType;
	}

	public String getOriginalFileName() {
		return originalFileName;
	}

	public void setOriginalFileName(String pOriginalFileName) {
		this.originalFileName = pOriginalFileName;
	}

	CMBObject copiar() {
		CMBObject copia = new CMBObject();
		copia.partType = partType;
		copia.data = data;
		copia.mimeType = mimeType;
		copia.originalFileName = originalFileName;
		return copia;
	}
}
