/*
 * Stores a BMP as raw file bytes whose payload starts at offset 54. Loading checks for the "BM"
 * marker at offset 0, either in the file itself or after Base64-decoding a text file. Payload
 * reads and writes go through ByteArrayTool on the stored byte array with step 1.
 */
package de.calrovio.melrerix.documents;

import de.calrovio.melrerix.exceptions.FileIsNotABMP;
import de.calrovio.melrerix.exceptions.IllegalType;
import de.calrovio.melrerix.tools.ByteArrayTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Base64;

public class CryptBMP extends CryptImage {
	
	@Override
	public void setPayload(byte[] payload) {	
		// With no bytes loaded, the payload is dropped without any error.
		if(getBytes()!=null) {
			byte[] exist = getBytes();
			ByteArrayTool.pokeByteArrayInByteArray(payload, exist, 54, 1);
			setBytes(exist);
		}
	}
	
	@Override
	protected boolean isValidBytes(byte[] bytes) {
		return ByteArrayTool.equalsAt(bytes, 0, "BM".getBytes());
	}

	@Override
	public byte[] getPayload() {
		if(getBytes()==null) return null;
		return ByteArrayTool.peekByteArrayFromByteArray(getBytes(), null, 54, 1);
	}

	@Override
	public void loadFromFile(final String path) 
			throws IOException, IllegalType {
		try {
			super.loadFromFile(path);
		} catch (IllegalType e) {
			throw new FileIsNotABMP(path);
		}
	}

	public void loadFromBase64File(final String path) 
			throws IOException, IllegalType {
		
		// The buffer is two bytes shorter than the file, so the file's last two bytes are never
		// read or decoded.
		byte[] bzip = new byte[(int)(new File(path)).length()-2];
		FileInputStream fis = new FileInputStream(path);
		try {
			fis.read(bzip);
		}finally {
			fis.close();		
		}		
		
		String s = new String(bzip);
		
		byte[] bytes = Base64.getDecoder().decode(s);
		
		if(!isValidBytes(bytes)) throw new FileIsNotABMP(path);
		
		setBytes(bytes);
	}
	
}
