/*
 * Ends a ringing incoming call while the game-mode service runs, if the stored settings block
 * calls. On each broadcast the receiver opens a fresh settings store and checks the phone
 * permissions. It then requires a ringing call state and a running ApplySettingsService.
 * shouldEndCall() then decides from the last logged package, falling back to the global settings
 * entry. A matching call is recorded first and then ended by reflection: TelecomManager on Android
 * 9 and later, and the TelephonyManager's internal telephony object on older versions.
 */
package com.alratec.igamer.receivers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.telephony.TelephonyService;
import app.monitor.data.MonitorRepository;

import com.alratec.igamer.services.ApplySettingsService;
import com.alratec.igamer.utils.GbUtils;

import java.lang.reflect.Method;

/**
 * Broadcast receiver used to end incoming calls.
 */
public class PhoneCallReceiver extends BroadcastReceiver {

    // created on receive: the receiver may be instantiated before the application opens the store
    public MonitorRepository settings;

    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(Context context, Intent intent) {
        settings = new MonitorRepository();

        // Below Android 6 permissions are granted at install, so the check is skipped. From
        // Android 6 on, both READ_PHONE_STATE and CALL_PHONE must be granted, or the broadcast is
        // silently ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (
                context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED &&
                        context.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_DENIED
        )) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null TelephonyManager is treated the same as a ringing state, so the blocking path
            // still runs when the call state cannot be read.
            if (telephony == null || telephony.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                Log.d("MY_LOG", "Incoming call");
                // Calls are only blocked while game mode is active, which is signalled by
                // ApplySettingsService running.
                if (GbUtils.isServiceRunning(ApplySettingsService.class, context)) {
                    Log.d("MY_LOG", "Service is Running");

                    if (shouldEndCall()){

                        // The call is stored against the running game's package and log key before
                        // the hang-up is attempted. A failed hang-up below still leaves the call
                        // recorded.
                        settings.saveCall(settings.getLastLogPackage(), settings.getLastLogKey());

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            Log.d("MY_LOG", "Trying to break call for Pie and higher with TelecomManager.");
                            // we are on android 9.0 or higher.
                            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);

                            Method m;
                            try {
                                // endCall is looked up by name at runtime. Any lookup or invoke
                                // failure is caught and logged, and the call keeps ringing.
                                m = telecomManager.getClass().getMethod("endCall");
                                m.invoke(telecomManager);
                                Log.d("MY_LOG", "Invoked 'endCall' on TelecomManager.");
                            } catch (Exception e) {
                                Log.e("MY_LOG", "Could not end call. Check stdout for more info.");
                                e.printStackTrace();
                            }
                        } else {
                            Log.d("MY_LOG", "Trying to break call for Nougat and lower with TelephonyManager.");
                            // we are below android 9.0
                            TelephonyManager telephonyManager = (TelephonyManager) context
                                    .getSystemService(Context.TELEPHONY_SERVICE);
                            Class<?> c;
                            try {
                                c = Class.forName(telephonyManager.getClass().getName());
                                // getITelephony is not public, so it is fetched with
                                // getDeclaredMethod and made accessible. Its result is cast to
                                // TelephonyService so endCall can be called on it.
                                Method m = c.getDeclaredMethod("getITelephony");
                                m.setAccessible(true);
                                TelephonyService telephonyService = (TelephonyService) m.invoke(telephonyManager);
                                telephonyService.endCall();
                                Log.d("MY_LOG", "Invoked 'endCall' on TelephonyService.");
                            } catch (Exception e) {
                                Log.e("MY_LOG", "Could not end call. Check stdout for more info.");
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // this was no incoming call
                return;
            }
        }
    }

    /**
     * Per-app settings win over global ones. If the last logged package has its own blocked entry,
     * that entry's call flag decides. Only when it has none and the global entry is blocked does
     * the global call flag decide. If neither entry is blocked, the answer is false.
     */
    public final boolean shouldEndCall() {

        String key = settings.getLastLogPackage();

        boolean shouldIgnore = false;

        if (settings.isAppBlocked(key)) {
            shouldIgnore = settings.isCallsBlocked(key);
        }
        if (!settings.isAppBlocked(key) && settings.isAppBlocked("db_id_global_settings")) {
            shouldIgnore = settings.isCallsBlocked("db_id_global_settings");
        }
        return shouldIgnore;
    }

}
