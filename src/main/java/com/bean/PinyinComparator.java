package com.bean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<TrainningItem>
{

	@Override
	public int compare(TrainningItem lhs, TrainningItem rhs) {
		// Puts "@" ahead of everything and "#" after everything; other letters compare as plain
		// strings, and equal letters compare equal.
		if (lhs.getSortLetter().equals(rhs.getSortLetter())) {
			return 0;
		} else if (lhs.getSortLetter().equals("@")
				|| rhs.getSortLetter().equals("#")) {
			return -1;
		} else if (lhs.getSortLetter().equals("#")
				|| rhs.getSortLetter().equals("@")) {
			return 1;
		} else {

			return lhs.getSortLetter().compareTo(rhs.getSortLetter());
		}
	}


}
