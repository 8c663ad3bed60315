package com.quameren.buddha4u;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host part that the start and the tests share: Robolectric decodes no audio, so it is told
 * that every track is playable, ready at once and a day long (its looping playback spins on a
 * track shorter than a jump of its clock).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    @Before
    public void everyTrackPlays() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> playable());
    }

    static ShadowMediaPlayer.MediaInfo playable() {
        return new ShadowMediaPlayer.MediaInfo(86400000, 0);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefbuddha4u", Context.MODE_PRIVATE);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
