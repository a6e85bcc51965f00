/*
 * Opens myChat.db and creates its single chat table; any change of schema version drops and
 * recreates that table.
 */
package com.selnorex.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Mysqlite extends SQLiteOpenHelper {
    public Mysqlite(Context context) {
        // Raising the version number passed here makes the next open run onUpgrade.
        super(context,"myChat.db", null, 8);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        //在sql里创建表
        String sql="CREATE TABLE myChat ( "
                + "id  VARCHAR PRIMARY KEY,"
        		+ "text  VARCHAR,"
                + "time  VARCHAR,"
                + "deviceId VARCHAR"
                                       +")";
        db.execSQL(sql);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards every stored chat before the empty table is rebuilt.
        if (newVersion != oldVersion) {
            db.execSQL("drop table myChat");
            onCreate(db);
        }
    }
}
