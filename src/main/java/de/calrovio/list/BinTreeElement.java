package de.calrovio.list;

/**
 * Element-Wert für einen Bin-Baum
 * 
 */
public class BinTreeElement {

	private ListValue fValue = null;				// Das Nutzwert in dem Element
	private boolean fInited = false;				// Wurde der Wert gesetzt
	private BinTreeElement fLeft = null;			// Linker Ast
	private BinTreeElement fRight = null;			// Rechter Ast
	private boolean fSkipDuplicates = false;		// Prüft ob doppelte Elemente eingefügt werden sollen

	public BinTreeElement()
	{

	}

	/**
	 * Konstruktor für einen Integer-Wert im Baum.
	 * @param value
	 */
	public BinTreeElement(int value)
	{
		initValue(new IntValue(value));
	}

	/**
	 * Konstruktor für einen String-Wert im Baum.
	 * @param value
	 */
	public BinTreeElement(String value)
	{
		initValue(new StringValue(value));
	}

	/**
	 * Setzt den zu verwaltenen Wert.
	 * @param value
	 */
	public BinTreeElement(ListValue value, boolean skipDuplicates)
	{		
		fSkipDuplicates = skipDuplicates;
		initValue(value);
	}

	/**
	 * Für eine leeres Objekt
	 */
	public BinTreeElement(boolean skipDuplicates)
	{
		fSkipDuplicates = skipDuplicates;
	}

	/**
	 * Gibt false zurück wenn doppelte Elemente in den Baum eingefügt werden dürfen.
	 * @return
	 */
	protected boolean getSkipDuplicates()
	{
		return fSkipDuplicates;
	}

	/**
	 * Setzt das Element, welches der Linken seite zugeordnet wird.
	 * @param left Das linke Element
	 */
	protected void setLeft(BinTreeElement left)
	{
		fLeft = left;
	}

	/**
	 * Setzt das Element, welches der rechten Seite zugeordnet wird.
	 * @param right Das rechte Element
	 */
	protected void setRight(BinTreeElement right)
	{
		fRight = right;
	}

	/**
	 * Gibt an, ob für den Baum eine Inizialisierung bereits vorgenommen wurde.
	 * @return
	 */
	protected boolean isInited()
	{
		return fInited;
	}

	/**
	 * Setzt den Wert für den aktuellen Baum.
	 * @param value Der Wert für den Baum
	 */
	protected void initValue(ListValue value)
	{
		// Marks the node as holding a value; addValue relies on this flag rather than on fValue
		// being non-null.
		fInited = true;
		fValue = value;
	}

	/**
	 * Gibt an ob an der linken Seite des Baums ein Element eingeordnet ist.
	 * @return
	 */
	protected boolean hasLeft()
	{
		return fLeft != null;
	}

	/**
	 * Gibt an ob an der rechten Seite des Baums ein Element eingeordnet ist.
	 * @return
	 */
	protected boolean hasRight()
	{
		return fRight != null;
	}

	/**
	 * Fügt einen neuen Wert in die 'linke' Seite des Baumes hinzu.
	 * @param value
	 */
	protected void putLeft(ListValue value)
	{
		if (hasLeft()) {
			getLeft().addValue(value);
		} else {
			// New children inherit the duplicate setting, so the rule applies throughout the tree.
			setLeft(new BinTreeElement(value, fSkipDuplicates));
		}
	}

	/**
	 * Fügt einen neuen Wert in die 'rechte' Seite des Baumens hinzu.
	 * @param value
	 */
	protected void putRight(ListValue value)
	{
		if (hasRight()) {
			getRight().addValue(value);
		} else {
			setRight(new BinTreeElement(value, fSkipDuplicates));
		}
	}

	/**
	 * Gibt ein Objekt 'ListValue' zurück in dem der Wert des Elements gehalten wird.
	 * @return
	 */
	public ListValue getValue()
	{
		return fValue;
	}

	/**
	 * Gibt den Wert des Elements als String zurück.
	 * @return String mit dem Wert des Elements
	 */
	public String getValueAsString()
	{
		return fValue.getValueAsString();
	}

	/**
	 * Gibt den Wert des Elements als int zurück.
	 * @return int mit dem Wert des Elements
	 */
	public int getValueAsInt()
	{
		return fValue.getValueAsInt();
	}

	/**
	 * Gibt das linke Element eines Baumes zurück.
	 * @return Ein 'BinTree'-Element
	 */
	public BinTreeElement getLeft()
	{
		return fLeft;
	}

	/**
	 * Gibt das rechte Element eines Baumes zurück.
	 * @return Ein 'BinTree'-Element
	 */
	public BinTreeElement getRight()
	{
		return fRight;
	}

	/**
	 * Fügt dem Bin-Baum einen neuen Wert hinzu.
	 * Wenn die Option fSkipDuplicates gesetzt ist wird auch auf doppelte geprüft
	 * und diese Überspringen.
	 * @param value
	 */
	public void addValue(ListValue value)
	{
		if (!isInited())
		{
			initValue(value);
		} else {
			// Prüft ob Element im Bin-Baum eingefügt werden soll
			int thisVal = getValue().getValueAsInt();
			// Comparison is numeric; a StringValue that does not parse throws
			// NumberFormatException here.
			int newVal = value.getValueAsInt();
			// Equal values go right, so an in-order walk keeps them next to each other, in
			// insertion order.
			if (newVal < thisVal)
			{
				// Wert ist kleiner, also links weiter
				putLeft(value);
			} else if ( !fSkipDuplicates || (fSkipDuplicates && newVal != thisVal) )
			{
				// Wert ist größer oder gleich, also rechts weiter
				putRight(value);
			}
		}
	}

	/**
	 * Schreibt die Element über ein 'System.out.println' raus.
	 * Es wird <b>nicht</b> versucht die Datenstruktur zusätzlich darzustellen.
	 */
	public void printElement()
	{

		// Left, self, right: prints ascending. An empty tree has no value and prints nothing.
		if (hasLeft())
		{
			getLeft().printElement();
		}
		if (isInited())
		{
			System.out.println(getValue().getValueAsString());
		}
		if (hasRight())
		{
			getRight().printElement();
		}
	}

	/**
	 * Fügt den zum Baum zugehörenden Wert der übergebenen Liste hinzu.
	 */
	public void appendToList(List list)
	{
		if (hasLeft())
		{
			getLeft().appendToList(list);
		}
		// Stored as a string, whatever the original value type, so the list always holds
		// StringValue entries. An empty tree adds nothing.
		if (isInited())
		{
			list.addValue(this.getValueAsString());
		}
		if (hasRight())
		{
			getRight().appendToList(list);
		}
	}

	/**
	 * Versucht den Wert zu finden und gibt das Ergebnis als Boolean zurück.
	 * @param searchVal
	 * @return
	 */
	public boolean canFindValue(int searchVal)
	{
		boolean ret = false;
		// Ein leerer Baum enthält keinen Wert.
		if (!isInited())
		{
			return ret;
		}
		int thisInt = getValueAsInt();
		// Recursion depth equals tree height; inserting sorted input yields a chain as deep as the
		// element count.
		if (searchVal == thisInt) {
			ret = true;
		}
		
		if (!ret)
		{
			if (searchVal < thisInt && hasLeft())
			{
				// Such nach links weiter
				ret = getLeft().canFindValue(searchVal);
			}
			// Duplicates sit to the right, but an equal value is already caught above, so only
			// strictly greater searches go right.
			if (searchVal > thisInt && hasRight())
			{
				// Such nach rechts weiter
				ret = getRight().canFindValue(searchVal);
			}
		}
		return ret;
	}
}
