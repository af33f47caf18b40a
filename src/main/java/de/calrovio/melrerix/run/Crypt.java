package de.calrovio.melrerix.run;

import de.calrovio.melrerix.documents.CryptBMP;
import de.calrovio.melrerix.documents.CryptDoc;
import de.calrovio.melrerix.documents.CryptGIF;
import de.calrovio.melrerix.documents.CryptJPEG;
import de.calrovio.melrerix.documents.CryptPNG;
import de.calrovio.melrerix.documents.CryptTXT;
import de.calrovio.melrerix.exceptions.EncryptExeption;
import de.calrovio.melrerix.exceptions.IllegalType;
import de.calrovio.melrerix.exceptions.KeyException;
import de.calrovio.melrerix.factory.KeyFactory;
import de.calrovio.melrerix.keycrypt.KeyCryptor;

import java.io.File;
import java.io.IOException;
import java.util.Base64;

/**
 * This class provides the basic structure and functions for the Encryption and
 * Decryption programms. Any new such program should expand this class
 * 
 */
abstract public class Crypt
{
    
    /**
     * Definitions of the Document types avaiable in the package
     */
    protected static final int DT_GENERIC = 0;
    protected static final int DT_BMP = 1;
    protected static final int DT_PNG = 2;
    protected static final int DT_TXT = 3;
    protected static final int DT_GIF = 4;
    protected static final int DT_JPG = 5;
    /**
     * These are matched as suffixes of the upper-cased -doctype argument, so they must stay upper
     * case. None of them is a suffix of another.
     */
    protected static final String DOC_GENERIC = "GEN";
    protected static final String DOC_BMP = "BMP";
    protected static final String DOC_PNG = "PNG";
    protected static final String DOC_TXT = "TXT";
    protected static final String DOC_GIF = "GIF";
    protected static final String DOC_JPG = "JPG";
    
    /**
     * Definitions of the key types avaiable in the package
     */
    protected static final int KT_NONE = 0;
    protected static final int KT_BINFILE = 1;
    protected static final int KT_BINIMAGE = 2;
    /**
     * These are matched as suffixes of the upper-cased -keytype argument.
     */
    protected static final String KEY_BINFILE = "FILE";
    protected static final String KEY_BINIMAGE = "IMAGE";
    
    /**
     * Definitions of the program parameter types
     */
    protected static final String ATYPE_KEYTYPE = "-keytype:";
    /**
     * Arguments are lower-cased before the prefix test, so these constants must stay lower case.
     * "-out64" takes no value and has no colon.
     */
    protected static final String ATYPE_DOCTYPE = "-doctype:";
    protected static final String ATYPE_IN_File = "-in:";
    protected static final String ATYPE_IN_BASE64 = "-in64:";
    protected static final String ATYPE_OUT_FILE = "-out:";
    protected static final String ATYPE_OUT_BASE64 = "-out64";
    protected static final String ATYPE_KEYFILE = "-key:";
    protected static final String ATYPE_KEY_BASE64 = "-key64:";
    protected static final String ATYPE_PASSPHRASE = "-phrase:";
    protected static final String ATYPE_HELP = "-help";
    
    /**
     * The current values for the program parameters
     */
    protected int fKeyType = KT_NONE;
    /**
     * These defaults apply when an argument is absent, and paramsOK fills in further values.
     */
    protected int fDocType = DT_GENERIC;
    protected String fPassphrase = null;
    protected String fDestFile = null;
    protected String fSrcFile = null;
    protected String fKeyFile = null;
    protected boolean fDestBase64 = false;
    protected String fSrcBase64 = null;
    protected String fKeyBase64 = null;
    protected boolean fPrintHelp = false;
    
    /**
     * This method plots the current calues of the program parameters, secret
     * values are masked
     */
    protected void plotArguments()
    {
	// The passphrase and the Base64 key are masked, and absent values print as null. The Base64
	// source is printed in full.
	System.out.print("fKeyType=   ");
	System.out.println(fKeyType);
	System.out.print("fDocType=   ");
	System.out.println(fDocType);
	System.out.print("fPassphrase=");
	System.out.println(fPassphrase == null ? null : "********");
	System.out.print("fDestFile=  ");
	System.out.println(fDestFile);
	System.out.print("fSrcFile=   ");
	System.out.println(fSrcFile);
	System.out.print("fKeyFile=   ");
	System.out.println(fKeyFile);
	System.out.print("fDestBase64=");
	System.out.println(fDestBase64);
	System.out.print("fSrcBase64= ");
	System.out.println(fSrcBase64);
	System.out.print("fKeyBase64= ");
	System.out.println(fKeyBase64 == null ? null : "********");
	System.out.print("fPrintHelps=");
	System.out.println(fPrintHelp);
    }
    
