package de.calrovio.list;

/**
 * Sie Implementation einer einzigen Liste mit nur einem Verweis.
 * Dadurch lassen sich die Daten nur in eine Richtung durchlaufen,
 * sind dafür kompakter.
 *
 */
public class SinglePointerList extends List {

	private SinglePointerItem fRoot = null;
	
	protected boolean isInited()
	{
		return !(fRoot == null);
	}
	
	/**
	 * Die Liste über einen Einzelpointer durchlaufen.
	 * 
	 * @param index Der Index der gesucht werden soll.
	 */
	protected SinglePointerItem getItemByIntex(int index)
	{
		if (isInited()) {
			int counter = 0;
			SinglePointerItem item = fRoot;
			// No bounds check: an index past the end yields null or a NullPointerException.
			while (counter < index)
			{
				counter++;
				item = item.getNextItem();
			}
			return item;
		}
		return null;
	}
	
	/**
	 * Versucht das letzte Element anhand der Länge der Liste zu bekommen.
	 * 
	 * @return 'SinglePointerItem' Objekt für das letze Element
	 */
	protected SinglePointerItem getLastSinglePointerItem()
	{
		if (isInited()) {
			// Walks from the root using the count; relies on the count matching the chain length.
			return getItemByIntex(getCount()-1);
		} 
		return null;
	}
	
	/**
	 * Gibt den ersten Wert der Liste zurück.
	 */
	protected ListValue getFirstItem()
	{
		// Throws NullPointerException on an empty list.
		return fRoot.getValue();
	}
	
	/**
	 * Überschreibt die Abstraktklasse und gibt den letzten
	 * Wert der Liste zurück.
	 * 
	 * @return Das Wert-Element des letzten Items zurück
	 */
	protected ListValue getLastItem()
	{
		if (isInited()) {
			SinglePointerItem item = fRoot;
			while (item.hasNextItem())
			{
				item = item.getNextItem();
			}
			return item.getValue();
		}
		return null;
	}
	
	protected ListValue getItemByIndex(int index)
	{
		if (isInited()) {
			int counter = 0;
			SinglePointerItem item = fRoot;
			while (counter < index)
			{
				counter ++;
				item = item.getNextItem();
			}
			return item.getValue();
		} 
		return null;
	}
	
	protected void addItem(ListValue value)
	{
		if (isInited()) {
			// Finds the end by index and then appendItem walks again; both are linear.
			getLastSinglePointerItem().appendItem(value);
		} else 
		{
			fRoot = new SinglePointerItem(value);
		}
	
	}
	
	/**
	 * Löscht ein Element.
	 * Bei entsprechender Länge des Eintrags wird das finale Element direkt durchlaufen.
	 * Sollte das zu löschende zwischendrin liegen wird dieser vorher durchlaufen.
	 * 
	 */
	public void delete(int index)
	{
		if (this.getCount() > 0) {
			if (index == 0) {
				// Unlinks the head; count drops below, and for a one-element list fRoot becomes
				// null, so the list counts as empty again.
				fRoot = fRoot.getNextItem();
			} else {

				SinglePointerItem last = getItemByIntex(index-1);
				SinglePointerItem next = null;
				// For the last index next stays null, truncating the chain at the predecessor.
				if (index != this.getCount()-1) {
					next = getItemByIntex(index+1);
				}

				// Bridges over the removed element; the index is not range-checked.
				last.replaceNextItem(next);
			}
			decreaseCount();
		}
	}	
}
