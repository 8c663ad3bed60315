/*
 * Runs the app's main screen, showing one day's quote, its author and a favourite heart, loaded
 * through SqlLiteDbHelper for the date held in dataSelec, over a random background with looping
 * ambient music. onCreate loads today's entry, reads and bumps a launch counter and the music flag
 * in the "prefbuddha4u" preferences, registers the reminder channel, and may show a launch-count
 * prompt and the Divulgacao screen. The today, next-day and previous-day handlers move dataSelec
 * and reload the entry the same way, leaving fav and idAtual for adicionarFavorito to act on.
 * Banner, interstitial and rewarded ads from the Google Mobile Ads SDK are requested here:
 * contadorAds paces the interstitial, and carregouAds decides whether the meditation item shows a
 * rewarded ad first.
 */
package com.quameren.buddha4u;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * Fields hold the views bound in onCreate, the date and entry on screen, and ad state; the
 * handlers below read and update these fields instead of passing values to one another.
 */
public class MainActivity extends AppCompatActivity {

    TextView readTV;
    TextView txtData;
    TextView txtAutor;
    ImageView imgFundo;
    /**
     * Rows that getDetails returned for dataSelec; every load replaces this list.
     */
    ArrayList<Orientacao> contList;
    SqlLiteDbHelper dbHelper;
    /**
     * The date whose entry is shown. onCreate and clickHoje set it to a new calendar, and
     * clickAmanha and clickOntem shift it in place by one day, so it must already be set before
     * either of those runs.
     */
    Calendar dataSelec;
    MediaPlayer mpAmbientMusic;
    /**
     * Copy of the "tocamusica" preference, set in onCreate and flipped by tocaAmbiente; onResume
     * reads it to decide whether to restart the player.
     */
    Boolean bTocaMusica;
    ImageView btShare;
    View meuLayout;

    /**
     * Read from the "divulgacao" preference; any value other than 11 makes onCreate open the
     * Divulgacao screen.
     */
    public int iDivulgacao;
    OrientacaoDAO orientacaoDAO;
    /**
     * Sum of getFavorito over the loaded rows, so with a single row it equals that row's flag;
     * adicionarFavorito treats 0 as not favourite and any other value as favourite.
     */
    public int fav = 0;
    /**
     * Id of the last loaded row, or 0 when the query returned nothing; adicionarFavorito writes
     * the favourite flag to this id.
     */
    public int idAtual = 0;
    public String stHoraNotif;
    ImageView imgFavorito;
    RewardedAd rewardedAd;
    /**
     * True only between a successful rewarded-ad load and the next show; the meditation menu item
     * uses it to choose between showing that ad and opening Stopwatch directly.
     */
    private boolean carregouAds;

    /**
     * Counts next-day taps since the interstitial was last shown by displayIntAds; onCreate and
     * clickHoje also set it back to 0.
     */
    Integer contadorAds=0;
    ImageButton btOntem;
    Button btHoje;
    ImageButton btAmanha;
    TextView txtAppName;

    private AdView mAdView;

    private InterstitialAd interstitialAd;

    /**
     * Launch count persisted under "contadorAcesso"; marketingInterno chooses a prompt from its
     * exact value.
     */
    private int contadorAcesso;