    /**
     * Method to read the program parameters and set them internally
     * 
     * @param args
     */
    protected void readParams(String[] args)
    {
	String tmpS;
	// Each argument is tested against every prefix, and a later argument of the same kind
	// overrides an earlier one. Values keep their original case.
	for (int j = 0; j < args.length; j++)
	{
	    tmpS = args[j];
	    if (tmpS.toLowerCase().startsWith(ATYPE_KEYTYPE))
	    {
		// A value that matches neither suffix leaves the earlier key type in place.
		if (tmpS.toUpperCase().endsWith(KEY_BINFILE))
		    fKeyType = KT_BINFILE;
		if (tmpS.toUpperCase().endsWith(KEY_BINIMAGE))
		    fKeyType = KT_BINIMAGE;
	    }
	    if (tmpS.toLowerCase().startsWith(ATYPE_DOCTYPE))
	    {
		// For example, "-doctype:png" selects PNG. An unknown value keeps the earlier document
		// type.
		if (tmpS.toUpperCase().endsWith(DOC_GENERIC))
		    fDocType = DT_GENERIC;
		if (tmpS.toUpperCase().endsWith(DOC_BMP))
		    fDocType = DT_BMP;
		if (tmpS.toUpperCase().endsWith(DOC_PNG))
		    fDocType = DT_PNG;
		if (tmpS.toUpperCase().endsWith(DOC_TXT))
		    fDocType = DT_TXT;
		if (tmpS.toUpperCase().endsWith(DOC_JPG))
		    fDocType = DT_JPG;
		if (tmpS.toUpperCase().endsWith(DOC_GIF))
		    fDocType = DT_GIF;
	    }
	    if (tmpS.toLowerCase().startsWith(ATYPE_PASSPHRASE))
		fPassphrase = tmpS.substring(ATYPE_PASSPHRASE.length());
	    if (tmpS.toLowerCase().startsWith(ATYPE_OUT_FILE))
		fDestFile = tmpS.substring(ATYPE_OUT_FILE.length());
	    if (tmpS.toLowerCase().startsWith(ATYPE_IN_File))
		fSrcFile = tmpS.substring(ATYPE_IN_File.length());
	    if (tmpS.toLowerCase().startsWith(ATYPE_KEYFILE))
		fKeyFile = tmpS.substring(ATYPE_KEYFILE.length());
	    // This is a prefix match only, so any argument that starts with -out64 turns Base64 output
	    // on.
	    if (tmpS.toLowerCase().startsWith(ATYPE_OUT_BASE64))
		fDestBase64 = true;
	    if (tmpS.toLowerCase().startsWith(ATYPE_IN_BASE64))
		fSrcBase64 = tmpS.substring(ATYPE_IN_BASE64.length());
	    if (tmpS.toLowerCase().startsWith(ATYPE_KEY_BASE64))
		fKeyBase64 = tmpS.substring(ATYPE_KEY_BASE64.length());
	    if (tmpS.toLowerCase().startsWith(ATYPE_HELP))
		fPrintHelp = true;
	}
    }
    
    /**
     * Method to print the help messages. This method must be re-implemented in
     * the Subclasses
     */
    abstract protected void printHelp();
    
    /**
     * Method to check the consistency of the program parameters and provide
     * some default if missing, e.g. output file name
     * 
     * @return true if parameter are OK to proceed
     */
    protected boolean paramsOK()
    {
	// Help stops processing before any other check runs.
	if (fPrintHelp == true)
	{
	    printHelp();
	    return false;
	}
	File tmpFile;
	if ((fSrcFile == null) && (fSrcBase64 == null))
	{
	    System.out
		    .println("No source specified. Can not Crypt Data");
	    return false;
	}
	if ((fKeyFile == null) && (fKeyBase64 == null))
	{
	    System.out.println("Key not specified. Can not Crypt Data");
	    return false;
	}
	// The default destination stays in the source folder. With prefix "dec_", "/tmp/a.bmp" becomes
	// "/tmp/dec_a.bmp" and "a.bmp" becomes "dec_a.bmp".
	if (fDestFile == null)
	{
	    if (fSrcFile != null)
	    {
		tmpFile = new File(fSrcFile);
		String parent = tmpFile.getParent();
		fDestFile = (parent == null ? "" : parent + File.separator)
			+ getFilePrefix()
			+ tmpFile.getName();
		System.out
			.println("Destination File Name not specified. File Name set to:"
				+ fDestFile);
	    } else
	    {
		// With only Base64 input and no -out:, the result goes to the console as Base64.
		if (!fDestBase64)
		{
		    fDestBase64 = true;
		    System.out
			    .println("Destination File Name not specified. setting output to Base64");
		}
	    }
	}
	// getKey always decrypts a Base64 image key with the passphrase. The & operators evaluate all
	// three tests and give the same result as &&. This check runs before a missing key type
	// defaults to FILE.
	if ((fKeyType == KT_BINIMAGE) & (fPassphrase == null)
		& (fKeyBase64 != null))
	{
	    System.out
		    .println("Passphrase is mandantory for Base64 input key type IMAGE");
	    return false;
	}
	// After this step, getKey never sees KT_NONE.
	if (fKeyType == KT_NONE)
	{
	    System.out.println("Key Type not specified using Type FILE");
	    fKeyType = KT_BINFILE;
	}
	return true;
    }
    
