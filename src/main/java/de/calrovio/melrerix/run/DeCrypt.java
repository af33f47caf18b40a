package de.calrovio.melrerix.run;

import de.calrovio.melrerix.BinaryCryptor;
import de.calrovio.melrerix.documents.CryptDoc;
import de.calrovio.melrerix.exceptions.CouldNotReadValidKey;
import de.calrovio.melrerix.exceptions.DecryptException;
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
 * This class imploys all functionalties of the Decrpyt features of the package
 * 
 */
public class DeCrypt extends Crypt
{

    /**
     * Decryption of binary data without a document structure
     * 
     * @param crpt
     *            The cryptor used for the decryption
     * @throws IOException
     */
    private byte[] genericDecyrpt(BinaryCryptor crpt) throws IOException
    {
	// This returns the decrypted bytes only for Base64 output without a destination file;
	// otherwise it returns null.
	InputStream istrm;
	OutputStream ostrm;
	long flen;
	if (inFile())
	{
	    File sf = new File(fSrcFile);
	    istrm = new FileInputStream(fSrcFile);
	    // The whole source length is passed on to decodeStream.
	    flen = sf.length();
	} else
	{
	    byte[] src = Base64.getDecoder().decode(fSrcBase64);
	    istrm = new ByteArrayInputStream(src);
	    flen = src.length;
	}
	// paramsOK leaves either a destination file or Base64 output set, so one of these two streams
	// always applies.
	if (outFile())
	    ostrm = new FileOutputStream(fDestFile);
	else
	    ostrm = new ByteArrayOutputStream();
	// Both streams are closed even if decoding throws.
	try
	{
	    crpt.decodeStream(istrm, ostrm, flen);
	} finally
	{
	    istrm.close();
	    ostrm.close();
	}
	// The cast holds because, without a destination file, ostrm is the ByteArrayOutputStream.
	// -out64 is ignored when -out: is present.
	return (!outBase64() || outFile()) ? null
		: ((ByteArrayOutputStream) ostrm).toByteArray();
    }

    /**
     * Decryption of the payload of a structured document
     * 
     * @param cryptor
     *            The cryptor used for the decryption
     * @throws IOException
     * @throws IllegalType
     * @throws EncryptExeption
     */
    private byte[] documentDecyrpt(BinaryCryptor cryptor)
	    throws IOException, IllegalType, EncryptExeption, DecryptException
    {
	// This throws EncryptExeption for a type that has no document class. It reads only fSrcFile,
	// so -in64: data is not used on this path.
	CryptDoc lCrptDoc = getCrptDoc();
	byte[] result;
	lCrptDoc.loadFromFile(fSrcFile);
	lCrptDoc.decrytPayload(cryptor);
	// Without a destination file, the whole document is returned whether or not -out64 was given.
	if (outFile())
	{
	    result = null;
	    lCrptDoc.saveToFile(fDestFile);
	} else
	    result = lCrptDoc.getBytes();
	return result;
    }

    /**
     * Runs the decryption Tasks. All parameters must be set and the desired
     * results are usually returned as Base64 encoded String using
     * System.out.println()
     */
    private void runDecryption()
    {
	BinaryCryptor cryptor;
	byte[] key, result;
	result = null;
	// doIt also tells the IllegalType handler whether the key or the source failed.
	boolean doIt = false;
	try
	{
	    key = getKey();

	    // getKey returns null for a missing or unknown key type. In that case nothing is decrypted
	    // and no error is raised.
	    if (key != null)
		doIt = true;

	    if (doIt)
	    {
		System.out.println("DONE");
		System.out.println("Deccryting File ...");
		cryptor = CryptorFactory.newCrytor(key);
		// Generic data is handled here because getCrptDoc has no generic case.
		if (fDocType == DT_GENERIC)
		{
		    result = genericDecyrpt(cryptor);
		} else
		    result = documentDecyrpt(cryptor);

		System.out.println("DONE");
		if (result != null)
		{
		    // The result is printed on one line as Result="<Base64>"--.
		    System.out.print("Result=\"");
		    System.out.print(Base64.getEncoder()
			    .encodeToString(result));
		    System.out.println("\"--");
		}
	    }
	} catch (FileNotFoundException e)
	{
	    // This catch must stay ahead of IOException, its superclass, or the code will not compile.
	    System.out
		    .println("ERROR SourceFile not Found. Can not Decrypt File");
	    e.printStackTrace();
	} catch (CouldNotReadValidKey e)
	{
	    System.out.println("ERROR Key Invalid. Can not Decrypt File");
	    e.printStackTrace();
	} catch (IOException e)
	{
	    System.out.println("IO ERROR. Can not Decrypt File");
	    e.printStackTrace();
	} catch (IllegalType e)
	{
	    // Before doIt is set, only reading the key can raise IllegalType.
	    if (!doIt)
		System.out.println("ERROR. Key File is not a valid BMP");
	    else
		System.out
			.println("ERROR. Source File File is not of valid Type");
	    e.printStackTrace();
	} catch (EncryptExeption e)
	{
	    System.out
		    .println("ERROR Unknown DocumentType. Can not Decrypt File");
	    e.printStackTrace();
	} catch (DecryptException e)
	{
	    System.out
		    .println("ERROR Unknown DocumentType. Can not Decrypt File");
	    e.printStackTrace();
	} catch (KeyException e)
	{
            System.out
		    .println("ERROR. Could not read Key");
            e.printStackTrace();
        }
    }

