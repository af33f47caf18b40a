package net.melrerix.bridge;

import de.calrovio.melrerix.factory.CryptorFactory;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The Class BinaryCryptprBridge.
 */
public class BinaryCryptprBridge {
	
	/**
	 * Decrypt.
	 *
	 * @param key the key
	 * @param passphrase the passphrase
	 * @param inText the in text
	 * @param withBase64 the with base 64
	 * @return the string
	 */
	public static String decrypt(final String key, final String passphrase, final String inText,
			final boolean withBase64) {
		// Both inputs must be valid Base64, or decode throws IllegalArgumentException.
		final byte[] keyBytes = Base64.getDecoder().decode(key);
		final byte[] inBytes = Base64.getDecoder().decode(inText);

		byte[] finalKey;
		// An empty passphrase means the key is used as stored; a null passphrase takes the
		// passphrase path.
		if (!"".equals(passphrase)) {
			finalKey = Base64.getDecoder().decode(KeyBridge.getClearKey(key, passphrase));
		} else {
			finalKey = keyBytes;
		}

		final byte[] decryptBytes=CryptorFactory.newCrytor(finalKey).decodeBytes(inBytes);
		
		// May be Base64 encoded String represantiaon
		if (withBase64) {
			return Base64.getEncoder().encodeToString(decryptBytes);
		} else {
			return new String(decryptBytes, StandardCharsets.UTF_8);
		}

		
	}
	
	/**
	 * Encrypt.
	 *
	 * @param key the key
	 * @param passphrase the passphrase
	 * @param outText the out text
	 * @param withBase64 the with base 64
	 * @return the string
	 */
	public static String encrypt(final String key, final String passphrase, final String outText, final boolean withBase64) {
		final byte[] keyBytes = Base64.getDecoder().decode(key);
		byte[] outBytes;
		byte[] encryptBytes;
	
		// May be Base64 encoded String represantiaon
		if (withBase64) {
			outBytes = Base64.getDecoder().decode(outText);
		} else {
			outBytes =outText.getBytes(StandardCharsets.UTF_8);
		}


		byte[] finalKey;
		if (!"".equals(passphrase)) {
			finalKey = Base64.getDecoder().decode(KeyBridge.getClearKey(key, passphrase));
		} else {
			finalKey = keyBytes;
		}

		encryptBytes=CryptorFactory.newCrytor(finalKey).encodeBytes(outBytes);
		
		// Ciphertext is always Base64, whatever withBase64 says.
		return Base64.getEncoder().encodeToString(encryptBytes);
		
	}
}
