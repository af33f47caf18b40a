package de.calrovio.melrerix.logic;

public class FullSimpleAlphabet extends Alphabet {
	private static final String ALPHA = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890!\"\ufffd$%&/()=?+*#'.:,;<> \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd-_";
	
	public FullSimpleAlphabet() {
		super();

		for (int i = 0; i < ALPHA.length(); i++) {
			this.addLetterPair(ALPHA.charAt(i), ALPHA.charAt(i));
		}
	}
}
