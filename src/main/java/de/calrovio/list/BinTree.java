package de.calrovio.list;

/**
 * Ein Binärbaum, eine spezielle Liste.
 * Klasse zur Erstellung von Binärbäumen. 
 * 
 *        [5]      Links kleiner, rechts größer
 *       /   \
 *     [1]   [9]
 *     / \   /
 *   [0] [3][6]
 *
 */
public class BinTree {

	private BinTreeElement root = null;						// Wurzelknoten mit Basiselement
	private int count = 0;									// Anzahl der Elemente

	/**
	 * Konstruiert einen leeren 'BinTree'.
	 */
	public BinTree()
	{
		// The root starts uninitialised; the first added value fills it instead of creating a
		// child.
		setRoot(new BinTreeElement());
	}

	/**
	 * Konstruiert einen 'BinTree' aus einer bestehenden Liste.
	 * @param list
	 */
	public BinTree(List list)
	{
		setRoot(new BinTreeElement());
		copyFromList(list);
	}

	/**
	 * Konstruiert einen leeren 'BinTree' der keine doppelten Elemente 
	 * aufnimmt.
	 */
	public BinTree(boolean skipDuplicates)
	{
		setRoot(new BinTreeElement(skipDuplicates));
	}

	/**
	 * Setzte das Root-Element.
	 * @param root
	 */
	protected void setRoot(BinTreeElement root)
	{
		this.root = root;
	}

	/**
	 * Gibt das Root-Element zurück.
	 * @return
	 */
	protected BinTreeElement getRoot()
	{
		return root;
	}

	/**
	 * Fügt einen Ganzzahlwert in den Bin-Baum ein.
	 * @param val
	 */
	public void addValue(int val)
	{
		addListValue(new IntValue(val));
	}

	/**
	 * Fügt ein String-Element in den BinTree ein.
	 * @param val
	 */
	public void addValue(String val)
	{
		addListValue(new StringValue(val));
	}

	/**
	 * Fügt den Wert ein; ein übersprungener doppelter Wert wird nicht gezählt.
	 * @param value
	 */
	private void addListValue(ListValue value)
	{
		if (!getRoot().getSkipDuplicates() || !containsValue(value.getValueAsInt()))
		{
			count ++;
		}
		getRoot().addValue(value);
	}

	/**
	 * Rekursive Ausgabe der einzelnen Werte im BinTree.
	 */
	public void printList()
	{
		getRoot().printElement();
	}

	/**
	 * Kopiert alle Werte aus einer 'List'
	 * @param list
	 */
	public void copyFromList(List list)
	{
		for (int i=0; i < list.getCount(); i++)
		{
			// Values are copied as strings, so the receiving tree compares them via getValueAsInt
			// and a non-numeric entry throws NumberFormatException.
			addValue(list.getAsStringByIndex(i));
		}
	}

	/**
	 * Gibt eine List-Variable anhand eines inititalisierten Bin-Baumes zurück.
	 * @return
	 */
	public List getAsList()
	{
		SinglePointerList list = new SinglePointerList();
		// In-order traversal appends values left to right, so the returned list is ascending.
		getRoot().appendToList(list);
		return list;
	}

	/**
	 * Versucht zu bestimmen ob der angegebene Wert vorhanden ist.
	 * @param val
	 * @return
	 */
	public boolean containsValue(int val)
	{
		return getRoot().canFindValue(val);
	}

	public int getCount()
	{
		return count;
	}
}
