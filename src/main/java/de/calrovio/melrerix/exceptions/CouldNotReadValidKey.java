/*
 * Raised when a valid key cannot be read; it is a KeyException.
 */
package de.calrovio.melrerix.exceptions;

public class CouldNotReadValidKey extends KeyException
{

	private static final long serialVersionUID = 6952955071478758049L;

	public CouldNotReadValidKey(String message)
	{
		super(message);
	}
}
