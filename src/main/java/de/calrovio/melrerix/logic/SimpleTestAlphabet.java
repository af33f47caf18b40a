/*
 * Builds a five-letter alphabet A to E in which each letter encodes to the next and E wraps around
 * to A.
 */
package de.calrovio.melrerix.logic;

public class SimpleTestAlphabet extends Alphabet {

	public SimpleTestAlphabet() {
		super();
		
		this.addLetterPair("A",
					   	   "B");
		this.addLetterPair("B",
					   	   "C");
		this.addLetterPair("C",
					   	   "D");
		this.addLetterPair("D",
					   	   "E");
		this.addLetterPair("E",
					   	   "A");
	}
}
