package de.calrovio.list;

/**
 * Common value holder; each subclass keeps one native form and converts for the other accessor.
 */
public abstract class ListValue {
	
	abstract public String getValueAsString();		// String
	abstract public int getValueAsInt();			// Ganzzahl
	abstract public void setIntValue(int val);		// Setzt Ganzzahlwert
	abstract public void setStringValue(String val);// Setzt Zeichenkettenwert	
	abstract public boolean isNumeric();			// Gibt wahr zurück, wenn der Value als Zahl zu werten ist
}
