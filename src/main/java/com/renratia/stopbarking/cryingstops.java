/*
 * Plays one of five raw audio tracks chosen by buttons, loops it until stopped, and lets a seek
 * bar set the system music stream volume. The fields mPlayer, Wplay, TelSts and TelpWone are
 * shared by the button handlers, startmusic, the stop methods and the call listener. When the
 * phone rings, playback stops but TelSts stays "play". When the call state returns to idle, the
 * listener replays the last requested track through startmusic.
 */
package com.renratia.stopbarking;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

public class cryingstops extends Activity {
	AudioManager mAm;
	MediaPlayer mPlayer;
	AnimationDrawable mAni;
	/**
	 * Code of the track currently loaded and playing ("S1" to "S5"), or empty; startmusic skips
	 * reloading when the requested code already matches it.
	 */
	String Wplay = "";
	/**
	 * Counts failed MediaPlayer.create attempts in startmusic, capped at 100.
	 */
	int cnull = 0;
	Button stop_textview_btn_shi, stop_textview_btn_dry, stop_textview_btn_tv,
			stop_textview_btn_orgol, stop_textview_btn_sine, stop_textview_btn_stop;

	TelephonyManager mTelMan;
	/**
	 * Last requested track code, replayed by the call listener when a call ends.
	 */
	String TelpWone = "";
	/**
	 * Holds "play" while a track should be playing; stopmusic clears it but stopmusicTEL keeps it,
	 * which is how the idle handler knows to resume.
	 */
	String TelSts = "";
	/**
	 * Created on the UI thread, so resumes posted to it run there.
	 */
	Handler mCallHandler = new Handler();
	Activity mAct = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stop);
		top tp = new top(this);
		// init looks up header views in the layout, so it must come after setContentView.
		tp.init(false);

		mTelMan = (TelephonyManager) getSystemService(TELEPHONY_SERVICE); // Telephony
		// Registers for call-state changes; onDestroy unregisters with LISTEN_NONE.
		mTelMan.listen(mCallListener, PhoneStateListener.LISTEN_CALL_STATE); // Listener
		// 를
		// 설치하도록
		// 한다
		mPlayer = new MediaPlayer();
		// 애니메이션꺼내기
		RelativeLayout img = (RelativeLayout) findViewById(R.id.rel);
		mAni = (AnimationDrawable) img.getBackground();
		// Starting is posted so the animation begins once the view is attached rather than inside
		// onCreate.
		img.post(new Runnable() { // Animation

					public void run() {
						mAni.start();
					}
				});

		stop_textview_btn_shi = (Button) findViewById(R.id.stop_textview_btn_shi);
		stop_textview_btn_shi.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startmusic("S1");
			}
		});
		stop_textview_btn_dry = (Button) findViewById(R.id.stop_textview_btn_dry);
		stop_textview_btn_dry.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startmusic("S2");
			}
		});
		stop_textview_btn_tv = (Button) findViewById(R.id.stop_textview_btn_tv);
		stop_textview_btn_tv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startmusic("S3");
			}
		});
		stop_textview_btn_orgol = (Button) findViewById(R.id.stop_textview_btn_orgol);
		stop_textview_btn_orgol.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startmusic("S4");
			}
		});
		stop_textview_btn_sine = (Button) findViewById(R.id.stop_textview_btn_sine);
		stop_textview_btn_sine.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startmusic("S5");
			}
		});
		stop_textview_btn_stop = (Button) findViewById(R.id.stop_textview_btn_stop);
		stop_textview_btn_stop.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				stopmusic();
			}
		});

		mAm = (AudioManager) getSystemService(AUDIO_SERVICE);
		SeekBar seek = (SeekBar) findViewById(R.id.seekvolume);
		// The listener is attached before setProgress, so moving to the midpoint also sets the
		// system volume; with a max of 15 the bar and the volume start at 7, by integer division.
		int halfVolume = mAm.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
		seek.setMax(mAm.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		seek.setOnSeekBarChangeListener(mOnSeek);
		seek.setProgress(halfVolume);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mTelMan != null) {
			mTelMan.listen(mCallListener, PhoneStateListener.LISTEN_NONE);
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	private void enabletrue() {
		stop_textview_btn_shi.setEnabled(true);
		stop_textview_btn_dry.setEnabled(true);
		stop_textview_btn_tv.setEnabled(true);
		stop_textview_btn_orgol.setEnabled(true);
		stop_textview_btn_sine.setEnabled(true);
		stop_textview_btn_stop.setEnabled(true);
	}

	private void enablefalse() {
		stop_textview_btn_shi.setEnabled(false);
		stop_textview_btn_dry.setEnabled(false);
		stop_textview_btn_tv.setEnabled(false);
		stop_textview_btn_orgol.setEnabled(false);
		stop_textview_btn_sine.setEnabled(false);
		stop_textview_btn_stop.setEnabled(false);
	}

	/**
	 * Each track branch stops the current player, releases it, builds a fresh one from its raw
	 * resource and starts it with looping completion handling. Buttons are disabled meanwhile and
	 * re-enabled at the end whichever branch ran. An unknown code, or the code already playing,
	 * changes only TelpWone.
	 */
	private void startmusic(final String pWone) {
		TelpWone = pWone;

		enablefalse();
		// onDestroy or a fully failed create loop can leave the player null, so a new one is made
		// and Wplay is reset so no track counts as loaded.
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
			Wplay = "";
		}

		// Pressing the button of the track already playing does nothing, so that track does not
		// restart from the beginning.
		if (pWone.equals("S1") && !Wplay.equals("S1")) {
			try {
				// Exceptions here, such as from a player in a bad state, are swallowed so the
				// reload still goes ahead.
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
					Wplay = "";
					TelSts = "";
				}
			} catch (Exception ee) {

			}
			try {
				mPlayer.release();
				cnull = 0;
				// create returns null on failure, so it is tried up to 100 times; if every attempt
				// fails, mPlayer stays null and Wplay and TelSts stay empty.
				do {
					mPlayer = MediaPlayer.create(this, R.raw.d1);
					if (mPlayer != null) {
						mPlayer.setOnCompletionListener(mOnComplete);
						mPlayer.start();
						Wplay = "S1";
						TelSts = "play";
						break;
					}
					cnull = cnull + 1;
				} while (cnull < 100);
			} catch (IllegalArgumentException e) {

			} catch (IllegalStateException e) {

			} catch (Exception e) {
			}
		} else if (pWone.equals("S2") && !Wplay.equals("S2")) {
			try {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
					Wplay = "";
					TelSts = "";
				}
			} catch (Exception ee) {

			}
			try {
				try {
					mPlayer.release();
					cnull = 0;
					do {
						mPlayer = MediaPlayer.create(this, R.raw.d2);
						if (mPlayer != null) {
							mPlayer.setOnCompletionListener(mOnComplete);
							mPlayer.start();
							Wplay = "S2";
							TelSts = "play";
							break;
						}
						cnull = cnull + 1;
					} while (cnull < 100);
				} catch (IllegalArgumentException e) {

				}
			} catch (IllegalStateException e) {

			} catch (Exception e) {
			}
		} else if (pWone.equals("S3") && !Wplay.equals("S3")) {
			try {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
					Wplay = "";
					TelSts = "";
				}
			} catch (Exception ee) {

			}
			try {
				try {
					mPlayer.release();
					cnull = 0;
					do {
						mPlayer = MediaPlayer.create(this, R.raw.d3);
						if (mPlayer != null) {
							mPlayer.setOnCompletionListener(mOnComplete);
							mPlayer.start();
							Wplay = "S3";
							TelSts = "play";
							break;
						}
						cnull = cnull + 1;
					} while (cnull < 100);
				} catch (IllegalArgumentException e) {

				}
			} catch (IllegalStateException e) {

			} catch (Exception e) {
			}
		} else if (pWone.equals("S4") && !Wplay.equals("S4")) {
			try {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
					Wplay = "";
					TelSts = "";
				}
			} catch (Exception ee) {

			}
			try {
				try {
					mPlayer.release();
					cnull = 0;
					do {
						mPlayer = MediaPlayer.create(this, R.raw.d4);
						if (mPlayer != null) {
							mPlayer.setOnCompletionListener(mOnComplete);
							mPlayer.start();
							Wplay = "S4";
							TelSts = "play";
							break;
						}
						cnull = cnull + 1;
					} while (cnull < 100);
				} catch (IllegalArgumentException e) {

				}
			} catch (IllegalStateException e) {

			} catch (Exception e) {
			}
		} else if (pWone.equals("S5") && !Wplay.equals("S5")) {
			try {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
					Wplay = "";
					TelSts = "";
				}
			} catch (Exception ee) {

			}
			try {
				try {
					mPlayer.release();
					cnull = 0;
					do {
						mPlayer = MediaPlayer.create(this, R.raw.d5);
						if (mPlayer != null) {
							mPlayer.setOnCompletionListener(mOnComplete);
							mPlayer.start();
							Wplay = "S5";
							TelSts = "play";
							break;
						}
						cnull = cnull + 1;
					} while (cnull < 100);
				} catch (IllegalArgumentException e) {

				}
			} catch (IllegalStateException e) {

			} catch (Exception e) {
			}
		}
		enabletrue();
	}

	/**
	 * Also clears TelSts, so a later idle call state does not restart the track.
	 */
	private void stopmusic() {
		try {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
		} catch (Exception ee) {

		}
		TelSts = "";
		Wplay = "";
	}

	/**
	 * Leaves TelSts as "play" so the idle handler resumes, but clears Wplay so startmusic's
	 * same-track check lets that resume reload the track.
	 */
	private void stopmusicTEL() {
		try {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
		} catch (Exception ee) {

		}

		Wplay = "";
	}

	PhoneStateListener mCallListener = new PhoneStateListener() { // Listener
																	// 구현
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				// 대기상태일때
				if (TelSts.equals("play")) {
					// Runs only if a track was playing before the call, replaying TelpWone on the
					// handler after 10 ms.
					mCallHandler.postDelayed(new Runnable() {
						public void run() {
							startmusic(TelpWone);
						}
					}, 10);
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				// 벨이 울리고 있을때
				stopmusicTEL();
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// 통화중일때
				break;
			}

		}
	};

	MediaPlayer.OnCompletionListener mOnComplete = new MediaPlayer.OnCompletionListener() {

		// Seeks back to the start and plays again when a track ends, so each track loops until
		// stopped; it acts on mPlayer, not on arg0.
		public void onCompletion(MediaPlayer arg0) {
			try {
				mPlayer.seekTo(0);
				mPlayer.start();
			} catch (Exception e) {
			}
		}

	};

	SeekBar.OnSeekBarChangeListener mOnSeek = new SeekBar.OnSeekBarChangeListener() {

		// 시크바 드래그 시작했을 때 호출
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		// 시크바 상태가 바뀌었을 때 호출
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean flag) {
			// Progress maps one to one onto the stream volume index because the bar's max equals
			// the stream's max; flag 0 shows no system volume panel.
			mAm.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		}

		// 시크바 드래그 멈췄을 때 호출
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	};
}
