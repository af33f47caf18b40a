/*
 * Cryptor with one SimpleTestRotor, which is both entry and exit.
 */
package de.calrovio.melrerix;

import de.calrovio.melrerix.parts.SimpleTestRotor;

public class TestCryptor1Rotor extends Cryptor{

	@Override
	protected void setupRotors() {
		putRotor(new SimpleTestRotor());
	}

}
