/*
 * Subclass of CampusCultureDescripationActivity whose only change is returning 9 from topic().
 */
package com.example.smartschool;

/**
 * 学校概况：识别系统。
 */
public class RecognitionSystemActivity extends CampusCultureDescripationActivity {

	@Override
	protected int topic() {
		return 9;
	}
}
