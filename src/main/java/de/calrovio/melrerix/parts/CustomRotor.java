package de.calrovio.melrerix.parts;

import de.calrovio.melrerix.logic.CustomAlphabet;

/**
 * This class is an implementation of the Rotor class with a customer provided
 * alphabet.
 * 
 */
public class CustomRotor extends Rotor
{
    /**
     * These defaults are assigned only after Rotor's constructor has run, and they are never used
     * to build an alphabet. The no-arg constructor leaves the rotor without alphabet or notches
     * until createAlphabet is called.
     */
    private String fClearChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private String fencChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public CustomRotor()
    {
	super();
    }

    public CustomRotor(String ClearChars, String encChars)
    {
	this.createAlphabet(ClearChars, encChars);
    }

    /**
     * Creates the alphabet from the given clear and encrypted characters and
     * sets it for this rotor
     */
    public void createAlphabet(String ClearChars, String encChars)
    {
	fClearChars = ClearChars;
	fencChars = encChars;
	setAlphabet(new CustomAlphabet(fClearChars, fencChars));
    }

    /**
     * This runs from Rotor's constructor before this class's fields are initialised, so it cannot
     * use them.
     */
    @Override
    protected void setupAlphabet()
    {
	// nothing to do, the alphabet is set explicitly by createAlphabet
    }
}
