/*
 * Holds an ordered chain of rotors and converts text one char at a time: encodeText feeds each
 * char to the rotor at index 0, and decodeText feeds it to the last rotor. Subclasses fill the
 * chain in setupRotors, which the constructor calls before subclass field initializers run.
 * putRotor appends a rotor and relinks neighbours, so index i gets i+1 as its left rotor and i-1
 * as its right.
 */
package de.calrovio.melrerix;

import de.calrovio.melrerix.parts.Rotor;

public abstract class Cryptor {
	/**
	 * Null until the first putRotor; the getters, resetRotorPositions and the text methods then
	 * throw NullPointerException.
	 */
	Rotor []	fRotors	= null;
	
	public Cryptor() {
		setupRotors();
	}
	
	protected Rotor getRightRotor() {
		return fRotors[0];
	}
	
	protected Rotor getLeftRotor() {
		return fRotors[ fRotors.length - 1 ];
	}
	
	public void putRotor(Rotor aRotor) {
		
		if(fRotors != null) {
			Rotor []	pRotors = new Rotor [ fRotors.length + 1 ];
			
			for(int i = 0 ; i < fRotors.length ; i++) {
				pRotors[i] = fRotors[i];
			} // for
			
			pRotors[ pRotors.length - 1 ] = aRotor;
			
			fRotors = pRotors;
		} // if
		else {
			fRotors = new Rotor [ 1 ];
			fRotors[0] = aRotor;
		} // else
		
		// Alle miteienander bekannt machen
		for(int i = 0 ; i < fRotors.length -1 ; i++) {
			fRotors[i].setLeftRotor( fRotors[ i+ 1 ] );
		} // for
		
		for(int i = 1 ; i < fRotors.length  ; i++) {
			fRotors[i].setRightRotor( fRotors[ i - 1] );
		} // for
	}
	
	public void setRotorPositions(int [] aPositions) {
		
		for(int i = 0 ; i < aPositions.length ; i++) {
			// Extra positions are ignored, and rotors without a position keep their current one.
			if(i < fRotors.length) {
				fRotors[i].setPosition(aPositions[i]);
			} // if
		} // for
		
	}
	
	public void resetRotorPositions() {
		
		for(int i = 0 ; i < fRotors.length ; i++) {
				fRotors[i].reSetPosition();
		} // for
		
	}
	
	public String encodeText(String aIn) {
		StringBuilder	pSB = new StringBuilder();
		
		int pLength = aIn.length();
		
		char [] pIn = new char[ pLength ];
		
		aIn.getChars(0, pLength, pIn, 0);
		
		for(int i = 0 ; i < pIn.length ; i++) {
			pSB.append( getRightRotor().encodeChar( pIn[i] ) );
		} // for
		
		return pSB.toString();
	}
	
	public String decodeText(String aIn) {
		StringBuilder	pSB = new StringBuilder();
		
		int pLength = aIn.length();
		
		char [] pIn = new char[ pLength ];
		
		aIn.getChars(0, pLength, pIn, 0);
		
		for(int i = 0 ; i < pIn.length ; i++) {
			pSB.append( getLeftRotor().decodeChar( pIn[i] ) );
		} // for
		
		return pSB.toString();
	}
	
	protected abstract void setupRotors();
	
	public Rotor[] getRotors() {
		// Returns the field itself, not a copy.
		return fRotors;
	}
}
