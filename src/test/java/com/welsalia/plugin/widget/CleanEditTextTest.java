/*
 * Robolectric tests for CleanEditText's clear icon, error reset on typing and digit grouping, each
 * run on a fresh field that fills a started activity.
 */
package com.welsalia.plugin.widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CleanEditTextTest {
	CleanEditText field;

	@Before
	public void show() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		field = new CleanEditText(activity, Robolectric.buildAttributeSet().build());
		activity.setContentView(field);
		// Runs queued main-looper work so the field is laid out and getWidth below is not zero.
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void clearIconShowsWhileFocusedAndNotEmptyAndTapEmpties() {
		field.setText("12");
		// Index 2 is the right drawable, and no clear icon shows before the field has focus.
		assertNull(field.getCompoundDrawables()[2]);
		field.requestFocus();
		assertNotNull(field.getCompoundDrawables()[2]);
		// x sits one pixel left of the right padding, which includes the shown icon; a tap there
		// is expected to clear the text.
		int x = field.getWidth() - field.getPaddingRight() - 1;
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
		assertEquals("", field.getText().toString());
		assertNull(field.getCompoundDrawables()[2]);
	}

	@Test
	public void typingWhileFocusedClearsError() {
		field.requestFocus();
		field.setError("wrong");
		field.setText("1");
		assertNull(field.getError());
	}

	@Test
	public void showTypeGroupsCardAndMobileNumbers() {
		field.showType = true;
		field.setText("123456789");
		assertEquals("1234 5678 9", field.getText().toString());
		// With showMobileType also set, eleven digits group 3-4-4 instead of in fours.
		field.showMobileType = true;
		field.setText("12345678901");
		assertEquals("123 4567 8901", field.getText().toString());
	}
}
