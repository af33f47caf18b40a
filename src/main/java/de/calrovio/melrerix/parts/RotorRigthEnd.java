package de.calrovio.melrerix.parts;

/**
 * This is a dummy version of the Rotor. The sole purpose of this implementation
 * is to offer a end symmetric to the LeftEndRotor. It is final and can not
 * be extended
 * 
 */
public final class RotorRigthEnd extends Rotor
{
    private final Rotor parent;

    public RotorRigthEnd(Rotor par)
    {
        super();
        parent = par;
    }

    /**
     * This ends the rightward decode pass and steps the rightmost rotor once per decoded char,
     * matching the step taken in encodeChar.
     */
    public char decodeChar(char c)
    {
	parent.trigger();
	return c;
    }

    protected void setupAlphabet()
    {
	// nothing to do, RightRotor has no Alphabet
    }

    public void setRightRotor(Rotor RightRotor)
    {
	// nothing to do, no RightRotor is possible
    }

    public void setLeftRotor(Rotor LeftRotor)
    {
	// nothing to do, no LeftRotor possible
    }

    protected boolean isLeft()
    {
	return false;
    }

    protected boolean isRight()
    {
        // Rotor.encodeChar uses this to find the one rotor that steps.
        return true;
    }

}
