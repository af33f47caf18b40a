package net.melrerix.bridge;

import de.calrovio.melrerix.documents.CryptBMP;
import de.calrovio.melrerix.exceptions.IllegalType;
import de.calrovio.melrerix.exceptions.KeyException;
import de.calrovio.melrerix.factory.KeyFactory;
import de.calrovio.melrerix.keycrypt.KeyCryptor;

import java.io.IOException;
import java.util.Base64;

/**
 * The Class KeyBridge.
 */
public class KeyBridge {
	
	/**
	 * Generate key.
	 *
	 * @param passphrase the passphrase
	 * @param rotorCount the rotor count
	 * @param notchCount the notch count
	 * @return the string
	 */
	public static String generateKey(final String passphrase, final int rotorCount, final int notchCount) {

		byte[] key;
		
		// An empty passphrase yields a plain binary key; any other wraps the key, encrypted,
		// inside a random bitmap.
		if ("".equals(passphrase)) {
			key = KeyFactory.generateBinaryKey(rotorCount, notchCount);
		} else {
			try {
				key = KeyFactory.generateCryptedBinaryKeyIntoRandomBitmap(rotorCount, notchCount, passphrase);
			} catch (IllegalType | KeyException e) {
				// A failure returns an empty string instead of throwing, so callers must check for
				// it.
				return "";
			}
		}
		
		return Base64.getEncoder().encodeToString(key);
		
		
	}
	
	/**
	 * Gets the clear key.
	 *
	 * @param key the key
	 * @param passphrase the passphrase
	 * @return the clear key, or null if it cannot be read
	 */
	public static String getClearKey(final String key, final String passphrase) {
    	
		final byte[] keyBytes = Base64.getDecoder().decode(key);
        
    	
    	// The Base64 key is taken as bitmap bytes, so it must come from generateKey with a
    	// non-empty passphrase.
    	final CryptBMP cBMP = new CryptBMP();

		
		cBMP.setBytes(keyBytes);
    	String plainKey=null;
		try {
			final byte[] ret = KeyFactory.readCryptedBinaryKeyFromImage(cBMP, passphrase);

			// The passphrase is used twice: to read the key out of the image, then to decrypt it.
			final byte[] binaryKey = KeyCryptor.deCryptByPassphrase(ret, passphrase);

            plainKey= Base64.getEncoder().encodeToString(binaryKey);
			
		} catch (IllegalType | KeyException | IOException e) {
		}
		// Stays null when reading or decrypting fails; errors are swallowed.
		return plainKey;

	
	}
}
