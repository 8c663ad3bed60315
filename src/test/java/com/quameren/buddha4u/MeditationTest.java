/*
 * Robolectric tests of the meditation timer. They open Stopwatch from the main menu, pick a length
 * in the spinner, drive the session with its buttons, and advance the main looper's clock so the
 * countdown ticks. Audio is checked through ShadowMediaPlayer states, with every track playable as
 * AppHost sets up. Stopwatch's mpDaimoku, mpSino and mTimerRunning and MusicSelection's mpPrevia
 * are read directly.
 */
package com.quameren.buddha4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeditationTest extends AppHost {

    /** Opens the timer from the main menu's Meditation item, as a user does. */
    private static ActivityController<Stopwatch> openStopwatch() {
        MainActivity main = (MainActivity) StartApp.launch().get();
        shadowOf(main).clickMenuItem(R.id.action_meditation);
        return Robolectric.buildActivity(Stopwatch.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /**
     * Spinner item 1 is the ten-minute length. Idling for zero time runs the selection callback
     * posted to the looper, so the clock already reads 00:10:00 on return.
     */
    private static Stopwatch tenMinuteSession() {
        Stopwatch stopwatch = openStopwatch().get();
        ((Spinner) stopwatch.findViewById(R.id.spinnerTime)).setSelection(1);
        idleFor(Duration.ZERO);
        return stopwatch;
    }

    /**
     * Moves the paused main looper's clock forward and runs each task that falls due, which is how
     * the countdown's ticks run in these tests.
     */
    private static void idleFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static void click(Stopwatch stopwatch, int id) {
        stopwatch.findViewById(id).performClick();
    }

    @Test
    public void meditationItemOpensTheTimerAfterTheRewardedAdOrWhileTheNextLoadsAndPausesTheAmbientTrack() {
        ActivityController<? extends Activity> controller = StartApp.launch();
        MainActivity main = (MainActivity) controller.get();

        // The first tap opens the timer and pauses the ambient track. The second tap must open it
        // too, whether an ad was shown or the next one is still loading.
        shadowOf(main).clickMenuItem(R.id.action_meditation);

        assertEquals(Stopwatch.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(main.mpAmbientMusic.isPlaying());
        shadowOf(main).clickMenuItem(R.id.action_meditation);
        assertEquals(Stopwatch.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Resuming the main screen restarts the ambient track, pausing stops it, and destroying
        // releases it and sets the field to null.
        controller.pause().resume();
        assertTrue(main.mpAmbientMusic.isPlaying());
        controller.pause();
        assertFalse(main.mpAmbientMusic.isPlaying());
        controller.stop().destroy();
        assertNull(main.mpAmbientMusic);
    }

    @Test
    public void chosenLengthCountsDownWhilePlayingAndHoldsWhilePaused() {
        Stopwatch stopwatch = tenMinuteSession();
        ProgressBar bar = stopwatch.findViewById(R.id.progressBar);
        assertEquals("00:10:00", text(stopwatch, R.id.txtRelogio));
        assertEquals(600000, bar.getMax());

        // Three playing seconds take the clock from 00:10:00 to 00:09:57 and the bar to 597000 of
        // 600000, so the bar holds the remaining milliseconds.
        click(stopwatch, R.id.btPlayPause);
        idleFor(Duration.ofSeconds(3));
        assertEquals("00:09:57", text(stopwatch, R.id.txtRelogio));
        assertEquals(597000, bar.getProgress());
        assertTrue(stopwatch.mpDaimoku.isPlaying());

        // Paused time is not counted: five idle seconds leave 00:09:57, and one more playing
        // second reaches 00:09:56.
        click(stopwatch, R.id.btPlayPause);
        idleFor(Duration.ofSeconds(5));
        assertEquals("00:09:57", text(stopwatch, R.id.txtRelogio));
        assertFalse(stopwatch.mpDaimoku.isPlaying());

        click(stopwatch, R.id.btPlayPause);
        idleFor(Duration.ofSeconds(1));
        assertEquals("00:09:56", text(stopwatch, R.id.txtRelogio));
        assertTrue(stopwatch.mpDaimoku.isPlaying());
    }

    @Test
    public void stopAndTimeUpRingTheBellResetAndClose() {
        Stopwatch stopped = tenMinuteSession();
        click(stopped, R.id.btPlayPause);
        idleFor(Duration.ofSeconds(2));
        // Stopping rings the bell, resets the clock to 01:00:00 and finishes the activity. Letting
        // the ten minutes run out does the same.
        click(stopped, R.id.btStop);
        assertTrue(stopped.mpSino.isPlaying());
        assertEquals("01:00:00", text(stopped, R.id.txtRelogio));
        assertFalse(stopped.mpDaimoku.isPlaying());
        assertTrue(stopped.isFinishing());

        Stopwatch timeUp = tenMinuteSession();
        click(timeUp, R.id.btPlayPause);
        idleFor(Duration.ofMinutes(10));
        assertTrue(timeUp.mpSino.isPlaying());
        assertEquals("01:00:00", text(timeUp, R.id.txtRelogio));
        assertTrue(timeUp.isFinishing());

        // A session still running when the activity is destroyed must not ring the bell later,
        // even after more than an hour.
        ActivityController<Stopwatch> left = openStopwatch();
        click(left.get(), R.id.btPlayPause);
        left.pause().stop().destroy();
        idleFor(Duration.ofMinutes(61));
        assertFalse(left.get().mpSino.isPlaying());
    }

    @Test
    public void musicButtonOpensTheChoiceWhenStoppedAndPausesARunningSession() {
        Stopwatch stopwatch = tenMinuteSession();
        // When stopped, the music button opens MusicSelection. When running, it pauses the
        // session, so the clock still shows 00:10:00 two seconds later.
        click(stopwatch, R.id.btMusica);
        assertEquals(MusicSelection.class.getName(), shadowOf(stopwatch).getNextStartedActivity().getComponent().getClassName());

        click(stopwatch, R.id.btPlayPause);
        click(stopwatch, R.id.btMusica);
        idleFor(Duration.ofSeconds(2));
        assertFalse(stopwatch.mTimerRunning);
        assertEquals("00:10:00", text(stopwatch, R.id.txtRelogio));
        assertFalse(stopwatch.mpDaimoku.isPlaying());

        // btAudio toggles the track on its own, with the timer stopped.
        click(stopwatch, R.id.btAudio);
        assertTrue(stopwatch.mpDaimoku.isPlaying());
        click(stopwatch, R.id.btAudio);
        assertFalse(stopwatch.mpDaimoku.isPlaying());
    }

    @Test
    public void returningToTheTimerKeepsOnePlayerForTheMusic() {
        ActivityController<Stopwatch> controller = openStopwatch();
        Stopwatch stopwatch = controller.get();
        // Keeps the player made at creation. The first btAudio tap must release it (state END) and
        // play a new one, and restarting the activity must keep using that new player, not start a
        // second.
        MediaPlayer loaded = stopwatch.mpDaimoku;

        click(stopwatch, R.id.btAudio);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(loaded).getState());
        MediaPlayer playing = stopwatch.mpDaimoku;
        controller.pause().stop().restart().start().resume();
        assertTrue(playing.isPlaying());
        click(stopwatch, R.id.btAudio);
        assertFalse(playing.isPlaying());
    }

    @Test
    public void chosenTrackIsStoredRestoredAndPlayedInTheSession() {
        List<DataSource> opened = new ArrayList<>();
        // Records every data source opened, so the test can tell which track the preview loads.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            opened.add(dataSource);
            return playable();
        });
        Stopwatch stopwatch = openStopwatch().get();
        click(stopwatch, R.id.btMusica);
        ActivityController<MusicSelection> selection = Robolectric.buildActivity(MusicSelection.class, shadowOf(stopwatch).getNextStartedActivity()).setup();
        RadioGroup choices = selection.get().findViewById(R.id.rgMusic);

        // Choosing the fifth entry and then the fourth must release the first preview, open only
        // the peacec sample and store index 3 under "meditation".
        choices.getChildAt(4).performClick();
        MediaPlayer earlier = selection.get().mpPrevia;
        opened.clear();
        choices.getChildAt(3).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(earlier).getState());
        assertEquals(Collections.singletonList(DataSource.toDataSource("android.resource://com.quameren.buddha4u/" + R.raw.peacec)), opened);
        assertEquals(3, prefs().getInt("meditation", -1));
        selection.get().findViewById(R.id.btFechar).performClick();
        assertTrue(selection.get().isFinishing());

        // A fresh MusicSelection checks the button at the stored index.
        MusicSelection reopened = Robolectric.buildActivity(MusicSelection.class).setup().get();
        RadioGroup restored = reopened.findViewById(R.id.rgMusic);
        assertEquals(restored.getChildAt(3).getId(), restored.getCheckedRadioButtonId());

        // The session then plays the full track R.raw.peace for that choice, not the preview
        // sample.
        click(stopwatch, R.id.btPlayPause);
        assertEquals(R.raw.peace, shadowOf(stopwatch.mpDaimoku).getSourceResId());
        assertTrue(stopwatch.mpDaimoku.isPlaying());
    }

    @Test
    public void noMusicChoiceRunsASilentSessionAndClosesCleanly() {
        // Stored choice 11 gives a silent session. The timer runs while no track plays, and
        // closing still releases the player and nulls the field.
        prefs().edit().putInt("meditation", 11).commit();
        ActivityController<Stopwatch> controller = openStopwatch();
        Stopwatch stopwatch = controller.get();

        click(stopwatch, R.id.btPlayPause);
        idleFor(Duration.ofSeconds(1));
        assertTrue(stopwatch.mTimerRunning);
        assertFalse(stopwatch.mpDaimoku.isPlaying());

        click(stopwatch, R.id.btStop);
        controller.pause().stop().destroy();
        assertNull(stopwatch.mpDaimoku);
    }
}
