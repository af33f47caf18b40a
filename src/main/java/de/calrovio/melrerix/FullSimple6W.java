/*
 * Cryptor with six chained FullSimpleRotor instances; the first one added is where encoding
 * enters.
 */
package de.calrovio.melrerix;

import de.calrovio.melrerix.parts.FullSimpleRotor;

public class FullSimple6W extends Cryptor{

	@Override
	protected void setupRotors() {
		// FULL SIMPEL ALPHA
		putRotor(new FullSimpleRotor());
		putRotor(new FullSimpleRotor());
		putRotor(new FullSimpleRotor());
		putRotor(new FullSimpleRotor());
		putRotor(new FullSimpleRotor());
		putRotor(new FullSimpleRotor());
	}

}
