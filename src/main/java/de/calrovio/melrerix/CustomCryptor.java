/*
 * Cryptor whose rotor chain starts empty and is filled by callers through putRotor.
 */
package de.calrovio.melrerix;

public class CustomCryptor extends Cryptor {
	@Override
	protected void setupRotors() {
	}
	
}
