/*
 * Edits the morning reminder: a switch turns it on or off, and a masked HH:MM field sets its time.
 * Both are stored in "prefbuddha4u" as "reminderM" and "horaM", with the time kept as digits only
 * and "1000" as the default. The save button checks the time, stores both values, enables or
 * disables the boot receiver through NotificationHelper, and calls tratarNotificacao. That method
 * reads the saved switch, so it must run after saving; it then schedules or cancels a daily
 * broadcast to NotificationReceiver that carries a built Notification. The screen closes with
 * RESULT_OK and a "result" extra of true.
 */
package com.quameren.buddha4u;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import java.util.Calendar;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Set by tratarNotificacao just before scheduleNotificationM reads it for the alarm's first
     * time.
     */
    Calendar calendarM;
    Intent intentM;
    PendingIntent pendingIntentM;
    Switch swtReminderM;
    MaskedEditText edtHoraM;
    /**
     * The same preferences file that the click handler writes, so tratarNotificacao sees the
     * values just applied.
     */
    SharedPreferences prefs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        swtReminderM = findViewById(R.id.swtReminderM);
        edtHoraM= findViewById(R.id.edtHoraM);

        prefs = getSharedPreferences("prefbuddha4u", MODE_PRIVATE);

        swtReminderM.setChecked(prefs.getBoolean("reminderM", true));
        // The time is saved without its colon, so "07:30" is stored as "0730" and loaded back into
        // the masked field.
        edtHoraM.setText(prefs.getString("horaM", "1000"));

        final Button btGravar = findViewById(R.id.btGravar);
        btGravar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences prefs = getSharedPreferences("prefbuddha4u", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                String[] horMin = splitHoraMin(edtHoraM.getText().toString());
                // The masked text is expected as "HH:MM"; text without a colon, such as a time
                // typed only in part, is refused like an out-of-range one.
                if (horMin.length < 2) horMin = new String[] {"24", "60"};
                int hora = Integer.parseInt(horMin[0]);
                int minutos = Integer.parseInt(horMin[1]);

                // For example, "23:59" is saved, while "24:00" or "12:60" shows "Invalid time" and
                // keeps the screen open.
                if (hora < 24 && minutos < 60) {

                    editor.putBoolean("reminderM", swtReminderM.isChecked());

                    String novoHorM = edtHoraM.getText().toString();

                    // Removes the colon before saving, so "07:30" becomes "0730".
                    editor.putString("horaM", novoHorM.replaceAll("[:]", ""));
                    editor.apply();

                    NotificationHelper notificationHelper = null;
                    // Reads the value just applied, which is the switch's current state.
                    if (prefs.getBoolean("reminderM", true)) {
                        notificationHelper = new NotificationHelper();
                        notificationHelper.enableBootReceiver(SettingsActivity.this);
                    } else {
                        notificationHelper = new NotificationHelper();
                        notificationHelper.disableBootReceiver(SettingsActivity.this);
                    }


                    tratarNotificacao();

                    Toast.makeText(SettingsActivity.this, "Settings saved!", Toast.LENGTH_SHORT).show();

                    Intent result = new Intent();
                    result.putExtra("result", true);
                    // Lets the activity that started this screen know the settings changed.
                    setResult(RESULT_OK, result);

                    finish();

                }else{
                    Toast.makeText(SettingsActivity.this, "Invalid time", Toast.LENGTH_SHORT).show();
                }

            }

        });

    }


    /**
     * Splits on ':', so "07:30" gives {"07", "30"}; text with no colon gives a one-element array.
     */
    public String[] splitHoraMin(String horaMin) {
        return horaMin.split(":");
    }


    //Agenda ou cancela o lembrete diario da manha
    public void tratarNotificacao() {

        // Turning the reminder off cancels the broadcast PendingIntent with code 200 that
        // scheduling creates.
        if (prefs.getBoolean("reminderM", true)) {

            String[] horMin = splitHoraMin(edtHoraM.getText().toString());
            int hora = Integer.parseInt(horMin[0]);
            int minutos = Integer.parseInt(horMin[1]);

            calendarM = Calendar.getInstance();
            calendarM.set(Calendar.HOUR_OF_DAY, hora);
            // Seconds are left as the current time; a time that has already passed today first
            // rings tomorrow.
            calendarM.set(Calendar.MINUTE, minutos);
            // For example, a 07:30 reminder saved at 09:00 first fires at 07:30 the next day.
            if (calendarM.before(Calendar.getInstance())) calendarM.add(Calendar.DAY_OF_MONTH, 1);

            scheduleNotificationM(this, 200);

        } else {
            Intent intent = new Intent(this, NotificationReceiver.class);
            // PendingIntent matching ignores extras, so this intent, with the same receiver and
            // code 200, refers to the alarm that scheduling created, and cancel removes it.
            pendingIntentM = PendingIntent.getBroadcast(this, 200, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pendingIntentM);

        }

    }


    //Notificacoes
    public void scheduleNotificationM(Context mContext, int notificationId) {

        Notification notification = getNotificationM(mContext, notificationId);

        Intent intent = new Intent(this, NotificationReceiver.class);
        intent.putExtra(NotificationReceiver.NOTIFICATION_ID, notificationId);
        intent.putExtra(NotificationReceiver.NOTIFICATION, notification);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent so the new extras are used;
        // because the code and receiver are the same, AlarmManager replaces the earlier alarm
        // instead of adding a second one.
        pendingIntentM = PendingIntent.getBroadcast(this, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Inexact repeating lets the system shift delivery somewhat; it repeats once a day from
        // calendarM and wakes the device.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendarM.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntentM);

    }


    //Notificacoes
    private Notification getNotificationM(Context mContext, int notificationId) {

        // Posts on the "notifybuddha4u" channel id and disappears when tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notifybuddha4u")
                .setContentTitle("Buddha4u App")
                .setContentText("Good morning! It is time of your daily Buddha's quote.")
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher);

        Intent resultIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity. This activity PendingIntent uses the same
        // code as the alarm's broadcast one without clashing, because the kinds differ.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);

        return builder.build();

    }


}
