/*
 * An IllegalType raised when the input is not a BMP.
 */
package de.calrovio.melrerix.exceptions;

public class FileIsNotABMP extends IllegalType
{

	private static final long serialVersionUID = -2331495284957292414L;

	public FileIsNotABMP(String message)
	{
		super(message);
	}
}
