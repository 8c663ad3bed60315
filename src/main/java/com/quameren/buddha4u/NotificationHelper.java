package com.quameren.buddha4u;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/** Turns the boot receiver on while the daily reminder is on, so the alarm survives a reboot. */
public class NotificationHelper {

    public void enableBootReceiver(Context context) {
        setBootReceiverState(context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public void disableBootReceiver(Context context) {
        setBootReceiverState(context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private void setBootReceiverState(Context context, int state) {
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        context.getPackageManager().setComponentEnabledSetting(receiver, state, PackageManager.DONT_KILL_APP);
    }
}
