/*
 * Command-line key tool with three modes selected by -type:. It can write a new binary key to a
 * file or the console, hide a new key inside a bitmap, or recover a passphrase-encrypted key from
 * bitmap data. main parses the arguments into instance fields, echoes them with the passphrase
 * masked, and then dispatches on fKeyType unless -help was given. Each mode first calls paramsOK,
 * which validates and also fills in defaults; in the bitmap mode it can already write a random
 * bitmap that the later key embedding uses. Results and errors go to standard output, with Base64
 * results framed by Key=" and "--.
 */
package de.calrovio.melrerix.run;

import de.calrovio.melrerix.documents.CryptBMP;
import de.calrovio.melrerix.exceptions.IllegalType;
import de.calrovio.melrerix.exceptions.KeyException;
import de.calrovio.melrerix.factory.ImageFactory;
import de.calrovio.melrerix.factory.KeyFactory;
import de.calrovio.melrerix.keycrypt.KeyCryptor;

import java.io.IOException;
import java.util.Base64;

/**
 * class providing Key generation for command Line tools
 * 
 * Help explains Params
 *
 */
public class KeyGen  {
	
	/**
	 * Mode codes stored in fKeyType; KT_NONE remains when no -type: argument ended in a known
	 * value.
	 */
	private final static int    KT_NONE   			  = 0;    
	private final static int    KT_BINFILE   		  = 1;    
	private final static int    KT_BINIMAGE  		  = 2;
	private final static int    KT_IMAGE_EXTRACT      = 3;    
	
	/**
	 * The first three values are matched case-insensitively against the end of a -type: argument;
	 * GEN is instead compared exactly, case included, against the -in: value.
	 */
	private final static String ARG_BINFILE   		  = "FILE";    
	private final static String ARG_BINIMAGE  		  = "IMAGE";
	private final static String ARG_EXTRACT_KEY_IMAGE = "EXTRACT";    
	private final static String ARG_GEN_KEY_IMAGE     = "GEN";    
	/**
	 * Prefixes are compared against the lower-cased argument, so each must stay lower case to
	 * match at all. The trailing colon keeps -out: from matching -out64 and -in: from matching
	 * -in64:.
	 */
	private final static String ATYPE_KEYTYPE  		  = "-type:";    
	private final static String ATYPE_PASSPHRASE  	  = "-phrase:";    
	private final static String ATYPE_OUT_FILE  	  = "-out:";
	private final static String ATYPE_SRC_IMAGE  	  = "-in:";
	private final static String ATYPE_SRC_BASE64  	  = "-in64:";
	private final static String ATYPE_OUT_BASE64  	  = "-out64";    
	private final static String ATYPE_ROTORCOUNT  	  = "-rotors:";    
	private final static String ATYPE_NOTCHCOUNT   	  = "-notches:";    
	private final static String ATYPE_HELP         	  = "-help";    
	     
	/**
	 * Filled by readParams and partly rewritten by paramsOK: an fRotors of 0 means not given and
	 * becomes 3, while fNotches starts at its default of 17.
	 */
	private       int    fKeyType = KT_NONE;         
	private       String fPassphrase = null;         
	private       String fDestFile = null;         
    private       boolean fDestBase64 = false;
	private       String  fSrcImageFile = null;         
	private       String  fSrcImageBase64 = null;         
	private       int    fRotors = 0;         
    private       int    fNotches = 17;
    private       boolean fPrintHelp = false;

	/**
	 * Lists every option readParams recognises, with the defaults that paramsOK applies.
	 */
	private void printHelp() {
		System.out.println("Calrovio Melrerix KeyGen Help");
		System.out.println("KeyGen ist a tool to generate binary keys for melrerix. Other melrerix key Types are not supported");
        System.out.println("The Keys can be stored in a simple binary file or hidden into an Image");        
        System.out.println("The key can be generated plain or enceypted by a Passphrase");        
        System.out.println("Options:");        
        System.out.print(ATYPE_KEYTYPE);        
        System.out.println("    --> Type of key to be generated possible values are "+ARG_BINFILE+" (simple binary File) or "+ARG_BINIMAGE+" (Hidden into an image) or "+ARG_EXTRACT_KEY_IMAGE+" to extract a Key from an given Image");        
        System.out.print(ATYPE_PASSPHRASE);        
        System.out.println("  --> Passphrase to encrypt the key with. If not specified, the key will not be encrypted");        
        System.out.print(ATYPE_OUT_FILE);        
        System.out.println("     --> Name and path of the file the key shall be written into. If not specified. and "+ATYPE_OUT_BASE64+" is not set as well, the key will be written into the file 'new.key' in the current working path");        
        System.out.print(ATYPE_OUT_BASE64);        
        System.out.println("    --> If set the key will be written to console (Base64 encoded)");        
        System.out.print(ATYPE_SRC_IMAGE);        
        System.out.println("      --> Only if "+ATYPE_KEYTYPE+ARG_BINIMAGE+ "can be set to '" + ARG_GEN_KEY_IMAGE + "' to generate a random bitmap or the name and path of the source BMP file");        
        System.out.print(ATYPE_SRC_BASE64);        
        System.out.println("      --> Only if "+ATYPE_KEYTYPE+ARG_EXTRACT_KEY_IMAGE+ " to extract a crypted Key from bitmap data");        
        System.out.print(ATYPE_ROTORCOUNT);        
        System.out.println("  --> number of rototors to be generated for this key. If not specified it is set to default (3)");        
        System.out.print(ATYPE_NOTCHCOUNT);        
        System.out.println(" --> number of notches per rotor to be generated for this key. If not specified it is set to default (17)");        
        System.out.print(ATYPE_HELP);        
        System.out.println("     --> showing this page");        
	}
	
