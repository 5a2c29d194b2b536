/*
 * Copies a prebuilt SQLite file from the app assets into the app's databases directory, where
 * SQLiteOpenHelper opens it under version 6. createDatabase copies the asset only when no file
 * exists at that path, after a getReadableDatabase/close pair has created the directory. onUpgrade
 * copies it again when the stored version is older. close shuts both the handle that openDatabase
 * opened by path and the helper's own.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static String logTag = "DataBaseHelper";
    /**
     * Static, so each constructor call overwrites it for all instances; it ends with a slash so
     * the file name can be appended.
     */
    private static String databasePath = "";
    private static String databaseName = "4speed.sqlite";
    static int databaseVersion = 6;
    private final Context context;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
        // API 17 and later read the data directory from ApplicationInfo; older releases build the
        // conventional path from the package name.
        if (Build.VERSION.SDK_INT >= 17) {
            databasePath = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            databasePath = "/data/data/" + context.getPackageName() + "/databases/";
        }
        this.context = context;
    }

    private boolean databaseExists() {
        File file = new File(databasePath + databaseName);
        return file.exists();
    }

    private void copyDatabaseFromAssets() throws IOException {
        InputStream in = context.getAssets().open(databaseName);
        String outputFileName = databasePath + databaseName;
        OutputStream out = new FileOutputStream(outputFileName);
        byte[] buffer = new byte[1024];
        int read;
        // read() returns -1 at end of stream, which ends the loop.
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        out.flush();
        out.close();
        in.close();
    }

    public void createDatabase() throws IOException {
        if (!databaseExists()) {
            // Opening through the helper creates the databases directory and an empty file, which
            // the copy below then overwrites.
            this.getReadableDatabase();
            this.close();
            try {
                copyDatabaseFromAssets();
                Log.w(logTag, "createDatabase database created");
            } catch (IOException e) {
                // The IOException becomes an unchecked Error, so this branch never throws the
                // declared IOException.
                throw new Error("ErrorCopyingDataBase");
            }
        } else {
            this.getReadableDatabase();
            this.close();
        }
    }

    public boolean openDatabase() {
        String path = databasePath + databaseName;
        database = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.CREATE_IF_NECESSARY);
        return database != null;
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    /**
     * The schema comes from the copied asset, so nothing is created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            copyDatabaseFromAssets();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
