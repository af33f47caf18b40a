package de.calrovio.melrerix.parts;

import de.calrovio.melrerix.logic.Alphabet;
import de.calrovio.melrerix.logic.FullSimpleAlphabet;

/**
 * This class is an implementation of the Rotor class with the full simple
 * alphabet and a notch at every third position
 * 
 */
public class FullSimpleRotor extends Rotor
{

    protected void setupAlphabet()
    {
	Alphabet alphabet = new FullSimpleAlphabet();
	setAlphabet(alphabet);
	// This must follow setAlphabet, which replaces the notch set. A length of 10 gives notches 1,
	// 4, 7 and 10, and setAlphabet has already added 10.
	for (int i = 1; i <= alphabet.getAlphaLength(); i = i + 3)
	{
	    addNotch(i);
	}
    }
}
