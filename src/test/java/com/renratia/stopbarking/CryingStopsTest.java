/*
 * Robolectric tests for the MediaPlayer-based screen. Each sound button replaces the player with a
 * new looping one for its raw file, stop stops it, and phone call states pause and resume it. The
 * MediaPlayer shadow reports every source as one second long. press() expects buttons to stay
 * enabled after each click.
 */
package com.renratia.stopbarking;

import static com.renratia.stopbarking.CryingStopTest.SOUNDS;
import static com.renratia.stopbarking.CryingStopTest.SOUND_BUTTONS;
import static com.renratia.stopbarking.CryingStopTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class CryingStopsTest {
	/**
	 * A new screen is launched before each test.
	 */
	cryingstops act;

	@Before
	public void open() {
		// The host's decoder: each sound lasts a second
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		act = launch(cryingstops.class).get();
	}

	/**
	 * This screen keeps its buttons enabled, so there is nothing to wait for.
	 */
	void press(int button) {
		act.findViewById(button).performClick();
		assertTrue(act.findViewById(button).isEnabled());
	}

	/**
	 * Checks that the player is playing and was created from the given raw resource.
	 */
	void assertPlaying(int raw) {
		assertTrue(act.mPlayer.isPlaying());
		assertEquals(raw, shadowOf(act.mPlayer).getSourceResId());
	}

	/**
	 * Each new sound ends the previous player, which must reach the END state.
	 */
	@Test
	public void eachButtonPlaysItsSoundLoopingAndStopStopsIt() {
		MediaPlayer before = act.mPlayer;
		for (int i = 0; i < SOUND_BUTTONS.length; i++) {
			press(SOUND_BUTTONS[i]);
			assertPlaying(SOUNDS[i]);
			assertFalse(before.isPlaying());
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
			before = act.mPlayer;
		}

		// After 1500 ms on a 1000 ms sound the position is 1500 - 1000 = 500, which shows the
		// sound loops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertPlaying(R.raw.d5);
		assertEquals(500, act.mPlayer.getCurrentPosition());

		// Pressing the sound that is already playing keeps the same player. After stop, the same
		// button creates a new one.
		press(R.id.stop_textview_btn_sine);
		assertSame(before, act.mPlayer);
		assertPlaying(R.raw.d5);

		press(R.id.stop_textview_btn_stop);
		assertFalse(act.mPlayer.isPlaying());
		press(R.id.stop_textview_btn_sine);
		assertNotSame(before, act.mPlayer);
		assertPlaying(R.raw.d5);
	}

	@Test
	public void ringingStopsTheSoundAndIdlePlaysItAgain() {
		ShadowTelephonyManager phone = shadowOf(act.getSystemService(TelephonyManager.class));
		press(R.id.stop_textview_btn_tv);
		MediaPlayer before = act.mPlayer;

		// Ringing stops the player, and going back to idle plays the same raw file again within 10
		// ms.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(before.isPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertPlaying(R.raw.d3);
	}

	@Test
	public void aCallAfterStopLeavesTheSoundOff() {
		ShadowTelephonyManager phone = shadowOf(act.getSystemService(TelephonyManager.class));
		press(R.id.stop_textview_btn_orgol);
		press(R.id.stop_textview_btn_stop);
		MediaPlayer stopped = act.mPlayer;

		// After a stop, neither ringing nor idle restarts the sound, and the stopped player is
		// kept.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertSame(stopped, act.mPlayer);
		assertFalse(act.mPlayer.isPlaying());
	}
}
