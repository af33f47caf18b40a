/*
 * Signals a conversion that cannot be done; it extends MelrerixException.
 */
package de.calrovio.melrerix.exceptions;

public class IllegalConversion extends MelrerixException
{

	private static final long serialVersionUID = -4805583314419585834L;

	public IllegalConversion(String message)
	{
		super(message);
	}
}
