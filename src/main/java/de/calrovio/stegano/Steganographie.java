/*
 * Declares an empty public class with no fields or methods.
 */
package de.calrovio.stegano;

public class Steganographie {
}