    @Override
    protected void printHelp()
    {
	System.out.println("");
	System.out.println("Calrovio Melrerix Decrpt Help");
	System.out
		.println("Decrypt is a tool to decrypt files that were encypted with melrerix");
	System.out
		.println("For some Filetypes (BMP, PNG and TXT) payload encryption is available.");
	System.out
		.println("Files must be decryped in the same way they were encrypted.");
	System.out.println("Options:");
	System.out.print(ATYPE_DOCTYPE);
	System.out.println("--> Type of Document encryption. Available Documents:");
	System.out.print("              Any Document   = ");
	System.out.println(DOC_GENERIC);
	System.out.print("              Windows Bitmap = ");
	System.out.println(DOC_BMP);
	System.out.print("              PNG Image File = ");
	System.out.println(DOC_PNG);
	System.out.print("              JPG Image File = ");
	System.out.println(DOC_JPG);
	System.out.print("              GIF Image File = ");
	System.out.println(DOC_GIF);
	System.out.print("              Text Document  = ");
	System.out.println(DOC_TXT);
	System.out.print(ATYPE_KEYTYPE);
	System.out.println("--> Type of key to be used supported are: "
		+ KEY_BINFILE + " (simple binary File) or "
		+ KEY_BINIMAGE + " (Hidden into an image)");
	System.out.print(ATYPE_PASSPHRASE);
	System.out.println(" --> Passphrase to decrpyt the key. If not specified, the key will be read as plain");
	System.out.print(ATYPE_KEYFILE);
	System.out.println("    --> Name and path of the key file to be used (must be of specified type");
	System.out.print(ATYPE_KEY_BASE64);
	System.out.println("  --> Base64 encoded key (only Binary Keys are valid)");
	System.out.print(ATYPE_IN_File);
	System.out.println("     --> Name and path of the file to be decrypted");
	System.out.print(ATYPE_IN_BASE64);
	System.out.println("  --> Base64 encoded Data to be decrypted");
	System.out.print(ATYPE_OUT_FILE);
	System.out.println("    --> Name and path of the destination file. If not specified, the source file name and path will be used with the prefix " + getFilePrefix());
	System.out.print(ATYPE_OUT_BASE64);
	System.out.println("   --> If set the decryption result will be written to the console (Base64 encoded");
	System.out.print(ATYPE_HELP);
	System.out.println("    --> showing this page");
    }

    /**
     * 
     * Use the parameter -help to learn more
     * 
     * <br>
     * Returns: Any Result is provided as Base64 encoded String using
     * System.out.println()
     * 
     * 
     * 
     * @param args
     *            Any of the following:
     * 
     * 
     *            -doctype:
     *            --> Type of Document encryption.
     *            Available Documents: 
     *                               Any Document   = GEN 
     *                               Windows Bitmap = BMP 
     *                               PNG Image File = PNG 
     *                               JPG Image File = JPG 
     *                               GIF Image File = GIF 
     *                               Text Document  = TXT
     * 
     *            -key: 
     *                   --> Name and path of the key file to be used (must be of specified type)
     * 
     *            -key64: 
     *                   --> Base64 encoded key (only Binary Keys are valid)
     * 
     *            -keytype: 
     *                   --> Type of key to be used supported are: FILE (simple binary File) or IMAGE (Hidden into an image)
     * 
     *            -in: 
     *                   --> Name and path of the file to be decrypted
     * 
     *            -in64: 
     *                   --> Base64 encoded Data to be decrypted
     * 
     *            -out: 
     *                   --> Name and path of the destination file. If not specified, the source file name and path will be used with the prefix
     * 
     *            -out64 
     *                   --> If set the decryption result will be written to the console (Base64 encoded
     * 
     *            -help 
     *                   --> showing this page
     */
    public static void main(String[] args)
    {
	// plotArguments runs before paramsOK, so defaults filled in there do not appear in the
	// printout.
	DeCrypt dc = new DeCrypt();
	dc.readParams(args);
	dc.plotArguments();
	if (dc.paramsOK())
	    dc.runDecryption();
    }

    @Override
    protected String getFilePrefix()
    {
	// This prefix is used for the default destination name and in the help text.
	return "dec_";
    }

}
