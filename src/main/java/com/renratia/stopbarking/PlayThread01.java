/*
 * Plays an input stream through an AudioTrack on its own looper thread and repeats the stream
 * until told to stop. The owner assigns at, stream and bufferSize, then sends a message to
 * mBackHandler. A what of -1 quits the looper, -9 plays at full volume, and any other code plays
 * muted. After the first pass of the read loop it posts one message to the main handler, so the
 * owner knows the track is running.
 */
package com.renratia.stopbarking;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;

class PlayThread01 extends Thread {

    /**
     * mBackHandler stays null until run has prepared the looper, so messages can only be sent once
     * the thread is running and this field is set.
     */
    Handler mMainHandler, mBackHandler;
    AudioTrack at;
    int bufferSize = 0;
    InputStream stream;
    /**
     * The loop reads this flag on every pass, so it must be cleared from another thread to end
     * playback; the finally block sets it back to true so the next play message loops again.
     */
    boolean      keepit = true;

    PlayThread01(Handler mh){
        mMainHandler = mh;
    }

    public void run() {
        try {
            Looper.prepare();
            mBackHandler = new Handler() {
                public void handleMessage(Message msg) {

                    Message retmsg;
                    byte[] byteData;
                    int readBytes = 0;
                    boolean first = false;

                    // Because a running play loop holds this thread, a -1 message is only handled
                    // after playback has ended.
                    if (msg.what == -1) {
                        try {
                            Looper.myLooper().quit();
                        }
                        catch(Exception e){

                        }
                    }
                    else {

                        try {
                            retmsg = Message.obtain();
                            // The array is sized from bufferSize on each play message. With the
                            // default 0, read returns 0, so the loop only rewinds and never
                            // writes.
                            byteData = new byte[bufferSize];

                            first = true;

                            // -9 starts audible, anything else starts muted
                            at.play();
                            if(msg.what == -9)
                            {
                                at.setStereoVolume(1.0f, 1.0f);
                            }
                            else
                            {
                                at.setStereoVolume(0.0f, 0.0f);
                            }

                            // Loop the stream until keepit is cleared
                            while (keepit) {

                                readBytes = stream.read(byteData);

                                // A read of 0 or -1 means no data was returned, so reset rewinds
                                // the stream and the sound repeats. If reset throws, the catch
                                // ends playback.
                                if (readBytes <= 0) {
                                    stream.reset();
                                }
                                else {
                                    at.write(byteData, 0, readBytes);
                                }

                                // Tell the main thread once playback has started
                                if(first == true){
                                    // retmsg was obtained with no fields set, so the main thread
                                    // receives what 0. It is sent after the first pass even if
                                    // that pass only rewound.
                                    mMainHandler.sendMessage(retmsg);
                                    first = false;
                                }
                            }
                        }
                        catch(Exception e){

                        }
                        finally{
                            keepit = true;
                            try {
                                // Closing the stream means the owner must assign a new stream
                                // before the next play message.
                                stream.close();
                            }
                            catch(IOException e)
                            {
                            }
                        }
                    }
                }
            };

            Looper.loop();
        }
        catch(Exception e){

        }
    }
}
