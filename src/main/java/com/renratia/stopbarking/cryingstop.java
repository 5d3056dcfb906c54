/*
 * Plays one of five raw sound resources chosen by buttons, and can hand each start to either of
 * two play threads so a new sound begins on the idle thread before the other one is shut down.
 * startmusic and stopmusic post numbered requests to the play threads and a stop thread. Replies
 * come back on three main-thread handlers, which update the shared state: which thread is current
 * (mWPlayer), the requested and playing sound names, and the done flags. While a request is
 * outstanding, a waitPlay or waitStop counter is 1 and all buttons are disabled; each counter is
 * cleared only in its reply handler, so requests run one at a time. A seek bar sets the music
 * stream volume, and onDestroy shuts the threads down after a delay.
 */
package com.renratia.stopbarking;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

public class cryingstop extends Activity
{
	Activity mAct = this;

	/**
	 * Passes each progress value straight through as the STREAM_MUSIC index, so the bar's range
	 * must equal the stream's 0..max range, which onCreate sets; flag 0 asks for no extra volume
	 * UI.
	 */
	SeekBar.OnSeekBarChangeListener mOnSeek = new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			mAm.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
		}
	};

	Button stop_textview_btn_shi;
	Button stop_textview_btn_dry;
	Button stop_textview_btn_tv;
	Button stop_textview_btn_orgol;
	Button stop_textview_btn_sine;
	Button stop_textview_btn_stop;

	AudioManager mAm;

	AnimationDrawable mAni;

	AudioTrack mAudioTrack01 = null;
	AudioTrack mAudioTrack02 = null;

	/**
	 * False until the first play reply; startmusic uses it to take the first-start path on thread
	 * 01, and mHandlerPlayThread01 uses it to tell that first reply from later ones.
	 */
	boolean initplayed = false;

	/**
	 * Current play thread: "" before anything has played, then "01" or "02". It is swapped in the
	 * play handlers when the other thread reports back, and it decides which track is released or
	 * stopped.
	 */
	String mWPlayer = "";
	/**
	 * mPlayOrder is the last requested sound name; mWhatPlaying is copied from it when a play
	 * reply is handled, so pressing the button of the sound already playing does not start it
	 * again.
	 */
	String mPlayOrder = "";
	String mWhatPlaying = "";

	/**
	 * mIsDonePlay is false from a play request until a reply; mIsDoneStop is false while a
	 * stop-thread message is outstanding and is reset in mHandlerStopThread. startmusic needs both
	 * to be true.
	 */
	boolean mIsDonePlay = true;
	boolean mIsDoneStop = true;

	/**
	 * mStopBlock is false between a stop request and its what 2 reply, so only one stop is pending
	 * at a time; isRightBeforeStoped marks that the current sound was stopped, so pressing that
	 * same sound sends what 3 instead of building a new track.
	 */
	boolean mStopBlock = true;
	boolean isRightBeforeStoped = false;

	byte[] mByteData = null;

	int mRet = 0;
	int mRret = 0;

	/**
	 * Busy counters: 1 while a request to that thread is outstanding, and set back to 0 by its
	 * reply handler; startmusic and stopmusic do nothing unless all three are 0.
	 */
	int waitPlay01 = 0;
	int waitPlay02 = 0;
	int waitStop = 0;

	/**
	 * Smallest buffer in bytes for 44.1 kHz 16-bit stereo; every track and play thread uses four
	 * times this.
	 */
	int minBufferSize = 0;

	Message msg;

	PlayThread01 mPlayThread01;
	PlayThread02 mPlayThread02;
	StopThread mStopThread;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stop);

		top top = new top(this);
		top.init(false);

		RelativeLayout img = (RelativeLayout)findViewById(R.id.rel);
		mAni = (AnimationDrawable)img.getBackground();
		// Deferred by post until the view is attached, so that the background animation actually
		// starts.
		img.post(new Runnable()
		{
			@Override
			public void run()
			{
				mAni.start();
			}
		});

		stop_textview_btn_shi = (Button)findViewById(R.id.stop_textview_btn_shi);
		stop_textview_btn_shi.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startmusic("SHI");
			}
		});

		stop_textview_btn_dry = (Button)findViewById(R.id.stop_textview_btn_dry);
		stop_textview_btn_dry.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startmusic("DRY");
			}
		});

		stop_textview_btn_tv = (Button)findViewById(R.id.stop_textview_btn_tv);
		stop_textview_btn_tv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startmusic("TV");
			}
		});

		stop_textview_btn_orgol = (Button)findViewById(R.id.stop_textview_btn_orgol);
		stop_textview_btn_orgol.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startmusic("ORGEL");
			}
		});

		stop_textview_btn_sine = (Button)findViewById(R.id.stop_textview_btn_sine);
		stop_textview_btn_sine.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startmusic("SINE");
			}
		});

		stop_textview_btn_stop = (Button)findViewById(R.id.stop_textview_btn_stop);
		stop_textview_btn_stop.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				stopmusic();
			}
		});
		// The listener is attached before setProgress, so moving the bar to half its range also
		// sets the music stream there; with a maximum of 15, the stream is set to 15 / 2 = 7.
		mAm = (AudioManager)getSystemService(AUDIO_SERVICE);
		int halfVolume = mAm.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
		SeekBar seek = (SeekBar)findViewById(R.id.seekvolume);
		seek.setMax(mAm.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		seek.setOnSeekBarChangeListener(mOnSeek);
		seek.setProgress(halfVolume);

		minBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);

		// Each thread is started once and marked daemon so it cannot keep the process alive;
		// finishdamon ends them with what -1 and joins them.
		mPlayThread01 = new PlayThread01(mHandlerPlayThread01);
		mPlayThread01.setDaemon(true);
		mPlayThread01.start();
		mPlayThread02 = new PlayThread02(mHandlerPlayThread02);
		mPlayThread02.setDaemon(true);
		mPlayThread02.start();
		mStopThread = new StopThread(mHandlerStopThread);
		mStopThread.setDaemon(true);
		mStopThread.start();

	}

	/**
	 * Created in the activity's field initializer on the main thread, so it runs there. The first
	 * reply marks thread 01 current and sends what 0 to the stop thread. Later replies mean thread
	 * 01 was started as the second player, so the handler swaps mWPlayer and sends what 1 with
	 * at01 set from the new thread and at02 from the outgoing one.
	 */
	Handler mHandlerPlayThread01 = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Message retmsg = Message.obtain();
			//以下は
			//1．発起の時
			//2．発起後にBarking自動更新のため
			if (!initplayed)
			{
				//1．その後何も無い状態として全てを初期化する
				initplayed = true;
				mWPlayer = "01";
				if (mIsDoneStop)
				{
					mIsDoneStop = false;
					//再生時間停止スレッドに送信する
					retmsg.what = 0;//0 equal init
					mStopThread.at01 = mPlayThread01.at;
					mStopThread.mBackHandler.sendMessage(retmsg);
					// mWPlayer was just set to "01", so this always runs on the first reply.
					if (!mWPlayer.equals(""))
					{
						mIsDonePlay = true;
						// A name outside the five leaves mWhatPlaying unchanged.
						if (mPlayOrder.equals("SHI"))
						{
							mWhatPlaying = "SHI";
						}
						else if (mPlayOrder.equals("DRY"))
						{
							mWhatPlaying = "DRY";
						}
						else if (mPlayOrder.equals("TV"))
						{
							mWhatPlaying = "TV";
						}
						else if (mPlayOrder.equals("ORGEL"))
						{
							mWhatPlaying = "ORGEL";
						}
						else if (mPlayOrder.equals("SINE"))
						{
							mWhatPlaying = "SINE";
						}
					}
				}
				// Set even if a stop message was outstanding, so the next press is accepted once
				// the stop reply also clears its flags.
				mIsDonePlay = true;
			}
			else		//AudioTrackを繋ぐためのブロック。
			{
				if (mIsDoneStop)
				{
					mIsDoneStop = false;

					// Example: with "02" current, thread 01 has just started, so "01" becomes
					// current and thread 01's value goes first in at01.
					if (mWPlayer.equals("01"))
					{
						mWPlayer = "02";
						retmsg.what = 1;
						mStopThread.at01 = mPlayThread02.at;
						mStopThread.at02 = mPlayThread01.at;
						mStopThread.mBackHandler.sendMessage(retmsg);
					}
					else if (mWPlayer.equals("02"))
					{
						mWPlayer = "01";
						retmsg.what = 1;
						mStopThread.at01 = mPlayThread01.at;
						mStopThread.at02 = mPlayThread02.at;
						mStopThread.mBackHandler.sendMessage(retmsg);
					}

					if (!mWPlayer.equals(""))
					{
						mIsDonePlay = true;
						if (mPlayOrder.equals("SHI"))
						{
							mWhatPlaying = "SHI";
						}
						else if (mPlayOrder.equals("DRY"))
						{
							mWhatPlaying = "DRY";
						}
						else if (mPlayOrder.equals("TV"))
						{
							mWhatPlaying = "TV";
						}
						else if (mPlayOrder.equals("ORGEL"))
						{
							mWhatPlaying = "ORGEL";
						}
						else if (mPlayOrder.equals("SINE"))
						{
							mWhatPlaying = "SINE";
						}
					}
				}
				mIsDonePlay = true;
			}
			// Cleared last, so presses stay ignored until the state above is consistent.
			waitPlay01 = 0;
		}
	};

	/**
	 * PlayThread02 is only sent a play request once initplayed is true, so this handler has no
	 * first-play branch and always follows the swap logic.
	 */
	Handler mHandlerPlayThread02 = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Message retmsg = Message.obtain();

			if (mIsDoneStop)
			{
				mIsDoneStop = false;
				if (mWPlayer.equals("01"))
				{
					mWPlayer = "02";
					retmsg.what = 1;
					mStopThread.at01 = mPlayThread02.at;
					mStopThread.at02 = mPlayThread01.at;
					mStopThread.mBackHandler.sendMessage(retmsg);
				}
				else if (mWPlayer.equals("02"))
				{
					mWPlayer = "01";
					retmsg.what = 1;
					mStopThread.at01 = mPlayThread01.at;
					mStopThread.at02 = mPlayThread02.at;
					mStopThread.mBackHandler.sendMessage(retmsg);
				}
				if (!mWPlayer.equals(""))
				{
					mIsDonePlay = true;
					if (mPlayOrder.equals("SHI"))
					{
						mWhatPlaying = "SHI";
					}
					else if (mPlayOrder.equals("DRY"))
					{
						mWhatPlaying = "DRY";
					}
					else if (mPlayOrder.equals("TV"))
					{
						mWhatPlaying = "TV";
					}
					else if (mPlayOrder.equals("ORGEL"))
					{
						mWhatPlaying = "ORGEL";
					}
					else if (mPlayOrder.equals("SINE"))
					{
						mWhatPlaying = "SINE";
					}
				}
			}
			mIsDonePlay = true;
			waitPlay02 = 0;
		}
	};

	/**
	 * Branches on the same codes, 0 to 3, that this class sends to the stop thread. This is the
	 * only place that calls enabletrue and resets mIsDoneStop and waitStop, so every request stays
	 * locked until its reply arrives here.
	 */
	Handler mHandlerStopThread = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			mIsDonePlay = true;

			if (msg.what == 0)
			{
			}
			else if (msg.what == 1)
			{
				// mWPlayer was already swapped, so "02" means thread 01 is outgoing. keepit is
				// cleared and the main thread sleeps 500 ms before that track is flushed, stopped,
				// released and set to null; this blocks the UI for half a second.
				if (mWPlayer.equals("02"))
				{
					mPlayThread01.keepit = false;
					try
					{
						Thread.sleep(500);
					}
					catch (InterruptedException e)
					{
					}
					mPlayThread01.at.flush();
					mPlayThread01.at.stop();
					mPlayThread01.at.release();
					mPlayThread01.at = null;
				}
				else if (mWPlayer.equals("01"))
				{
					mPlayThread02.keepit = false;
					try
					{
						Thread.sleep(500);
					}
					catch (InterruptedException e)
					{
					}
					mPlayThread02.at.flush();
					mPlayThread02.at.stop();
					mPlayThread02.at.release();
					mPlayThread02.at = null;
				}
			}
			else if (msg.what == 2)
			{
				// Records that the current sound is stopped and allows stopmusic to run again.
				isRightBeforeStoped = true;
				mStopBlock = true;
			}
			else if (msg.what == 3)
			{

			}
			enabletrue();
			mIsDoneStop = true;
			waitStop = 0;
		}
	};

	private void enabletrue()
	{
		stop_textview_btn_shi.setEnabled(true);
		stop_textview_btn_dry.setEnabled(true);
		stop_textview_btn_tv.setEnabled(true);
		stop_textview_btn_orgol.setEnabled(true);
		stop_textview_btn_sine.setEnabled(true);
		stop_textview_btn_stop.setEnabled(true);
	}

	/**
	 * Called before each request is sent, so no further press can arrive until mHandlerStopThread
	 * re-enables the buttons.
	 */
	private void enablefalse()
	{
		stop_textview_btn_shi.setEnabled(false);
		stop_textview_btn_dry.setEnabled(false);
		stop_textview_btn_tv.setEnabled(false);
		stop_textview_btn_orgol.setEnabled(false);
		stop_textview_btn_sine.setEnabled(false);
		stop_textview_btn_stop.setEnabled(false);
	}

	/**
	 * Sends what 2 for the current player's track. It is ignored while any request is outstanding,
	 * while a stop is pending, or before anything has played.
	 */
	private void stopmusic()
	{
		if (waitPlay01 == 0 && waitPlay02 == 0 && waitStop == 0)
		{
			Message retmsg = Message.obtain();
			if (mIsDoneStop && mStopBlock)
			{
				//どっちも何もしていない
				if (mWPlayer.equals(""))
				{

				}
				else		//何れかを使用中
				{
					mIsDoneStop = false;
					mStopBlock = false;
					enablefalse();
					if (mWPlayer.equals("01"))
					{
						retmsg.what = 2;
						mStopThread.at02 = mPlayThread01.at;
						mStopThread.mBackHandler.sendMessage(retmsg);
						waitStop = 1;
					}
					else if (mWPlayer.equals("02"))
					{
						retmsg.what = 2;
						mStopThread.at02 = mPlayThread02.at;
						mStopThread.mBackHandler.sendMessage(retmsg);
						waitStop = 1;
					}
				}
			}
		}
	}

	/**
	 * Handles three cases: the first start goes to thread 01; the stopped current sound is asked
	 * for again with what 3; or a different sound starts on the idle thread. Example: SHI playing
	 * on "01", then DRY pressed: a new track and raw d2 go to thread 02. After
	 * mHandlerPlayThread02 swaps to "02", the stop-thread reply releases thread 01's track.
	 */
	private void startmusic(String pWone)
	{
		if (waitPlay01 == 0 && waitPlay02 == 0 && waitStop == 0)
		{
			mPlayOrder = pWone;
			if (!initplayed)
			{
				if (mIsDoneStop && mIsDonePlay)
				{
					mIsDonePlay = false;
					// A fresh stream-mode track is built for every start, because tracks are
					// released after a switch or at shutdown.
					mAudioTrack01 = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 4, AudioTrack.MODE_STREAM);
					mPlayThread01.at = mAudioTrack01;
					enablefalse();
					if (mPlayOrder.equals("SHI"))
					{
						mPlayThread01.stream = getResources().openRawResource(R.raw.d1);
					}
					else if (mPlayOrder.equals("DRY"))
					{
						mPlayThread01.stream = getResources().openRawResource(R.raw.d2);
					}
					else if (mPlayOrder.equals("TV"))
					{
						mPlayThread01.stream = getResources().openRawResource(R.raw.d3);
					}
					else if (mPlayOrder.equals("ORGEL"))
					{
						mPlayThread01.stream = getResources().openRawResource(R.raw.d4);
					}
					else if (mPlayOrder.equals("SINE"))
					{
						mPlayThread01.stream = getResources().openRawResource(R.raw.d5);
					}
					mPlayThread01.bufferSize = minBufferSize * 4;
					//play thread
					Message retmsg = Message.obtain();
					// -9 is used only for this first start; later starts send an empty message 0.
					retmsg.what = -9;
					mPlayThread01.mBackHandler.sendMessage(retmsg);
					waitPlay01 = 1;
				}
			}
			else
			{
				// Same sound as the one playing: acts only if it was stopped; otherwise the press
				// is ignored.
				if (mPlayOrder.equals(mWhatPlaying))
				{
					if (isRightBeforeStoped)
					{
						isRightBeforeStoped = false;
						enablefalse();
						Message retmsg = Message.obtain();
						if (mWPlayer.equals("01"))
						{
							retmsg.what = 3;
							mStopThread.at02 = mPlayThread01.at;
							mStopThread.mBackHandler.sendMessage(retmsg);
							waitStop = 1;
						}
						else if (mWPlayer.equals("02"))
						{
							retmsg.what = 3;
							mStopThread.at02 = mPlayThread02.at;
							mStopThread.mBackHandler.sendMessage(retmsg);
							waitStop = 1;
						}
					}
					else
					{
						//再生している
					}
				}
				else
				{
					// A different sound clears the stopped mark, because the coming swap replaces
					// the stopped track.
					if (isRightBeforeStoped)
					{
						isRightBeforeStoped = false;
					}
					if (mIsDoneStop && mIsDonePlay)
					{
						mIsDonePlay = false;

						if (mWPlayer.equals("01"))
						{
							mAudioTrack02 = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 4, AudioTrack.MODE_STREAM);
							enablefalse();
							if (mPlayOrder.equals("SHI"))
							{
								mPlayThread02.stream = getResources().openRawResource(R.raw.d1);
							}
							else if (mPlayOrder.equals("DRY"))
							{
								mPlayThread02.stream = getResources().openRawResource(R.raw.d2);
							}
							else if (mPlayOrder.equals("TV"))
							{
								mPlayThread02.stream = getResources().openRawResource(R.raw.d3);
							}
							else if (mPlayOrder.equals("ORGEL"))
							{
								mPlayThread02.stream = getResources().openRawResource(R.raw.d4);
							}
							else if (mPlayOrder.equals("SINE"))
							{
								mPlayThread02.stream = getResources().openRawResource(R.raw.d5);
							}
							mPlayThread02.bufferSize = minBufferSize * 4;

							mPlayThread02.at = mAudioTrack02;
							// A delay of 0 queues it at once; waitPlay02 then blocks presses until
							// mHandlerPlayThread02 runs.
							mPlayThread02.mBackHandler.sendEmptyMessageDelayed(0, 0);
							waitPlay02 = 1;
						}
						else if (mWPlayer.equals("02"))
						{
							mAudioTrack01 = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 4, AudioTrack.MODE_STREAM);
							enablefalse();
							if (mPlayOrder.equals("SHI"))
							{
								mPlayThread01.stream = getResources().openRawResource(R.raw.d1);
							}
							else if (mPlayOrder.equals("DRY"))
							{
								mPlayThread01.stream = getResources().openRawResource(R.raw.d2);
							}
							else if (mPlayOrder.equals("TV"))
							{
								mPlayThread01.stream = getResources().openRawResource(R.raw.d3);
							}
							else if (mPlayOrder.equals("ORGEL"))
							{
								mPlayThread01.stream = getResources().openRawResource(R.raw.d4);
							}
							else if (mPlayOrder.equals("SINE"))
							{
								mPlayThread01.stream = getResources().openRawResource(R.raw.d5);
							}
							mPlayThread01.bufferSize = minBufferSize * 4;
							mPlayThread01.at = mAudioTrack01;
							mPlayThread01.mBackHandler.sendEmptyMessageDelayed(0, 0);
							waitPlay01 = 1;
						}
					}
				}
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * Bound to the main looper and used only to delay shutdown.
	 */
	Handler mThreadfinihHandler = new Handler();

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Shutdown runs 2000 ms after destroy on the main thread, and the sleeps and joins in
		// finishdamon block that thread.
		mThreadfinihHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				finishdamon();
			}
		}, 2000);
	}

	/**
	 * Pauses up to three times for 500 ms while requests appear busy. It then releases the current
	 * player's track as a switch would and sends what -1 to both play threads and then the stop
	 * thread.
	 */
	private void finishdamon()
	{
		try
		{
			if (waitPlay01 != 0 || waitPlay02 != 0 && waitStop != 0)
			{
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException e)
				{
				}
			}
			if (waitPlay01 != 0 || waitPlay02 != 0 && waitStop != 0)
			{
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException e)
				{
				}
			}
			if (waitPlay01 != 0 || waitPlay02 != 0 && waitStop != 0)
			{
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException e)
				{
				}
			}
			// With mWPlayer "" (nothing played yet), only the -1 messages are sent. Any exception
			// in this block skips the rest of it, but the joins below still run.
			if (mWPlayer.equals("02"))
			{
				mPlayThread02.keepit = false;
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException e)
				{
				}
				mPlayThread02.at.flush();
				mPlayThread02.at.stop();
				mPlayThread02.at.release();
				mPlayThread02.at = null;

				Message retmsg = Message.obtain();
				retmsg.what = -1;
				mPlayThread02.mBackHandler.sendMessage(retmsg);
				Message retmsg2 = Message.obtain();
				retmsg2.what = -1;
				mPlayThread01.mBackHandler.sendMessage(retmsg2);
			}
			else if (mWPlayer.equals("01"))
			{
				mPlayThread01.keepit = false;
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException e)
				{
				}
				mPlayThread01.at.flush();
				mPlayThread01.at.stop();
				mPlayThread01.at.release();
				mPlayThread01.at = null;
				Message retmsg = Message.obtain();
				retmsg.what = -1;
				mPlayThread01.mBackHandler.sendMessage(retmsg);
				Message retmsg2 = Message.obtain();
				retmsg2.what = -1;
				mPlayThread02.mBackHandler.sendMessage(retmsg2);
			}
			else
			{
				Message retmsg = Message.obtain();
				retmsg.what = -1;
				mPlayThread02.mBackHandler.sendMessage(retmsg);
				Message retmsg2 = Message.obtain();
				retmsg2.what = -1;
				mPlayThread01.mBackHandler.sendMessage(retmsg2);
			}
			Message retmsg4 = Message.obtain();
			retmsg4.what = -1;
			mStopThread.mBackHandler.sendMessage(retmsg4);
		}
		catch (Exception e)
		{
			
		}
		// Each join is retried after an exception until it returns, so this method ends only after
		// all three threads have finished.
		while (true)
		{
			try
			{
				mPlayThread01.join();
				break;
			}
			catch (Exception e)
			{
			}
		}
		while (true)
		{
			try
			{
				mPlayThread02.join();
				break;
			}
			catch (Exception e)
			{
			}
		}
		while (true)
		{
			try
			{
				mStopThread.join();
				break;
			}
			catch (Exception e)
			{
			}
		}
	}
}
