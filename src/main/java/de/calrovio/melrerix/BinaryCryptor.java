/*
 * Encrypts bytes by passing each one, widened to char, through the rotor chain held by Cryptor.
 * Encoding enters at the right rotor and decoding at the left one. The stream methods gather input
 * into blocks, convert each block with encodeBytes or decodeBytes and write the result. They use
 * 1024-byte blocks up to end of stream or, when the length is known, 10 MiB chunks plus a
 * remainder. Rotors must be added with putRotor first, since the inherited setupRotors adds none.
 */
package de.calrovio.melrerix;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BinaryCryptor extends CustomCryptor {
	public byte [] encodeBytes(byte[] aIn) {
		byte [] pBytes = new byte[aIn.length];
		
		for(int i = 0 ; i < aIn.length ; i++) {
			// A negative byte widens to a char from 0xFF80 up, and the cast back keeps only the
			// low 8 bits of the rotor's result.
			pBytes[i] = (byte) this.getRightRotor().encodeChar((char) aIn[i]);
		}
		
		return pBytes;
	}
	
	public byte [] decodeBytes(byte[] aIn) {
		byte [] pBytes = new byte[aIn.length];
		
		for(int i = 0 ; i < aIn.length ; i++) {
			pBytes[i] = (byte) this.getLeftRotor().decodeChar((char) aIn[i]);
		}
		
		return pBytes;
	}
	
	public void encodeStream(InputStream aIn, OutputStream aOut) throws IOException {
		byte [] pBuffer = new byte[ 1024 ];
		
		int pPos = 0;
		int pInt = 0;
		
		// read() returns one byte as 0 to 255, or -1 at end of stream.
		while((pInt = aIn.read()) != -1) {
			pBuffer[pPos] = (byte)pInt;
			pPos++;
			
			// Once the block is full it is encoded whole and written out, and filling restarts at
			// index 0.
			if(pPos == 1024) {
				byte [] pEncoded = encodeBytes( pBuffer );
				pBuffer = new byte [ 1024 ]; // Mem. free
				
				aOut.write(pEncoded);
				
				pPos = 0;
			} // if
		} // while
		
		// Only the pPos bytes of the last partial block are copied, so stale bytes are not
		// encoded; an empty stream writes a zero-length array.
		byte [] pRest = new byte [ pPos ];
		
		for(int i = 0 ; i < pPos ; i++) {
			pRest[i] = pBuffer[i];
		}
		
		aOut.write(encodeBytes( pRest ));
	}
	
	public void encodeStream(InputStream aIn, OutputStream aOut, long aLength) throws IOException {
		// 10 MiB
		byte [] pBuffer = new byte[ 1024 * 1024 * 10 ];
		
		// Lengths of 10 MiB or more are read in chunks, and smaller ones are read in one piece.
		if(pBuffer.length <= aLength) {
			// Splitted analyze
			
			long pCurPos = 0;
			
			// A full chunk is read only while more bytes follow it. For 25 MiB, chunks at 0 and 10
			// MiB are done, then the last 5 MiB. Exactly 10 MiB skips the loop and is read as the
			// remainder.
			while(pCurPos + pBuffer.length < aLength) {
				// readFully throws EOFException if the stream holds fewer bytes than aLength.
				new DataInputStream(aIn).readFully(pBuffer);
				pBuffer = encodeBytes(pBuffer);
				aOut.write(pBuffer);
				
				pBuffer = new byte [ 1024 * 1024 * 10 ]; // Mem. free
				pCurPos += 1024 * 1024 * 10;
			}
			
			// The remainder is between 1 byte and 10 MiB, so the int cast cannot overflow.
			pBuffer = new byte[ (int) (aLength - pCurPos) ];
			new DataInputStream(aIn).readFully(pBuffer);
			aOut.write(encodeBytes(pBuffer));
				
		} // if
		else {
			// Direct analyze
			pBuffer = new byte[ (int) aLength ];
			new DataInputStream(aIn).readFully(pBuffer);
			aOut.write(encodeBytes(pBuffer));
		} // else
	}
	
	/**
	 * Mirrors the block-wise encodeStream, but each block goes through decodeBytes.
	 */
	public void decodeStream(InputStream aIn, OutputStream aOut) throws IOException {
		byte [] pBuffer = new byte[ 1024 ];
		
		int pPos = 0;
		int pInt = 0;
		while((pInt = aIn.read()) != -1) {
			pBuffer[pPos] = (byte)pInt;
			pPos++;
			
			if(pPos == 1024) {
				byte [] pDecoded = decodeBytes( pBuffer );
				pBuffer = new byte [ 1024 ]; // Mem. free
				
				aOut.write(pDecoded);
				
				pPos = 0;
			} // if
		} // while
		
		byte [] pRest = new byte [ pPos ];
		
		for(int i = 0 ; i < pPos ; i++) {
			pRest[i] = pBuffer[i];
		}
		
		aOut.write(decodeBytes( pRest ));
	}
	
	/**
	 * Mirrors the length-based encodeStream, with decodeBytes on each chunk.
	 */
	public void decodeStream(InputStream aIn, OutputStream aOut, long aLength) throws IOException {
		// 10 MiB
		byte [] pBuffer = new byte[ 1024 * 1024 * 10 ];
		
		if(pBuffer.length <= aLength) {
			// Splitted analyze
			
			long pCurPos = 0;
			
			while(pCurPos + pBuffer.length < aLength) {
				new DataInputStream(aIn).readFully(pBuffer);
				pBuffer = decodeBytes(pBuffer);
				aOut.write(pBuffer);
			
				pBuffer = new byte [ 1024 * 1024 * 10 ]; // Mem. free
				pCurPos += 1024 * 1024 * 10;
			}
			
			pBuffer = new byte[ (int) (aLength - pCurPos) ];
			new DataInputStream(aIn).readFully(pBuffer);
			aOut.write(decodeBytes(pBuffer));
				
		} // if
		else {
			// Direct analyze
			pBuffer = new byte[ (int) aLength ];
			new DataInputStream(aIn).readFully(pBuffer);
			aOut.write(decodeBytes(pBuffer));
		} // else
	}
}