	/**
	 * Echoes the parsed fields before any action. The passphrase prints as asterisks, or as null
	 * when absent, so its value never reaches the console.
	 */
	private void plotArguments() {
		System.out.println("Starting with Arguments:");
		System.out.print ("fKeyType=     "); System.out.println(this.fKeyType);
		System.out.print ("fPassphrase=  "); System.out.println(this.fPassphrase == null ? null : "********");
		System.out.print ("fDestFile=    "); System.out.println(this.fDestFile);
		System.out.print ("fDestBase64=  "); System.out.println(this.fDestBase64);
		System.out.print ("fSrcImageBase64="); System.out.println(this.fSrcImageBase64);
		System.out.print ("fSrcImageFile="); System.out.println(this.fSrcImageFile);
		System.out.print ("fRotors=      "); System.out.println(this.fRotors);
		System.out.print ("fNotches=     "); System.out.println(this.fNotches);
		System.out.print ("fPrintHelps=  "); System.out.println(this.fPrintHelp);
		System.out.println("");
	}
	
    /**
     * Every argument is tested against every prefix, so the last occurrence of a repeated option
     * wins and unrecognised arguments are ignored. Values keep their original case because they
     * are cut from the unmodified argument.
     */
    private void readParams(String[] args) {
    	for (int i=0; i<args.length; i++) {
    		String param=args[i];
    		
    		if (param.toLowerCase().startsWith(ATYPE_KEYTYPE)) {
    			// The checks run in the order FILE, IMAGE, EXTRACT, and a later match overwrites
    			// an earlier one; an unknown value leaves fKeyType unchanged.
    			if (param.toUpperCase().endsWith(ARG_BINFILE))              {
    				this.fKeyType=KT_BINFILE;
    			}
    			if (param.toUpperCase().endsWith(ARG_BINIMAGE))             {
    				this.fKeyType=KT_BINIMAGE;
    			}
    			if (param.toUpperCase().endsWith(ARG_EXTRACT_KEY_IMAGE))    {
    				this.fKeyType=KT_IMAGE_EXTRACT;
    			}
    		}
    		if (param.toLowerCase().startsWith(ATYPE_PASSPHRASE))           {
    			this.fPassphrase=param.substring(ATYPE_PASSPHRASE.length());		
    		}
    		if (param.toLowerCase().startsWith(ATYPE_OUT_FILE))             {
    			this.fDestFile=param.substring(ATYPE_OUT_FILE.length());		
    		}
    		if (param.toLowerCase().startsWith(ATYPE_OUT_BASE64))           {
    			this.fDestBase64=true;
    		}		
    		if (param.toLowerCase().startsWith(ATYPE_SRC_IMAGE))            {
    			this.fSrcImageFile=param.substring(ATYPE_SRC_IMAGE.length());
    		}		
    		if (param.toLowerCase().startsWith(ATYPE_SRC_BASE64))           {
    			this.fSrcImageBase64=param.substring(ATYPE_SRC_BASE64.length());
    		}		
    		if (param.toLowerCase().startsWith(ATYPE_ROTORCOUNT))           {
    			// A non-numeric value makes Integer.parseInt throw NumberFormatException, which
    			// nothing in this class catches.
    			this.fRotors=Integer.parseInt(param.substring(ATYPE_ROTORCOUNT.length()));
    		}		
    		if (param.toLowerCase().startsWith(ATYPE_NOTCHCOUNT))           {
    			this.fNotches=Integer.parseInt(param.substring(ATYPE_NOTCHCOUNT.length()));
    		}		
    		if (param.toLowerCase().startsWith(ATYPE_HELP))                 {
    			this.fPrintHelp = true;
    		}		
    	}
    }
    
