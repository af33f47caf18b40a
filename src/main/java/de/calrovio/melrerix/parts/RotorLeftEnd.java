package de.calrovio.melrerix.parts;

/**
 * This is a dummy version of the Rotor. The sole purpose of this implementation
 * is to offer a end symmetric to the RightEnd Rotor. It is final and can not
 * be extended
 * 
 */
public final class RotorLeftEnd extends Rotor
{

    /**
     * Because trigger does nothing here, the missing alphabet and notches are never touched when a
     * carry reaches the left end.
     */
    protected void setupAlphabet()
    {
	// this is a dummy rotor. No Positions nor redirections are needed
    }

    protected void trigger()
    {
	// do nothing, this is the end of the rotor chain
    }

    public void setRightRotor(Rotor RightRotor)
    {
	// nothing to do, no RightRotor
    }

    /**
     * This ends the leftward encode pass: the char comes back unchanged through every rotor to the
     * right.
     */
    public char encodeChar(char c)
    {
	return c;
    }

    public void setLeftRotor(Rotor LeftRotor)
    {
	// nothing to do, no LeftRotor
    }

    protected boolean isLeft()
    {
	return true;
    }

    protected boolean isRight()
    {
	return false;
    }
}
