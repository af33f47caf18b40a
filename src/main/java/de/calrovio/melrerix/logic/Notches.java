/*
 * Marks notch positions in a flag array sized to Alphabet.SIZE; positions outside 0 to 65535 make
 * addNotch or isNotch throw.
 */
package de.calrovio.melrerix.logic;

/**
 * Stores which positions are marked as notches.
 * 
 */
public final class Notches {
	private final boolean[] array = createArray(Alphabet.SIZE);

	private static boolean[] createArray(int size) {
		boolean[] result = new boolean[size];
		for (int ii = 0; ii < size; ii++) {
			result[ii] = false;
		}
		return result;
	}

	public void addNotch(int aPosition) {
		this.array[aPosition] = true;

	}

	public boolean isNotch(int aPosition) {
		return this.array[aPosition];

	}
}