	/**
	 * Returns the size handed to ImageFactory for a random bitmap that must carry the key. With 3
	 * rotors and 17 notches: notchsize is 68 and keysize is 543, so the payload is 3 * 611 + 16 =
	 * 1849. Multiplying by 255 gives 471495, adding 166 gives 471661, and its square root
	 * truncates to 686.
	 */
	private int calcBitmapSize() {
		int    headersize = 16;
		int    footersize = 150;
		int    notchsize  = this.fNotches * 4;
		int    keysize    = 524 + 6 + 7 + 6;
		// each byte of payload occupies 255 pixels
		double realsize   = (this.fRotors * (notchsize + keysize) + headersize) * 255.0;
		
		return (int)Math.sqrt(realsize + footersize + headersize);
	}
	
	/**
	 * Validates and has side effects, so it must run before any key is written; each mode calls it
	 * rather than main. Failures only clear the result, while defaults are applied without
	 * failing.
	 */
	private boolean paramsOK() {
		boolean result;
		
		result = true;
		
		if (this.fRotors < 1) {
			this.fRotors = 3;
			System.out.println("Number of Rotors not specified. Using Default ("+this.fRotors+")");
		}
		// With neither -out: nor -out64 the key goes to new.key; with -out64 alone, fDestFile
		// stays null.
		if ((null == this.fDestFile) & (!this.fDestBase64)) {
			this.fDestFile = "new.key";
			System.out.println("Destination not specified writing key to "+  this.fDestFile + " file in current path");
		}
		if (this.fKeyType == KT_BINIMAGE) {
			// Either -in: or -in64: satisfies this check, since & evaluates both null tests.
			if (null == this.fSrcImageFile & null == this.fSrcImageBase64) {
				System.out.println("Source Image File Name not specified");
				result = false;
			} else {
				// When the source is GEN or absent and a destination file is set, a random bitmap
				// sized by calcBitmapSize is written to the destination, and that path becomes the
				// source for the later key embedding. With only Base64 output, no file is written
				// here. A write failure fails the whole check.
				if (ARG_GEN_KEY_IMAGE.equals(this.fSrcImageFile) | (null == this.fSrcImageFile)) {
					if (null != this.fDestFile) {
						this.fSrcImageFile = this.fDestFile;
						try {
							ImageFactory.saveRandomImageToFile(calcBitmapSize(), this.fDestFile);
						} catch (IOException e) {
							System.out.println("IO Error: Could not write Key File");
							result = false;
							e.printStackTrace();
						}
					}
				}
			}
		}
		// Extraction needs image data from -in64: or -in: and requires -out64, because the
		// recovered key is only ever printed.
		if (this.fKeyType == KT_IMAGE_EXTRACT) {
			if (null == this.fSrcImageBase64 & null == this.fSrcImageFile) {
				System.out.println("Source Image Data not specified");
				result = false;
			} else if (!this.fDestBase64) {
				System.out.println("Destination must be set to Base 64 for extract command");
				result = false;
			}
		}
		if (result) {
			System.out.println("Params OK running Action ...");
		}
		return result;
	}
	
	/**
	 * Base64 output gets the key bytes back for printing; otherwise KeyFactory writes fDestFile
	 * directly. In both cases a passphrase selects the encrypted variant.
	 */
	private void generateKeyFile() {
		try {
			if (this.paramsOK()) {
				System.out.println("Generate Key File ...");
				if (this.fDestBase64) {
					byte[] keyfile = (null == this.fPassphrase) ? KeyFactory.generateBinaryKey(this.fRotors, this.fNotches) : KeyFactory.generateCryptedBinaryKey(this.fRotors, this.fNotches, this.fPassphrase);
					System.out.print("Key=\"");
					System.out.print(Base64.getEncoder().encodeToString(keyfile));
					System.out.println("\"--");
				} else {
					if (null == this.fPassphrase) {
						KeyFactory.generateBinaryKey(this.fDestFile, this.fRotors, this.fNotches);
					} else {
						KeyFactory.generateCryptedBinaryKey(this.fDestFile, this.fRotors, this.fNotches, this.fPassphrase);
					}
				}
				System.out.println("Writing Key DONE.");
			}
		} catch (IOException e) {
			System.out.println("ERROR: CAN NOT WRITE BINARY KEY FILE");
			e.printStackTrace();
		}
	}
	
