/*
 * Command-line entry point that encrypts one input with a key obtained through the inherited Crypt
 * setup. main parses the arguments, echoes them and runs runEncryption only if the inherited
 * parameter check passes. runEncryption loads the key, builds a cryptor from it and dispatches on
 * the document type. The generic path streams raw bytes from a file or from decoded Base64 into a
 * file or an in-memory buffer, while the document path loads a typed document from the source file
 * and encrypts its payload. Any in-memory result is printed Base64-encoded between Result=" and
 * "--, and each failure is reported as a console message plus a stack trace.
 */
package de.calrovio.melrerix.run;

import de.calrovio.melrerix.BinaryCryptor;
import de.calrovio.melrerix.documents.CryptDoc;
import de.calrovio.melrerix.exceptions.CouldNotReadValidKey;
import de.calrovio.melrerix.exceptions.EncryptExeption;
import de.calrovio.melrerix.exceptions.IllegalType;
import de.calrovio.melrerix.exceptions.KeyException;
import de.calrovio.melrerix.factory.CryptorFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Class for commandLine encryption.
 */
public class EnCrypt extends Crypt {

	/**
	 * Streams the whole source through cryptor.encodeStream. Input comes from fSrcFile when
	 * inFile() holds, otherwise from fSrcBase64 decoded, and the length passed along is the file's
	 * length or the decoded array length (for example, 12 unpadded Base64 characters give 9
	 * bytes). It returns the buffered ciphertext only when Base64 output is requested and no
	 * destination file is set; otherwise it returns null, so runEncryption prints no Result line.
	 */
	private byte[] genericEncyrpt(BinaryCryptor cryptor) throws IOException {
		InputStream       source;
		OutputStream      dest;
		File              srcFile;
		long              fileSize;
		byte[]            in64 = null;
		byte[]            result = null;
		
		if (inFile()) {
			srcFile  = new File(this.fSrcFile);
			source   = new FileInputStream(this.fSrcFile);
			fileSize = srcFile.length();
		} else {
			in64     = Base64.getDecoder().decode(this.fSrcBase64);
			source   = new ByteArrayInputStream(in64);
			fileSize =  in64.length;
		}
		if (outFile()) {
			dest = new FileOutputStream(this.fDestFile);
		} else {
			dest = new ByteArrayOutputStream();
		}
		// The finally block closes both streams even when encodeStream throws, so the source file
		// handle and any partly written destination file are released before the exception reaches
		// runEncryption.
		try {
			System.out.print("Encrpting File...");
			cryptor.encodeStream(source, dest, fileSize);
			System.out.print("DONE");
		} finally {
			source.close();
			dest.close();
		}
		// The buffer is a ByteArrayOutputStream only when no destination file is set, as in
		// DeCrypt. Reading it after close() works because closing a ByteArrayOutputStream has no
		// effect.
		if (outBase64() && !outFile()) {
			result = ((ByteArrayOutputStream)dest).toByteArray();
		}
		return result;
	}
	
	/**
	 * Encrypts only the payload of the typed document from getCrptDoc, which is always read from
	 * fSrcFile; the Base64 input option is not consulted on this path. With a destination file the
	 * document is saved and null is returned; otherwise the serialized bytes are returned whether
	 * or not Base64 output was requested.
	 */
	private byte[] documentEncyrpt(BinaryCryptor cryptor) throws IOException, IllegalType, EncryptExeption {
		CryptDoc    crptDoc;
		byte[]      result = null;
		
		crptDoc = getCrptDoc();
		
		crptDoc.loadFromFile(this.fSrcFile);
		crptDoc.encrytPayload(cryptor);
		if (outFile()) {
			crptDoc.saveToFile(this.fDestFile);
		} else {
			result = crptDoc.getBytes();
		}
		return result;
	}
	
