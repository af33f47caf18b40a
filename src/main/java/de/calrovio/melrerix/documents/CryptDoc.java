/*
 * Base for documents held as a raw byte array, where subclasses decide which bytes form the
 * payload and what counts as valid content. Encryption and decryption read the payload, pass it
 * through the BinaryCryptor and hand the result to setPayload. Any IllegalConversion is turned
 * into the matching crypt exception. Loading reads the whole file and stores it only if
 * isValidBytes accepts it.
 */
package de.calrovio.melrerix.documents;

import de.calrovio.melrerix.BinaryCryptor;
import de.calrovio.melrerix.exceptions.DecryptException;
import de.calrovio.melrerix.exceptions.EncryptExeption;
import de.calrovio.melrerix.exceptions.IllegalConversion;
import de.calrovio.melrerix.exceptions.IllegalType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class CryptDoc {
	
	private byte[] fRawBytes = null;
	
	public byte[] getBytes() {
		return fRawBytes;
	}
	
	public void setBytes(byte[] mybytes) {
		fRawBytes = mybytes;
	}
	
	protected abstract void setPayload(byte[] payload) 
			throws IllegalConversion;
	
	public abstract byte[] getPayload() 
			throws IllegalConversion;

	public void encrytPayload(BinaryCryptor be) 
			throws EncryptExeption {
		try {
			setPayload(be.encodeBytes(getPayload()));
		} catch (IllegalConversion e) {
			throw new EncryptExeption("Error setting Payload");
		}
	}
	
	public void decrytPayload(BinaryCryptor be) 
			throws DecryptException {
		try {
			setPayload(be.decodeBytes(getPayload()));
		} catch (IllegalConversion e) {
			throw new DecryptException("Error setting Payload");
		}
	}
	
	protected abstract boolean isValidBytes(byte[] bytes);
	
	public void loadFromFile(final String path) 
			throws IOException, IllegalType {
		
		byte[] bzip = new byte[(int)(new File(path)).length()];
		
		FileInputStream fis = new FileInputStream(path);
		try {
			fis.read(bzip);
		} finally {
			fis.close();
		}
		
		// On rejection, the bytes held before stay unchanged.
		if (!isValidBytes(bzip)) throw new IllegalType("");
		
		fRawBytes = bzip;
	}
	
	public void saveToFile(final String path) 
			throws IOException {
		
		FileOutputStream fos = new FileOutputStream(path);		

		try {
			// Goes through getBytes rather than the field, so a subclass that overrides it decides
			// what gets written.
			fos.write(this.getBytes());			
		}finally {			
			fos.close();
		}		
	}

}
