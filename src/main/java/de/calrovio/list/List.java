package de.calrovio.list;

/**
 * List automatischer vordefinierte Funktionen die
 * unabhängig der abgeleiteten Implementation sind.
 * 
 */
public abstract class List {

	/**
	 * -1 means no position selected yet; getNext then starts at index 0.
	 */
	private int fPos = -1;
	private int fCount = 0;
	
	/**
	 * Protected Methode um die Anzahl der Einträge zu reduzieren.
	 */
	protected void decreaseCount()
	{
		fCount--;
	}
	
	/**
	 * Liefert den ersten Wert der List.
	 * @return Der erste Wert
	 */
	public ListValue getFirst()
	{		
		fPos=0;
		return getFirstItem();
	}

	/**
	 * Liefert den letzten Wert der List.
	 * @return Der letze Wert
	 */
	public ListValue getLast()
	{
		// On an empty list this sets fPos to -1.
		fPos = fCount-1;
		
		return getLastItem();
	}

	/**
	 * Gibt den als nächsten markierten Wert zurück.
	 * Ist keiner markiert oder passender index greift die
	 * Automatik und das der 'last'-Wert zurückgegeben
	 * @return Der nächste Wert, oder der 'last'-Wert
	 */
	public ListValue getNext()
	{
		if (fPos < fCount-1)
		{
			fPos += 1;
			// Returns the element at the new position, so after getFirst (fPos 0) getNext returns
			// index 1, then 2, and so on.
			return getItemByIndex(fPos);
		} else {
			return getLastItem();
		}
	}
	
	/**
	 * Gibt den Wert der über den Index eingetragen ist zurück.
	 * Bezieht sich auf der Array-Funktion dementsprechend
	 * bei '0' anstelle von '1' startet.
	 * @return Der Wert der 'ListValue'-Klasse
	 */
	public ListValue getByIndex(int index)
	{
		if (index < 0)
		{
			index = 0;
		}
		
		// Indexes are clamped: -3 becomes 0 and 10 on a 4-element list becomes 3. On an empty list
		// index ends as -1.
		if (index  > fCount-1)
		{
			index = fCount-1;
		}
		// Access by index also moves the getNext position.
		fPos = index;
		return getItemByIndex(index);
	}

	/**
	 * Liefert den ersten Wert als String
	 * @return
	 */
	public String getFirstAsString()
	{
		return getFirst().getValueAsString();
	}
		
	
	/**
	 * Liefert den letzten Wert als String
	 * @return
	 */
	public String getLastAsString()
	{
		return getLast().getValueAsString();
	}
	
	/**
	 * Liefert den nächsten Wert als String
	 * @return
	 */
	public String getNextAsString()
	{
		return getNext().getValueAsString();
	}
	
	/**
	 * Liefert den Wert als String zurück über den Parameter index
	 * @param index
	 * @return
	 */
	public String getAsStringByIndex(int index)
	{
		return getByIndex(index).getValueAsString();
	}
		
	
	/**
	 * Gibt den ersten Wert als Ganzzahl zurück.
	 * Ist der erste Wert nicht explizit eine Ganzzahl
	 * wird der Fehler <b>"NumberFormatException"</b> geworfen
	 * @return
	 */
	public int getFirstAsInt()
	{
		return getFirst().getValueAsInt();
	}

	/**
	 * Gibt den letzten Wert als Ganzzahl zurück.
	 * Ist der letze Wert nicht explizit eine Ganzzahl
	 * wird der Fehler <b>"NumberFormatException"</b>
	 * @return
	 */
	public int getLastAsInt()
	{
		return getLast().getValueAsInt();
	}
	
	/**
	 * Gibt den als nächsten markierten Wert als Ganzzahl zurück.
	 * Ist der erste Wert nicht explizit eine Ganzzahl
	 * wird der Fehler <b>"NumberFormatException"</b>
	 * @return
	 */
	public int getNextAsInt()
	{
		return getNext().getValueAsInt();
	}

	/**
	 * Gibt den Wert als Ganzzahl über den Parameter index zurück.
	 * Ist der Wert nicht explizit eine Ganzzahl wird der Fehler 
	 * <b>"NumberFormatException"</b>
	 * @param index
	 * @return
	 */
	public int getNextAsIntByIndex(int index)
	{
		return getByIndex(index).getValueAsInt();
	}
	
	/**
	 * Gibt die aktuelle Position der Liste zurück.
	 * @return int mit der aktuellen Position
	 */
	public int getPosition()
	{
		return fPos;
	}
	
	/**
	 * Gibt die aktuelle Anzahl an Elementen zurück.
	 * Diese ergibt sich an eigens mitgeführten Werten.
	 * @return int mit der aktuellen Anzahl an Elementen
	 */
	public int getCount()
	{
		return fCount;
	}
	
