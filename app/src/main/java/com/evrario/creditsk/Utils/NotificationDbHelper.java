/*
 * Keeps received notification messages in a SQLite database named "Notification" with one table,
 * notify, in which each row gets an auto-incremented id. MyFirebaseMessagingService inserts the
 * bodies, and getAllNotifications returns every row.
 */
package com.evrario.creditsk.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotificationDbHelper extends SQLiteOpenHelper {

    public NotificationDbHelper(Context context) {
        super(context, "Notification", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE notify (\n" +
                "    id INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                "    message varchar(200)\n" +
                ");");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Any version change drops the table, so stored messages are lost before the table is
        // recreated.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS notify;");
        onCreate(sqLiteDatabase);
    }

    public boolean insertMessage(String message){
        SQLiteDatabase db= getWritableDatabase();

        ContentValues cv= new ContentValues();
        cv.put("message",message);

        long checker = db.insert("notify",null,cv);

        // insert returns -1 on error, so false means the row was not stored.
        return checker != -1;

    }

    public Cursor getAllNotifications(){

        SQLiteDatabase db= getReadableDatabase();
        // The caller receives an open Cursor and must close it.
        return db.rawQuery("SELECT * FROM notify",null);

    }

}