	/**
	 * Drives one encryption. A null key from getKey ends the run with no further output. The
	 * cryptor is built once and handed to whichever path fDocType selects: DT_GENERIC takes the
	 * stream path and every other value takes the document path.
	 */
	private void runEncryption() {
	    BinaryCryptor    cryptor;
	    byte[]           key;
	    boolean          hasKey=false;
	    byte[]           result;
	    
	    try {
	    	key = this.getKey();
	    	hasKey  = (null != key);
	    	if (hasKey) {
		    	System.out.println("DONE");
			    System.out.println("Enccryting File ...");
		    	cryptor = CryptorFactory.newCrytor(key);
		    	if (this.fDocType == DT_GENERIC) {
		    		result = this.genericEncyrpt(cryptor);
		    	} else {
		    		result = this.documentEncyrpt(cryptor);
		    	}
			    System.out.println("DONE");
		    	if (null != result) {
			        System.out.print("Result=\"");
					System.out.print(Base64.getEncoder().encodeToString(result));
					System.out.println("\"--");
		    	}
	    	}
		} catch (FileNotFoundException e) {
		    // FileNotFoundException must be caught ahead of IOException because it is a subclass;
		    // the reverse order would not compile.
		    System.out.println("ERROR SourceFile not Found. Can not Encrypt File");
			e.printStackTrace();
		} catch (CouldNotReadValidKey e) {
		    System.out.println("ERROR Key Invalid. Can not Encrypt File");
			e.printStackTrace();
		} catch (IOException e) {
		    System.out.println("IO ERROR. Can not Encrypt File");
			e.printStackTrace();
		} catch (IllegalType e) {
			// hasKey is still false if getKey() threw, so an IllegalType from key loading is
			// reported as a bad key bitmap. After a key was obtained, the same exception means the
			// source file has the wrong type.
			if (hasKey) {
			    System.out.println("ERROR. Source File File is not of valid Type");
			} else {
			    System.out.println("ERROR. Key File is not a valid BMP");
			}
			e.printStackTrace();
		} catch (EncryptExeption e) {
		    System.out.println("ERROR Unknown DocumentType. Can not Encrypt File");
			e.printStackTrace();
		} catch (KeyException e) {
		    System.out.println("ERROR Could not read Key");
			e.printStackTrace();
		}
	}
	
	/**
	 * Show some Help to the User
	 */
	@Override
	protected void printHelp() {
		// Lists the options read by the inherited parameter parser; the default destination prefix
		// shown comes from getFilePrefix.
		System.out.println("");
		System.out.println("Calrovio Melrerix Encrpt Help");
		System.out.println("Encrypt is a tool to encrypt files with melrerix");
		System.out.println("Any type of file can be encrypted. For some Filetypes (BMP, PNG and TXT)");
		System.out.println("payload encryption is available. The File stays valid but the content ins encrypted");
		System.out.println("Options:");
		System.out.print  ("-doctype:");
		System.out.println("--> Type of Document to encrypt. Available Documents:");
		System.out.print  ("              Any Document   = ");
		System.out.println("GEN");
		System.out.print  ("              Windows Bitmap = ");
		System.out.println("BMP");
		System.out.print  ("              PNG Image File = ");
		System.out.println("PNG");
		System.out.print  ("              JPG Image File = ");
		System.out.println("JPG");
		System.out.print  ("              GIF Image File = ");
		System.out.println("GIF");
		System.out.print  ("              Text Document  = ");
		System.out.println("TXT");
		System.out.print  ("-keytype:");
		System.out.println("--> Type of key to be used supported are: FILE (simple binary File) or IMAGE (Hidden into an image)");
		System.out.print  ("-phrase:");
		System.out.println(" --> Passphrase to decrpyt the key. If not specified, the key will be read as plain");
		System.out.print  ("-key:");
		System.out.println("    --> Name and path of the key file to be used (must be of specified type");
		System.out.print  ("-key64:");
		System.out.println("  --> Base64 encoded key (only Binary Keys are valid)");
		System.out.print  ("-in:");
		System.out.println("     --> Name and path of the file to be encrypted");
		System.out.print  ("-in64:");
		System.out.println("  --> Base64 encoded Data to be encrypted");
		System.out.print  ("-out:");
		System.out.println("    --> Name and path of the destination file. If not specified, the source file name and path will be used with the prefix " + getFilePrefix());
		System.out.print  ("-out64");
		System.out.println("   --> If set the encryption result will be written to the console (Base64 encoded");
		System.out.print  ("-help");
		System.out.println("    --> showing this page");
	}
	
	/**
	 * main Method Starting Point for JVM
	 * @param args Arguments to configure EnCrypt. Use -help to get Informations about possible parameters
	 * -----------------------------------------------------------------------------------------------
	 */
	public static void main(String[] args) {
		// Arguments must be parsed before they are echoed or validated, and runEncryption is
		// reached only when paramsOK returns true.
		EnCrypt crypt;
		
		crypt = new EnCrypt();
		crypt.readParams(args);
		crypt.plotArguments();
		if (crypt.paramsOK()) {
			crypt.runEncryption();
		}
	}
	
	/**
	 * Get the Prefix for written files
	 */
	@Override
	protected String getFilePrefix()       {return "enc_";};
}
