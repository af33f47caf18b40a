/*
 * Stores one immutable pair of a plain char and its encoded char, with accessors that return each
 * as a char, a byte or a one-char String.
 */
package de.calrovio.melrerix.logic;

/**
 * 
 * Letter object extends the attributes of the char class.
 * 
 */
public class Letter {
	private final char fDecChar;
	private final char fEncChar;

	/**
	 * Only the first char of each String is kept; an empty String makes charAt throw.
	 */
	public Letter(String aDecChar, String aEncChar) {
		fDecChar = aDecChar.charAt(0);
		fEncChar = aEncChar.charAt(0);
	}

	public Letter(String aChar) {
		fDecChar = aChar.charAt(0);
		fEncChar = aChar.charAt(0);
	}

	public Letter(char aDecChar, char aEncChar) {
		this.fDecChar = aDecChar;
		this.fEncChar = aEncChar;
	}

	/**
	 * Bytes are cast to char, so negative bytes become 0xFF80 to 0xFFFF. getByte and getEncByte
	 * cast back, giving the original byte.
	 */
	public Letter(byte aDecChar, byte aEncChar) {
		this.fDecChar = (char) aDecChar;
		this.fEncChar = (char) aEncChar;
	}
	
	public Letter(char aDecChar) {
		this.fDecChar = aDecChar;
		this.fEncChar = aDecChar;
	}

	public Letter() {
		fDecChar = "A".charAt(0);
		fEncChar = "A".charAt(0);
	}

	public char getLetter() {
		return fDecChar;
	}

	public byte getByte() {
		return (byte) fDecChar;
	}

	/**
	 * Replacing the single space in " " with fDecChar yields a one-char String holding that char.
	 */
	public String getLetterAsString() {
		String ds = new String(" ");
		ds = ds.replace(ds.charAt(0), fDecChar);
		return ds;
	}
	
	public String getEncLetterAsString() {
		String ds = new String(" ");
		ds = ds.replace(ds.charAt(0), fEncChar);
		return ds;
	}

	public char getEncLetter() {
		return fEncChar;
	}

	public byte getEncByte() {
		return (byte) fEncChar;
	}

	public boolean letterEquals(char aDecChar) {
		return aDecChar == this.fDecChar;
	}

	public boolean encLetterEquals(char aEncChar) {
		return aEncChar == this.fEncChar;
	}
	
	public boolean byteEquals(byte aDecByte) {
		return (char)aDecByte == this.fDecChar;
	}
	
	public boolean encByteEquals(byte aEncByte) {
		return (char)aEncByte == this.fEncChar;
	}

}
