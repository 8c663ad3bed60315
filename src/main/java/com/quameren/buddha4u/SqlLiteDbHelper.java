/*
 * Supplies a prebuilt quote database: the asset file of the same name is copied byte by byte into
 * the app's databases folder and then opened directly. openDataBase copies it only when
 * "copiouBanco" is empty in "prefbuddha4u" and then sets it to "SIM". onUpgrade copies the asset
 * over the existing file whenever DATABASE_VERSION rises, which replaces stored favorito values.
 * getDetails returns the quotes for a given day and month. ctx is static, so every helper shares
 * the context of the one built last.
 */
package com.quameren.buddha4u;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class SqlLiteDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes the next open run onUpgrade, which copies the asset again.
     */
    private static final int DATABASE_VERSION = 4; //update whenever DATABASE changes


    private static final String DATABASE_NAME = "buddha4u.db3";

    private static final String DB_PATH_SUFFIX = "/databases/";

    /**
     * Static so the static getDatabasePath can reach it; each constructor overwrites it.
     */
    static Context ctx;

    /**
     * Read once in the constructor; later changes to the preference aren't seen by this object.
     */
    String copiouBanco;

    SharedPreferences.Editor editor;


    /**
     * Left empty because the tables come from the copied asset, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            CopyDataBaseFromAsset();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public SqlLiteDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.ctx = context;

        SharedPreferences prefs = context.getSharedPreferences("prefbuddha4u", Context.MODE_PRIVATE);
        editor = prefs.edit();

        copiouBanco = prefs.getString("copiouBanco", "");

    }



    public ArrayList<Orientacao> getDetails(Calendar calendar) {

        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<Orientacao> todaysTip = new ArrayList<Orientacao>();

        // Calendar.MONTH counts from 0, hence the +1; for example, 5 March queries dia= 5 and mes=
        // 3.
        Cursor ca = db.rawQuery("SELECT * FROM tbOrientacoes where dia= " + calendar.get(Calendar.DAY_OF_MONTH) + " and mes= " + (calendar.get(Calendar.MONTH)+1)+ ";", null);

        if ((ca != null)) {
            while (ca.moveToNext()) {
                Orientacao obj = new Orientacao(ca.getInt(0), ca.getString(1), ca.getString(2), ca.getInt(3));
                todaysTip.add(obj);

            }
            ca.close();

            //Desfez a conexao na linha abaixo
            db.close();
        }

        return todaysTip;
    }

    public void CopyDataBaseFromAsset() throws IOException {

        // The asset has the same file name as the database.
        InputStream myInput = ctx.getAssets().open(DATABASE_NAME);

        // Path to the db
        String outFileName = getDatabasePath();

        // if the path doesn't exist first, create it
        File f = new File(ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
        // mkdir creates only the last folder, relying on dataDir already existing.
        if (!f.exists())
            f.mkdir();

        // Open the db as the output stream
        FileOutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Builds dataDir + "/databases/" + "buddha4u.db3".
     */
    private static String getDatabasePath() {
        return ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX
                + DATABASE_NAME;
    }

    /**
     * Returns true when the file exists; otherwise it creates the missing parent folders and
     * returns false.
     */
    private boolean checkDataBase(Context context,String dbName) {
        File dbFile = new File(context.getDatabasePath(dbName).getPath());
        Log.d("DBPATH","DB Path is "+dbFile.getPath());
        if (dbFile.exists()) {
            return true;
        }
        File dbDir = dbFile.getParentFile();
        if(!dbDir.exists())
        {
            dbFile.getParentFile().mkdirs();
            dbDir.mkdirs();

        }
        return false;
    }

    public SQLiteDatabase openDataBase() throws SQLException {

        File dbFile = ctx.getDatabasePath(DATABASE_NAME);

        // Copies only while no copy has been recorded in preferences; afterwards the flag "SIM"
        // skips this step.
        if(copiouBanco == ""){
            try {
                CopyDataBaseFromAsset();
                System.out.println("Copying sucess from Assets folder");
                editor.putString("copiouBanco", "SIM");
                editor.apply();

            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }

        // CREATE_IF_NECESSARY opens the file or creates it, and NO_LOCALIZED_COLLATORS opens it
        // without localized collation support.
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }
}
