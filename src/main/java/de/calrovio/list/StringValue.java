package de.calrovio.list;

/**
 * Inhaltselement für eine Liste. Dient als
 * Inhaltsbehältniss um ein Element in einer List
 * weiter zu verarbeiten.
 * 
 * Der Speicher wird anhand einer Zeichenkette
 * aufgenommen und ernsprechend weiter verarbeitet.
 *
 */
public class StringValue extends ListValue {

	private static final String EMPTY_STRING = "";	// empty string (preset)
	private String value = null;							// string value in memo

	
	/**
	 * Element nimmt aus Vorgabe
	 */
	public StringValue()
	{
		setStringValue(new String(EMPTY_STRING));
	}

	
	/**
	 * Konstruktor um ein Objekt für den String abzulegen und zu verarbeiten.
	 * 
	 * @param val Der String-Wert
	 */
	public StringValue(String val)
	{
		setStringValue(val);
	}
	
	/**
	 * Gibt das abgelegte Element des Wertes zurück
	 * @return String zum abgelegten String-Value
	 */
	public String getValueAsString()
	{
		return value;
	}
	
	/**
	 * Gibt versuchshalber einen String in Ganzzahl geparsten Wert zurück
	 * @return Ganzzahl des gelegten Wertes des String-Elements
	 */
	public int getValueAsInt()
	{
		// Throws NumberFormatException for text like "abc" or "" and NullPointerException-free
		// only when value was set.
		return Integer.parseInt(value);
	}
	
	/**
	 * Pürft ob der Wert in einen Integerwert zu wandeln ist.
	 * @return
	 */
	public boolean isNumeric()
	{
		boolean ret = true;
		try {
			// Parses only for the check; the result is discarded.
			getValueAsInt();
		} catch (NumberFormatException e) {
			ret = false;
		}
		
		return ret;
	}
	/**
	 * Setzt einen Ganzzahl-Wert für den String
	 * @param newVal
	 */
	public void setIntValue(int newVal)
	{
		setStringValue(new String(Integer.toString(newVal)));
	}

	/**
	 * Legt einen neuen String-Wert in das Elemtn
	 * @param newVal
	 */
	public void setStringValue(String newVal)
	{
		// Stores a copy; a null argument throws NullPointerException here.
		value = new String(newVal);
	}
}