	/**
	 * ListValue abstrakte Klasse für eine neues Element in der Liste
	 * @param value
	 */
	public void addValue(ListValue value)
	{
		addItem(value);
		// The count is kept here, so subclasses must not count in addItem themselves.
		fCount += 1;
	}
	
	/**
	 * Erzeugt über den String einen Wert mit der Bezeichnung StringValue und ruft die Funktion 'addValue' auf
	 * @param value
	 */
	public void addValue(String value)
	{
		ListValue save = new StringValue(value);
		addValue(save);
	}
	
	/**
	 * Erzeugt über den Integer einen Wert mit der Bezeichnung IntValue und ruft die Funktion 'addValue' auf
	 * @param value
	 */
	public void addValue(int value)
	{
		ListValue save = new IntValue(value);
		addValue(save);
	}
	
	/**
	 * Leerer Abstrakter Wert für das Überschreiben
	 * @param value
	 */
	protected abstract void addItem(ListValue value);

	/**
	 * Löscht ein Element
	 * @param i Die Index-Nummer
	 */
	public abstract void delete(int i);
	
	/**
	 * Liefert den ersten Wert der Liste zurück.
	 * @return Gibt den Wert des Elements zurück.
	 */
	protected abstract ListValue getFirstItem();
	
	/**
	 * Gibt den letzten Wert der Liste zurück.
	 * @return Gibt den Wert des Elements zurück.
	 */
	protected abstract ListValue getLastItem();
	
	/**
	 * Gibt den Wert der über Index angegeben wird zurück.
	 * @param index
	 * @return Der Wert für das Element.
	 */
	protected abstract ListValue getItemByIndex(int index);

	/**
	 * Gibt die Elemente der aktuellen List in System-Ausgabe als String an.
	 */
	public void printList()
	{			
		for (int i=0; i < getCount(); i++)
		{
			System.out.println(getAsStringByIndex(i));
		}
	}

	/**
	 * Kopiert die Datenelemente von einer früheren List in die aktuelle List
	 */
	public void copyFromList(List list)
	{			
		for (int i=0; i < list.getCount(); i++)
		{
			// The same ListValue objects are added, not copies, so both lists share them.
			addValue(list.getByIndex(i));
		}
	}

	/**
	 * Kopiert Auflistung als Integerarray in die Liste über.
	 * 
	 * @param val Das integer-Array, welches in die Liste nehmen werden soll.
	 */
	public void copyFromArray(int[] val)
	{
		for (int i=0; i < val.length; i++)
		{
			addValue(val[i]);
		}
	}

	/**
	 * Kopiert Auflistung als Byte-Array in die Liste über.
	 * 
	 * @param val Das byte-Array, welches in die Liste genommen werden soll.
	 */
	public void copyFromArray(byte[] val)
	{
		for (int i=0; i < val.length; i++)
		{
			// Each byte widens to int and is stored as IntValue, sign preserved (e.g. (byte)0xFF
			// becomes -1).
			addValue(val[i]);
		}
	}

	/**
	 * Gibt die Liste als Int-Array zurück.
	 * @return
	 */
	public int[] getListAsIntArray()
	{
		int[] ret = new int[getCount()];

		for (int i=0; i < getCount(); i++)
		{
			// Moves the list position as a side effect; string entries must parse as int.
			ret[i] = getNextAsIntByIndex(i);
		}
		return ret;
	}
	
	/**
	 * Sortiert eine Int-Liste, und gibt diese als Liste zurück.
	 * 
	 * Liste <br />
	 * 		[0] 5<br/> 
	 * 		[1] 4<br/> 
	 * 		[2] 15<br/> 
	 * 		[3] 1<br/>
	 * wird zu<br />
	 * 		[0] 1 <br />
	 * 		[1] 4 <br />
	 * 		[2] 5 <br />
	 * 		[3] 15 
	 * 
	 * @return Geordnete List
	 */
	public List getSortedByInt()
	{
		// Sorts numerically; non-numeric entries throw NumberFormatException. The result holds
		// strings.
		BinTree tree = new BinTree(this);
		return tree.getAsList();
	}	
	
	/**
	 * Sortiert eine String-Liste, und gibt diese als Liste zurück.
	 * Unabhängig der ursrünglicher Liste, nur die Werte werden kopiert.
	 * 
	 * Liste <br />
	 * 		[0] 5<br/> 
	 * 		[1] 4<br/> 
	 * 		[2] 17<br/> 
	 * 		[3] 1<br/>
	 * wird zu<br />
	 * 		[0] 1 <br />
	 * 		[1] 17 <br />
	 * 		[2] 4 <br />
	 * 		[3] 5 <br />
	 * 
	 * @return Geordnete List
	 */
	public List getSortedByString()
	{
		// Alphabetical order, so numbers sort by their digits: 17 comes before 4.
		BinTreeString tree = new BinTreeString(this);
		return tree.getAsList();
	}
}
