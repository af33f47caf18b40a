package de.calrovio.list;

/**
 * Binärbaum für Zeichenketten, also statt auf Zahlen
 * basierend, vergleicht er die Zeichenketten alphabetisch.
 * Aus dem jeweiligen Grund werden auch überflüssige 
 * Elemente zugelassen.
 */
public class BinTreeString extends BinTree {

	/**
	 * Neues leeres Element einfügen ohne das die doppelten
	 * verhindert werden sollen.
	 */
	public BinTreeString()
	{
		// Replaces the numeric root so comparisons become alphabetical; duplicates are never
		// skipped.
		setRoot(new BinTreeStringElement());
	}
	
	/**
	 * Nimmt alle Werte einer List auf um in der Datenstruktur
	 * sortiert werden zu können.
	 */
	public BinTreeString(List list)
	{
		// The root must be swapped before copying, or the values would be ordered numerically.
		setRoot(new BinTreeStringElement());
		copyFromList(list);
	}
}
