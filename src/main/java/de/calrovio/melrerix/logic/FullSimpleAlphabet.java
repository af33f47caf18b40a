/*
 * Builds a fixed alphabet from ALPHA in which every char maps to itself, so the alphabet alone
 * changes no char.
 */
package de.calrovio.melrerix.logic;

public class FullSimpleAlphabet extends Alphabet {
	private static final String ALPHA = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890!\"\u00a7$%&/()=?+*#'.:,;<> \u00e4\u00f6\u00fc\u00c4\u00d6\u00dc-_";
	
	public FullSimpleAlphabet() {
		super();

		for (int i = 0; i < ALPHA.length(); i++) {
			this.addLetterPair(ALPHA.charAt(i), ALPHA.charAt(i));
		}
	}
}
