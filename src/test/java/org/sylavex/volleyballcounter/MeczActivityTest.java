/*
 * Robolectric tests drive the match screen by clicking its buttons and menu, then read its
 * TextViews and the latest AlertDialog or Toast to check scoring, set and match ends, technical
 * and team timeouts, and score correction. Each match is built from the intent that the settings
 * screen starts after Start is pressed, so the extras are the ones the app really sends. Time
 * passes only when the main looper is idled, and that is what runs the countdown dialogs.
 * ShadowAlertDialog keeps the latest dialog across activities in one test, so a test resets it
 * before it asserts that no dialog appeared.
 */
package org.sylavex.volleyballcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeczActivityTest {

    /** Starts the match through the settings screen, as the app does. */
    private static MeczActivity mecz(int punkty, int sety, int tieBreak, boolean przerwa,
                                     boolean techniczna) throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and take
        // clicks before the test touches them.
        return Robolectric.buildActivity(MeczActivity.class, UstawieniaActivityTest.start(
                UstawieniaActivityTest.uruchom(), "A", "B", punkty, sety, tieBreak, przerwa,
                techniczna)).setup().get();
    }

    private static String tekst(MeczActivity mecz, int id) {
        return ((TextView) mecz.findViewById(id)).getText().toString();
    }

    /**
     * Each click adds one point to that button's team, and a count of zero clicks nothing.
     */
    private static void punkty(MeczActivity mecz, int id, int ile) {
        for (int i = 0; i < ile; i++) {
            mecz.findViewById(id).performClick();
        }
    }

    /**
     * Returns the most recently shown dialog in this test, or null if none has been shown, which
     * the tests use to prove that no dialog opened.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String komunikat(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void showsTeamsScoreAndTimeouts() throws Exception {
        MeczActivity mecz = mecz(25, 3, 15, true, true);

        assertNotNull(mecz.findViewById(R.id.adView));
        assertEquals("A", tekst(mecz, R.id.tvDruzyna1));
        assertEquals("B", tekst(mecz, R.id.tvDruzyna2));
        assertEquals("0", tekst(mecz, R.id.tvPunkty1));
        assertEquals("0", tekst(mecz, R.id.tvSety2));
        assertEquals("2", tekst(mecz, R.id.tvTimeout1));
        assertEquals("2", tekst(mecz, R.id.tvTimeout2));
        assertEquals(View.VISIBLE, mecz.findViewById(R.id.lay_przerwy).getVisibility());
    }

    @Test
    public void timeoutControlsHiddenWhenTimeoutsOff() throws Exception {
        MeczActivity mecz = mecz(25, 3, 15, false, true);

        assertEquals(View.INVISIBLE, mecz.findViewById(R.id.lay_przerwy).getVisibility());
        assertEquals(View.INVISIBLE, mecz.findViewById(R.id.btnPrzerwa1).getVisibility());
        assertEquals(View.INVISIBLE, mecz.findViewById(R.id.btnPrzerwa2).getVisibility());
    }

    @Test
    public void setWonAtTargetWithTwoPointLeadResetsPointsAndTimeouts() throws Exception {
        MeczActivity mecz = mecz(25, 3, 15, true, false);
        // A timeout is used first so that the later "2" shows that the new set restored it.
        mecz.findViewById(R.id.btnPrzerwa2).performClick();
        punkty(mecz, R.id.button_pierwsza, 24);
        punkty(mecz, R.id.button_druga, 24);
        // At 25:24 the target is reached without a two-point lead, so the set goes on, and 26:24
        // wins it.
        punkty(mecz, R.id.button_pierwsza, 1);

        assertEquals("25", tekst(mecz, R.id.tvPunkty1));
        assertEquals("0", tekst(mecz, R.id.tvSety1));

        punkty(mecz, R.id.button_pierwsza, 1);

        assertEquals("1", tekst(mecz, R.id.tvSety1));
        assertEquals("0", tekst(mecz, R.id.tvSety2));
        assertEquals("0", tekst(mecz, R.id.tvPunkty1));
        assertEquals("0", tekst(mecz, R.id.tvPunkty2));
        assertEquals("2", tekst(mecz, R.id.tvTimeout2));
    }

    @Test
    public void technicalTimeoutsAtEightAndSixteenOnlyWhenOnAndNotInDecidingSet()
            throws Exception {
        MeczActivity mecz = mecz(25, 3, 15, false, true);
        // Seven points leave team B one short of the first technical timeout at 8.
        punkty(mecz, R.id.button_druga, 7);
        assertNull(dialog());

        punkty(mecz, R.id.button_druga, 1);
        AlertDialog pierwsza = dialog();
        assertEquals(mecz.getString(R.string.pierwsza_techniczna), shadowOf(pierwsza).getTitle());
        assertEquals("01:00", komunikat(pierwsza));
        // Sixty seconds of looper time run the "01:00" countdown out, and the dialog closes
        // itself.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(pierwsza.isShowing());

        // Eight more points take B from 8 to 16, the second technical timeout.
        punkty(mecz, R.id.button_druga, 8);
        assertEquals(mecz.getString(R.string.druga_techniczna), shadowOf(dialog()).getTitle());

        // Resetting stops the null checks below from seeing the dialog of the first activity.
        ShadowAlertDialog.reset();
        punkty(mecz(25, 3, 15, false, false), R.id.button_pierwsza, 8);
        assertNull(dialog());

        // With one set to win, the first set is the deciding one.
        punkty(mecz(25, 1, 15, false, true), R.id.button_pierwsza, 8);
        assertNull(dialog());
    }

    @Test
    public void decidingSetPlayedToTieBreakAndItsWinEndsMatch() throws Exception {
        // The first to 2 sets wins, so after 10:0 and 0:10 the third set is the deciding one and
        // is played to 5.
        MeczActivity mecz = mecz(10, 2, 5, false, false);
        punkty(mecz, R.id.button_pierwsza, 10);
        punkty(mecz, R.id.button_druga, 10);
        punkty(mecz, R.id.button_druga, 4);
        // At 5:4 team A has reached 5 without a two-point lead, so 6:4 is needed.
        punkty(mecz, R.id.button_pierwsza, 4);
        punkty(mecz, R.id.button_pierwsza, 1);

        assertEquals("5", tekst(mecz, R.id.tvPunkty1));
        assertEquals("1", tekst(mecz, R.id.tvSety1));

        punkty(mecz, R.id.button_pierwsza, 1);

        assertEquals("2", tekst(mecz, R.id.tvSety1));
        assertEquals("A - B 2:1 (10:0, 0:10, 6:4)", komunikat(dialog()));
    }

    @Test
    public void matchEndsWithSummaryThatOnlyOkCloses() throws Exception {
        MeczActivity mecz = mecz(25, 3, 15, false, false);
        punkty(mecz, R.id.button_pierwsza, 25);
        punkty(mecz, R.id.button_druga, 25);
        // Of the 50 points, the first 25 win the third set (2:1) and the next 25 win the fourth,
        // ending the match 3:1.
        punkty(mecz, R.id.button_pierwsza, 50);

        AlertDialog koniec = dialog();
        assertEquals(mecz.getString(R.string.koniec_meczu), shadowOf(koniec).getTitle());
        assertEquals("A - B 3:1 (25:0, 0:25, 25:0, 25:0)", komunikat(koniec));
        // A dialog that cannot be cancelled cannot be dismissed with Back, so only OK leaves the
        // match.
        assertFalse(shadowOf(koniec).isCancelable());

        klik(koniec, DialogInterface.BUTTON_POSITIVE);
        assertTrue(mecz.isFinishing());
    }

    @Test
    public void teamTimeoutCountsDownUntilNoneLeft() throws Exception {
        MeczActivity mecz = mecz(25, 3, 15, true, false);
        mecz.findViewById(R.id.btnPrzerwa1).performClick();

        AlertDialog przerwa = dialog();
        assertEquals(mecz.getString(R.string.przerwa_wywolanie) + " A",
                shadowOf(przerwa).getTitle());
        assertEquals("00:30", komunikat(przerwa));
        assertEquals("1", tekst(mecz, R.id.tvTimeout1));
        // One idled second moves the countdown from 00:30 to 00:29, and 30 more close it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:29", komunikat(przerwa));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertFalse(przerwa.isShowing());

        mecz.findViewById(R.id.btnPrzerwa1).performClick();
        ShadowAlertDialog.reset();
        // The press before the reset used A's last timeout, so this third press must open no
        // dialog and show a toast instead.
        mecz.findViewById(R.id.btnPrzerwa1).performClick();

        assertNull(dialog());
        assertEquals(mecz.getString(R.string.brak_przerw) + " A!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", tekst(mecz, R.id.tvTimeout1));
        assertEquals("2", tekst(mecz, R.id.tvTimeout2));
    }

    @Test
    public void correctionSetsBothScoresOrNeither() throws Exception {
        MeczActivity mecz = mecz(25, 3, 15, false, false);
        punkty(mecz, R.id.button_pierwsza, 3);

        AlertDialog korekcja = korekcja(mecz);
        assertEquals("3", pole(korekcja, R.id.editText1).getText().toString());
        pole(korekcja, R.id.editText1).setText("7");
        pole(korekcja, R.id.editText2).setText("5");
        klik(korekcja, DialogInterface.BUTTON_POSITIVE);
        assertEquals("7", tekst(mecz, R.id.tvPunkty1));
        assertEquals("5", tekst(mecz, R.id.tvPunkty2));

        korekcja = korekcja(mecz);
        pole(korekcja, R.id.editText1).setText("9");
        // An empty field rejects the whole correction, and both scores stay at 7:5.
        pole(korekcja, R.id.editText2).setText("");
        klik(korekcja, DialogInterface.BUTTON_POSITIVE);
        assertEquals("7", tekst(mecz, R.id.tvPunkty1));
        assertEquals("5", tekst(mecz, R.id.tvPunkty2));
        assertEquals(mecz.getString(R.string.blad), ShadowToast.getTextOfLatestToast());

        korekcja = korekcja(mecz);
        pole(korekcja, R.id.editText1).setText("1");
        klik(korekcja, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(korekcja.isShowing());
        assertEquals("7", tekst(mecz, R.id.tvPunkty1));
    }

    /**
     * Idling after the click runs the work the click posts, such as the dismiss, before the test
     * asserts.
     */
    private static void klik(AlertDialog dialog, int przycisk) {
        dialog.getButton(przycisk).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog korekcja(MeczActivity mecz) {
        // The assertion checks that the activity handled the menu item before the dialog is
        // fetched.
        assertTrue(shadowOf(mecz).clickMenuItem(R.id.korekcja));
        return dialog();
    }

    private static EditText pole(AlertDialog dialog, int id) {
        return (EditText) dialog.findViewById(id);
    }
}
