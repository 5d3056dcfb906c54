/*
 * Robolectric tests for the AudioTrack-based screen. They launch it through its launcher entry and
 * check its title, animation and volume bar, and how its two play threads and its stop thread
 * stream, cross-fade, mute and release the raw sounds. Each test opens screens through open(),
 * which records each screen and waits until all three threads have a back handler. press() clicks
 * a button and waits until it is enabled again. A listener set before each test keeps the first
 * buffer written to each track, so tests can compare it with the start of the raw file. After each
 * test, every screen still alive is destroyed and the main looper is advanced two seconds.
 */
package com.renratia.stopbarking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CryingStopTest {
	/**
	 * SOUND_BUTTONS and SOUNDS are parallel arrays: the button at index i is expected to play the
	 * raw file at the same index, so index 1 (dry) plays d2. CryingStopsTest imports both arrays.
	 */
	static final int[] SOUND_BUTTONS = {R.id.stop_textview_btn_shi, R.id.stop_textview_btn_dry,
			R.id.stop_textview_btn_tv, R.id.stop_textview_btn_orgol, R.id.stop_textview_btn_sine};
	static final int[] SOUNDS = {R.raw.d1, R.raw.d2, R.raw.d3, R.raw.d4, R.raw.d5};

	/**
	 * Holds one buffer per track, the first one written to it. It is a concurrent map because it
	 * is filled from whichever thread writes to the track, not only from the test thread.
	 */
	final Map<AudioTrack, byte[]> firstWrite = new ConcurrentHashMap<>();
	/**
	 * Every cryingstop screen started by open(), so that close() can tear it down. A cryingstops
	 * screen started with launch() directly is not added here.
	 */
	final List<ActivityController<cryingstop>> screens = new ArrayList<>();

	/** Starts a screen as Android does: through its MAIN/LAUNCHER entry in the manifest. */
	static <T extends Activity> ActivityController<T> launch(Class<T> screen) {
		Context app = RuntimeEnvironment.getApplication();
		// The intent matches only activities in this package that declare MAIN with LAUNCHER. If
		// the requested class is not among them, the loop finds nothing and the test fails with
		// the error below.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
			if (entry.activityInfo.name.equals(screen.getName())) {
				// setClassName aims the launcher intent at the matched activity, and setup() takes
				// the screen through create, start and resume.
				return Robolectric.buildActivity(screen, main.setClassName(app, entry.activityInfo.name)).setup();
			}
		}
		throw new AssertionError(screen.getName() + " has no launcher entry");
	}

	/** Runs the main looper until the threads have done what is awaited. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// The deadline is ten seconds; past it the assertion fails the test instead of looping
		// forever.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling runs the messages posted to the main thread, such as buttons being enabled
			// again. The short sleep then gives the background threads time to move on before the
			// next check.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	/**
	 * Reads the private field mLeftVolume by reflection. The tests read it as the track's volume,
	 * 1 when audible and 0 when muted.
	 */
	static float volume(AudioTrack track) {
		return ReflectionHelpers.getField(track, "mLeftVolume");
	}

	/**
	 * Returns the first length bytes of the raw file. If the file is shorter, copyOf pads the
	 * result with zeros, so the comparison then expects zeros there.
	 */
	static byte[] head(int raw, int length) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(raw)) {
			return Arrays.copyOf(in.readAllBytes(), length);
		}
	}

	@Before
	public void listen() {
		// putIfAbsent keeps only the first write to each track and ignores later ones.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> firstWrite.putIfAbsent(track, data));
	}

	/** Closes the open screens once what they do is done, and runs finishdamon two seconds later. */
	@After
	public void close() throws InterruptedException {
		// Screens that a test has already destroyed, as the closing tests do with screens.get(0),
		// are skipped.
		for (ActivityController<cryingstop> screen : screens) {
			if (!screen.get().isDestroyed()) {
				// Waiting for the stop button lets any pending fade or stop finish before the
				// screen is destroyed.
				await(() -> screen.get().findViewById(R.id.stop_textview_btn_stop).isEnabled());
				screen.destroy();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			}
		}
	}

	cryingstop open() throws InterruptedException {
		ActivityController<cryingstop> screen = launch(cryingstop.class);
		screens.add(screen);
		cryingstop act = screen.get();
		// All three back handlers must exist before clicks are made, because each click hands its
		// work to one of these threads.
		await(() -> act.mPlayThread01.mBackHandler != null && act.mPlayThread02.mBackHandler != null
				&& act.mStopThread.mBackHandler != null);
		return act;
	}

	/**
	 * Only for clicks that start work: the button must be disabled at once and enabled again
	 * later. Clicks that change nothing call performClick directly.
	 */
	static void press(cryingstop act, int button) throws InterruptedException {
		act.findViewById(button).performClick();
		assertFalse(act.findViewById(button).isEnabled());
		await(() -> act.findViewById(button).isEnabled());
	}

	/**
	 * Checks the five sound buttons and the stop button together.
	 */
	static void assertAllEnabled(Activity act, boolean enabled) {
		for (int id : SOUND_BUTTONS) {
			assertEquals(enabled, act.findViewById(id).isEnabled());
		}
		assertEquals(enabled, act.findViewById(R.id.stop_textview_btn_stop).isEnabled());
	}

	/**
	 * Stopped and uninitialized together is the state that the tests read as a released track.
	 */
	static void assertReleased(AudioTrack track) {
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
		assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
	}

	/**
	 * With a stream maximum of 15, the bar's maximum is 15 and both the bar's progress and the
	 * stream volume are expected at 15 / 2 = 7.
	 */
	@Test
	public void launcherOpensCryingStopWithTitleBarAnimationButtonsAndHalfVolume() throws Exception {
		cryingstop act = open();
		assertEquals("Stop Barking", act.getTitle().toString());
		assertEquals(act.getTitle().toString(), ((TextView) act.findViewById(R.id.topTitle)).getText().toString());
		AnimationDrawable dog = (AnimationDrawable) act.findViewById(R.id.rel).getBackground();
		assertEquals(8, dog.getNumberOfFrames());
		assertTrue(dog.isRunning());
		assertAllEnabled(act, true);
		AudioManager am = act.getSystemService(AudioManager.class);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		SeekBar seek = act.findViewById(R.id.seekvolume);
		assertEquals(max, seek.getMax());
		assertEquals(max / 2, seek.getProgress());
		assertEquals(max / 2, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/**
	 * Each pass opens a new screen, plays one sound on the idle thread 01 and closes the screen
	 * before the next pass.
	 */
	@Test
	public void firstSoundStreamsItsRawFileAudiblyThroughPlayThread01() throws Exception {
		for (int i = 0; i < SOUND_BUTTONS.length; i++) {
			cryingstop act = open();
			press(act, SOUND_BUTTONS[i]);
			AudioTrack track = act.mPlayThread01.at;
			assertSame(act.mAudioTrack01, track);
			assertEquals("01", act.mWPlayer);
			assertEquals(44100, track.getSampleRate());
			assertEquals(2, track.getChannelCount());
			assertEquals(AudioFormat.ENCODING_PCM_16BIT, track.getAudioFormat());
			assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
			assertEquals(1f, volume(track), 0f);
			byte[] written = firstWrite.get(track);
			// The first write holds four times minBufferSize bytes, and they must match the start
			// of the raw file.
			assertEquals(act.minBufferSize * 4, written.length);
			assertArrayEquals(head(SOUNDS[i], written.length), written);
			assertAllEnabled(act, true);
			close();
		}
	}

	/**
	 * A second sound goes to the idle thread 02 and takes at least two seconds. Afterwards the old
	 * track is muted and released and thread 01 no longer holds it. A third sound then goes back
	 * to thread 01.
	 */
	@Test
	public void anotherSoundCrossFadesInThroughTheIdlePlayThread() throws Exception {
		cryingstop act = open();
		press(act, R.id.stop_textview_btn_shi);
		AudioTrack first = act.mPlayThread01.at;

		long start = System.currentTimeMillis();
		press(act, R.id.stop_textview_btn_dry);
		assertTrue(System.currentTimeMillis() - start >= 2000);
		AudioTrack second = act.mPlayThread02.at;
		assertEquals("02", act.mWPlayer);
		assertEquals("DRY", act.mWhatPlaying);
		assertEquals(1f, volume(second), 0f);
		assertEquals(0f, volume(first), 0f);
		assertReleased(first);
		assertNull(act.mPlayThread01.at);
		assertArrayEquals(head(R.raw.d2, act.minBufferSize * 4), firstWrite.get(second));

		press(act, R.id.stop_textview_btn_tv);
		AudioTrack third = act.mPlayThread01.at;
		assertEquals("01", act.mWPlayer);
		assertEquals("TV", act.mWhatPlaying);
		assertEquals(1f, volume(third), 0f);
		assertReleased(second);
		assertNull(act.mPlayThread02.at);
		assertArrayEquals(head(R.raw.d3, act.minBufferSize * 4), firstWrite.get(third));
	}

	/**
	 * Stop sets the volume to 0 but leaves the track playing. The same sound then restores volume
	 * 1 on the same track, while a different sound after stop cross-fades in on thread 02 and
	 * releases the old track.
	 */
	@Test
	public void stopMutesThenTheSameSoundUnmutesAndAnotherCrossFadesIn() throws Exception {
		cryingstop act = open();
		press(act, R.id.stop_textview_btn_shi);
		AudioTrack track = act.mPlayThread01.at;

		press(act, R.id.stop_textview_btn_stop);
		assertEquals(0f, volume(track), 0f);
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());

		press(act, R.id.stop_textview_btn_shi);
		assertSame(track, act.mPlayThread01.at);
		assertEquals(1f, volume(track), 0f);

		press(act, R.id.stop_textview_btn_stop);
		press(act, R.id.stop_textview_btn_sine);
		assertEquals("02", act.mWPlayer);
		assertEquals(1f, volume(act.mPlayThread02.at), 0f);
		assertReleased(track);
	}

	/**
	 * The cryingstops screen is not in screens, so close() does not wait on it. Each bar is pushed
	 * to its maximum and then to 1, and the music stream must follow it each time.
	 */
	@Test
	public void volumeBarSetsTheMusicStreamOnBothScreens() throws Exception {
		Activity[] both = {open(), launch(cryingstops.class).get()};
		AudioManager am = both[0].getSystemService(AudioManager.class);
		for (Activity act : both) {
			SeekBar seek = act.findViewById(R.id.seekvolume);
			seek.setProgress(seek.getMax());
			assertEquals(seek.getMax(), am.getStreamVolume(AudioManager.STREAM_MUSIC));
			seek.setProgress(1);
			assertEquals(1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
	}

	@Test
	public void backArrowClosesTheScreen() throws Exception {
		cryingstop act = open();
		act.findViewById(R.id.top_back).performClick();
		assertTrue(act.isFinishing());
	}

	/**
	 * Until 1999 ms after destroy the track is still playing and the stop thread is alive. At
	 * exactly 2000 ms the track is released and all three threads have ended.
	 */
	@Test
	public void closingStopsThePlayingTrackAndEndsTheThreadsTwoSecondsLater() throws Exception {
		cryingstop act = open();
		press(act, R.id.stop_textview_btn_orgol);
		AudioTrack track = act.mPlayThread01.at;
		screens.get(0).destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
		assertTrue(act.mStopThread.isAlive());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertNull(act.mPlayThread01.at);
		assertReleased(track);
		assertFalse(act.mPlayThread01.isAlive());
		assertFalse(act.mPlayThread02.isAlive());
		assertFalse(act.mStopThread.isAlive());
	}

	/**
	 * Neither click disables the buttons, so press() cannot be used here. Stop with nothing
	 * playing leaves mWPlayer unchanged, and repeating the playing sound creates no second track.
	 */
	@Test
	public void stopBeforeAnySoundAndTheSameSoundWhilePlayingChangeNothing() throws Exception {
		cryingstop act = open();
		act.findViewById(R.id.stop_textview_btn_stop).performClick();
		assertAllEnabled(act, true);
		assertEquals("", act.mWPlayer);

		press(act, R.id.stop_textview_btn_tv);
		AudioTrack track = act.mPlayThread01.at;
		act.findViewById(R.id.stop_textview_btn_tv).performClick();
		assertAllEnabled(act, true);
		assertSame(track, act.mPlayThread01.at);
		assertNull(act.mPlayThread02.at);
		assertEquals(1f, volume(track), 0f);
	}

	/**
	 * While the new track's volume is above 0 but the fade has not yet ended, every button must be
	 * disabled.
	 */
	@Test
	public void buttonsStayDisabledWhileACrossFadeRuns() throws Exception {
		cryingstop act = open();
		press(act, R.id.stop_textview_btn_shi);
		act.findViewById(R.id.stop_textview_btn_dry).performClick();
		await(() -> act.mPlayThread02.at != null && volume(act.mPlayThread02.at) > 0f);
		assertAllEnabled(act, false);
		await(() -> act.findViewById(R.id.stop_textview_btn_dry).isEnabled());
		assertAllEnabled(act, true);
	}

	/**
	 * With nothing played, destroying the screen still ends all three threads within two seconds.
	 */
	@Test
	public void closingBeforeAnySoundEndsTheThreads() throws Exception {
		cryingstop act = open();
		screens.get(0).destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(act.mPlayThread01.isAlive());
		assertFalse(act.mPlayThread02.isAlive());
		assertFalse(act.mStopThread.isAlive());
	}
}
