/*
 * Tests TouringBomb's key-space arithmetic and its brute-force attacks on messages encoded by a
 * three-rotor CustomCryptor. The classic attack must list the plain text among its candidates and
 * return the number of settings it tried. The binary attack must end quickly under its time limit
 * and still find the text.
 */
package de.calrovio.melrerix.decrypt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.calrovio.list.List;
import de.calrovio.list.SinglePointerList;
import de.calrovio.melrerix.Cryptor;
import de.calrovio.melrerix.CustomCryptor;
import de.calrovio.melrerix.parts.BinaryRotor;
import de.calrovio.melrerix.parts.EnigmaWI;
import de.calrovio.melrerix.parts.EnigmaWII;
import de.calrovio.melrerix.parts.Rotor;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class TouringBombTest {

	/**
	 * A linear scan by index, comparing each entry's string form.
	 */
	private static boolean contains(List list, String value) {
		for (int i = 0; i < list.getCount(); i++) {
			if (value.equals(list.getAsStringByIndex(i)))
				return true;
		}
		return false;
	}

	/**
	 * Rotors are put in the order given and their positions set before encoding.
	 */
	private static String encode(String text, Rotor first, Rotor second, Rotor third, int... positions) {
		Cryptor cryptor = new CustomCryptor();
		cryptor.putRotor(first);
		cryptor.putRotor(second);
		cryptor.putRotor(third);
		cryptor.setRotorPositions(positions);
		return cryptor.encodeText(text);
	}

	@Test
	void keySpaceFigures() {
		// The distinct characters of the text, sorted, with the space first.
		assertEquals(" DEHLORW", TouringBomb.getUsedAlpha("HELLO WORLD"));
		// 24 is 4!, one less than the five letters, factorial.
		assertEquals(BigInteger.valueOf(24), TouringBomb.calcAlphaCount("ABCDE"));
		assertEquals(BigInteger.valueOf(4), TouringBomb.calcWalzenlagen("ABC", 2));
		// 125 is 5 cubed: five start positions for each of three rotors.
		assertEquals(BigInteger.valueOf(125), TouringBomb.calcStartPos("ABCDE", 3));
	}

	@Test
	void classicAttackFindsThePlainText() {
		String message = encode("ATTACKNOW", new EnigmaWI(), new EnigmaWII(), new EnigmaWI(), 3, 5, 7);

		assertTrue(contains(TouringBomb.attackEnigmaClassic(message), "ATTACKNOW"));
		List found = new SinglePointerList();
		// The two-argument form fills found and returns the number of settings tried, here 8 × 26³
		// = 140608.
		assertEquals(BigInteger.valueOf(8 * 26 * 26 * 26), TouringBomb.attackEnigmaClassic(message, found));
		assertTrue(contains(found, "ATTACKNOW"));
	}

	@Test
	void binaryAttackStopsAfterMaxTime() {
		String message = encode("ATTACKNOW", new BinaryRotor(), new BinaryRotor(), new BinaryRotor(), 0, 0, 5);

		List found = new SinglePointerList();
		long start = System.nanoTime();
		// A limit of 1 is passed. The run must finish in under five seconds of wall-clock time,
		// report a positive count and still contain the plain text.
		BigInteger checked = TouringBomb.attackEnigmaBinary(message, 1, found);
		assertTrue((System.nanoTime() - start) / 1e9 < 5);
		assertTrue(checked.signum() > 0);
		assertTrue(contains(found, "ATTACKNOW"));
	}
}
