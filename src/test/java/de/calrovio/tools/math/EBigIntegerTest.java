/*
 * Fixes EBigInteger's factorial, power, comparison and step helpers, with zero and negative edge
 * cases.
 */
package de.calrovio.tools.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EBigIntegerTest {

	@Test
	void factorOf() {
		assertEquals(120, new EBigInteger(5).factorOf().intValue());
		// 0! is 1.
		assertEquals(1, new EBigInteger(0).factorOf().intValue());
		// A negative input gives the negated factorial of its size: -3 yields -(3!) = -6.
		assertEquals(-6, new EBigInteger(-3).factorOf().intValue());
	}

	@Test
	void potenz() {
		assertEquals(8, EBigInteger.potenz(2, 3).intValue());
		assertEquals(1, EBigInteger.potenz(5, 0).intValue());
	}

	@Test
	void comparesAndSteps() {
		EBigInteger four = new EBigInteger(4);
		assertTrue(four.isBigger(3) && four.isLower(5) && four.isEqual(4));
		assertFalse(four.isBigger(4) || four.isLower(4));
		// inc and dec return new values; the last check shows four still equals 4.
		assertTrue(four.inc().isEqual(5) && four.dec().isEqual(3));
		assertTrue(four.isEqual(4));
	}
}
