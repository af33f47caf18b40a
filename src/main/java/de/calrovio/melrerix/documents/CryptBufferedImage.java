/*
 * Keeps the decoded BufferedImage as the document's state. loadFromFile decodes the file with
 * ImageIO and re-encodes it in the subclass's format from getTypeString to fill the raw bytes. The
 * payload is the raster's byte buffer itself, so payload changes edit pixel data in place.
 * saveToFile encodes that image again instead of writing the raw bytes. Every payload method needs
 * a successful load first, because myBI starts as null.
 */
package de.calrovio.melrerix.documents;

import de.calrovio.melrerix.exceptions.IllegalConversion;
import de.calrovio.melrerix.exceptions.IllegalType;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Private Implementation of {@link CryptImage} with common functions for JPEG and GIF
 */
public abstract class CryptBufferedImage extends CryptImage {
	
	private BufferedImage myBI = null;
	
	protected BufferedImage getBI() {
		return myBI;
	}
	
	protected abstract String getTypeString();

	/* (non-Javadoc)
	 * @see de.calrovio.melrerix.documents.CryptDoc#loadFromFile(java.lang.String)
	 */
	@Override
	public void loadFromFile(String path) 
			throws IOException, IllegalType {
		
		// ImageIO returns null when no reader fits the file, which is not a valid type.
		myBI = ImageIO.read(new File(path));
		if (myBI == null) throw new IllegalType(path);
		
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
        
		byte[] b;
		
        try {
        	// The stored raw bytes are this re-encoding, not the original file content.
        	ImageIO.write(myBI, getTypeString(), baos);
        	baos.flush();
            b=baos.toByteArray();
        } finally {
        	baos.close();
        }
		if (!isValidBytes(b)) throw new IllegalType(""); 
		setBytes(b);
	}
	
	/* (non-Javadoc)
	 * @see de.calrovio.melrerix.documents.CryptDoc#saveToFile(java.lang.String)
	 */
	@Override
	public void saveToFile(String fname) 
			throws IOException {
		
		FileOutputStream out = new FileOutputStream(fname);		
		
		try {
			ImageIO.write(myBI, getTypeString(), out);
	        out.flush();
		}finally {			
	        out.close();
		}		
	}
	
	/* (non-Javadoc)
	 * @see de.calrovio.melrerix.documents.CryptDoc#isValidBytes(byte[])
	 */
	@Override
	protected boolean isValidBytes(byte[] bytes) {
		// Ignores its argument and only reports whether an image has been decoded.
		return this.getBI()!=null;
	}
	
	/* (non-Javadoc)
	 * @see de.calrovio.melrerix.documents.CryptDoc#setPayload(byte[])
	 */
	@Override
	protected void setPayload(byte[] payload) 
			throws IllegalConversion{
		
		DataBufferByte dbb = (DataBufferByte)myBI.getRaster().getDataBuffer();
		// The payload must match the buffer length exactly, e.g. a 100x100 image of TYPE_3BYTE_BGR
		// needs 30000 bytes. A cryptor that changes the length fails here.
		if(dbb.getData().length!=payload.length) throw new IllegalConversion("New Payload size not equals bufferSize");
		System.arraycopy(payload, 0, dbb.getData(), 0, payload.length);
	}

	/* (non-Javadoc)
	 * @see de.calrovio.melrerix.documents.CryptDoc#getPayload()
	 */
	@Override
	public byte[] getPayload() {
		return ((DataBufferByte)myBI.getRaster().getDataBuffer()).getData();
	}
}
