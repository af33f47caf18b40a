/*
 * Adds nothing to CryptDoc and groups text document types such as CryptTXT.
 */
package de.calrovio.melrerix.documents;

public abstract class CryptTextDoc extends CryptDoc {
}
