package de.calrovio.melrerix.parts;

/**
 * This class is a special implementation of the CustomRotor class with a
 * pre-defined alphabet as the Wheel two of the enigma machine famous
 * in WWII.<br>
 * The given constructor arguments are ignored.
 * 
 */
public class EnigmaWII extends CustomRotor
{

    private static final String FclrChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String FencChars = "AJDKSIRUXBLHWTMCQGZNPYFVOE";

    public EnigmaWII()
    {
	super();
	createAlphabet(FclrChars, FencChars);
    }

    /**
     * Both arguments are ignored, so this rotor always gets the fixed wheel two wiring.
     */
    public EnigmaWII(String clrChars, String encChars)
    {
	super();
	createAlphabet(FclrChars, FencChars);
    }

}
