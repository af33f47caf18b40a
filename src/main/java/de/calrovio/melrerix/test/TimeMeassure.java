/*
 * Measures how long binary encoding and decoding take for big.zip in a given directory. main
 * writes a freshly generated key to a temporary file, reads it back through the factory and passes
 * the resulting cryptor to test. test encodes the file into a sibling file, resets the rotors, and
 * decodes that output into a second sibling file.
 */
package de.calrovio.melrerix.test;

import de.calrovio.melrerix.BinaryCryptor;
import de.calrovio.melrerix.exceptions.MelrerixException;
import de.calrovio.melrerix.factory.CryptorFactory;
import de.calrovio.melrerix.factory.KeyFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TimeMeassure {

	private static final int BUFFER_SIZE = 128*1024; // 128K	

	public static final void test(BinaryCryptor cryptor, File testFile) throws Exception
	{
		
		File encoded = new File(testFile.getParentFile(), testFile.getName()+".encoded");
		try(InputStream origIn = new BufferedInputStream(new FileInputStream(testFile), BUFFER_SIZE))
		{
			try(OutputStream encOut = new BufferedOutputStream(new FileOutputStream(encoded), BUFFER_SIZE))
			{
				// The time covers only the encodeStream call; the final flush of the buffered
				// output happens on close, after the time is taken.
				long st = System.currentTimeMillis();
				cryptor.encodeStream(origIn, encOut);
				long pt = System.currentTimeMillis()-st;
				System.out.println("time encoding: "+pt+" ms.");
			}
		}
		
		// The nested blocks have already closed the encoded file, so all of it is on disk before
		// it is read back; the reset makes decoding start from the reset rotor state rather than
		// where encoding stopped.
		cryptor.resetRotorPositions();
		File decoded = new File(testFile.getParentFile(), testFile.getName()+".decded");
		try(InputStream encIn = new BufferedInputStream(new FileInputStream(encoded), BUFFER_SIZE))
		{
			try(OutputStream decOut = new BufferedOutputStream(new FileOutputStream(decoded), BUFFER_SIZE))
			{
				long st = System.currentTimeMillis();
				cryptor.decodeStream(encIn, decOut);
				long pt = System.currentTimeMillis()-st;
				System.out.println("time decoding: "+pt+" ms.");
			}
		}
		
	}	
	
	public static void main(String[] args) throws Exception
	{
		// It expects exactly one argument, the directory holding big.zip.
		if(args.length != 1)
			throw new MelrerixException("wrong usage: java "+TimeMeassure.class.getCanonicalName()+" dataDirectory");
		
		System.out.println("start..");
		
		File testdir = new File(args[0]);
		File testFile = new File(testdir, "big.zip");
		
		File tempKeyFile = File.createTempFile("enigma", "key");
		// The key file is removed when the JVM exits.
		tempKeyFile.deleteOnExit();
		String sKeyFile = tempKeyFile.getCanonicalPath();
		KeyFactory.generateBinaryKey(sKeyFile, 0x03, 97);
		
		test(CryptorFactory.newCrytor(KeyFactory.readBinaryKeyFromFile(sKeyFile)), testFile);
		
		System.out.println("DONE.");
	}

}
