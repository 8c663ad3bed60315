/*
 * Robolectric tests of the main screen, driven as a user would drive it. Each test launches
 * MainActivity through StartApp, taps buttons and menu items, and checks views, shared
 * preferences, started intents, toasts and dialogs. The test database holds 366 placeholder rows
 * of the form "Placeholder quote for <month day>." with author "Buddha", so the text tells which
 * day is shown. Fields such as readTV, dataSelec, contadorAds and orientacaoDAO are read directly,
 * so they must stay visible to the package.
 */
package com.quameren.buddha4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class MainActivityTest extends AppHost {

    /**
     * Full month name and two-digit day, e.g. "January 01", as txtData shows it. The pattern uses
     * the default locale, so the expected strings assume an English one.
     */
    private final SimpleDateFormat label = new SimpleDateFormat("MMMM' 'dd");

    /**
     * The cast assumes StartApp launches MainActivity.
     */
    private static MainActivity launch() {
        return (MainActivity) StartApp.launch().get();
    }

    /**
     * Reading the next started intent removes it from the shadow's queue, so a second call returns
     * the one after.
     */
    private static String nextStarted(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Returns the resource id the drawable was created from, which tells which background or heart
     * icon is shown.
     */
    private static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * A day counts as shown only when the date label, its placeholder quote and the author all
     * match it.
     */
    private void assertShowsDay(MainActivity main, Calendar day) {
        String name = label.format(day.getTime());
        assertEquals(name, text(main, R.id.txtData));
        assertEquals("Placeholder quote for " + name + ".", text(main, R.id.readTV));
        assertEquals("Buddha", text(main, R.id.txtAutor));
    }

    @Test
    public void launchShowsTodaysQuoteAndSetsUpTheFirstRun() {
        MainActivity main = launch();

        assertShowsDay(main, Calendar.getInstance());
        assertEquals(36f, main.readTV.getTextSize(), 0.01f);
        // The background is picked from eight images, so only membership in that set is checked.
        assertTrue(Arrays.asList(R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4,
                R.drawable.img5, R.drawable.img6, R.drawable.img7, R.drawable.img8).contains(shown(main.imgFundo)));
        assertEquals(R.drawable.favoritobranco, shown(main.imgFavorito));
        // A fresh install has no "divulgacao" value stored, so the promotion screen opens at
        // launch.
        assertEquals(Divulgacao.class.getName(), nextStarted(main));
        // The first run stores the default reminder time "1000" (10:00), turns the reminder on and
        // creates the notification channel.
        assertEquals("1000", prefs().getString("horaM", null));
        assertTrue(prefs().getBoolean("reminderM", false));
        assertNotNull(main.getSystemService(NotificationManager.class).getNotificationChannel("notifybuddha4u"));
        assertTrue(main.mpAmbientMusic.isPlaying());
    }

    @Test
    public void dayButtonsMoveTheQuoteAcrossTheYearAndEveryEighthForwardTapShowsTheInterstitial() {
        MainActivity main = launch();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        // Going back one day and then tapping today must return to the current date.
        main.btOntem.performClick();
        assertShowsDay(main, yesterday);
        main.btHoje.performClick();
        assertShowsDay(main, Calendar.getInstance());

        // Seven forward taps raise the ad counter to 7. The eighth tap shows the interstitial and
        // resets the counter to 0.
        for (int tap = 1; tap <= 7; tap++) {
            main.btAmanha.performClick();
        }
        assertEquals(7, (int) main.contadorAds);
        main.btAmanha.performClick();
        assertEquals(0, (int) main.contadorAds);

        int year = main.dataSelec.get(Calendar.YEAR);
        // Walks forward until the label reads December 31, with at most 366 taps so the loop
        // always ends. The next tap must wrap to January 01 of the following year with that day's
        // quote.
        for (int tap = 0; tap < 366 && !text(main, R.id.txtData).equals("December 31"); tap++) {
            main.btAmanha.performClick();
        }
        main.btAmanha.performClick();
        assertEquals("January 01", text(main, R.id.txtData));
        assertEquals("Placeholder quote for January 01.", text(main, R.id.readTV));
        assertEquals(year + 1, main.dataSelec.get(Calendar.YEAR));
    }

    /**
     * Opens the favourites screen from the menu and returns each row's text, e.g. "Placeholder
     * quote for March 05. - Buddha".
     */
    private static List<String> favourites(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_frases_favoritas);
        ListaFavoritos lista = Robolectric.buildActivity(ListaFavoritos.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView rows = lista.findViewById(R.id.lvFavoritos);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            shown.add(rows.getAdapter().getItem(i).toString());
        }
        return shown;
    }

    @Test
    public void heartMarksTheShownQuoteAndTheFavouritesListFollows() {
        MainActivity main = launch();
        String today = label.format(Calendar.getInstance().getTime());

        // The heart stores favorito 1 for the shown quote and turns red. Tomorrow then shows a
        // white heart and yesterday red again, so the icon follows the stored value for each day.
        main.imgFavorito.performClick();
        assertEquals(R.drawable.favoritovermelho, shown(main.imgFavorito));
        assertEquals(1, main.orientacaoDAO.obterItemFavorito(main.idAtual).get(0).getFavorito());
        main.btAmanha.performClick();
        assertEquals(R.drawable.favoritobranco, shown(main.imgFavorito));
        main.btOntem.performClick();
        assertEquals(R.drawable.favoritovermelho, shown(main.imgFavorito));
        assertEquals(Collections.singletonList("Placeholder quote for " + today + ". - Buddha"), favourites(main));

        // A second tap on the same day clears the mark, and the favourites list becomes empty.
        main.imgFavorito.performClick();
        assertEquals(R.drawable.favoritobranco, shown(main.imgFavorito));
        assertEquals(0, main.orientacaoDAO.obterItemFavorito(main.idAtual).get(0).getFavorito());
        assertTrue(favourites(main).isEmpty());
    }

    @Test
    public void randomQuoteItemShowsAQuoteOfTheDatabase() {
        MainActivity main = launch();
        FraseRandom random = null;
        // Id 0, one draw in 366, has no row and leaves the screen empty: draw again then.
        for (int draw = 0; draw < 5 && (random == null || text(random, R.id.txtFrase).isEmpty()); draw++) {
            shadowOf(main).clickMenuItem(R.id.action_aleatoria);
            random = Robolectric.buildActivity(FraseRandom.class, shadowOf(main).getNextStartedActivity()).setup().get();
        }
        // Any day's placeholder is accepted, since the quote is drawn at random.
        assertTrue(text(random, R.id.txtFrase).matches("Placeholder quote for [A-Z][a-z]+ \\d\\d\\."));
        assertEquals("Buddha", text(random, R.id.txtAutor));
    }

    @Test
    public void shareIconSendsASnapshotOfTheQuoteOrToastsWhenItCanNotBeSaved() {
        MainActivity main = launch();

        // Sharing starts a chooser around an ACTION_SEND image intent. The snapshot is inserted
        // into the media store, whose URI authority is "media".
        main.btShare.performClick();

        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("media", image.getAuthority());
        assertEquals(View.VISIBLE, main.btShare.getVisibility());
        assertEquals(View.VISIBLE, main.imgFavorito.getVisibility());
        assertEquals(View.INVISIBLE, main.txtAppName.getVisibility());

        // The media store refuses the next image, as without the storage permission.
        Uri next = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(image) + 1);
        // Writing to the next image id throws SecurityException, assuming the store numbers new
        // images one after another. The second share must then toast and start nothing.
        shadowOf(main.getContentResolver()).registerOutputStreamSupplier(next, () -> {
            throw new SecurityException("storage permission not granted");
        });
        // Drops the first share's chooser, so the null check below can only see an activity
        // started by the second share.
        shadowOf(main).clearNextStartedActivities();
        main.btShare.performClick();
        assertEquals("Can not save the image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, main.btShare.getVisibility());
    }

    @Test
    public void shareAppRateAndBooksOpenTheirPagesOrToastWhenNothingCan() {
        MainActivity main = launch();

        // After the positive button is clicked, idling the main looper runs anything the click
        // posted before the started intent is read.
        shadowOf(main).clickMenuItem(R.id.action_share);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("bit.ly/buddha4u"));

        shadowOf(main).clickMenuItem(R.id.action_avaliar);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.buddha4u", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.txtLivros).performClick();
        assertEquals("https://www.paulinas.com.br/categorias/livros", shadowOf(main).getNextStartedActivity().getDataString());

        // From here Robolectric resolves intents against installed activities and finds none for
        // the web links. The books link and the rate item each fail and toast, two toasts in all.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.txtLivros).performClick();
        assertEquals("Can not open the link", ShadowToast.getTextOfLatestToast());
        shadowOf(main).clickMenuItem(R.id.action_avaliar);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void musicItemTogglesTheAmbientTrackAndTheNextLaunchFollows() {
        MainActivity main = launch();

        // The music item pauses the track and stores "tocamusica" false, and a new launch reads it
        // and stays silent. A second tap resumes the track and stores true.
        shadowOf(main).clickMenuItem(R.id.action_mute);
        assertFalse(main.mpAmbientMusic.isPlaying());
        assertFalse(prefs().getBoolean("tocamusica", true));
        assertFalse(launch().mpAmbientMusic.isPlaying());

        shadowOf(main).clickMenuItem(R.id.action_mute);
        assertTrue(main.mpAmbientMusic.isPlaying());
        assertTrue(prefs().getBoolean("tocamusica", false));
    }

    private static String latestDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void launchCountAsksToRateThenToShareAndStartsAgainAfterAYear() {
        // Each launch uses the stored count. 19 leads to the rate question and 29 to the share
        // question, while 364 sets the counter back to 0, so the cycle starts again.
        prefs().edit().putInt("contadorAcesso", 19).commit();
        launch();
        assertEquals("Would you like to rate it on Google Play Store?", latestDialogMessage());

        prefs().edit().putInt("contadorAcesso", 29).commit();
        launch();
        assertEquals("Would you like to share the app with your friends?", latestDialogMessage());

        prefs().edit().putInt("contadorAcesso", 364).commit();
        launch();
        assertEquals(0, prefs().getInt("contadorAcesso", -1));
    }

    @Test
    public void promotionOpensAtLaunchUntilTheUserStopsIt() {
        // The same promotion intent builds two screens. Closing one stores nothing, so the
        // promotion would show again, while "don't show again" stores 11.
        MainActivity main = launch();
        Intent promotion = shadowOf(main).getNextStartedActivity();
        Divulgacao closed = Robolectric.buildActivity(Divulgacao.class, promotion).setup().get();
        closed.findViewById(R.id.btFechar).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(0, prefs().getInt("divulgacao", 0));

        Divulgacao stopped = Robolectric.buildActivity(Divulgacao.class, promotion).setup().get();
        stopped.findViewById(R.id.btNaoMostrar).performClick();
        assertTrue(stopped.isFinishing());
        assertEquals(11, prefs().getInt("divulgacao", 0));

        // With 11 stored, a launch starts no activity, but the menu item still opens the promotion
        // on demand.
        MainActivity next = launch();
        assertNull(shadowOf(next).getNextStartedActivity());
        shadowOf(next).clickMenuItem(R.id.action_relax_app);
        assertEquals(Divulgacao.class.getName(), nextStarted(next));
    }

    @Test
    public void updateFavoritoOldRewritesEveryRowHoldingTheGivenValue() {
        MainActivity main = launch();
        OrientacaoDAO dao = main.orientacaoDAO;

        // updateFavoritoOld(old, new) rewrites every row whose favorito equals old. Going 0 to 1
        // marks all 366 quotes and 1 to 0 clears them; id 60 has a row and 367 has none.
        dao.updateFavoritoOld(0, 1);
        assertEquals(366, dao.obterListaFavoritos().size());
        dao.updateFavoritoOld(1, 0);
        assertTrue(dao.obterListaFavoritos().isEmpty());
        assertEquals(1, dao.obterItemFavorito(60).size());
        assertTrue(dao.obterItemFavorito(367).isEmpty());
    }
}
