package com.evtator.instasell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evtator.instasell.stubs.C2dmHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchRegistersForPushThenAsksForLanguage() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(1, C2dmHost.answer(RuntimeEnvironment.getApplication()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(SelectLanguageActivity.class.getName(), next.getComponent().getClassName());
	}
}
