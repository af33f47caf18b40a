package de.calrovio.melrerix.parts;

import de.calrovio.melrerix.logic.BinaryAplabet;

/**
 * This class is an implementation of the Rotor class with a binary alphabet
 * consisting of any byte (0 to 255) values
 * 
 */
public class BinaryRotor extends CustomRotor
{

    /**
     * Rotor's constructor runs CustomRotor's empty setupAlphabet first, so the alphabet and the
     * notches exist only after the setAlphabet call here.
     */
    public BinaryRotor()
    {
	super();
	setAlphabet(new BinaryAplabet());
    }

    public BinaryRotor(String clChars, String encChars)
    {
	setAlphabet(new BinaryAplabet(clChars, encChars));
    }

    public BinaryRotor(byte[] clbytes, byte[] encbytes)
    {
	createAlphabet(clbytes, encbytes);
    }

    public void createAlphabet(byte[] clbytes, byte[] encbytes)
    {
	setAlphabet(new BinaryAplabet(clbytes, encbytes));
    }

    /**
     * The byte is sign-extended to char, so 0xFF arrives as 0xFFFF. Casting the result back keeps
     * only its low 8 bits.
     */
    public byte decodebyte(byte c)
    {
	return (byte) decodeChar((char) c);
    }

    public byte encodeByte(byte c)
    {
	return (byte) encodeChar((char) c);
    }
}
