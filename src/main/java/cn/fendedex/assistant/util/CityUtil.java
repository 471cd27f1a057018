/*
 * Copies a bundled SQLite database of provinces and cities from the app assets into internal
 * storage on first use, then reads it into lists of id/name pairs. Both query methods go through
 * getDbFile, so whichever runs first does the copy and later calls reuse the file. Each query
 * opens, reads and closes its own database handle. Any failure is printed, and the method returns
 * the entries read so far, possibly an empty list.
 */
package cn.fendedex.assistant.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityUtil {

    private static final String DB_FILE_NAME = "citys.db";

    /**
     * Returns the internal-storage copy, creating it from the asset of the same name when it is
     * absent. On a failed copy the partial file is deleted, so the next call retries the copy
     * instead of opening a truncated file.
     */
    private static File getDbFile(Context context) throws Exception {

        File dbFile = new File(context.getFilesDir() + "/" + DB_FILE_NAME);

        if (!dbFile.exists()) {
            InputStream is = context.getAssets().open(DB_FILE_NAME);
            FileOutputStream fos = null;
            try {
                // The buffer is sized by available() and filled by a single read, then written out
                // whole.
                byte[] buffer = new byte[is.available()];
                is.read(buffer);

                dbFile.createNewFile();
                fos = new FileOutputStream(dbFile);
                fos.write(buffer);
                fos.close();
                fos = null;
            } catch (Exception e) {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ignored) {
                    }
                }
                dbFile.delete();
                throw e;
            } finally {
                is.close();
            }
        }

        return dbFile;
    }

    public static List<IdName> getProvinces(Context context) {
        List<IdName> idNames = new ArrayList<IdName>();

        try {
            // Each row becomes an IdName with both fields read as strings from the _id and name
            // columns. A missing column throws and ends the read with the entries collected so
            // far.
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbFile(context), null);
            Cursor cursor = db.query("provinces", null, null, null, null, null, null);

            while (cursor.moveToNext()) {
                IdName idName = new IdName();
                idName.id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                idName.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                idNames.add(idName);
            }

            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return idNames;
    }

    public static List<IdName> getCitys(Context context, String provinceId) {
        List<IdName> idNames = new ArrayList<IdName>();

        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDbFile(context), null);
            // Only cities whose province_id equals the given id are returned. The id is bound as a
            // selection argument, and an id with no match gives an empty list.
            Cursor cursor = db.query("citys", null, "province_id=?", new String[]{provinceId}, null, null, null);

            while (cursor.moveToNext()) {
                IdName idName = new IdName();
                idName.id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                idName.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                idNames.add(idName);
            }

            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return idNames;
    }

    /**
     * Holder for one row, with id and name both kept as strings.
     */
    public static class IdName {
        public String id;
        public String name;
    }
}
