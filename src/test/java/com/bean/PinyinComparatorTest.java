/*
 * Tests PinyinComparator on TrainningItem sort letters. Equal "#" or "@" letters compare as 0, and
 * sorting a mix puts "@" first, then letters in order, then "#" last.
 */
package com.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PinyinComparatorTest {

	private static TrainningItem item(String letter) {
		TrainningItem item = new TrainningItem();
		item.setSortLetter(letter);
		return item;
	}

	@Test
	public void atFirstHashLastAndEqualLettersEqual() {
		PinyinComparator comparator = new PinyinComparator();
		assertEquals(0, comparator.compare(item("#"), item("#")));
		assertEquals(0, comparator.compare(item("@"), item("@")));
		List<TrainningItem> items = new ArrayList<TrainningItem>();
		for (String letter : new String[] {"#", "B", "@", "#", "A", "@"}) {
			items.add(item(letter));
		}
		Collections.sort(items, comparator);
		StringBuilder order = new StringBuilder();
		for (TrainningItem item : items) {
			order.append(item.getSortLetter());
		}
		// Only the resulting letter order is checked: input #B@#A@ must come out as @@AB##.
		assertEquals("@@AB##", order.toString());
	}
}
