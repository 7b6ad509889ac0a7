package com.Melrevio.filesfa4T;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the master password's MD5 in config, and the hidden files with their origin.
 */
public class DBApp extends SQLiteOpenHelper {

    public DBApp(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE config (idconfig INTEGER PRIMARY KEY, password TEXT)");
        db.execSQL("INSERT INTO config (idconfig, password) VALUES (1, '')");
        db.execSQL("CREATE TABLE files (path TEXT, origin TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
