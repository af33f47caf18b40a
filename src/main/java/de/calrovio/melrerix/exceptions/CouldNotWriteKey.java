/*
 * Raised when a key cannot be written; it is also a KeyException.
 */
package de.calrovio.melrerix.exceptions;

public class CouldNotWriteKey extends KeyException
{

	private static final long serialVersionUID = -8837847608135708986L;

	public CouldNotWriteKey(String message)
	{
		super(message);
	}
}
