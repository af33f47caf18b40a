package de.calrovio.list;

/**
 * Wert-Element für 'ListValue', in der Int-Werte gehalten werden.
 * 
 * 
 */
public class IntValue extends ListValue {

	private int fValue = 0;
	
	public IntValue()
	{
		
	}
	
	/**
	 * Konstruktor zum befüllen mit Ganzzahlwerten.
	 * 
	 * @param value Ganzzahlwert
	 * 
	 */
	public IntValue(int value)
	{
		setIntValue(value);
	}
	
	/**
	 * Gibt den Wert als String zurück.
	 * @return
	 * 
	 * 
	 */
	public String getValueAsString()
	{
		// Always a decimal representation, e.g. -12 becomes "-12".
		return Integer.toString(getValueAsInt());
	}
	
	/**
	 * Gibt den Wert als Integer zurück.
	 * @return
	 * @see de.calrovio.list.ListValue#getValueAsInt()
	 * 
	 */
	public int getValueAsInt() {
		return fValue;
	}
	
	/**
	 * Setzt einen Wert als Ganzzahl.
	 * @see de.calrovio.list.ListValue#setIntValue(int)
	 * 
	 */
	public void setIntValue(int value) {
		fValue = value;
	}

	/**
	 * Setzt einen Wert über einen String, und wandelt ihn in
	 * eine Zahl um..
	 * @see de.calrovio.list.ListValue#setStringValue(java.lang.String)
	 * 
	 */
	public void setStringValue(String value) {
		// Throws NumberFormatException for non-numeric input, leaving the old value unchanged.
		int save = Integer.parseInt(value);
		setIntValue(save);
	}
	
	/**
	 * Gibt immer 'true' zurück da der Typ 'IntValue numerisch is
	 * @see de.calrovio.list.ListValue#isNumeric()
	 * 
	 * @return Gibt immer den Wert 'true' zurück.
	 * 
	 * 
	 */
	public boolean isNumeric()
	{
		return true;
	}
}
