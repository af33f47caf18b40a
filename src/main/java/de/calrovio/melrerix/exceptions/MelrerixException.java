/*
 * Root checked exception; getMessage puts the class name first, so "bad" becomes "class
 * …KeyException: bad".
 */
package de.calrovio.melrerix.exceptions;

public class MelrerixException extends Exception
{

	private static final long serialVersionUID = 8303372116490188583L;

	public MelrerixException(String message)
	{
		super(message);
	}
	
	@Override
	public String getMessage()
	{
		return this.getClass().toString() + ": " + super.getMessage();
	}
}
