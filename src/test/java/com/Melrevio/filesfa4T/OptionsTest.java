package com.Melrevio.filesfa4T;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    private Options open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("password", "secret1");
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        MenuItem item = menu.getItem(0);
        assertEquals(Words.get("options"), item.getTitle());
        main.onOptionsItemSelected(item);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Options.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Options.class, next).setup().get();
    }

    @Test
    public void mainMenuOpensTheSettingsWithTitlesAndSummariesFromWords() {
        Options options = open();
        assertEquals("Encryption mode", options.findPreference("opt_encryption").getTitle());
        assertEquals("AUTOMATIC (use the master password)", options.findPreference("opt_encryption").getSummary());
        assertEquals("Decryption mode", options.findPreference("opt_decryption").getTitle());
        String[][] checkBoxes = {{"opt_removesource", "removesource"}, {"opt_removeencrypted", "removeencrypted"},
                {"opt_showhiddenfiles", "showhiddenfiles"}, {"opt_moveencrypted", "moveencrypted"}};
        for (String[] checkBox : checkBoxes) {
            assertEquals(Words.get(checkBox[1]), options.findPreference(checkBox[0]).getTitle());
            assertEquals(Words.get(checkBox[1] + "_full"), options.findPreference(checkBox[0]).getSummary());
        }
    }

    @Test
    public void aModeSummaryFollowsItsNewValue() {
        Options options = open();
        options.getPreferenceScreen().onItemClick(null, null, 1, 0);
        AlertDialog modes = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(modes.getListView()).performItemClick(1);
        // Robolectric does not run the dismissal that the pick posts to the dialog's window
        modes.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MANUAL (Enter a password)", options.findPreference("opt_decryption").getSummary());

        assertEquals("MANUAL (Enter a password)", open().findPreference("opt_decryption").getSummary());
    }
}
