/*
 * Static shortcuts that take the AppDatabaseHelper from getInstance for the given context and
 * return its readable or writable database.
 */
package pkg.com.kulapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SqliteDbProvider {

    public static SQLiteDatabase getReadableDatabase2(Context context){
        AppDatabaseHelper dbHelper = AppDatabaseHelper.getInstance(context);
        return dbHelper.getReadableDatabase();
    }

    public static SQLiteDatabase getWritableDatabase2(Context context){
        AppDatabaseHelper dbHelper = AppDatabaseHelper.getInstance(context);
        return dbHelper.getWritableDatabase();
    }
}
