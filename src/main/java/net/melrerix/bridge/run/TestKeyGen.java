/*
 * Runs one round trip: generates a key with passphrase "passwd", 3 rotors and 4 notches, then
 * encrypts and decrypts "test123", printing each result.
 */
package net.melrerix.bridge.run;

import net.melrerix.bridge.BinaryCryptprBridge;
import net.melrerix.bridge.KeyBridge;

public class TestKeyGen {

	public TestKeyGen() {
	}

	public static void main(String[] args) {
		String outText = "test123";
		final String key;
		final String passphrase = "passwd";
		key = KeyBridge.generateKey(passphrase, 3, 4);
		System.out.println(key);
		
		// With false the text is encoded as UTF-8 bytes; the ciphertext comes back Base64-encoded.
		String encText = BinaryCryptprBridge.encrypt(key, passphrase, outText, false);
		System.out.println(encText);
		
		
		String inText = BinaryCryptprBridge.decrypt(key, passphrase, encText, false);
		System.out.println(inText);
		
	}

}
