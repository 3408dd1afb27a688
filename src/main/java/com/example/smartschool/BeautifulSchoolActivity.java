/*
 * Reuses the topic screen with the fixed index 10 instead of the itemNum extra.
 */
package com.example.smartschool;

/**
 * 学校概况：校园景观。
 */
public class BeautifulSchoolActivity extends CampusCultureDescripationActivity {

	@Override
	protected int topic() {
		return 10;
	}
}
