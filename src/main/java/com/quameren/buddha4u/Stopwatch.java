/*
 * Runs a timed session screen: a duration picked in the spinner sets the remaining time, and a
 * one-second CountDownTimer counts it down while driving the clock text and the progress bar. A
 * looping background track, chosen by an index stored in shared preferences, plays alongside and
 * is paused and resumed with the countdown. The field mTimeLeftInMillis is shared by the spinner
 * handler, each tick, the clock formatter and a restart after pause. Reaching zero or pressing
 * stop rings a bell, resets the clock and closes the screen, first showing an interstitial ad if
 * more than a minute of the chosen session has passed.
 */
package com.quameren.buddha4u;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

/**
 * Acts as its own spinner listener, so onItemSelected receives the duration choices.
 */
public class Stopwatch extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    private TextView txtRelogio;
    private ImageButton stopOption;
    private ImageButton startPauseOption;
    /**
     * Remaining countdown in milliseconds. startTimer always builds a new timer from this value,
     * so after a pause the countdown resumes where it stopped.
     */
    public long mTimeLeftInMillis = START_TIME_IN_MILLIS;
    /**
     * One hour, used as the starting value and as the value restored by stopTimer.
     */
    private static long START_TIME_IN_MILLIS = 3600000;
    /**
     * Chosen session length in whole minutes, set in onItemSelected; it stays 0 until a selection
     * arrives, and stopTimer compares it with the minutes remaining.
     */
    private int tempoDaSessaoDaimoku;
    private int somaMinutosAntesDoDaimoku;
    private CountDownTimer mCountDownTimer;
    private WebView webView;
    String idiomaLocal;
    TextView txtHelp;
    Spinner spinnerTime;
    ProgressBar progressBar;
    MediaPlayer mpDaimoku;
    MediaPlayer mpSino;
    Integer iMeditation;
    /**
     * Decides whether the play button and the music button pause the session or start it.
     */
    public boolean mTimerRunning = false;
    private ImageButton btListaDaimoku, btPlayPause, btStop, btAudio;
    private AdView mAdView;
    private InterstitialAd interstitialAd;



    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stopwatch);

        txtRelogio = findViewById(R.id.txtRelogio);

        // stopOption and btStop both hold the btStop view, and startPauseOption and btPlayPause
        // both hold btPlayPause.
        stopOption = findViewById(R.id.btStop);
        startPauseOption = findViewById(R.id.btPlayPause);

        txtHelp = findViewById(R.id.txtHelp);
        txtHelp.setSelected(true);

        idiomaLocal = Locale.getDefault().getLanguage();

        spinnerTime = findViewById(R.id.spinnerTime);
        ArrayAdapter<CharSequence> adapterTime= ArrayAdapter.createFromResource(this, R.array.tempo_daimoku, android.R.layout.simple_spinner_item);
        adapterTime.setDropDownViewResource(R.layout.spinner_layout);
        spinnerTime.setAdapter(adapterTime);
        spinnerTime.setScaleY(1.5f);
        spinnerTime.setScaleX(1.5f);
        spinnerTime.setOnItemSelectedListener(this);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        progressBar = findViewById(R.id.progressBar);
        // The maximum and the progress are both in milliseconds, so the bar shrinks as time runs
        // out; the longest choice, 10800000, still fits in an int.
        progressBar.setMax((int) START_TIME_IN_MILLIS);
        progressBar.setScaleY(3f);
        progressBar.getProgress();

        // The bell is loaded once here and played by stopTimer.
        mpSino = MediaPlayer.create(this, R.raw.sino2);
        // onResume runs right after this, and because this player is not yet playing, it is
        // released and loaded again there.
        carregaMusicaPreferida();

        // Keeps the display awake while this window is shown, so the session is not cut off by
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Instantiate the interstitial ad and load the ad.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Request an ad
        interstitialAd.loadAd(new AdRequest.Builder().build());

        btPlayPause = findViewById(R.id.btPlayPause);
        btStop = findViewById(R.id.btStop);
        btAudio = findViewById(R.id.btAudio);

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
    }


    @Override
    protected void onDestroy(){
        // A countdown left running would reach stopTimer after the player below is released.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        mpDaimoku.stop();
        mpDaimoku.release();
        mpDaimoku = null;
        super.onDestroy();
    }


    public void expandirSpinner(View view){
        spinnerTime.performClick();
    }

    /**
     * Starts or pauses only the music, leaving the countdown untouched.
     */
    public void tocaPausarAudio(View view) {
        tocaDaimoku();
    }

    /**
     * Reads the "meditation" index from "prefbuddha4u", defaulting to 0; indexes 0 to 10 each load
     * one looping track.
     */
    public void carregaMusicaPreferida(){
        SharedPreferences settings = getSharedPreferences("prefbuddha4u", MODE_PRIVATE);

        // A playing track is kept; any other player is released before the stored choice
        // replaces it.
        if (mpDaimoku != null) {
            if (mpDaimoku.isPlaying()) return;
            mpDaimoku.release();
        }

        iMeditation = settings.getInt("meditation", 0);

        switch (iMeditation){
            case 0:
                mpDaimoku = MediaPlayer.create(this, R.raw.deepmeditation);
                mpDaimoku.setLooping(true);
                break;
            case 1:
                mpDaimoku = MediaPlayer.create(this, R.raw.healingwater);
                mpDaimoku.setLooping(true);
                break;
            case 2:
                mpDaimoku = MediaPlayer.create(this, R.raw.inthelight);
                mpDaimoku.setLooping(true);
                break;
            case 3:
                mpDaimoku = MediaPlayer.create(this, R.raw.peace);
                mpDaimoku.setLooping(true);
                break;
            case 4:
                mpDaimoku = MediaPlayer.create(this, R.raw.peacefulkoipond);
                mpDaimoku.setLooping(true);
                break;
            case 5:
                mpDaimoku = MediaPlayer.create(this, R.raw.peacefulsitar);
                mpDaimoku.setLooping(true);
                break;
            case 6:
                mpDaimoku = MediaPlayer.create(this, R.raw.sadwinds);
                mpDaimoku.setLooping(true);
                break;
            case 7:
                mpDaimoku = MediaPlayer.create(this, R.raw.serenity);
                mpDaimoku.setLooping(true);
                break;
            case 8:
                mpDaimoku = MediaPlayer.create(this, R.raw.thebeautyofchina);
                mpDaimoku.setLooping(true);
                break;
            case 9:
                mpDaimoku = MediaPlayer.create(this, R.raw.tranquility);
                mpDaimoku.setLooping(true);
                break;
            case 10:
                mpDaimoku = MediaPlayer.create(this, R.raw.zengarden);
                mpDaimoku.setLooping(true);
                break;
            default:
                // 11 is "no music": a player with nothing to play, so the session runs silently.
                mpDaimoku = new MediaPlayer();
                break;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // The preference is read again here so that a track chosen on the selection screen takes
        // effect on return, or at the next start while the music plays on.
        carregaMusicaPreferida();
    }

    /**
     * Toggles on mTimerRunning: pausing stops both the countdown and the music, while starting
     * hides the spinner and lets tocaDaimoku begin the music.
     */
    public void iniciarPausarTempoDaimoku(View view){

        if (mTimerRunning) {
            pauseTimer();
            mpDaimoku.pause();

            btPlayPause.setImageResource(R.drawable.baseline_play_arrow_white_24dp);

        } else {

            startTimer();

            btPlayPause.setImageResource(R.drawable.baseline_pause_white_24dp);

            spinnerTime.setVisibility(View.INVISIBLE);
            tocaDaimoku();

        }
    }

    /**
     * stopTimer already resets the clock text and finishes the activity; any exception is only
     * printed, so the screen stays open in that case.
     */
    public void pararTempoDaimoku(View view){

        try{

            stopTimer();
            updateTxtRelogio();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns -1 when the spinner has not been bound yet.
     */
    public long getItemIdAtPosition(int position){
        if(spinnerTime!=null){
            return spinnerTime.getItemIdAtPosition(position);
        }
        return -1;
    }

    /**
     * Needs an existing mCountDownTimer; callers reach it only while mTimerRunning is true, which
     * startTimer sets after creating the timer.
     */
    private void pauseTimer() {
        mCountDownTimer.cancel();
        mTimerRunning = false;
        btPlayPause.setBackgroundColor(Color.parseColor("#35571E"));
        btAudio.setBackgroundColor(Color.parseColor("#00695C"));
    }

    private void startTimer() {

        btPlayPause.setBackgroundColor(Color.parseColor("#558B2F"));

        // With 1200000 left, onTick fires about once a second with the time still remaining, for
        // example 1199000, and that value becomes the new remaining time.
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateTxtRelogio();
                progressBar.setProgress((int) mTimeLeftInMillis);
            }
            @Override
            public void onFinish() {
                // Cleared before stopTimer, which finishes the activity.
                mTimerRunning = false;
                stopTimer();
            }

        }.start();
        mTimerRunning = true;

    }

    /**
     * Shared by the stop button and the natural end of the countdown. Both branches ring the bell,
     * pause the music, restore one hour and close the screen; only the first shows the
     * interstitial ad.
     */
    public void stopTimer() {
        mpSino.start();
        btAudio.setBackgroundColor(Color.parseColor("#00695C"));
        btPlayPause.setBackgroundColor(Color.parseColor("#00695C"));

        // Elapsed whole minutes are found by truncating the remaining time. For a 20-minute
        // session with 18:59 left, 1139000/60000 is 18 and 20 minus 18 is 2, so the ad branch
        // runs; with 19:00 left the difference is 1 and it does not.
        if ((tempoDaSessaoDaimoku - (int)(mTimeLeftInMillis/60000)) > 1) {
            mTimerRunning = false;
            mCountDownTimer.cancel();
            mTimeLeftInMillis = START_TIME_IN_MILLIS;
            updateTxtRelogio();
            mpDaimoku.pause();
            progressBar.setMax((int) START_TIME_IN_MILLIS);
            progressBar.setProgress((int) mTimeLeftInMillis);
            interstitialAd.show();

            finish();
        } else {
            mTimerRunning = false;
            // Stop pressed before any start has no countdown to cancel.
            if (mCountDownTimer != null) mCountDownTimer.cancel();
            mTimeLeftInMillis = START_TIME_IN_MILLIS;
            updateTxtRelogio();
            mpDaimoku.pause();
            progressBar.setMax((int) START_TIME_IN_MILLIS);
            progressBar.setProgress((int) mTimeLeftInMillis);
            finish();
        }

    }

    /**
     * For 5400000 ms the value is 5400 seconds, which gives hours 1, minutes 90 % 60 = 30 and
     * seconds 0, shown as "01:30:00".
     */
    public void updateTxtRelogio(){
        int hours = (int) (mTimeLeftInMillis / 1000) / 3600;
        int minutes = (int) ((mTimeLeftInMillis / 1000) / 60) % 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60	;
        String timeLeftFormatted = String.format(Locale.getDefault(),	"%02d:%02d:%02d", hours, minutes, seconds);
        txtRelogio.setText(timeLeftFormatted);
    }


    /**
     * Toggles the music. Resuming reloads the preference, so a track chosen meanwhile is used and
     * restarts from its beginning.
     */
    public void tocaDaimoku(){

        if (!mpDaimoku.isPlaying()) {
            // carregaMusicaPreferida replaces a player that is not playing, so the track starts
            // from the beginning. A stored value of 11 (no music) gets an empty player there,
            // which is not started.
            carregaMusicaPreferida();
            if(iMeditation != 11) mpDaimoku.start();
            txtHelp.setVisibility(View.INVISIBLE);
        } else {
            mpDaimoku.pause();
        }
    }

    /**
     * While the countdown runs, this only pauses the session; the selection screen opens only when
     * the session is stopped or paused, and onResume applies the stored choice.
     */
    public void selecionarMusica(View view){
        if (mTimerRunning) {
            pauseTimer();
            mpDaimoku.pause();

            btPlayPause.setImageResource(R.drawable.baseline_play_arrow_white_24dp);
        } else {
            Intent intent = new Intent(this, MusicSelection.class);
            startActivityForResult(intent,1);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Positions 0 to 9 map to 60, 10, 20, 30, 40, 50, 90, 120, 150 and 180 minutes; any other
        // position keeps the current value.
        switch(position) {
            case 0:
                mTimeLeftInMillis = 3600000;
                break;
            case 1:
                mTimeLeftInMillis = 600000;
                break;
            case 2:
                mTimeLeftInMillis = 1200000;
                break;
            case 3:
                mTimeLeftInMillis = 1800000;
                break;
            case 4:
                mTimeLeftInMillis = 2400000;
                break;
            case 5:
                mTimeLeftInMillis = 3000000;
                break;
            case 6:
                mTimeLeftInMillis = 5400000;
                break;
            case 7:
                mTimeLeftInMillis = 7200000;
                break;
            case 8:
                mTimeLeftInMillis = 9000000;
                break;
            case 9:
                mTimeLeftInMillis = 10800000;
                break;
        }
        updateTxtRelogio();
        progressBar.setMax((int) mTimeLeftInMillis);
        // For example, 1800000 / 60000 gives 30 minutes, the baseline stopTimer measures elapsed
        // time against.
        tempoDaSessaoDaimoku = (int) (mTimeLeftInMillis / 60000);
        // Hidden once a duration is chosen; startTimer's caller hides it as well.
        spinnerTime.setVisibility(View.INVISIBLE);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

}
