/*
 * Lets the user pick a meditation track from a radio group, playing a preview of each one and
 * saving the chosen button's position under "meditation" in the "prefbuddha4u" preferences.
 * onCreate reads that position, defaulting to 0, and checks the matching button. Each toca handler
 * starts its own MediaPlayer, passes it to trocaPrevia so the earlier preview is released, and
 * then calls selecionaMusica to store the checked button's index. The saved value is a child
 * position, so it depends on the order of the buttons in the layout.
 */
package com.quameren.buddha4u;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

public class MusicSelection extends AppCompatActivity {


    /**
     * Set in onCreate; selecionaMusica reads the checked button from it.
     */
    RadioGroup rgMusic;
    /**
     * The one preview player the activity still holds. It is null before the first preview and
     * after onDestroy.
     */
    MediaPlayer mpPrevia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_selection);

        rgMusic = findViewById(R.id.rgMusic);

        SharedPreferences prefs = getSharedPreferences("prefbuddha4u", MODE_PRIVATE);
        // With nothing saved yet, 0 checks the first button.
        Integer posLastMusic = prefs.getInt("meditation", 0);

        // The lookup is by position, not by view id, so reordering the buttons changes which track
        // a saved number selects.
        RadioButton lastMusicRB = (RadioButton) rgMusic.getChildAt(posLastMusic);
        lastMusicRB.setChecked(true);

    }

    /**
     * Stores whichever button is checked when it is called, as its index among the group's
     * children.
     */
    public void selecionaMusica(){


        SharedPreferences prefs = getSharedPreferences("prefbuddha4u", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        int selectedId = rgMusic.getCheckedRadioButtonId();
        RadioButton checkedMusicRB = findViewById(selectedId);
        // Turns the view id into a position; for example, the third button gives 2, and 2 is what
        // onCreate later passes to getChildAt.
        int posNewMusic = rgMusic.indexOfChild(checkedMusicRB);

        editor.putInt("meditation", posNewMusic);
        // apply writes to disk in the background, but later getInt calls on the same preferences
        // already see the new value.
        editor.apply();

    }


    public void toca0(View view){

        // Each call creates a new MediaPlayer; trocaPrevia releases the one that played before,
        // so only one preview plays at a time.
        MediaPlayer mp0 = MediaPlayer.create(this, R.raw.deepmeditationc);
        mp0.start();
        trocaPrevia(mp0);
        selecionaMusica();
    }

    /**
     * Works like toca0 with a different raw resource, as do toca2 through toca10.
     */
    public void toca1(View view){

        MediaPlayer mp1 = MediaPlayer.create(this, R.raw.healingwaterc);
        mp1.start();
        trocaPrevia(mp1);
        selecionaMusica();
    }

    public void toca2(View view){

        MediaPlayer mp2 = MediaPlayer.create(this, R.raw.inthelightc);
        mp2.start();
        trocaPrevia(mp2);
        selecionaMusica();
    }

    public void toca3(View view){

        MediaPlayer mp3 = MediaPlayer.create(this, R.raw.peacec);
        mp3.start();
        trocaPrevia(mp3);
        selecionaMusica();
    }

    public void toca4(View view){

        MediaPlayer mp4 = MediaPlayer.create(this, R.raw.peacefulkoipondc);
        mp4.start();
        trocaPrevia(mp4);
        selecionaMusica();
    }

    public void toca5(View view){

        MediaPlayer mp5 = MediaPlayer.create(this, R.raw.peacefulsitarc);
        mp5.start();
        trocaPrevia(mp5);
        selecionaMusica();
    }

    public void toca6(View view){

        MediaPlayer mp6 = MediaPlayer.create(this, R.raw.sadwindsc);
        mp6.start();
        trocaPrevia(mp6);
        selecionaMusica();
    }

    public void toca7(View view){

        MediaPlayer mp7 = MediaPlayer.create(this, R.raw.serenityc);
        mp7.start();
        trocaPrevia(mp7);
        selecionaMusica();
    }

    public void toca8(View view){

        MediaPlayer mp8 = MediaPlayer.create(this, R.raw.thebeautyofchinac);
        mp8.start();
        trocaPrevia(mp8);
        selecionaMusica();
    }

    public void toca9(View view){

        MediaPlayer mp9 = MediaPlayer.create(this, R.raw.tranquilityc);
        mp9.start();
        trocaPrevia(mp9);
        selecionaMusica();
    }

    public void toca10(View view){

        MediaPlayer mp10 = MediaPlayer.create(this, R.raw.zengardenc);
        mp10.start();
        trocaPrevia(mp10);
        selecionaMusica();
    }

    /** Releases the preview that played before, if any, and keeps the new one. */
    private void trocaPrevia(MediaPlayer mp) {
        if (mpPrevia != null) {
            mpPrevia.release();
        }
        // After this, only the newest player is held; passing null leaves none.
        mpPrevia = mp;
    }

    @Override
    protected void onDestroy() {
        // Releases the last preview so it stops when the screen closes.
        trocaPrevia(null);
        super.onDestroy();
    }

    /**
     * Saves the current choice without playing a preview.
     */
    public void toca11(View view){

        selecionaMusica();
    }

    /**
     * Nothing more needs saving here, because every handler has already stored the choice.
     */
    public void fecha(View view){
        finish();
    }
}
