/*
 * Exercises the list with its tree-based sorting. Lists are built from int arrays, then sorted,
 * trimmed and walked. Binary trees are filled directly or from a list and read back as sorted
 * lists. The tests fix the ordering rules, deletion at every position, index clamping, cursor
 * movement and how duplicates are treated.
 */
package de.calrovio.list;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ListTest {

	/**
	 * Each test starts from this helper, so every list holds exactly the given values in the given
	 * order.
	 */
	private static List list(int... values) {
		List list = new SinglePointerList();
		list.copyFromArray(values);
		return list;
	}

	@Test
	void sortedByIntAndByString() {
		assertArrayEquals(new int[] { 1, 4, 5, 15 }, list(5, 4, 15, 1).getSortedByInt().getListAsIntArray());
		// Sorting by string compares the decimal text, so 17 lands before 4 and 5 ("1" < "17" <
		// "4" < "5").
		assertArrayEquals(new int[] { 1, 17, 4, 5 }, list(5, 4, 17, 1).getSortedByString().getListAsIntArray());

		BinTree words = new BinTreeString();
		words.addValue("pear");
		words.addValue("apple");
		// The repeated "pear" is kept, which is why the count below is three.
		words.addValue("pear");
		List sorted = words.getAsList();
		assertEquals("apple", sorted.getFirstAsString());
		assertEquals("pear", sorted.getLastAsString());
		assertEquals(3, sorted.getCount());
	}

	@Test
	void deletesAtHeadMiddleAndEnd() {
		List list = list(10, 20, 30, 40, 50);
		// From 10,20,30,40,50, index 2 removes 30 and index 0 removes 10, leaving 20,40,50. Index
		// 2 then removes the tail 50, so the last element must move back to 40.
		list.delete(2);
		list.delete(0);
		list.delete(2);
		assertArrayEquals(new int[] { 20, 40 }, list.getListAsIntArray());
		assertEquals(40, list.getLastAsInt());
		// Out-of-range indexes are clamped: -3 gives the first element and 9 gives the last.
		assertEquals(20, list.getNextAsIntByIndex(-3));
		assertEquals(40, list.getNextAsIntByIndex(9));

		List walk = list(10, 20, 30);
		assertEquals(10, walk.getNextAsInt());
		assertEquals(20, walk.getNextAsInt());
		// getFirstAsInt moves the cursor back to the head, so the next call returns the second
		// element again.
		assertEquals(10, walk.getFirstAsInt());
		assertEquals(20, walk.getNextAsInt());
	}

	@Test
	void treeLookUpsAndDuplicates() {
		// With true the repeated 9 is not stored, so the tree holds six values.
		BinTree tree = new BinTree(true);
		for (int v : new int[] { 5, 1, 9, 0, 3, 6, 9 })
			tree.addValue(v);
		assertArrayEquals(new int[] { 0, 1, 3, 5, 6, 9 }, tree.getAsList().getListAsIntArray());
		assertTrue(tree.containsValue(6));
		assertFalse(tree.containsValue(7));
		assertEquals(6, tree.getCount());
		// An empty tree counts zero and contains nothing, and sorting an empty list gives an empty
		// list.
		assertEquals(0, new BinTree(true).getCount());
		assertFalse(new BinTree(true).containsValue(0));
		assertEquals(0, new SinglePointerList().getSortedByInt().getCount());

		// A tree built from a list keeps both 2s.
		BinTree withDuplicates = new BinTree(list(2, 1, 2));
		assertArrayEquals(new int[] { 1, 2, 2 }, withDuplicates.getAsList().getListAsIntArray());
	}
}