	/**
	 * Base64 output of a key bitmap needs a passphrase and stops with a message otherwise. For
	 * file output the key is embedded through fSrcImageFile, which paramsOK may have replaced with
	 * the freshly written random bitmap; -out: itself is never passed to KeyFactory here.
	 */
	private void generateKeyImageFile() {
		try {
			if (this.paramsOK()) {
				System.out.println("Generate Key Image File ...");
				if (this.fDestBase64) {
					if (null == this.fPassphrase) {
						System.out.print("ERROR: Base64 Image requires a passphrase");
					} else {
						// A source bitmap given by the user, or the one paramsOK wrote, holds the key;
						// without one a random bitmap is generated.
						byte[] kimagefile = (ARG_GEN_KEY_IMAGE.equals(this.fSrcImageFile) | (null == this.fSrcImageFile)) ? KeyFactory.generateCryptedBinaryKeyIntoRandomBitmap(this.fRotors, this.fNotches, this.fPassphrase) : KeyFactory.generateCryptedBinaryKeyIntoBitmapBytes(this.fSrcImageFile, this.fRotors, this.fNotches, this.fPassphrase);
						String b64File    = Base64.getEncoder().encodeToString(kimagefile); 
						System.out.print("Key=\"");
						System.out.print(b64File);
						System.out.println("\"--");
					}
				} else {
					if (null == this.fPassphrase) {
						KeyFactory.generateBinaryKeyIntoBitmap(this.fSrcImageFile, this.fRotors, this.fNotches);
					} else {
						KeyFactory.generateCryptedBinaryKeyIntoBitmap(this.fSrcImageFile, this.fRotors, this.fNotches, this.fPassphrase);
					}
					System.out.println("Writing Key DONE.");
				}
			}
		} catch (IOException e) {
			System.out.println("IO ERROR: CAN NOT WRITE BINARY KEY FILE");
			e.printStackTrace();
		} catch (IllegalType e) {
			System.out.println("ERROR: Source image is not a legal BMP File");
			e.printStackTrace();
		} catch (KeyException e) {
			System.out.println("ERROR: Source image is not a legal File");
			e.printStackTrace();
		}

	}

	/**
	 * Recovers a key hidden in a bitmap and prints it Base64-encoded. Decoded -in64: data takes
	 * precedence over -in: when both are given, and the file is read through loadFromBase64File.
	 * The passphrase is used twice: first to read the encrypted key out of the image, then to
	 * decrypt it with KeyCryptor.
	 */
	private void extractKeyFrromImage() {
		CryptBMP    bmp;
		byte[]      key;
		try {
			if (this.paramsOK()) {
				System.out.print("Extracting Key from Image...");
				if (null == this.fPassphrase) {
					System.out.print("ERROR: Base64 Image requires a passphrase");
				} else {
					if (null != this.fSrcImageBase64) {
				    	byte[]  bitmap=Base64.getDecoder().decode(this.fSrcImageBase64);

					    bmp = new CryptBMP();
					    bmp.setBytes(bitmap); 
					    key = KeyCryptor.deCryptByPassphrase(KeyFactory.readCryptedBinaryKeyFromImage(bmp, this.fPassphrase), this.fPassphrase);
					} else {
					    bmp = new CryptBMP();
					    bmp.loadFromBase64File(this.fSrcImageFile); 
						key = KeyCryptor.deCryptByPassphrase(KeyFactory.readCryptedBinaryKeyFromImage(bmp, this.fPassphrase), this.fPassphrase);
					}					
					System.out.print("Key=\"");
					System.out.print(Base64.getEncoder().encodeToString(key));
					System.out.println("\"--");
				}
			}
		} catch (IOException e) {
			System.out.println("IO ERROR: CAN NOT WRITE BINARY KEY FILE");
			e.printStackTrace();
		} catch (IllegalType e) {
			System.out.println("ERROR: Source image is not a legal BMP File");
			e.printStackTrace();
		} catch (KeyException e) {
			System.out.println("ERROR: Source image is not a legal File");
			e.printStackTrace();
		}

	}
	
    /**
     * -help overrides any mode, so nothing is generated when it is present; otherwise fKeyType
     * selects exactly one action.
     */
    private void runKeyGeneration() {
    	if (!this.fPrintHelp) {
    		switch (this.fKeyType) {
    			case KT_NONE        : System.out.println("Key Type not specified. Can not generate Key");
    			    	              break;
    			case KT_BINFILE     : generateKeyFile();        
    			                      break;
    			case KT_BINIMAGE    : generateKeyImageFile();
    								  break;
    			case KT_IMAGE_EXTRACT: extractKeyFrromImage();
    								  break;
    			default             : System.out.println("Key Type Unknown. Can not generate Key");
    		}    		
    	} else {
    		printHelp();
    	}

	}
    
    /**
     * main Method Starting Point for JVM
     * @param args Arguments to configure KeyGen. Use -help to get Informations about possible parameters
     * -----------------------------------------------------------------------------------------------
     */
    public static void main(String[] args) {
    	// plotArguments runs before paramsOK applies defaults, so the echo shows fRotors as 0 and
    	// fDestFile as null when those options were not given.
    	KeyGen    keygen;
    	
    	keygen = new KeyGen();
    	keygen.readParams(args);
    	keygen.plotArguments();
    	keygen.runKeyGeneration();
	}

}
