package de.calrovio.melrerix.parts;

/**
 * This class is a special implementation of the CustomRotor class with a
 * pre-defined alphabet as the Wheel one of the enigma machine famous
 * in WWII. <br>
 * The given constructor arguments are ignored.
 * 
 */
public class EnigmaWI extends CustomRotor
{

    private static final String FclrChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String FencChars = "EKMFLGDQVZNTOWYHXUSPAIBRCJ";

    public EnigmaWI()
    {
	super();
	createAlphabet(FclrChars, FencChars);
    }

    /**
     * Both arguments are ignored, so this rotor always gets the fixed wheel one wiring.
     */
    public EnigmaWI(String ClearChars, String encChars)
    {
	super();
	createAlphabet(FclrChars, FencChars);
    }

}