    abstract protected String getFilePrefix();
    
    /**
     * creates the document specific CrpytDoc implementation based on the
     * specified file type
     * 
     * @return the CryptDoc Object to be used
     * @throws EncryptExeption
     *             if the document type is unknown
     */
    protected CryptDoc getCrptDoc() throws EncryptExeption
    {
	// DT_GENERIC has no case and throws here, so the generic path must be chosen before this is
	// called.
	CryptDoc lCrptDoc;
	switch (fDocType)
	{
	case DT_BMP:
	    lCrptDoc = new CryptBMP();
	    break;
	case DT_PNG:
	    lCrptDoc = new CryptPNG();
	    break;
	case DT_TXT:
	    lCrptDoc = new CryptTXT();
	    break;
	case DT_GIF:
	    lCrptDoc = new CryptGIF();
	    break;
	case DT_JPG:
	    lCrptDoc = new CryptJPEG();
	    break;
	default:
	    throw new EncryptExeption("Unknown Document Type");
	}
	return lCrptDoc;
    }
    
    /**
     * @return true if the source data is stored in a file.
     */
    protected boolean inFile()
    {
	// If both -in: and -in64: are given, the file wins in genericDecyrpt.
	return (fSrcFile != null);
    }
    
    /**
     * @return true if the source data is stored in a Base64 steam.
     */
    protected boolean inBase64()
    {
	return (fSrcBase64 != null);
    }
    
    /**
     * @return true if the key data is stored in a Base64 steam.
     */
    protected boolean keyInBase64()
    {
	return (fKeyBase64 != null);
    }
    
    /**
     * @return true if the destination data must be stored in a file.
     */
    protected boolean outFile()
    {
	return (fDestFile != null);
    }
    
    /**
     * @return true if the destination data must be stored in a Base64 steam.
     */
    protected boolean outBase64()
    {
	return fDestBase64;
    }
    
    /**
     * Reads the keydata considering its type, format and data location
     * according to the program parameters and returns the result (binary key)
     * 
     * @return Keydata or null in case of error
     * @throws IOException
     * @throws KeyException 
     */
    protected byte[] getKey() throws IOException, IllegalType, KeyException
    {
	CryptBMP lImg;
	// This stays null for a missing or unknown key type, and the caller tests for null.
	byte[] key = null;
	System.out.println("Reading Key ...");
	switch (fKeyType)
	{
	case KT_NONE:
	    System.out
		    .println("Key Type not specified. Can not Decrypt File");
	    break;
	case KT_BINIMAGE:
	    // A Base64 key wins over -key:. The decoded bytes are read as a BMP, and the key extracted
	    // with the passphrase is decrypted with it again.
	    if (keyInBase64())
	    {
		// Malformed Base64 throws IllegalArgumentException.
		byte[] k = Base64.getDecoder().decode(fKeyBase64);
		lImg = new CryptBMP();
		lImg.setBytes(k);
		key = KeyCryptor.deCryptByPassphrase(KeyFactory
			.readCryptedBinaryKeyFromImage(lImg, fPassphrase), fPassphrase);
	    } else if (fPassphrase == null)
	    {
		key = KeyFactory.readBinaryKeyFromBitmap(fKeyFile);
	    } else
		key = KeyFactory.readCryptedBinaryKeyFromBitmap(fKeyFile,
			fPassphrase);
	    break;
	case KT_BINFILE:
	    if (keyInBase64())
	    {
		byte[] k = Base64.getDecoder().decode(fKeyBase64);
		// Without a passphrase, the decoded bytes are used as the key just as given.
		if (fPassphrase==null) key = k;
		else key = KeyCryptor.deCryptByPassphrase(k, fPassphrase);
	    } else if (fPassphrase == null)
	    {
		key = KeyFactory.readBinaryKeyFromFile(fKeyFile);
	    } else
		key = KeyFactory.readBinaryKeyFromFile(fKeyFile,
			fPassphrase);
	    break;
	default:
	    System.out.println("Key Type Unknown. Can not Decrypt File");
	}
	return key;
    }
}
