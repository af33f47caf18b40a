/*
 * Signals a failure during encryption; it extends MelrerixException directly.
 */
package de.calrovio.melrerix.exceptions;

public class EncryptExeption extends MelrerixException
{

	private static final long serialVersionUID = 6922516933338307190L;

	public EncryptExeption(String message)
	{
		super(message);
	}
}
