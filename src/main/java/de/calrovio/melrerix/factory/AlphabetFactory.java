package de.calrovio.melrerix.factory;

import de.calrovio.melrerix.logic.Alphabet;
import de.calrovio.melrerix.logic.CustomAlphabet;
import de.calrovio.melrerix.logic.FullSimpleAlphabet;
import de.calrovio.melrerix.logic.SimpleTestAlphabet;

/**
 * A {@link AlphabetFactory} to generate an instance of a simple
 * {@link Alphabet}.
 *
 */
public final class AlphabetFactory {

    /**
     * Name of the STA {@link Alphabet}.
     */
    private static final String STA = "STA";

    /**
     * The {@link AlphabetFactory} creates a new {@link Alphabet} of given type.
     *
     * @param type
     * Name of the {@link Alphabet} type. Types starting with <b>STA</b>
     * create a {@link SimpleTestAlphabet}, all others a
     * {@link FullSimpleAlphabet}.
     * @return A new generated {@link Alphabet}.
     */
    public static Alphabet newFixedByType(final String type) {
        // The full alphabet is the default, so any type without the STA prefix gets a
        // FullSimpleAlphabet, including an empty string.
        Alphabet nA = new FullSimpleAlphabet();
        // A null type throws NullPointerException here.
        if (type.startsWith(STA)) {
            nA = new SimpleTestAlphabet();
        }
        return nA;
    }

    /**
     * The {@link AlphabetFactory} creates a new {@link Alphabet} of given
     * unencrypted and encrypted {@link Alphabet}s, so it creates a
     * {@link CustomAlphabet}.
     *
     * @param clearChars
     * The clear unencrypted {@link Alphabet}.
     * @param encChars
     * The encrypted {@link Alphabet}.
     * @return A new generated {@link CustomAlphabet}.
     */
    public static Alphabet newCustomAlpha(final String clearChars, final String encChars) {
        // Both strings are handed on as given, and this factory makes no check on them.
        return new CustomAlphabet(clearChars, encChars);
    }

}
