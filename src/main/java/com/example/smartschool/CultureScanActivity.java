/*
 * Reuses its parent activity unchanged, overriding only topic() to give 11.
 */
package com.example.smartschool;

/**
 * 学校概况：文化纵览。
 */
public class CultureScanActivity extends CampusCultureDescripationActivity {

	@Override
	protected int topic() {
		return 11;
	}
}
