/*
 * Builds a custom cryptor from three rotors at starting positions 1, 2 and 1, then runs the
 * round-trip check on six repeated letters.
 */
package de.calrovio.melrerix.test;

import de.calrovio.melrerix.Cryptor;
import de.calrovio.melrerix.CustomCryptor;
import de.calrovio.melrerix.parts.EnigmaWI;
import de.calrovio.melrerix.parts.EnigmaWII;

public class Tests {

	public static final void enigmaCustom(String testData)
	{
		Cryptor cry = new CustomCryptor();
		cry.putRotor(new EnigmaWI());
		cry.putRotor(new EnigmaWII());
		cry.putRotor(new EnigmaWI());
		// There are three positions here for the three rotors put in above.
		cry.setRotorPositions(new int[] {1, 2, 1});
		TestCryptor.check("enigmaCustom", cry, testData);
	}

	public static void main(String[] args) 
	{
		enigmaCustom("AAAAAA");
	}

}
