/*
 * Stores download state per URL in a single SQLite table, so that a download can resume from its
 * saved byte offset. The first open creates the table and a URL index. Any version increase drops
 * and recreates them, which discards every row. A read turns the first cursor row into a
 * column-to-value map and copies it into a progress bean. Writes use INSERT OR REPLACE, so a
 * second write for the same URL overwrites that URL's row instead of adding one. One write variant
 * keeps the stored progress while replacing every other column.
 */
package com.beldano.sdk.util.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.beldano.sdk.bean.ProgressBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadDbHelper extends SQLiteOpenHelper {
    // 下载进度
    private static final String DOWNLOAD_INFO =
            "CREATE TABLE download_info(" +
                    "url TEXT PRIMARY KEY NOT NULL," +
                    "file_name TEXT," +
                    "path TEXT," +
                    "finished INTEGER," +
                    "progress INTEGER," +
                    "is_running INTEGER," +
                    "size INTEGER)";
    /**
     * Same order as the CREATE statement. It is used as the projection in findProgressByUrl and as
     * the column list for queryMap, so each key in the resulting map is one of these names.
     */
    private static final String[] DOWNLOAD_COLUMN = {"url", "file_name", "path", "finished", "progress", "is_running", "size"};

    public DownloadDbHelper(@Nullable Context context) {
        // Schema version 1. Raising this number triggers onUpgrade, which wipes all stored
        // progress.
        super(context, "download.db", null, 1);
    }

    private void createAllTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(DOWNLOAD_INFO);
    }

    private void createIndex(SQLiteDatabase sqLiteDatabase) {
        // Dropping the table also drops this index, so clearAll can recreate both without an
        // "already exists" error.
        sqLiteDatabase.execSQL("CREATE INDEX url ON download_info(url)");
    }

    private void dropAllTable(SQLiteDatabase sqLiteDatabase) {
        // There is no IF EXISTS here, so a missing table makes this throw, and clearAll rethrows
        // the exception.
        sqLiteDatabase.execSQL("DROP TABLE download_info");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createAllTable(sqLiteDatabase);
        createIndex(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a higher new version resets the table. Every stored record is lost, so each later
        // download starts from byte 0.
        if (newVersion > oldVersion) {
            clearAll(db);
        }
    }

    public void clearAll(SQLiteDatabase db) {
        // The drop and both creates run in one transaction, so if either create fails, the drop is
        // rolled back.
        db.beginTransaction();
        try {
            dropAllTable(db);
            createAllTable(db);
            createIndex(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is logged and rethrown so the caller sees it. endTransaction in the
            // finally block still runs, and because setTransactionSuccessful was never reached, it
            // rolls back.
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 从数据库中查询结果返回多条数据
     *
     * @param cursor  Cursor对象
     * @param columns 查询对象的列数组 如果传null则全部
     * @return 列表List<Map<String, Object>>
     */
    private List<Map<String, Object>> queryList(Cursor cursor, String[] columns) {
        // Builds one map per row. The cursor is consumed and closed here, so the caller must not
        // use it afterwards.
        List<Map<String, Object>> aList = new ArrayList<>();
        while (cursor.moveToNext()) {
            String[] results = cursor.getColumnNames();
            // A null or empty columns array, or one longer than the cursor's column list, falls
            // back to every cursor column. For example, 8 names against a 7-column cursor uses all
            // 7.
            if (null == columns || 0 == columns.length || columns.length > results.length) {
                columns = results;
            }
            Map<String, Object> aMap = new HashMap<>();
            for (String columnName : columns) {
                int index = cursor.getColumnIndex(columnName);
                // BLOB columns match no case and get no key. Looking one up gives null, the same
                // as a stored SQL NULL.
                switch (cursor.getType(index)) {
                    case Cursor.FIELD_TYPE_NULL:
                        aMap.put(columnName, null);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        aMap.put(columnName, cursor.getFloat(index));
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        // Integers are boxed as Long, which is why findProgressByUrl casts the
                        // numeric fields to Long.
                        aMap.put(columnName, cursor.getLong(index));
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        aMap.put(columnName, cursor.getString(index));
                        break;
                }
            }
            aList.add(aMap);
        }
        cursor.close();
        return aList;
    }

    /**
     * 从数据库中查询结果返回单条数据
     *
     * @param cursor  Cursor对象
     * @param columns 查询对象的列数组 如果传null则全部
     * @return Map对象
     */
    private Map<String, Object> queryMap(Cursor cursor, String[] columns) {
        // Same column fallback as queryList, but it is decided once, before any row is read.
        String[] results = cursor.getColumnNames();
        if (null == columns || 0 == columns.length || columns.length > results.length) {
            columns = results;
        }
        // Only the first row is read. Because url is the primary key, at most one row can match.
        if (cursor.moveToFirst()) {
            Map<String, Object> aMap = new HashMap<>();
            for (String columnName : columns) {
                int index = cursor.getColumnIndex(columnName);
                switch (cursor.getType(index)) {
                    case Cursor.FIELD_TYPE_NULL:
                        aMap.put(columnName, null);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        aMap.put(columnName, cursor.getFloat(index));
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        aMap.put(columnName, cursor.getLong(index));
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        aMap.put(columnName, cursor.getString(index));
                        break;
                }
            }
            cursor.close();
            return aMap;
        } else {
            // An empty result closes the cursor and returns null, which findProgressByUrl treats
            // as "no record".
            cursor.close();
            return null;
        }
    }

    /**
     * 查找下载信息
     *
     * @param url 下载地址
     * @return 下载信息，不存在时为null
     */
    public ProgressBean findProgressByUrl(String url) {
        // A writable handle lets SQLiteOpenHelper create or upgrade the database on first use.
        SQLiteDatabase db = getWritableDatabase();
        String[] whereArgs = new String[]{url};
        Cursor cursor;
        try {
            cursor = db.query("download_info", DOWNLOAD_COLUMN, "url = ?", whereArgs, null, null, null, null);
            Map<String, Object> map = queryMap(cursor, DOWNLOAD_COLUMN);
            if (null != map) {
                ProgressBean entity = new ProgressBean();   //下载信息实体类
                entity.setFileName((String) map.get("file_name"));
                entity.setPath((String) map.get("path"));
                entity.setUrl((String) map.get("url"));
                // Numeric columns arrive as Long because queryMap reads INTEGER with getLong.
                entity.setFinished((Long) map.get("finished"));
                entity.setProgress((Long) map.get("progress"));
                entity.setIsRunning((Long) map.get("is_running"));
                entity.setSize((Long) map.get("size"));
                return entity;
            }
        } catch (Exception e) {
            // A failure while querying or copying is only logged, and the caller receives null,
            // the same as for a missing record.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 插入或替换下载信息
     *
     * @param entity 下载信息
     */
    public void insertOrReplace(ProgressBean entity) {
        // Rows are keyed by URL, so an entity without one is skipped without any error.
        if (TextUtils.isEmpty(entity.getUrl())) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // INSERT OR REPLACE removes any row with the same URL and writes the new one, so every
        // column takes the entity's value.
        String sql = "INSERT OR REPLACE INTO download_info " +
                "(url,file_name,path,finished,progress,is_running,size)" +
                "VALUES (?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{entity.getUrl(), entity.getFileName(), entity.getPath(),
                entity.getFinished(), entity.getProgress(), entity.getIsRunning(), entity.getSize()});
    }

    /**
     * Same as insertOrReplace, except that the progress column keeps its stored value.
     */
    public void insertOrReplaceNoProgress(ProgressBean entity) {
        if (TextUtils.isEmpty(entity.getUrl())) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // The subquery reads the existing row's progress before the replace, or 0 if there is no
        // row. For example, a stored 4096 stays 4096 whatever progress the entity holds.
        String sql = "INSERT OR REPLACE INTO download_info " +
                "(url,file_name,path,finished,progress,is_running,size)" +
                "VALUES (?,?,?,?,IFNULL((SELECT progress FROM download_info WHERE url = ?),0),?,?)";//保留已有进度
        // The URL is bound twice: once for the url column and once for the subquery's WHERE,
        // following the placeholder order.
        db.execSQL(sql, new Object[]{entity.getUrl(), entity.getFileName(), entity.getPath(),
                entity.getFinished(), entity.getUrl(), entity.getIsRunning(), entity.getSize()});
    }
}
