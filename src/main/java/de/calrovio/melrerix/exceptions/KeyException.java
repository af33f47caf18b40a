/*
 * Base class for key read and write failures.
 */
package de.calrovio.melrerix.exceptions;

public class KeyException extends MelrerixException
{

	private static final long serialVersionUID = 5873572314823142800L;

	public KeyException(String message)
	{
		super(message);
	}
}
