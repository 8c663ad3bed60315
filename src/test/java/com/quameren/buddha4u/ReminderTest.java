/*
 * Robolectric tests of the daily reminder. They fill in SettingsActivity as a user would, then
 * check the stored preferences and whether BootReceiver is enabled. They also check the alarm in
 * the shadow AlarmManager, the notification it posts, and the alarm set again after a boot
 * broadcast.
 */
package com.quameren.buddha4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

public class ReminderTest extends AppHost {

    private final Context context = RuntimeEnvironment.getApplication();

    private static SettingsActivity openSettings() {
        Activity main = StartApp.launch().get();
        shadowOf(main).clickMenuItem(R.id.action_ajustes);
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Sets the switch, types the digits into the masked time field and presses Save. */
    private static SettingsActivity save(boolean reminder, String digits) {
        SettingsActivity settings = openSettings();
        ((Switch) settings.findViewById(R.id.swtReminderM)).setChecked(reminder);
        EditText hora = settings.findViewById(R.id.edtHoraM);
        // Clears the field, then appends one digit at a time so the time mask can insert the colon
        // as it would for typing; "0730" shows as "07:30".
        hora.setText("");
        for (char digit : digits.toCharArray()) {
            hora.append(String.valueOf(digit));
        }
        settings.findViewById(R.id.btGravar).performClick();
        return settings;
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    private int bootReceiverState() {
        return context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, BootReceiver.class));
    }

    /**
     * A correct alarm lies in the future at the given local hour and minute, wakes the device and
     * repeats daily. It must also broadcast to NotificationReceiver with request code 200.
     */
    private static void assertDailyAt(ScheduledAlarm alarm, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(NotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(200, shadowOf(alarm.operation).getRequestCode());
    }

    @Test
    public void validTimeIsStoredAndSetsTheDailyAlarm() {
        SettingsActivity settings = save(true, "0730");

        assertEquals("0730", prefs().getString("horaM", null));
        assertTrue(prefs().getBoolean("reminderM", false));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());
        assertEquals(1, alarms().size());
        assertDailyAt(alarms().get(0), 7, 30);
        assertEquals("Settings saved!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());

        // Reopening settings shows the stored time with its colon and the switch on.
        SettingsActivity again = openSettings();
        assertEquals("07:30", text(again, R.id.edtHoraM));
        assertTrue(((Switch) again.findViewById(R.id.swtReminderM)).isChecked());

        // Midnight, "0000", is accepted, and the first listed alarm then fires at 00:00.
        save(true, "0000");
        assertDailyAt(alarms().get(0), 0, 0);
    }

    @Test
    public void outOfRangeHourOrMinuteIsRefusedAndNothingIsStored() {
        // Hour 25, minute 75 and a single digit are each refused. The default "1000" stays, no
        // alarm is set and the screen stays open.
        for (String digits : new String[] {"2500", "0975", "7"}) {
            SettingsActivity settings = save(true, digits);

            assertEquals("Invalid time", ShadowToast.getTextOfLatestToast());
            assertEquals("1000", prefs().getString("horaM", null));
            assertTrue(alarms().isEmpty());
            assertFalse(settings.isFinishing());
        }
    }

    @Test
    public void turningTheReminderOffCancelsTheDailyAlarm() {
        // Saving with the switch off removes the alarm set just before and disables BootReceiver,
        // so a reboot restores nothing.
        save(true, "0730");
        save(false, "0730");

        assertFalse(prefs().getBoolean("reminderM", true));
        assertTrue(alarms().isEmpty());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiverState());
    }

    @Test
    public void alarmPostsTheReminderWhichOpensTheMainScreen() throws Exception {
        save(true, "0730");

        // Firing the alarm delivers the broadcast, and idling runs NotificationReceiver, which
        // posts under id 200. Sending the content intent must then open MainActivity.
        shadowOf(context.getSystemService(AlarmManager.class)).fireAlarm(alarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(200);
        assertEquals("Buddha4u App", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("notifybuddha4u", notification.getChannelId());
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void bootSetsTheDailyAlarmAgainAtTheStoredTime() {
        save(true, "0000");
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        // The saved alarm is cancelled first, so the alarm found after the boot broadcast can only
        // come from BootReceiver.
        alarmManager.cancel(alarms().get(0).operation);

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, alarms().size());
        assertDailyAt(alarms().get(0), 0, 0);
    }
}
