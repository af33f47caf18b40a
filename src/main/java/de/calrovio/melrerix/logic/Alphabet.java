/*
 * Keeps an ordered list of letter pairs, each a plain char and its encoded char, plus two tables
 * indexed by char value that give the list index of each plain or encoded char, or -1 if absent.
 * Subclasses fill it through clearLetters and addLetterPair, and callers translate between chars
 * and positions. Public positions are 1-based, so the posOf methods return 0 for an absent char.
 */
package de.calrovio.melrerix.logic;

import java.util.ArrayList;
import java.util.List;

public class Alphabet {
	private List<Letter> fLetters;
	public static final int SIZE = 65536;

	/**
	 * List index per plain char value; with 65536 slots any char indexes it directly, and -1 marks
	 * unused chars.
	 */
	private int[] fLetterMap = createArray(SIZE);
	private int[] fEncLetterMap = createArray(SIZE);

	public Alphabet() {
		
		clearLetters();
	}

	private static int[] createArray(int size) {
		int[] result = new int[size];
		for (int ii = 0; ii < size; ii++) {
			result[ii] = -1;
		}
		return result;
	}

	/**
	 * Resets the list and both tables together, so a rebuilt alphabet keeps no stale lookups.
	 */
	protected void clearLetters() {
		fLetters = new ArrayList<Letter>();
		fLetterMap = createArray(SIZE);
		fEncLetterMap = createArray(SIZE);
	}

	/**
	 * A repeated char overwrites its table entry with the newer index while the older Letter stays
	 * in the list, so lookups find the last pair added.
	 */
	protected void addLetter(Letter aLetter) {
		int pos = fLetters.size();
		fLetters.add(aLetter);

		fLetterMap[aLetter.getLetter()] = pos;
		fEncLetterMap[aLetter.getEncLetter()] = pos;
	}

	/**
	 * aPos is 1-based as returned by the posOf methods, so aPos 1 reads the first letter.
	 */
	protected Letter getLetterAtPosition(int aPos) {
		return fLetters.get(aPos - 1);
	}
	
	protected void addLetterPair(char aDecChar, char aEncChar) {
		addLetter(new Letter(aDecChar, aEncChar));
	}
	
	protected void addLetterPair(byte aDecChar, byte aEncChar) {
		addLetter(new Letter(aDecChar, aEncChar));
	}

	protected void addLetterPair(String aDecChar, String aEncChar) {
		addLetter(new Letter(aDecChar, aEncChar));
	}

	protected int indexOfChar(char aDecChar) {
		return fLetterMap[aDecChar];
	}

	protected int indexOfChar(String aDecChar) {
		return indexOfChar(aDecChar.charAt(0));
	}

	/**
	 * A negative byte casts to a char from 0xFF80 to 0xFFFF, e.g. -1 becomes 65535, which matches
	 * how Letter stores bytes.
	 */
	protected int indexOfByte(byte aDecByte) {
		return indexOfChar((char) aDecByte);
	}

	public boolean containsLetter(char aDecChar) {
		return indexOfChar(aDecChar) > -1;
	}

	public boolean containsLetter(String aDecChar) {
		return indexOfChar(aDecChar) > -1;
	}
	
	public boolean containsByte(byte aDecByte) {
		return indexOfByte(aDecByte) > -1;
	}

	protected int indexOfEncChar(char atEncChar) {
		return fEncLetterMap[atEncChar];
	}

	protected int indexOfEncChar(String atEncChar) {
		return indexOfEncChar(atEncChar.charAt(0));
	}

	protected int indexOfEncByte(byte atEncByte) {
		return indexOfEncChar((char) atEncByte);
	}

	public boolean containsEncLetter(char atEncChar) {
		return indexOfEncChar(atEncChar) > -1;
	}

	public boolean containsEncLetter(String atEncChar) {
		return indexOfEncChar(atEncChar) > -1;
	}

	public boolean containsEncByte(byte atEncByte) {
		return indexOfEncByte(atEncByte) > -1;
	}

	public int posOfLetter(char aDecChar) {
		return indexOfChar(aDecChar) + 1;
	}

	public int posOfLetter(String aDecChar) {
		return indexOfChar(aDecChar) + 1;
	}

	public int posOfByte(byte aDecByte) {
		return indexOfByte(aDecByte) + 1;
	}

	public int posOfEncLetter(String atEncChar) {
		return indexOfEncChar(atEncChar) + 1;
	}

	public int posOfEncLetter(char atEncChar) {
		return indexOfEncChar(atEncChar) + 1;
	}

	public int posOfEncByte(byte atEncByte) {
		return indexOfEncByte(atEncByte) + 1;
	}

	public char getCharAtPos(int aPos) {
		return getLetterAtPosition(aPos).getLetter();
	}

	public String getCharAtPosAsString(int aPos) {
		return getLetterAtPosition(aPos).getLetterAsString();
	}

	public byte getByteAtPos(int aPos) {
		return getLetterAtPosition(aPos).getByte();
	}

	public char getEncCharAtPos(int aPos) {
		return getLetterAtPosition(aPos).getEncLetter();
	}

	public byte getEncByteAtPos(int aPos) {
		return getLetterAtPosition(aPos).getEncByte();
	}

	public String getEncCharAtPosAsString(int aPos) {
		return getLetterAtPosition(aPos).getEncLetterAsString();
	}

	public int getAlphaLength() {
		return fLetters.size();
	}
}
