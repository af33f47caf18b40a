package de.calrovio.melrerix.parts;

import de.calrovio.melrerix.logic.SimpleTestAlphabet;

/**
 * This class is an implementation of the Rotor class with the alphabet used for
 * testing
 * 
 */
public class SimpleTestRotor extends Rotor
{

    protected void setupAlphabet()
    {
	// No notch is added here, so only the last position carries one.
	setAlphabet(new SimpleTestAlphabet());
    }
}
