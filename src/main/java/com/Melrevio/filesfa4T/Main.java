package com.Melrevio.filesfa4T;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * The file browser: the public tab lists the SD card to hide files, the private tab lists the
 * hidden files to unhide them.
 */
public class Main extends Activity {

    public static String SDCARD;
    private String password;
    private String path;
    private boolean privateTab = false;
    private LinkedList<HashMap<String, Object>> data;
    private SharedPreferences preferences;
    private SQLiteDatabase db;
    private TextView txtPublic;
    private TextView txtPrivate;
    private Button btnDo;
    private ListView lstFolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        SDCARD = Environment.getExternalStorageDirectory().getPath();
        path = SDCARD;
        password = getIntent().getStringExtra("password");
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        db = new DBApp(this, "hideallfiles", null, 1).getWritableDatabase();

        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(v == txtPrivate);
                loadList();
            }
        };
        txtPublic = findViewById(R.id.txtPublic);
        txtPublic.setText(Words.get("public"));
        txtPublic.setOnClickListener(tabListener);
        txtPrivate = findViewById(R.id.txtPrivate);
        txtPrivate.setText(Words.get("private"));
        txtPrivate.setOnClickListener(tabListener);

        Button btnSDCard = findViewById(R.id.btnSDCard);
        btnSDCard.setText(Words.get("sdcard"));
        btnSDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                path = SDCARD;
                showTab(false);
                loadList();
            }
        });
        Button btnBack = findViewById(R.id.btnBack);
        btnBack.setText(Words.get("back"));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File parent = new File(path).getParentFile();
                if (parent != null) {
                    path = parent.getPath();
                }
                showTab(false);
                loadList();
            }
        });

        btnDo = findViewById(R.id.btnDo);
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doChecked();
            }
        });

        lstFolder = findViewById(R.id.lstFolder);
        lstFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (data.get(position).get("type").equals("directory")) {
                    path = data.get(position).get("path").toString();
                    loadList();
                }
            }
        });

        showTab(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadList();
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Words.get("options"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, Options.class));
        return true;
    }

    private void showTab(boolean toPrivate) {
        privateTab = toPrivate;
        txtPublic.setBackgroundColor(toPrivate ? Color.GRAY : Color.rgb(30, 90, 180));
        txtPrivate.setBackgroundColor(toPrivate ? Color.rgb(30, 90, 180) : Color.GRAY);
        btnDo.setText(Words.get(toPrivate ? "unhide" : "hide"));
    }

    private void loadList() {
        if (privateTab) {
            data = new LinkedList<HashMap<String, Object>>();
            Cursor c = db.rawQuery("SELECT path, origin FROM files", null);
            while (c.moveToNext()) {
                HashMap<String, Object> item = ListFile.getFile(new File(c.getString(0)));
                item.put("origin", c.getString(1));
                data.add(item);
            }
            c.close();
        } else {
            data = new ListFile(path).getFiles(true, preferences.getBoolean("opt_showhiddenfiles", false));
        }
        ListFileAdapter adapter = new ListFileAdapter(this, data);
        lstFolder.setAdapter(adapter);
        adapter.new LoadThumbnails().execute();
    }

    // Hides or unhides the ticked files with the password of the tab's mode.
    private void doChecked() {
        final LinkedList<HashMap<String, Object>> checked = new LinkedList<HashMap<String, Object>>();
        for (HashMap<String, Object> item : data) {
            if ((Boolean) item.get("checked")) {
                checked.add(item);
            }
        }
        if (checked.isEmpty()) {
            Toast.makeText(getApplicationContext(), Words.get("selectfiles"), Toast.LENGTH_SHORT).show();
            return;
        }
        String mode = preferences.getString(privateTab ? "opt_decryption" : "opt_encryption", "automatic");
        if (mode.equals("automatic")) {
            doChecked(checked, password);
        } else {
            final EditText txtAskPassword = new EditText(this);
            txtAskPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            new AlertDialog.Builder(this)
                    .setTitle(Words.get("enterpassword"))
                    .setView(txtAskPassword)
                    .setPositiveButton(Words.get("accept"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doChecked(checked, txtAskPassword.getText().toString());
                        }
                    })
                    .setNegativeButton(Words.get("cancel"), null)
                    .show();
        }
    }

    private void doChecked(LinkedList<HashMap<String, Object>> checked, String key) {
        for (HashMap<String, Object> item : checked) {
            if (privateTab) {
                unhide(item, key);
            } else {
                hide(item, key);
            }
        }
        loadList();
    }

    private void hide(HashMap<String, Object> item, String key) {
        File source = new File(item.get("path").toString());
        File folder = preferences.getBoolean("opt_moveencrypted", false)
                ? new File(SDCARD, ".hideallfiles") : source.getParentFile();
        folder.mkdirs();
        File encrypted = new File(folder, source.getName() + ".cryx");
        if (Crypt.encrypt(source, encrypted, key)) {
            ContentValues values = new ContentValues();
            values.put("path", encrypted.getPath());
            values.put("origin", source.getPath());
            db.insert("files", null, values);
            if (preferences.getBoolean("opt_removesource", false)) {
                source.delete();
            }
        }
    }

    private void unhide(HashMap<String, Object> item, String key) {
        File encrypted = new File(item.get("path").toString());
        File origin = new File(item.get("origin").toString());
        origin.getParentFile().mkdirs();
        if (!Crypt.decrypt(encrypted, origin, key)) {
            Toast.makeText(getApplicationContext(), Words.get("passwordincorrect"), Toast.LENGTH_SHORT).show();
        } else if (preferences.getBoolean("opt_removeencrypted", false)) {
            encrypted.delete();
            db.delete("files", "path=?", new String[]{encrypted.getPath()});
        }
    }
}
