package de.calrovio.list;

/**
 * Enthält einen Wert, und verweist on <b>einer</b> Richtung
 * auf ein weiteres Element. 
 *
 */
public class SinglePointerItem {

	private ListValue fValue;								// Versorgen mit Wert
	private SinglePointerItem fNextItem = null;						// Versorgen mit nächstem Wert
	
	public SinglePointerItem()
	{
		fValue = null;
		fNextItem = null;
	}
	
	public SinglePointerItem(ListValue value) 
	{
		fValue = value;
	}
	
	/**
	 * Gibt den Wert zurück, welche dem Element hinterlegt ist.
	 * @return
	 */
	public ListValue getValue()
	{
		return fValue;
	}

	/**
	 * Gibt wahr zurück falls ein Folge-Element hinterlegt ist.
	 * @return
	 */
	public boolean hasNextItem()
	{
		return !(fNextItem == null);
	}
	
	/**
	 * Gibt eine Referenz auf das Folgeelement zurück.
	 * 
	 * @return Das Folgeelement
	 */
	public SinglePointerItem getNextItem()
	{
		return fNextItem;
	}
	
	/**
	 * Hängt einen neuen Wert an das Objekt der Liste.
	 * 
	 * Wenn kein Folge-Element vorhanden ist wird dieses
	 * erzeugt. Ansonsten wird den Wert mit der Methode
	 * des nächsten Elementes aufgerufen um den Wert anzufügen.
	 * So wird hierhin hinweise ein Index von 20 auf 
	 * [19] zu 20 zu erhalten:
	 * <pre> Root.getNextItem. ... .getNextItem.appendItem(val20) </pre>
	 * 
	 * 
	 * @param value Der neue Wert zum anhängen
	 */
	public void appendItem(ListValue value)
	{
		if (hasNextItem()) {
			getNextItem().appendItem(value);
		} else 
		{
			// Appending walks the whole chain recursively, so each append costs time proportional
			// to list length.
			fNextItem = new SinglePointerItem(value);
		}
	}
	
	/**
	 * Ersetz das Folgeelement.
	 * 
	 * Das bisherige Folgeelement wird durch das übergebene
	 * ersetzt. Ein Element wird <b>nicht</b> aus dem Speicher gelöscht.
	 * 
	 * 
	 * @param nextItem Das neue Folgeelement, oder 'null'.
	 */
	public void replaceNextItem(SinglePointerItem nextItem)
	{
		// Passing null cuts the list off after this element.
		fNextItem = nextItem;
	}
}
