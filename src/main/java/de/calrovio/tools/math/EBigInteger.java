/*
 * Extends BigInteger with int-based comparisons, increment, decrement, a factorial-style product
 * and an integer power. Every derived value is rewrapped as a new EBigInteger through the decimal
 * string constructor, because BigInteger arithmetic returns plain BigInteger.
 */
package de.calrovio.tools.math;

import java.math.BigInteger;
import java.util.Random;

public class EBigInteger extends BigInteger {

	private static final long serialVersionUID = 8309601453572591474L;

	public EBigInteger(byte[] val) {
		super(val);
	}

	public EBigInteger(String val) {
		super(val);
	}

	public EBigInteger(int signum, byte[] magnitude) {
		super(signum, magnitude);
	}

	public EBigInteger(String val, int radix) {
		super(val, radix);
	}

	public EBigInteger(int bitLength, Random rnd) {
		super(bitLength, rnd);
	}

	public EBigInteger(int bitLength, int certainty, Random rnd) {
		super(bitLength, certainty, rnd);
	}

	/**
	 * The int is parsed from its decimal text, so negative values work too.
	 */
	public EBigInteger(int i) {
		super(Integer.toString(i));
	}

	public EBigInteger(BigInteger bi) {
		super(bi.toString());
	}

	/**
	 * add returns a plain BigInteger, so its decimal text is parsed back to keep the subclass
	 * type.
	 */
	public EBigInteger inc() {
		return new EBigInteger(this.add(BigInteger.ONE).toString());
	}

	public EBigInteger dec() {
		return new EBigInteger(this.subtract(BigInteger.ONE).toString());
	}

	public boolean isBigger(int integer) {
		return this.isBigger(new EBigInteger(integer));
	}

	public boolean isBigger(BigInteger bi) {
		return this.compareTo(bi) > 0;
	}

	public boolean isLower(int integer) {
		return this.isLower(new EBigInteger(integer));
	}

	public boolean isLower(BigInteger bi) {
		return this.compareTo(bi) < 0;
	}

	public boolean isEqual(int integer) {
		return this.isEqual(new EBigInteger(integer));
	}

	public boolean isEqual(BigInteger bi) {
		return this.compareTo(bi) == 0;
	}

	/**
	 * Steps counter from 0 toward this value one unit at a time and multiplies each step into
	 * factor. For 4 that gives 1·1·2·3·4 = 24. For 0 the loop never runs and 1 is returned. For -3
	 * counter goes down, giving 1·(-1)·(-2)·(-3) = -6.
	 */
	public EBigInteger factorOf() {
		EBigInteger factor = new EBigInteger(1);
		EBigInteger counter = new EBigInteger(0);
		while (!this.isEqual(counter)) {
			if (this.isLower(0)) {
				counter = counter.dec();
			} else {
				counter = counter.inc();
			}
			factor = new EBigInteger(factor.multiply(counter));
		}
		return factor;
	}

	/**
	 * Overload so callers such as potenz can multiply by an int directly.
	 */
	public BigInteger multiply(int multiple) {
		return this.multiply(new EBigInteger(multiple));
	}

	/**
	 * Multiplies basis exponent times onto 1, so the result is basis^exponent: potenz(2,3) gives
	 * 8; a zero or negative exponent returns 1.
	 */
	public static EBigInteger potenz(int basis, int exponent) {
		EBigInteger e = new EBigInteger(1);
		for (int i = 0; i < exponent; i++) {
			e = new EBigInteger(e.multiply(basis));
		}
		return e;
	}
}
