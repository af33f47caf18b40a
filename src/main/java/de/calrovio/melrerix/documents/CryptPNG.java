package de.calrovio.melrerix.documents;

import de.calrovio.melrerix.BinaryCryptor;
import de.calrovio.melrerix.exceptions.FileIsNotAPNG;
import de.calrovio.melrerix.tools.ByteArrayTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * PNG document, stored as a list of chunks.
 * </br>
 * All IDAT chunks are merged into one when the file is loaded.
 */
public class CryptPNG extends CryptImage {
	
	private final List<PNGChunk> fChunks = new ArrayList<PNGChunk>(); 
	
	private final byte[] fPNGSequence = new byte[8];
	
	private PNGChunk getFirstIDATChunk() {

		for(int i=0; i < fChunks.size(); i++) {
			// TYPE_IDAT is matched here while TYPE_rIDAT is matched when merging.
			if(fChunks.get(i).getType()==PNGChunk.TYPE_IDAT) return fChunks.get(i);
		}
		
		return null;
	}
	

	
	private void mergeIDATs() 
			throws IOException {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Index of the last TYPE_rIDAT chunk; the merged chunk is inserted there before the originals
		// are removed.
		int number = -1;
		for(int i=0; i < fChunks.size(); i++) {
			PNGChunk pc = fChunks.get(i);
			
			if(pc.getType()==PNGChunk.TYPE_rIDAT) {
				
				baos.write(pc.getContent());
				number = i;
			}				
		}
		
		PNGChunk pc = new PNGChunk(
				PNGChunk.IDAT_SEQ, 
				baos.toByteArray(), 
				true);
		
		// With no such chunk number stays -1 and add throws IndexOutOfBoundsException.
		fChunks.add(number, pc);
		
		int i =0;
		while(i < fChunks.size()) {
			PNGChunk pc2 = fChunks.get(i);
			
			if(pc2.getType()==PNGChunk.TYPE_rIDAT) {
				fChunks.remove(i);				
			}else {
				i++;
			}				
		}
	}
	
	private void readChunks(ByteArrayInputStream bais) throws IOException {
		
		PNGChunk pc;
		
		// Chunks are read until TYPE_IEND is seen; later bytes are ignored. A read error is passed
		// on, so a broken file is not loaded in part.
		do {
			pc = new PNGChunk(bais);					
			fChunks.add(pc);									
		} while(pc.getType()!=PNGChunk.TYPE_IEND);
		
		mergeIDATs();
	}
	
	private byte[] getFileBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		try {
			baos.write(fPNGSequence);
			for(int i=0; i < fChunks.size(); i++) {
				baos.write(fChunks.get(i).getChunkBytes());
			}
		} catch (IOException e) {
			// Any write error yields null rather than an exception.
			return null;			
		}		
		
		return baos.toByteArray();		
	}
	
	@Override
	public byte[] getBytes() {
		// File bytes are rebuilt from the chunks on every call rather than read from the stored
		// field.
		return getFileBytes();
	}
	
	public void loadFromFile(final String path) 
			throws IOException, FileIsNotAPNG {
		
		File file = new File(path);
		
		FileInputStream fis = new FileInputStream(file);
		
		int fileLength = (int)file.length();
		
		byte[] bzip;
		try {
			
			fis.read(fPNGSequence);
			
			// Rejected before the chunk bytes are read.
			if(!ByteArrayTool.equalsAt(fPNGSequence, 0, PNG_SIGNATURE)) throw new FileIsNotAPNG(path);
	
			// Space for everything after the 8-byte signature.
			bzip = new byte[fileLength-fPNGSequence.length];
			fis.read(bzip);
		
		}finally {
			fis.close();		
		}		
		
		ByteArrayInputStream bais = new ByteArrayInputStream(bzip);
		
		readChunks(bais);
	}
	
	public void saveToFile(final String path) throws IOException {
		
		try (FileOutputStream fos = new FileOutputStream(path)) {
			fos.write(getFileBytes());
		}		
	}
	/**
	 * Encodes the Content from all encryptable Chunks
	 * */
	@Override
	public void encrytPayload(final BinaryCryptor be) {			
		for(int i=0; i < fChunks.size(); i++) {
			PNGChunk pc = fChunks.get(i);
			if(pc.isEncrytable()) {
				if(pc.isZippable()) {
					// Compressed chunks are transformed on their decompressed content.
					pc.setUnzippedContent(be.encodeBytes(pc.getUncompressedContent()));
				}else {
					pc.setContent(be.encodeBytes(pc.getContent()));
				}					
			}
		}
	}	
	
	/**
	 * Decodes the Content from all encryptable Chunks
	 * */
	@Override
	public void decrytPayload(final BinaryCryptor be) {
				
		for(int i=0; i < fChunks.size(); i++) {
			PNGChunk pc = fChunks.get(i);
			if(pc.isEncrytable()) {
				if(pc.isZippable()) {
					pc.setUnzippedContent(be.decodeBytes(pc.getUncompressedContent()));
				}else {
					pc.setContent(be.decodeBytes(pc.getContent()));
				}					
			}
		}		
	}

	@Override
	protected boolean isValidBytes(byte[] bytes) {
		return ByteArrayTool.equalsAt(bytes, 0, PNG_SIGNATURE);
	}

	@Override
	protected void setPayload(byte[] payload) {
		// Only the first chunk of TYPE_IDAT carries the payload.
		if(!fChunks.isEmpty()) 
			getFirstIDATChunk().setUnzippedContent(payload);
	}

	/* (non-Javadoc)
	 * @see de.calrovio.melrerix.documents.CryptDoc#getPayload()
	 */
	@Override
	public byte[] getPayload() {
		if(!fChunks.isEmpty()) 
			return getFirstIDATChunk().getUncompressedContent();
		return null;
	}


	/**
	 * Standard 8-byte PNG file signature.
	 */
	private final static byte[] PNG_SIGNATURE = new byte[]{-119, 80, 78, 71, 13, 10, 26, 10};
}
