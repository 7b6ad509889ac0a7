package com.Melrevio.filesfa4T;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private File sdcard;
    private SharedPreferences preferences;
    private ActivityController<Main> controller;
    private Main main;

    @Before
    public void setUp() {
        // LoadThumbnails works on the calling thread, so that its thumbnails are there when the list is read
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        sdcard = Environment.getExternalStorageDirectory();
        sdcard.mkdirs();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("password", "secret1");
        controller = Robolectric.buildActivity(Main.class, intent).setup();
        main = controller.get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File write(String name, String text) throws Exception {
        File file = new File(sdcard, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private List<View> rows() {
        ListView list = main.findViewById(R.id.lstFolder);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // "name | second line" of each row, sorted
    private List<String> shown() {
        List<String> shown = new ArrayList<String>();
        for (View row : rows()) {
            shown.add(text(row, R.id.txtName) + " | " + text(row, R.id.txtSize).replaceAll(" , .*", ""));
        }
        Collections.sort(shown);
        return shown;
    }

    private int position(String name) {
        List<View> rows = rows();
        for (int i = 0; i < rows.size(); i++) {
            if (text(rows.get(i), R.id.txtName).equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private void tick(String... names) {
        for (String name : names) {
            rows().get(position(name)).findViewById(R.id.ckbFile).performClick();
        }
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private void answer(String password) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void browsesFoldersAndShowsHiddenFilesOnlyWithTheSetting() throws Exception {
        write("docs/note.txt", "hello");
        write(".secret", "x");
        start();
        assertEquals(Collections.singletonList("docs/ | "), shown());

        shadowOf((ListView) main.findViewById(R.id.lstFolder)).performItemClick(position("docs/"));
        assertEquals(Collections.singletonList("note.txt | 5 B"), shown());
        click(R.id.btnBack);
        assertEquals(Collections.singletonList("docs/ | "), shown());
        shadowOf((ListView) main.findViewById(R.id.lstFolder)).performItemClick(position("docs/"));
        click(R.id.btnSDCard);
        assertEquals(Collections.singletonList("docs/ | "), shown());

        // a setting changed in Options shows on return
        preferences.edit().putBoolean("opt_showhiddenfiles", true).commit();
        controller.pause().resume();
        assertEquals(List.of(".secret | 1 B", "docs/ | "), shown());
    }

    @Test
    public void aJpgGetsItsThumbnail() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(sdcard, "photo.jpg"))) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        start();
        ImageView thumb = rows().get(position("photo.jpg")).findViewById(R.id.imgThumb);
        assertEquals(60, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void hidesTickedFilesListsThemPrivatelyAndUnhidesThemUnchanged() throws Exception {
        preferences.edit().putBoolean("opt_removesource", true).putBoolean("opt_removeencrypted", true).commit();
        File a = write("a.txt", "the first file");
        File b = write("b.txt", "the second file");
        start();

        click(R.id.btnDo);
        assertEquals(Words.get("selectfiles"), ShadowToast.getTextOfLatestToast());
        assertTrue(a.exists());

        tick("a.txt", "b.txt");
        click(R.id.btnDo);
        assertFalse(a.exists());
        assertFalse(b.exists());
        File encrypted = new File(sdcard, "a.txt.cryx");
        assertFalse(read(encrypted).contains("first"));
        assertEquals(List.of("a.txt.cryx | 16 B", "b.txt.cryx | 16 B"), shown());

        click(R.id.txtPrivate);
        assertEquals(List.of("a.txt | SDCARD:/a.txt", "b.txt | SDCARD:/b.txt"), shown());
        tick("a.txt", "b.txt");
        click(R.id.btnDo);
        assertEquals("the first file", read(a));
        assertEquals("the second file", read(b));
        assertFalse(encrypted.exists());
        assertEquals(Collections.emptyList(), shown());
    }

    @Test
    public void manualModeAsksThePasswordAndAWrongOneLeavesNoFile() throws Exception {
        preferences.edit().putString("opt_encryption", "manual").putString("opt_decryption", "manual")
                .putBoolean("opt_removesource", true).putBoolean("opt_moveencrypted", true).commit();
        File a = write("a.txt", "plain text");
        start();
        tick("a.txt");
        click(R.id.btnDo);
        answer("other12");
        File encrypted = new File(sdcard, ".hideallfiles/a.txt.cryx");
        assertTrue(encrypted.exists());
        assertFalse(a.exists());

        click(R.id.txtPrivate);
        tick("a.txt");
        click(R.id.btnDo);
        answer("secret1");
        assertEquals(Words.get("passwordincorrect"), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{".hideallfiles"}, sdcard.list());

        tick("a.txt");
        click(R.id.btnDo);
        answer("other12");
        assertEquals("plain text", read(a));
        // without "remove encrypted" the encrypted copy stays listed
        assertTrue(encrypted.exists());
        assertEquals(List.of("a.txt | SDCARD:/a.txt"), shown());
    }
}
