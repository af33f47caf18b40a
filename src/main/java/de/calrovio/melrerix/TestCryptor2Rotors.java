/*
 * Cryptor with two linked SimpleTestRotor instances; encoding enters the first and decoding the
 * second.
 */
package de.calrovio.melrerix;

import de.calrovio.melrerix.parts.SimpleTestRotor;

public class TestCryptor2Rotors extends Cryptor {
	@Override
	protected void setupRotors() {
		putRotor(new SimpleTestRotor());
		putRotor(new SimpleTestRotor());
	}
}