    File imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);


        // LOAD GOOGLE ADS - BANNER
        this.mAdView = findViewById(R.id.adView);
        // The SDK is initialised before the banner's first request, and the banner is requested
        // once each time the activity is created.
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // FIM LOAD GOOGLE ADS - BANNER

        readTV = findViewById(R.id.readTV);
        txtData = findViewById(R.id.txtData);
        imgFundo = findViewById(R.id.imgFundo);
        txtAutor = findViewById(R.id.txtAutor);
        imgFavorito = findViewById(R.id.imgFavorito);
        meuLayout = findViewById(R.id.mainLayout);

        btOntem = findViewById(R.id.btOntem);
        btHoje = findViewById(R.id.btHoje);
        btAmanha = findViewById(R.id.btAmanha);
        btShare = findViewById(R.id.imgShare);
        txtAppName = findViewById(R.id.txtAppName);

        //** LOAD ADS INTERSTICIAL**//
        interstitialAd = new InterstitialAd(this);


        // One interstitial instance serves the whole activity; after each show a new loadAd is
        // issued on it so the next ad is already on its way.
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");



        // Requested at once so an ad may be ready by the time the menu or the eighth next-day tap
        // asks for it.
        interstitialAd.loadAd(new AdRequest.Builder().build());




        // Starts false so that the meditation item opens Stopwatch directly until
        // onRewardedAdLoaded reports an ad.
        carregouAds = false;

        //** LOAD REWARDED ADS**//
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        // Starts the first rewarded-ad load; onRequestAd runs again after each rewarded ad is
        // closed.
        onRequestAd();


        //** RANDOM IMG**//
        mostrarRandomImg();

        //** FIN RANDOM IMG**//

        try {
            // Full month name and two-digit day in the default locale, so the 5th of March reads
            // "March 05"; every date handler uses this same pattern, which keeps the label
            // consistent while navigating.
            SimpleDateFormat formatDate = new SimpleDateFormat("MMMM' 'dd");
            // Holds the current moment in the default time zone; the navigation handlers later
            // shift it by whole days.
            dataSelec = new GregorianCalendar();
            String dataFormatada = formatDate.format(dataSelec.getTime());
            txtData.setText(dataFormatada);

        } catch (Exception e) {
        }

        //carrega um array de Orientacao e mostra na tela
        contList = new ArrayList<>();
        contList.clear();

        dbHelper = new SqlLiteDbHelper(this);
        // Each load opens the database, queries it for dataSelec and closes it after the loop;
        // every date handler repeats this cycle.
        dbHelper.openDataBase();
        contList = dbHelper.getDetails(dataSelec);
        fav = 0;
        idAtual = 0;
        String dados = "";
        String autores = "";

        // Texts and authors of all returned rows are joined with no separator, and the views are
        // refreshed on every pass, so the last pass shows all rows. With no rows the views keep
        // whatever they showed, the heart is not repainted, and fav and idAtual stay 0.
        for (int i = 0; i < contList.size(); i++) {

            Orientacao o = contList.get(i);
            dados = dados + o.getOrientac();
            autores = autores + o.getAutor();

            fav = fav + o.getFavorito();
            idAtual = o.getId();
            readTV.setText(dados);
            // Font size follows the length of the joined text so far, so the final pass sizes it
            // for the whole text.
            dimensionaTamanhoTexto(dados.length());
            txtAutor.setText(autores);
            pintaFavorito(fav);
        }
        dbHelper.close();





        // Every setting lives in the private "prefbuddha4u" file; edits queued on this editor stay
        // unseen by settings until the single apply further down.
        SharedPreferences settings = getSharedPreferences("prefbuddha4u", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        String valHoraNotif = settings.getString("horaM", "");
        bTocaMusica = settings.getBoolean("tocamusica", true);

        iDivulgacao = settings.getInt("divulgacao", 0);

        contadorAcesso = settings.getInt("contadorAcesso", 0);
        // Incremented on each launch before marketingInterno reads it; for example, the twentieth
        // launch stores 20 and shows the rating prompt.
        contadorAcesso=contadorAcesso+1;

        editor.putInt("contadorAcesso", contadorAcesso); //incrementa contador e grava valor no settings

        // When no reminder time is stored yet, the defaults "1000" and an enabled reminder are
        // queued; since they are written only by apply, the reads below still see stored values or
        // their defaults.
        if (valHoraNotif == "") {
            editor.putString("horaM", "1000");
            editor.putBoolean("reminderM", true);
        }

        // Runs on every launch. Re-creating an existing channel leaves its sound and vibration as
        // they were first registered.
        createNotificationChannel();

        // Local value that defaults to "10:00" and takes the stored "horaM" time when the reminder
        // flag is on.
        String stHoraNotif = "10:00";
        boolean bReminderNotif = settings.getBoolean("reminderM", true);
        if (bReminderNotif) {
            stHoraNotif = settings.getString("horaM", "10:00");
        }


        // INICIO DA MUSICA
        contadorAds=0;


        // Used only by adicionarFavorito to write the favourite flag of idAtual.
        orientacaoDAO = new OrientacaoDAO(this);

        // Created once here and released in onDestroy; onPause pauses it and onResume starts it
        // again.
        mpAmbientMusic = MediaPlayer.create(this, R.raw.ambient);
        mpAmbientMusic.setLooping(true);
        mpAmbientMusic.setVolume(5, 5); //seta volume
        // The stored preference decides playback; onResume, which follows onCreate, calls start
        // again under the same condition.
        if (bTocaMusica) {
            mpAmbientMusic.start();
        }


        //fim inicio da musica

        editor.apply();

        // onCreate's own edits are applied just before this call, so a counter reset written
        // inside marketingInterno is the later write and the one kept.
        marketingInterno();

        // Unless the "divulgacao" preference holds 11, the Divulgacao screen opens over this one
        // on every launch; request code 1 is used for every screen started from this class.
        if (iDivulgacao != 11) {
            Intent mediaIntent = new Intent(this, Divulgacao.class);
            startActivityForResult(mediaIntent, 1);
        }

    }


    @Override
    protected void onDestroy(){
        // Stops and frees the player made in onCreate; the field is null afterwards, so no later
        // call may touch it.
        mpAmbientMusic.stop();
        mpAmbientMusic.release();
        mpAmbientMusic = null;
        super.onDestroy();
    }


    /**
     * A new RewardedAd is built on each request. carregouAds reflects the most recent load result
     * and is cleared when an ad is shown, until the next ad has loaded.
     */
    private void onRequestAd() {
        //load ad

        rewardedAd = new RewardedAd(this, "ca-app-pub-0000000000000000/0000000000");
        // The callbacks only set the flag; nothing waits on them, so a failed load just leaves the
        // meditation item opening Stopwatch without an ad.
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {

            @Override
            public void onRewardedAdLoaded() {
                super.onRewardedAdLoaded();
                carregouAds = true;
            }


            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                super.onRewardedAdFailedToLoad(adError);
                carregouAds = false;
            }
        };

        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    /**
     * Returns without doing anything when the ad is not loaded, so in that case the meditation tap
     * opens nothing at all.
     */
    private void onShowRewardAd() {
        //check if rewardad is loaded or not
        if ( !rewardedAd.isLoaded()){
            return;
        }
        RewardedAdCallback adCallback = new RewardedAdCallback(){

            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                // Stopwatch opens only once the reward is earned; closing the ad before that
                // leaves the user on this screen.
                Intent stopwatchIntent = new Intent(MainActivity.this, Stopwatch.class);
                startActivityForResult(stopwatchIntent, 1);


            }

            @Override
            public void onRewardedAdOpened() {
                super.onRewardedAdOpened();
            }


            @Override
            public void onRewardedAdClosed() {
                super.onRewardedAdClosed();
                // A new ad is requested after every close, whether or not the reward was earned,
                // so a later meditation tap can use it.
                onRequestAd();
            }

            @Override
            public void onRewardedAdFailedToShow(AdError adError) {
                super.onRewardedAdFailedToShow(adError);
            }
        };
        // Cleared before showing, so a meditation tap made while this ad is up takes the direct
        // Stopwatch path.
        carregouAds = false;
        rewardedAd.show(this, adCallback);
    }


    /**
     * Compares the launch count exactly: 20 asks for a rating; 30, 180, 300 and 360 ask to share;
     * 60, 120 and 240 show nothing; 365 stores 0, so the next launch stores 1 and the cycle starts
     * over. Every other count does nothing.
     */
    private void marketingInterno() {


        //MARKETING INTERNO
        if (contadorAcesso==20){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle("Are you enjoying the app?");
            builder.setMessage("Would you like to rate it on Google Play Store?");


            builder.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Opens the app's store page in whichever app handles the view intent.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.buddha4u")));

                        }
                    });


            builder.setNegativeButton("LATER",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

        else if(contadorAcesso==30){
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
            builder2.setCancelable(true);
            builder2.setTitle("Does our buddhist quotes are inspiring you?");
            builder2.setMessage("Would you like to share the app with your friends?");


            builder2.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            final Intent send = new Intent();
                            send.setAction(Intent.ACTION_SEND);
                            // Plain-text share sent through the system chooser; the null title
                            // leaves the chooser its default heading.
                            send.putExtra(Intent.EXTRA_TEXT, "I'm using the Buddha4u App and i'm loving it! It has the most amazing daily encouragement quotes from the Buddha. Download the app (Google Play Store) at bit.ly/buddha4u");
                            send.setType("text/plain");
                            startActivity(Intent.createChooser(send, null));
                        }
                    });


            builder2.setNegativeButton("LATER",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog alert2 = builder2.create();
            alert2.show();
        }
        else if(contadorAcesso==60 || contadorAcesso==120){
            //NAO MOSTRAR NADA

        }
        else if(contadorAcesso==180){
            AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
            builder3.setCancelable(true);
            builder3.setTitle("Does our buddhist quotes are inspiring you?");
            builder3.setMessage("Would you like to share the app with your friends?");


            builder3.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            final Intent send = new Intent();
                            send.setAction(Intent.ACTION_SEND);
                            send.putExtra(Intent.EXTRA_TEXT, "I'm using the Buddha4u App and i'm loving it! It has the most amazing daily encouragement quotes from the Buddha. Download the app (Google Play Store) at bit.ly/buddha4u");
                            send.setType("text/plain");
                            startActivity(Intent.createChooser(send, null));
                        }
                    });
            builder3.setNegativeButton("LATER",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog alert3 = builder3.create();
            alert3.show();
        }
        else if(contadorAcesso==240){
            //NAO MOSTRAR NADA

        }

        else if(contadorAcesso==300){
            AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
            builder4.setCancelable(true);
            builder4.setTitle("Does our buddhist quotes are inspiring you?");
            builder4.setMessage("Would you like to share the app with your friends?");


            builder4.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            final Intent send = new Intent();
                            send.setAction(Intent.ACTION_SEND);
                            send.putExtra(Intent.EXTRA_TEXT, "I'm using the Buddha4u App and i'm loving it! It has the most amazing daily encouragement quotes from the Buddha. Download the app (Google Play Store) at bit.ly/buddha4u");
                            send.setType("text/plain");
                            startActivity(Intent.createChooser(send, null));

                        }
                    });


            builder4.setNegativeButton("LATER",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog alert4 = builder4.create();
            alert4.show();
        }
        else if(contadorAcesso==360){
            AlertDialog.Builder builder5 = new AlertDialog.Builder(this);
            builder5.setCancelable(true);
            builder5.setTitle("Does our buddhist quotes are inspiring you?");
            builder5.setMessage("Would you like to share the app with your friends?");


            builder5.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            final Intent send = new Intent();
                            send.setAction(Intent.ACTION_SEND);
                            send.putExtra(Intent.EXTRA_TEXT, "I'm using the Buddha4u App and i'm loving it! It has the most amazing daily encouragement quotes from the Buddha. Download the app (Google Play Store) at bit.ly/buddha4u");
                            send.setType("text/plain");
                            startActivity(Intent.createChooser(send, null));

                        }
                    });


            builder5.setNegativeButton("LATER",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog alert5 = builder5.create();
            alert5.show();
        }
        else if(contadorAcesso==365){
            // A fresh editor is used because the one from onCreate has already been applied; the
            // in-memory counter stays at 365 until the next launch reads the stored 0.
            SharedPreferences settings = getSharedPreferences("prefbuddha4u", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("contadorAcesso", 0); //zera o contador e grava valor no settings
            editor.apply();

        }



    }


    @Override
    public void onResume(){
        super.onResume();
        // bTocaMusica always holds a value here, because onCreate sets it before the first
        // onResume and tocaAmbiente only sets true or false.
        if (bTocaMusica) {
            mpAmbientMusic.start();
        }


    }

    // The music pauses while the app is left or another screen covers this one; onResume starts
    // it again.
    @Override
    public void onPause(){
        mpAmbientMusic.pause();
        super.onPause();
    }

    /**
     * Maps text length to scaled pixels: under 50 characters gives 36, 50 to 69 gives 32, 70 to
     * 109 gives 28, and 110 or more gives 26. A 95-character quote, for example, gets 28sp.
     */
    public void dimensionaTamanhoTexto(int qtdCaracteres) {

        if (qtdCaracteres < 50) {
            readTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);

        } else if (qtdCaracteres >= 50 && qtdCaracteres < 70) {
            readTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);

        } else if (qtdCaracteres >= 70 && qtdCaracteres < 90) {
            readTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);

        } else if (qtdCaracteres >= 90 && qtdCaracteres < 110) {
            readTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);

        } else {
            readTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);

        }

    }


    /**
     * Only the channel is built here; notifications posted under the id "notifybuddha4u" take its
     * sound, vibration and public lock-screen visibility.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            // High importance lets the channel make sound and appear as a heads-up notification.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            String CHANNEL_ID = "notifybuddha4u";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "buddha4uReminderChannel", importance);
            channel.setDescription("Channel for buddha4u Reminder");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.enableVibration(true);
            // Durations in milliseconds that alternate between off and on: wait 100, vibrate 1000,
            // wait 100, vibrate 1000.
            channel.setVibrationPattern(new long[]{100, 1000, 100, 1000});
            // The sound URI points at the raw resource through its numeric id inside this package.
            Uri sound = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.hotel_reception);
            channel.setSound(sound, audioAttributes);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }


    }

    /**
     * Opens a book catalogue page in a browser; when no app can handle the view intent, a toast
     * says so and the app keeps running.
     */
    public void abrirLivros(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.paulinas.com.br/categorias/livros")));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Can not open the link", Toast.LENGTH_LONG).show();
        }
    }


    public void mostrarRandomImg(){
        int[] nImagens = new int[] {
                R.drawable.img1,
                R.drawable.img2,
                R.drawable.img3,
                R.drawable.img4,
                R.drawable.img5,
                R.drawable.img6,
                R.drawable.img7,
                R.drawable.img8
        };
        // nextInt(8) returns 0 to 7 with equal odds, so the same image can come up twice in a row.
        int nSorteado = new Random().nextInt(nImagens.length);
        imgFundo.setImageResource(nImagens[nSorteado]);

        // The fade-in plays again on each call, so every date change animates the new background.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadein);
        imgFundo.startAnimation(anim);
    }

    public void abrirImagens(View view) {
    }

    public void adicionarFavorito(View view) {

        // Toggles the flag of idAtual in storage and on the heart, then stores it in fav so the
        // next tap toggles back; with fav at 2, from two favourite rows, a tap takes the else
        // branch and writes 0.
        if (fav==0){
            orientacaoDAO.updateFavorito(idAtual, 1);
            pintaFavorito(1);
            fav=1;
        }
        else{
            orientacaoDAO.updateFavorito(idAtual, 0);
            pintaFavorito(0);
            fav=0;
        }

    }


    /**
     * Resets dataSelec to a new current calendar and reloads the entry the same way onCreate does.
     */
    public void clickHoje(View view) {
        mostrarRandomImg();
        try {
            SimpleDateFormat formatDate = new SimpleDateFormat("MMMM' 'dd");
            dataSelec = new GregorianCalendar();
            String dataFormatada = formatDate.format(dataSelec.getTime());
            txtData.setText(dataFormatada);

        } catch (Exception e) {
        }

        //carrega um array de Orientacao e mostra na tela
        contList = new ArrayList<>();
        contList.clear();

        dbHelper = new SqlLiteDbHelper(this);
        dbHelper.openDataBase();
        contList = dbHelper.getDetails(dataSelec);
        fav = 0;
        idAtual = 0;
        String dados = "";
        String autores = "";

        for (int i = 0; i < contList.size(); i++) {

            Orientacao o = contList.get(i);
            dados = dados + o.getOrientac();
            autores = autores + o.getAutor();

            fav = fav + o.getFavorito();
            idAtual = o.getId();
            readTV.setText(dados);
            dimensionaTamanhoTexto(dados.length());
            txtAutor.setText(autores);
            pintaFavorito(fav);
        }

        // Returning to today restarts the interstitial pacing, so eight more next-day taps are
        // needed before an ad can show.
        contadorAds=0;
        dbHelper.close();

    }



    /**
     * Only a status of exactly 1 paints the red heart; 0 and every other value paint the white
     * one.
     */
    public void pintaFavorito(int status) {
        if (status == 1) {
            imgFavorito.setImageResource(R.drawable.favoritovermelho);
        } else {
            imgFavorito.setImageResource(R.drawable.favoritobranco);
        }


    }

    /**
     * Same reload as clickHoje, one day after the date currently shown, plus a step in the
     * interstitial pacing.
     */
    public void clickAmanha(View view) {
        mostrarRandomImg();


        // Calendar carries the change across month and year, so December 31 becomes January 1 of
        // the next year.
        dataSelec.add(Calendar.DAY_OF_MONTH,1);
        try {
            SimpleDateFormat formatDate = new SimpleDateFormat("MMMM' 'dd");
            String dataFormatada = formatDate.format(dataSelec.getTime());
            txtData.setText(dataFormatada);

        } catch (Exception e) {
        }

        //carrega um array de Orientacao e mostra na tela
        contList = new ArrayList<>();
        contList.clear();

        dbHelper = new SqlLiteDbHelper(this);
        dbHelper.openDataBase();
        contList = dbHelper.getDetails(dataSelec);
        fav = 0;
        idAtual = 0;
        String dados = "";
        String autores = "";

        for (int i = 0; i < contList.size(); i++) {

            Orientacao o = contList.get(i);
            dados = dados + o.getOrientac();
            autores = autores + o.getAutor();

            fav = fav + o.getFavorito();
            idAtual = o.getId();
            readTV.setText(dados);
            dimensionaTamanhoTexto(dados.length());
            txtAutor.setText(autores);
            pintaFavorito(fav);
        }

        // Only forward taps count. If no interstitial is loaded at the 8th tap, the first later tap
        // that finds one loaded shows it.
        contadorAds=contadorAds+1;
        // Called after the counter rises, so the eighth next-day tap since the last reset is the
        // first that can show an ad.
        displayIntAds();

        dbHelper.close();





    }

    /**
     * Same reload, one day before the date shown; these taps do not count toward the interstitial
     * pacing.
     */
    public void clickOntem(View view) {
        mostrarRandomImg();

        // Going back across a month boundary, March 1 becomes the last day of February.
        dataSelec.add(Calendar.DAY_OF_MONTH,-1);
        try {
            SimpleDateFormat formatDate = new SimpleDateFormat("MMMM' 'dd");
            String dataFormatada = formatDate.format(dataSelec.getTime());
            txtData.setText(dataFormatada);

        } catch (Exception e) {
        }

        //carrega um array de Orientacao e mostra na tela
        contList = new ArrayList<>();
        contList.clear();

        dbHelper = new SqlLiteDbHelper(this);
        dbHelper.openDataBase();
        contList = dbHelper.getDetails(dataSelec);
        fav = 0;
        idAtual = 0;
        String dados = "";
        String autores = "";

        for (int i = 0; i < contList.size(); i++) {

            Orientacao o = contList.get(i);
            dados = dados + o.getOrientac();
            autores = autores + o.getAutor();

            fav = fav + o.getFavorito();
            idAtual = o.getId();
            readTV.setText(dados);
            dimensionaTamanhoTexto(dados.length());
            txtAutor.setText(autores);
            pintaFavorito(fav);
        }
        dbHelper.close();

    }

    /**
     * Draws the view into a new ARGB bitmap of its current size. The view must already be laid
     * out, because a width or height of 0 makes createBitmap throw IllegalArgumentException.
     */
    public static Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable =view.getBackground();
        // A view with no background gets white under its content, so the captured image has no
        // transparent areas.
        if (bgDrawable!=null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Saves the bitmap to the shared image store and parses the returned content location into a
     * Uri to use as a share stream.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The image is written to the shared media store with a title built from the current
        // Date's text. insertImage returns null when the insert fails, and so does this then.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "IMG_" + Calendar.getInstance().getTime(), null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Hides the controls and banner and shows the app name, so a capture of the layout holds only
     * the quote, author, background and name; mostrarBotoes reverses each change.
     */
    private void ocultarBotoes(){
        // INVISIBLE rather than GONE keeps each view's space, so the captured layout matches what
        // is on screen.
        btAmanha.setVisibility(View.INVISIBLE);
        btOntem.setVisibility(View.INVISIBLE);
        btAmanha.setVisibility(View.INVISIBLE);
        btShare.setVisibility(View.INVISIBLE);
        btHoje.setVisibility(View.INVISIBLE);
        imgFavorito.setVisibility(View.INVISIBLE);
        txtAppName.setVisibility(View.VISIBLE);
        mAdView.setVisibility(View.INVISIBLE);
    }

    private void mostrarBotoes(){
        btAmanha.setVisibility(View.VISIBLE);
        btOntem.setVisibility(View.VISIBLE);
        btAmanha.setVisibility(View.VISIBLE);
        btShare.setVisibility(View.VISIBLE);
        btHoje.setVisibility(View.VISIBLE);
        imgFavorito.setVisibility(View.VISIBLE);
        txtAppName.setVisibility(View.INVISIBLE);
        mAdView.setVisibility(View.VISIBLE);
    }


    /**
     * Captures meuLayout with the controls hidden, saves it and offers it through the chooser,
     * then brings the controls back.
     */
    public void enviarMensagem(View view) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // Must run before getBitmapFromView, since a parent skips children that are not VISIBLE
        // when it draws.
        ocultarBotoes();

        shareIntent.setType("image/*");

        // Capture, save and Uri lookup all happen here, on the main thread, before the chooser
        // opens.
        Uri imagem = getImageUri(this, getBitmapFromView(meuLayout));
        shareIntent.putExtra(Intent.EXTRA_STREAM, imagem);


        // Launch sharing dialog for image; an image that could not be saved is not offered.
        try {
            if (imagem == null) {
                Toast.makeText(this, "Can not save the image", Toast.LENGTH_LONG).show();
            } else {
                startActivity(Intent.createChooser(shareIntent, "My Profile ..."));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

        // Runs whether or not the chooser opened, as soon as startActivity returns, since the
        // capture is already finished.
        mostrarBotoes();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_frases, menu);

        //Calling the super class to complete the rest with base values.
        return super.onCreateOptionsMenu(menu);
    }

    public void tocaAmbiente(){
        // Reads the stored preference rather than bTocaMusica to decide which way to toggle, then
        // updates both.
        SharedPreferences settings = getSharedPreferences("prefbuddha4u", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        Boolean tocaMusica = settings.getBoolean("tocamusica", true);

        //toca ou nao musica
        if (!tocaMusica){
            // Turning music back on restarts the loop from the start instead of resuming where it
            // paused.
            mpAmbientMusic.seekTo(0);
            mpAmbientMusic.start();
            editor.putBoolean("tocamusica", true);
            bTocaMusica=true;
        } else
        {
            mpAmbientMusic.pause();
            editor.putBoolean("tocamusica", false);
            bTocaMusica=false;
        }
        editor.apply();
    }

    /**
     * Each menu item starts a single action. The superclass handler still runs afterwards for
     * every item, including the ones handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_share:

                compartilharApp();

                break;
            case R.id.action_frases_favoritas:
                Intent fraseIntent = new Intent(this, ListaFavoritos.class);
                startActivityForResult(fraseIntent, 1);
                break;

            case R.id.action_ajustes:
                Intent ajustesIntent = new Intent(this, SettingsActivity.class);
                startActivityForResult(ajustesIntent, 1);
                break;

            case R.id.action_aleatoria:
                // A ready interstitial is shown and another requested; FraseRandom opens either
                // way, so the ad and the screen open together.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
                Intent randomIntent = new Intent(this, FraseRandom.class);
                startActivityForResult(randomIntent, 1);
                break;

            case R.id.action_meditation:
                //MEDITACAO

                if (carregouAds){
                    //MOSTRAR ANUNCIO E CASO ASSISTIR AO VIDEO ENTAO ABRIRA MEDITACAO

                    onShowRewardAd();

                } else {

                    // With no rewarded ad flagged, Stopwatch opens at once, with an interstitial
                    // shown over it if one is ready.
                    Intent stopwatchIntent = new Intent(this, Stopwatch.class);
                    startActivityForResult(stopwatchIntent, 1);

                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                }

                // Music pauses on both meditation paths; onResume starts it again on return if it
                // is enabled.
                mpAmbientMusic.pause();

                break;

            case R.id.action_avaliar:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.buddha4u")));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "NÃ£o foi possÃ­vel abrir o link", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.action_mute:
                // Flips the ambient music on or off and saves the choice for later launches.
                tocaAmbiente();
                break;
            case R.id.action_relax_app:
                Intent mediaIntent = new Intent(this, Divulgacao.class);
                startActivityForResult(mediaIntent, 1);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The same share prompt as the launch-count dialogs, opened on demand from the menu.
     */
    private void compartilharApp() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle("Share Buddha4U App");
                    builder.setMessage("Would you like to share this app with your friends?");


                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {


                                    final Intent send = new Intent();
                                    send.setAction(Intent.ACTION_SEND);
                                    send.putExtra(Intent.EXTRA_TEXT, "I'm using the Buddha4u App and i'm loving it! It has the most amazing daily encouragement quotes from the Buddha. Download the app (Google Play Store) at bit.ly/buddha4u");
                                    send.setType("text/plain");
                                    startActivity(Intent.createChooser(send, null));


                                }
                            });


                    builder.setNegativeButton("LATER",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

    /**
     * After a reset, taps raise the count to 1, 2 and so on up to 8; if no ad is loaded then, 9,
     * 10 and later values keep passing this check until one is.
     */
    public void displayIntAds() {
        // The interstitial shows on the 8th forward tap, or the first later one with an ad loaded.
        // The count resets only when an ad is actually shown, and the next ad is requested then.
        if (contadorAds >= 8) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.loadAd(new AdRequest.Builder().build());
                contadorAds = 0;
            }
        }
    }
}
