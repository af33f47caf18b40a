/*
 * Base class for wrong-input-type errors, such as the BMP and PNG checks.
 */
package de.calrovio.melrerix.exceptions;

public class IllegalType extends MelrerixException
{

	private static final long serialVersionUID = -8362135429803561518L;

	public IllegalType(String message)
	{
		super(message);
	}
}
