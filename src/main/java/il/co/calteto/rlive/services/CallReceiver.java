/*
 * Pauses and resumes playback around phone calls by turning phone-state broadcasts into call
 * events. onReceive maps the state extra to a TelephonyManager call state, and handleCallState
 * compares it with the previous state to tell ringing, answered, outgoing start and call end
 * apart. Static fields carry that state across receiver instances. Pause and resume both read the
 * sticky PlaybackState from the default EventBus, and pausedByCall ensures only a pause made here
 * is undone.
 */
package il.co.calteto.rlive.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.playback.PlaybackController;
import events.PlaybackState;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class CallReceiver extends BroadcastReceiver {

  //The receiver will be recreated whenever android feels like it.  We need a static variable to remember data between instantiations
  private static int      lastState        = TelephonyManager.CALL_STATE_IDLE;
  /**
   * Set on each ring or offhook change and passed on as the call start time.
   */
  private static Date     lastChangeTime;
  /**
   * Stored from the ringing broadcast; offhook and idle handling pass this value rather than their
   * own number.
   */
  private static String   phoneNumber;
  /**
   * Set only by pauseForCall and cleared only by resumeAfterCall, so playback paused before a call
   * is not resumed by it.
   */
  private static boolean  pausedByCall     = false;
  private static boolean  isIncoming;

  private void pauseForCall()
  {
    PlaybackState event = getStickyPlaybackState();

    // Pauses only when the sticky PlaybackState exists with state 1. With no event, calls leave
    // playback alone.
    if (event != null && event.getState() == 1)
    {
      PlaybackController.pause();
      pausedByCall = true;
    }

  }

  private void resumeAfterCall()
  {
    PlaybackState event = getStickyPlaybackState();

    // Resumes only if this receiver paused playback and the sticky state is 2; clearing the flag
    // stops a later idle from resuming again.
    if (event != null && event.getState() == 2 && pausedByCall)
    {
      PlaybackController.play();
      pausedByCall = false;
    }
  }

  private PlaybackState getStickyPlaybackState(){
    return EventBus.getDefault().getStickyEvent(PlaybackState.class);
  }

  private void onIncomingCallAnswered( Context ctx, String number, Date start){}
  private void onIncomingCallEnded( Context ctx, String number, Date start, Date end){
    resumeAfterCall();
  }
  private void onOutgoingCallStarted( Context ctx, String number, Date start){
    pauseForCall();
  }
  private void onOutgoingCallEnded( Context ctx, String number, Date start, Date end){
    resumeAfterCall();
  }

  private void onRingingStarted( Context ctx, String number, Date start )
  {
    pauseForCall();
  }

  private void onRingingEnded( Context ctx, String number, Date start )
  {
    resumeAfterCall();
  }

  public void handleCallState( Context context, int state, String incomingNumber )
  {
    // A repeated broadcast for the same state is ignored, so each transition fires one event.
    if ( lastState == state )
    {
      return;
    }

    String.format( "onCallStateChanged %d %s", state, incomingNumber );

    switch ( state )
    {
      case TelephonyManager.CALL_STATE_RINGING:
        isIncoming = true;
        lastChangeTime = new Date();
        phoneNumber = incomingNumber;

        onRingingStarted( context, incomingNumber, lastChangeTime );

      break;

      case TelephonyManager.CALL_STATE_OFFHOOK:
        //Transition from ringing to offhook means that someone answered
        if ( lastState != TelephonyManager.CALL_STATE_RINGING )
        {
          // Example: IDLE then OFFHOOK is taken as an outgoing call and pauses playback.
          isIncoming = false;
          lastChangeTime = new Date();
          onOutgoingCallStarted( context, phoneNumber, lastChangeTime );
        }
        else
        {
          isIncoming = true;
          lastChangeTime = new Date();
          onIncomingCallAnswered( context, phoneNumber, lastChangeTime );
        }

      break;

      case TelephonyManager.CALL_STATE_IDLE:
        //Went to idle phone. Must  have been a ring and then a miss, or an in/out call ended
        if ( lastState == TelephonyManager.CALL_STATE_RINGING )
        {
          // Example: RINGING then IDLE runs onRingingEnded, which resumes what the ring paused.
          onRingingEnded( context, phoneNumber, lastChangeTime );
        }
        else if ( isIncoming )
        {
          onIncomingCallEnded( context, phoneNumber, lastChangeTime, new Date() );
        }
        else
        {
          onOutgoingCallEnded( context, phoneNumber, lastChangeTime, new Date() );
        }
      break;
    }

    // Updated after the switch so the cases above still compare against the previous state.
    lastState = state;

  }

  @Override
  public void onReceive( Context context, Intent intent )
  {
    // A broadcast without extras is dropped before any state is touched.
    if ( intent == null
      || intent.getExtras() == null )
    {
      return;
    }

    String state = intent.getExtras().getString( TelephonyManager.EXTRA_STATE );
    String incomingNumber = intent.getExtras().getString( TelephonyManager.EXTRA_INCOMING_NUMBER );

    // A missing or unrecognised state string falls back to idle.
    int phoneState = TelephonyManager.CALL_STATE_IDLE;

    if (TelephonyManager.EXTRA_STATE_IDLE.equals(state))
    {
        phoneState = TelephonyManager.CALL_STATE_IDLE;
    }
    else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state))
    {
        phoneState = TelephonyManager.CALL_STATE_OFFHOOK;
    }
    else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state))
    {
        phoneState = TelephonyManager.CALL_STATE_RINGING;
    }

    handleCallState(context, phoneState, incomingNumber );
  }

}
