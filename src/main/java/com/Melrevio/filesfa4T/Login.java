/*
 * Password gate in front of Main. onCreate opens the hideallfiles database through DBApp, reads
 * config row 1 and sets registered when its stored password is non-empty; otherwise the user is
 * asked to create one and the retype field stays visible. checkPassword, reached from the OK
 * button or Enter, either compares the MD5 of the typed text with the stored value or, on first
 * use, stores the MD5 of a confirmed password of at least six characters. On success the database
 * is closed, Main is started with the typed password as the "password" extra, and this activity
 * finishes.
 */
package com.Melrevio.filesfa4T;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Login extends Activity {
    /**
     * Stored hash read from column 1 of config row 1; stays "" if that row is absent.
     */
    private String dbpassword = "";
    private String password = "";
    private String repassword = "";
    private EditText txtPassword;
    private EditText txtRePassword;
    private SQLiteDatabase db;
    /**
     * Chooses between check mode and create mode, both in checkPassword and in the Enter handler
     * of txtPassword.
     */
    private boolean registered = false;
    private LinearLayout linearRePassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);

        DBApp dbOpen = new DBApp(this, "hideallfiles", null, 1);
        db = dbOpen.getWritableDatabase();
        Button btnOK = findViewById(R.id.btnOK);
        Button btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setText(Words.get("cancel"));
        TextView txtEnterPassword = findViewById(R.id.txtEnterPassword);
        TextView txtRewritePassword = findViewById(R.id.txtRewritePassword);
        txtRewritePassword.setText(Words.get("rewritepassword"));

        txtPassword = findViewById(R.id.txtPassword);
        // In create mode Enter here does nothing, so the retype field must be filled before
        // checking; returning false lets the key reach the field as usual.
        txtPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (registered) {
                        checkPassword();
                    }
                }
                return false;
            }
        });
        txtRePassword = findViewById(R.id.txtRePassword);
        // Enter in the retype field always runs checkPassword and consumes the key.
        txtRePassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    checkPassword();
                    return true;
                } else {
                    return false;
                }
            }
        });

        linearRePassword = findViewById(R.id.linearRePassword);

        // If row 1 is absent, moveToFirst fails, registered stays false and neither the prompt
        // text nor the toast is set.
        Cursor c = db.rawQuery(" SELECT * FROM config WHERE idconfig='1'", null);

        if (c.moveToFirst()) {
            dbpassword = c.getString(1);
            if (dbpassword.equals("")) {
                txtEnterPassword.setText(Words.get("enterpassword"));
                Toast.makeText(getApplicationContext(), Words.get("messagecreatepassword"),
                        Toast.LENGTH_LONG).show();
            } else {
                registered = true;
                txtEnterPassword.setText(Words.get("enteryourpassword"));
                linearRePassword.setVisibility(View.GONE);
            }
        }
        c.close();

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassword();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.close();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    /**
     * Reads the fields at call time. In check mode the MD5 of the typed text must equal
     * dbpassword. In create mode both entries need six or more characters and must match; their
     * hash then replaces the password column of config row 1 before Main starts.
     */
    public void checkPassword() {
        password = txtPassword.getText().toString();

        if (registered) {
            if (dbpassword.equals(Crypt.getMD5(password))) {
                db.close();
                Intent intent = new Intent(this, Main.class);
                intent.putExtra("password", password);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), Words.get("passwordincorrect"), 2).show();
            }
        } else {
            repassword = txtRePassword.getText().toString();
            if ((password.length() >= 6) && (repassword.length() >= 6)) {
                if (!password.equals(repassword)) {
                    Toast.makeText(getApplicationContext(), Words.get("passwordsdifferent"), 2).show();
                } else {
                    ContentValues values = new ContentValues();
                    values.put("password", Crypt.getMD5(password));
                    db.update("config", values, "idconfig='1'", null);
                    db.close();
                    Intent intent = new Intent(this, Main.class);
                    intent.putExtra("password", password);
                    startActivity(intent);
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), Words.get("minimumpassword6characters"),
                        3).show();
            }
        }

    }

}
