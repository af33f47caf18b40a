/*
 * An IllegalType raised when the input is not a PNG.
 */
package de.calrovio.melrerix.exceptions;

public class FileIsNotAPNG extends IllegalType
{

	private static final long serialVersionUID = 7140485488089094884L;

	public FileIsNotAPNG(String message)
	{
		super(message);
	}
}
