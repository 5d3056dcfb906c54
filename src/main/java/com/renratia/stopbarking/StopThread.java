/*
 * Fades between two AudioTracks on a dedicated looper thread and reports each finished action to
 * the main handler. The owner assigns at01 and at02, then sends messages to mBackHandler. Message
 * 0 resets the fade counter, 1 runs a blocking fade that raises at01 while lowering at02, 2 mutes
 * at02, 3 sets at02 to full volume, and -1 quits the looper. Codes 0 to 3 each answer with a
 * message carrying the same what, so the caller can wait for completion. Any other code is ignored
 * without a reply.
 */
package com.renratia.stopbarking;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class StopThread extends Thread{
    /**
     * mBackHandler is null until run prepares the looper, so messages can only be posted after the
     * thread has started and assigned it.
     */
    Handler mMainHandler, mBackHandler;
    /**
     * Both tracks stay null until the owner assigns them. A message 1, 2 or 3 sent before that
     * throws inside the handler, the catch swallows it, and no reply is sent.
     */
    AudioTrack at01 = null;
    AudioTrack at02 = null;
    /**
     * This is the fade step, running from 1 to 11. The replies to 0, 1 and 2 each put it back to
     * 1, so the next fade starts from its first step; message 3 leaves it unchanged.
     */
    int switchcount = 1;

    StopThread(Handler mh){
        mMainHandler = mh;
    }

    public void run(){
        try {
            Looper.prepare();
            // The no-argument Handler binds to the looper of the current thread, which is why
            // Looper.prepare must run first.
            mBackHandler = new Handler() {
                public void handleMessage(Message msg) {

                    // Because a running fade holds this thread, a -1 message waits until the fade
                    // has finished.
                    if (msg.what == -1) {
                        try {
                            Looper.myLooper().quit();
                        } catch (Exception e) {

                        }
                    } else {

                        try{

                            Message retmsg;

                            if (msg.what == 0)
                            {
                                switchcount = 1;
                                retmsg = Message.obtain();
                                retmsg.what = 0;
                                mMainHandler.sendMessage(retmsg);
                            }
                            else if (msg.what == 1)
                            {
                                // Cross-fade from at02 to at01 in ten 200 ms steps
                                while(true){

                                    // Each step sets at01 to switchcount tenths and at02 to the
                                    // remainder, so the two volumes always add to 1.0. For
                                    // example, switchcount 3 gives 0.3 and 0.7.
                                    if(switchcount == 1){
                                        at01.setStereoVolume(0.1f, 0.1f);
                                        at02.setStereoVolume(0.9f, 0.9f);
                                    }
                                    else if(switchcount == 2){
                                        at01.setStereoVolume(0.2f, 0.2f);
                                        at02.setStereoVolume(0.8f, 0.8f);
                                    }
                                    else if(switchcount == 3){
                                        at01.setStereoVolume(0.3f, 0.3f);
                                        at02.setStereoVolume(0.7f, 0.7f);
                                    }
                                    else if(switchcount == 4){
                                        at01.setStereoVolume(0.4f, 0.4f);
                                        at02.setStereoVolume(0.6f, 0.6f);
                                    }
                                    else if(switchcount == 5){
                                        at01.setStereoVolume(0.5f, 0.5f);
                                        at02.setStereoVolume(0.5f, 0.5f);
                                    }
                                    else if(switchcount == 6){
                                        at01.setStereoVolume(0.6f, 0.6f);
                                        at02.setStereoVolume(0.4f, 0.4f);
                                    }
                                    else if(switchcount == 7){
                                        at01.setStereoVolume(0.7f, 0.7f);
                                        at02.setStereoVolume(0.3f, 0.3f);
                                    }
                                    else if(switchcount == 8){
                                        at01.setStereoVolume(0.8f, 0.8f);
                                        at02.setStereoVolume(0.2f, 0.2f);
                                    }
                                    else if(switchcount == 9){
                                        at01.setStereoVolume(0.9f, 0.9f);
                                        at02.setStereoVolume(0.1f, 0.1f);
                                    }
                                    else if(switchcount == 10){
                                        at01.setStereoVolume(1f, 1f);
                                        at02.setStereoVolume(0.0f, 0.0f);
                                    }
                                    else if(switchcount == 11)
                                    {
                                        // This branch is reached after step 10 has set 1.0 and 0.0
                                        // and one more sleep has passed. Ten sleeps of 200 ms put
                                        // the reply about 2 seconds after the request.
                                        switchcount = 1;
                                        retmsg = Message.obtain();
                                        retmsg.what = 1;
                                        mMainHandler.sendMessage(retmsg);
                                        // Returning leaves handleMessage, which ends the fade
                                        // loop. While the fade runs, this thread handles no other
                                        // message.
                                        return;
                                    }

                                     switchcount ++;

                                    // An interrupted sleep is ignored, which shortens that step
                                    // without skipping it.
                                    try { Thread.sleep(200);}
                                    catch (InterruptedException e) { }
                                }
                            }
                            else  if (msg.what == 2)
                            {
                               // Message 2 mutes at02 without touching at01 and clears any partial
                               // fade count.
                               at02.setStereoVolume(0.0f, 0.0f);
                               switchcount = 1;
                               retmsg = Message.obtain();
                               retmsg.what = 2;
                               mMainHandler.sendMessage(retmsg);
                            }
                            else if(msg.what == 3)
                            {
                                // Only at02 is raised here; at01 keeps whatever volume the last
                                // fade left it at.
                                at02.setStereoVolume(1.0f, 1.0f);
                                retmsg = Message.obtain();
                                retmsg.what = 3;
                                mMainHandler.sendMessage(retmsg);
                            }

                        }
                        catch(Exception e){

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
