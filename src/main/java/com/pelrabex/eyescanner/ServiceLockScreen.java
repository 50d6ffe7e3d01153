/*
 * Launches the scanner activity in a new task whenever the screen turns off, unless a call is in
 * progress, and launches it again when a call ends. A call-state listener sets inCall on ringing
 * or off-hook and clears it on idle, and the screen-off receiver reads that flag. Both the
 * receiver and the listener are registered in onCreate and released in onDestroy, and binding is
 * not offered.
 */
package com.pelrabex.eyescanner;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class ServiceLockScreen extends Service {
    private boolean inCall = false;
    private StateListener phoneStateListener;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("SERVICE", "Service onStartCommand");

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("SERVICE", "Service onCreate");
        super.onCreate();

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        // The receiver and the listener are registered once per service, as onCreate runs once,
        // however often the service is started; onDestroy unregisters both.
        this.registerReceiver(receiverScreenOff, screenFilter);
        Log.i("RECEIVER", "Receiver Registered");

        phoneStateListener = new StateListener();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onDestroy() {
        this.unregisterReceiver(receiverScreenOff);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        Log.i("SERVICE", "Service onDestroy");
        super.onDestroy();
    }

    private BroadcastReceiver receiverScreenOff = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only screen-off starts the lock screen; screen-on is just logged.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Log.i("LOCK", "Phone Locked!");
                if (!inCall) goToLock();
            }

            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                Log.i("UNLOCK", "Phone Unlocked!");
            }
        }

    };

    private void goToLock() {
        Intent intentShowLock = new Intent(this, ScannerActivity.class);
        // A new task is required because the activity is started from a Service context rather
        // than from an activity.
        intentShowLock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentShowLock);
    }

    class StateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i("CALL", "Idle");
                    // The scanner is launched only on the change from a call back to idle; an idle
                    // report while inCall is false launches nothing.
                    if (inCall) {
                        inCall = false;
                        goToLock();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i("CALL", "Offhook");
                    inCall = true;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.i("CALL", "Ringing");
                    inCall = true;
                    break;
            }
        }
    }
}
