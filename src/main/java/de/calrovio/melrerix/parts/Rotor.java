package de.calrovio.melrerix.parts;

import de.calrovio.melrerix.logic.Alphabet;
import de.calrovio.melrerix.logic.Notches;

/**
 * Rotors form a chain closed by RotorLeftEnd and RotorRigthEnd. Positions are 1-based and run from
 * 1 to the alphabet length.
 */
public abstract class Rotor
{
    private Rotor fLeftRotor = null;
    private Rotor fRightRotor = null;
    private Alphabet alphabet = null;
    private int fPosition = 1;
    private int fStartPos = 1; // can be set or reset by the user
    private Notches fNotches = null;

    /**
     * These methods must be implemented by the specific algo
     */
    protected abstract void setupAlphabet();

    /**
     * setupAlphabet runs before subclass fields are initialised. The end markers override
     * setLeftRotor and setRightRotor to do nothing; otherwise building an end would keep building
     * further ends.
     */
    public Rotor()
    {
	super();
	/**
	 * The setup alphabet method must create/set the used alphabet and add
	 * the notches of the rotor
	 */
	setupAlphabet();
	setRightRotor(null);
	setLeftRotor(null);
    }

    /**
     * @param alph
     *            The Alphabet that should be used in this Rotor
     */
    protected void setAlphabet(Alphabet alph)
    {
	// Any notch added before this call is discarded, and addNotch needs this call to have happened
	// first. The last position always carries a notch.
	alphabet = alph;
	fNotches = new Notches();
	fNotches.addNotch(alphabet.getAlphaLength());
    }

    /**
     * @param Notch
     *            The position of the notch.
     */
    public void addNotch(int Notch)
    {
	fNotches.addNotch(Notch);
    }

    /**
     * @return The current Position of the rotor.
     */
    protected int getPosition()
    {
	return fPosition;
    }

    /**
     * increments the position by one step. After the last position of the
     * alphabet it starts again at 1
     */
    protected void incPosition()
    {
	if (fPosition == alphabet.getAlphaLength())
	    fPosition = 1;
	else
	    fPosition++;
    }

    /**
     * @param c
     * @return The char whose offset relative to the this rotors position is c
     */
    protected char readEncChar(char c)
    {
	// The index wraps on a 1-based scale. With length 26, letter position 26 and rotor position 1,
	// the result is 26 % 26 = 0, which is mapped back to 26.
	int i = (alphabet.posOfLetter(c) + fPosition - 1)
		% alphabet.getAlphaLength();
	if (i == 0)
	    i = alphabet.getAlphaLength();
	return alphabet.getEncCharAtPos(i);
    }

    /**
     * @param c
     * @return The char whose offset relative to this rotors position is c
     */
    protected char readDecChar(char c)
    {
	// Java's % keeps the sign of the dividend. Enc position 1 at rotor position 3 gives -1, which
	// is corrected to 25. This step undoes readEncChar.
	int i = (alphabet.posOfEncLetter(c) - fPosition + 1)
		% alphabet.getAlphaLength();
	if (i < 1)
	    i += alphabet.getAlphaLength();
	return alphabet.getCharAtPos(i);
    }

    /**
     * increments Rotor position by 1. If a Notch has been planned at the old
     * position, the next left Rotor is triggered.
     */
    protected void trigger()
    {
	// The notch is tested at the old position, and the left neighbour steps before this rotor
	// does.
	if (fNotches.isNotch(fPosition))
	    triggerNext();
	incPosition();
    }

    /**
     * trigger the next rotor -->its left one
     */
    protected void triggerNext()
    {
	fLeftRotor.trigger();
    }

    /**
     * @param LeftRotor
     *            the LeftRotor to set. Must be public to be callable for
     *            Rotors regardless of their package affiliations
     */
    public void setLeftRotor(Rotor LeftRotor)
    {
	fLeftRotor = LeftRotor == null ? new RotorLeftEnd() : LeftRotor;
    }

    /**
     * @param RightRotor
     *            the RightRotor to set Must be public to be callable for
     *            Rotors regardless of their package affiliations
     */
    public void setRightRotor(Rotor RightRotor)
    {
	fRightRotor = RightRotor == null ? new RotorRigthEnd(this)
		: RightRotor;
    }

    /**
     * @param c
     * @return the Decoded byte
     */
    public char decodeChar(char c)
    {
	// Decoding runs left to right. The right end marker steps the rightmost rotor after the char
	// has passed through.
	return fRightRotor.decodeChar(readDecChar(c));
    }

    /**
     * @param c
     *            clear byte
     * @return the encrypted byte
     */
    public char encodeChar(char c)
    {
	// Encoding runs right to left. Only the rotor whose right neighbour is the end marker steps,
	// and only after the char has passed the whole chain, so each char advances the chain once.
	c = fLeftRotor.encodeChar(readEncChar(c));
	if (fRightRotor.isRight())
	    trigger();
	return c;
    }

    /**
     * @param p
     *            the position to set Must be public to be callable for Rotors
     *            regardless of their package affiliations
     */
    public void setPosition(int p)
    {
	// This value also becomes the position that reSetPosition returns to.
	fPosition = p;
	fStartPos = p;
    }

    /**
     * Performs a re set of the position to the start position. The start
     * position is te last on with the setPosition or the one at creation
     */
    public void reSetPosition()
    {
	fPosition = fStartPos;
    }

    public Alphabet getAlphabet()
    {
	return alphabet;
    }

    protected boolean isLeft()
    {
	return false;
    }

    protected boolean isRight()
    {
	return false;
    }

}
