/*
 * Wraps a DatabaseHelper to run raw SQL against the camera database and turn result rows into
 * SpeedCamera objects. A caller must call open() before any query so that db is set;
 * createDatabase() can run first to put the database file in place. executeQuery leaves the cursor
 * on its first row, and queryCameras relies on that when it reads rows in a do-while loop. Rows
 * whose type code maps to a disabled SettingsStore alert flag are dropped. Query failures are
 * logged and end in a null cursor or an empty list rather than an exception.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.model.SpeedCamera;

import it.pietro.floatingspeed.check.AesCipher;
import it.pietro.floatingspeed.settings.SettingsStore;

import java.io.IOException;
import java.util.ArrayList;

public class DatabaseAdapter {
    /**
     * Null until open() succeeds, so executeQuery and getVersion fail before then.
     */
    private SQLiteDatabase db;
    private Context context = null;
    private DatabaseHelper helper = null;

    public DatabaseAdapter(Context context) {
        this.context = context;
        if (helper == null) helper = new DatabaseHelper(this.context);
    }

    /**
     * Moves the cursor to its first row before returning, so the caller can read row one at once;
     * any exception, including one from a null db, yields null.
     */
    public Cursor executeQuery(String query) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToNext();
                Log.w("DBDataAdapter", "executeQueryCursor() >> eseguita.");
            }
        } catch (SQLException e) {
            Log.e("DBDataAdapter", "executeQueryCursor() >>" + e.toString());
            cursor = null;
        } catch (Exception e) {
            Log.e("DBDataAdapter", "executeQueryCursor() >>" + e.toString());
            cursor = null;
        }

        return cursor;
    }

    public DatabaseAdapter createDatabase() {
        try {
            helper.createDatabase();
        } catch (IOException e) {
            Log.e("DBDataAdapter", e.toString() + "  " + "UnableToCreateDatabase");
            // The IOException is rethrown as an unchecked Error, so a catch of Exception will not
            // stop it.
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    public DatabaseAdapter open() {
        try {
            helper.openDatabase();
            helper.close();
            // The adapter keeps the helper's readable database, not the handle openDatabase()
            // opened by path, which the preceding close() has released.
            this.db = helper.getReadableDatabase();
        } catch (SQLException sqle) {
            Log.e("DBDataAdapter", "open >>" + sqle.toString());
            throw sqle;
        }
        return this;
    }

    public ArrayList queryCameras(String query) {
        ArrayList<SpeedCamera> cameras = new ArrayList<SpeedCamera>();
        try {
            Cursor cursor = this.executeQuery(query);
            // A null cursor from executeQuery throws here and ends in the catch below, so the
            // method returns an empty list.
            if (cursor.getCount() != 0) {
                do {
                    boolean shouldAppend = true;
                    int identifier = cursor.getInt(cursor.getColumnIndex("a"));
                    double latitudine = cursor.getDouble(cursor.getColumnIndex("latitudine"));
                    double longitudine = cursor.getDouble(cursor.getColumnIndex("longitudine"));
                    String label = cursor.getString(cursor.getColumnIndex("nome"));
                    double speed = cursor.getDouble(cursor.getColumnIndex("speed"));
                    // A row whose label is one of four type codes gets a new label and is kept
                    // only when the matching alert setting is on; a row with any other label is
                    // kept as read.
                    if (label.equals("22")) {
                        label = AesCipher.decrypt("");
                        shouldAppend = SettingsStore.alertAutoveloxFissi;
                    } else if (label.equals("23")) {
                        label = AesCipher.decrypt("");
                        shouldAppend = SettingsStore.alertAutoveloxTutor;
                    } else if (label.equals("24")) {
                        label = AesCipher.decrypt("");
                        shouldAppend = SettingsStore.alertAutoveloxMobili;
                    } else if (label.equals("25")) {
                        label = AesCipher.decrypt("");
                        shouldAppend = SettingsStore.alertAutoveloxRedLight;
                    }
                    SpeedCamera camera = new SpeedCamera(identifier, latitudine, longitudine, label, 0, speed);
                    if (shouldAppend) cameras.add(camera);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException sqle) {
            Log.e("DBDataAdapter", "getFotografie >>" + sqle.toString());
        } catch (Exception e) {
            Log.e("DBDataAdapter", "getFotografie >>" + e.toString());
        }
        return cameras;
    }

    public void close() {
        helper.close();
    }

    public int getVersion() {
        // Stays -1 when db is unset or the call throws.
        int version = -1;
        try {
            version = db.getVersion();
        } catch (Exception e) {
        }
        return version;
    }
}
