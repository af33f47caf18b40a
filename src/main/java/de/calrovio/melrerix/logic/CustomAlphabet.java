package de.calrovio.melrerix.logic;

/**
 * 
 * Creating a custom alphabet by a given clear chars and enc chars.
 * 
 */
public class CustomAlphabet extends Alphabet {

	public CustomAlphabet() {
		super();
	}

	public CustomAlphabet(String aFirstChars, String aEncodedChars) {
		super();
		this.setupAlphabet(aFirstChars, aEncodedChars);
	}

	/**
	 * Shredding the two strings char to char and add a letter object to the list.
	 */
	public void setupAlphabet(String aFirstChars, String aEncodedChars) {
		// Clears first, so a second call replaces the alphabet.
		this.clearLetters();
		// aEncodedChars must be at least as long as aFirstChars; any extra chars are ignored.
		for (int i = 0; i < aFirstChars.length(); i++) {
			this.addLetterPair(aFirstChars.charAt(i), aEncodedChars.charAt(i));
		}
	}
}
