/*
 * Builds an alphabet of byte pairs. The default constructor pairs every byte value with itself,
 * and the byte-array constructor pairs the two arrays position by position.
 */
package de.calrovio.melrerix.logic;

/**
 * 
 * Create a method for manipulate alphabet as byte objects
 * 
 */
public class BinaryAplabet extends CustomAlphabet {
	/**
	 * LENGTH is a compile-time constant, so it is already 256 here even though it is declared
	 * below.
	 */
	private final static byte fConstBasicAsBytes[] = createBasicBinAlpha(BinaryAplabet.LENGTH);
	private static final int LENGTH = 256;

	public BinaryAplabet() {
		super();
		setupAlphabet(fConstBasicAsBytes, fConstBasicAsBytes);
	}

	private static byte[] createBasicBinAlpha(int length) {
		byte[] result = new byte[length];
		for (int ii = 0; ii < length; ii++)
			result[ii] = (byte) ii;
		return result;
	}

	public BinaryAplabet(String plainTextChars, String encTextChars) {
		super(plainTextChars, encTextChars);
	}

	public BinaryAplabet(byte[] plainTextChars, byte[] encTextChars) {
		super();
		setupAlphabet(plainTextChars, encTextChars);
	}

	/**
	 * Pairs are matched by index, so aEncTextChars must be at least as long as aPlainTextChars.
	 */
	public void setupAlphabet(byte[] aPlainTextChars, byte[] aEncTextChars) {
		this.clearLetters();
		for (int ii = 0; ii < aPlainTextChars.length; ii++) {
			this.addLetterPair(aPlainTextChars[ii], aEncTextChars[ii]);
		}
	}
}
