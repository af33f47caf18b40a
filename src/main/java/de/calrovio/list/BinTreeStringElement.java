package de.calrovio.list;

/**
 * Element für einen Binärbaum, speziell für Zeichenketten
 *  
 * <i>Enthält an der "rechten" Seite auch 
 * sich wiederholende Elemente.</i>
 * 
 * Erweiterung des Standard Binärbaums, damit in der entsprechenden
 * Datenstruktur auch String-Elemente aufgenommen werden können.
 * 
 * 
 */
public class BinTreeStringElement extends BinTreeElement {

	/**
	 * Leerer Baum.
	 */
	public BinTreeStringElement()
	{
		
	}
	
	/**
	 * Baum mit einem Anfangswert.
	 */
	public BinTreeStringElement(ListValue value, boolean skipDuplicates)
	{
		super(value, skipDuplicates);
	}
	
	
	public BinTreeStringElement(int value)
	{
		super(value);
	}

	public BinTreeStringElement(String value)
	{
		super(value);
	}
	
	/**
	 * Fügt einen neuen Wert in die 'linke' Seite des Baumes hinzu.
	 * <i>* Wenn er links schon vergeben ist, geht er weiter 
	 * links nach unten durch.</i>
	 * 
	 * @param value
	 */
	@Override
	protected void putLeft(ListValue value) {
		if (hasLeft())
		{
			getLeft().addValue(value);
		} else {
			// Children must be the string subtype too, otherwise lower levels would fall back to
			// numeric comparison.
			setLeft(new BinTreeStringElement(value, getSkipDuplicates()));
		}
	}

	/**
	 * Fügt einen neuen Wert in die 'rechte' Seite des Baumens hinzu.
	 * 
	 * <i>* Wenn er rechts schon vergeben ist, geht er weiter 
	 * rechts nach unten durch.</i>
	 * 
	 * @param value Neuer Wert
	 */
	@Override
	protected void putRight(ListValue value) {
		if (hasRight())
		{
			getRight().addValue(value);
		} else {
			setRight(new BinTreeStringElement(value, getSkipDuplicates()));
		}
	}
	
	/**
	 * Überschreibt die 'BinTreeElement.addValue(ListValue)'
	 * Methode um Vergleiche auch für String-Elemente zu 
	 * ermöglichen.
	 * 
	 * @param value Der neue Wert
	 * 
	 */
	@Override
	public void addValue(ListValue value) {
		if (!isInited())
		{
			initValue(value);
		} else {
			// Prüft ob Element im Bin-Baum eingefügt werden soll
			String thisVal = getValue().getValueAsString();
			String newVal = value.getValueAsString();
			
			// String.compareTo orders by character code: "17" < "4" and uppercase before
			// lowercase. Equal strings go right, so duplicates are always kept.
			if (newVal.compareTo(thisVal) < 0)
			{
				// Wert ist alphabetisch kleiner, also links weiter
				putLeft(value);
			} else 
			{
				// Wert ist größer oder gleich, also rechts weiter
				putRight(value);
			}
		}
	}

}
