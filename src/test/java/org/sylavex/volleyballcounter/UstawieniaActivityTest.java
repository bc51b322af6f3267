/*
 * Robolectric tests check that the launcher opens the settings screen with default rules, that
 * Start passes every chosen setting as an intent extra, and that an empty team name blocks the
 * start. The helpers uruchom and start are package-visible because MeczActivityTest builds its
 * matches through them. A match is therefore always opened the way the app opens it, through the
 * settings screen.
 */
package org.sylavex.volleyballcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UstawieniaActivityTest {

    /** Starts the manifest's launcher activity as a launcher does. */
    static Activity uruchom() throws Exception {
        // The launcher is looked up through the package manager instead of being named, so these
        // tests also check which activity the manifest launches.
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** Fills the settings screen, presses Start and returns the intent that it started, if any. */
    static Intent start(Activity ustawienia, String d1, String d2, int punkty, int sety,
                        int tieBreak, boolean przerwa, boolean techniczna) {
        ((EditText) ustawienia.findViewById(R.id.editText1)).setText(d1);
        ((EditText) ustawienia.findViewById(R.id.editText2)).setText(d2);
        // Each spinner is set by value, not by position, so the tests do not depend on the order
        // of the adapter's items.
        wybierz(ustawienia.findViewById(R.id.spinner_punkty), punkty);
        wybierz(ustawienia.findViewById(R.id.spinner_sety), sety);
        wybierz(ustawienia.findViewById(R.id.spinner_tiebreak), tieBreak);
        ((CheckBox) ustawienia.findViewById(R.id.checkBox_timeout)).setChecked(przerwa);
        ((CheckBox) ustawienia.findViewById(R.id.checkBox_technical_timeout)).setChecked(techniczna);
        ustawienia.findViewById(R.id.button_start).performClick();
        // Returns the next intent the activity started and takes it off the queue, or null when
        // Start launched nothing.
        return shadowOf(ustawienia).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static void wybierz(Spinner spinner, int wartosc) {
        // getPosition matches by equals, so the boxed int finds the adapter's Integer item, for
        // example 25 on the points spinner.
        spinner.setSelection(((ArrayAdapter<Integer>) spinner.getAdapter()).getPosition(wartosc));
    }

    @Test
    public void launcherOpensSettingsWithDefaultRules() throws Exception {
        Activity activity = uruchom();

        assertTrue(activity instanceof UstawieniaActivity);
        assertEquals(25, ((Spinner) activity.findViewById(R.id.spinner_punkty)).getSelectedItem());
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spinner_sety)).getSelectedItem());
        assertEquals(15, ((Spinner) activity.findViewById(R.id.spinner_tiebreak)).getSelectedItem());
    }

    @Test
    public void startOpensMatchWithChosenSettings() throws Exception {
        Activity activity = uruchom();

        Intent intent = start(activity, "A", "B", 21, 2, 10, true, false);

        assertEquals(MeczActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("A", intent.getStringExtra("d1"));
        assertEquals("B", intent.getStringExtra("d2"));
        assertEquals(21, intent.getIntExtra("punkty", 0));
        assertEquals(2, intent.getIntExtra("sety", 0));
        assertEquals(10, intent.getIntExtra("tie_break", 0));
        assertTrue(intent.getBooleanExtra("przerwa", false));
        assertFalse(intent.getBooleanExtra("przerwa_techniczna", true));
        ShadowActivity shadow = shadowOf(activity);
        // The two ids are the animations passed to overridePendingTransition for the move to the
        // match screen.
        assertEquals(R.anim.ze_srodka, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.do_srodka, shadow.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void emptyTeamNameShowsToastAndStartsNothing() throws Exception {
        Activity activity = uruchom();

        // The second team name is empty, so no intent is started and only the error toast appears.
        assertNull(start(activity, "A", "", 25, 3, 15, true, true));
        assertEquals(activity.getString(R.string.blad_druzyn), ShadowToast.getTextOfLatestToast());
    }
}
