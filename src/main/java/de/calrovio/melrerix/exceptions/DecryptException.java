/*
 * Signals a failure during decryption; it extends MelrerixException directly.
 */
package de.calrovio.melrerix.exceptions;

public class DecryptException extends MelrerixException
{

	private static final long serialVersionUID = -2375278621857787279L;

	public DecryptException(String message)
	{
		super(message);
	}
}
