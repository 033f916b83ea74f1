// Stand-in for the phone's contacts (authority com.android.contacts) and call-log (authority call_log) providers,
// which Robolectric lacks. Registered by the tests and the start with
// Robolectric.setupContentProvider(PhoneProvider.class, "com.android.contacts", "call_log"). State is static and in memory.
package com.selvirio.skycall.stubs;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class PhoneProvider extends ContentProvider {
    private static final String[] CONTACT_COLS = {"_id", "display_name"};
    private static final String[] PHONE_COLS = {"_id", "contact_id", "raw_contact_id", "display_name", "data1"};
    private static final String[] DATA_COLS = {"_id", "raw_contact_id", "mimetype", "data1", "data2"};
    private static final String[] CALL_COLS = {"_id", "name", "number", "date", "type"};
    private static final String NAME = "vnd.android.cursor.item/name", PHONE = "vnd.android.cursor.item/phone_v2";

    private static final List<ContentValues> RAW = new ArrayList<>();   // raw contact: _id, display_name
    private static final List<ContentValues> DATA = new ArrayList<>();  // data rows as inserted + _id
    private static final List<ContentValues> CALLS = new ArrayList<>(); // call-log rows as inserted + _id
    private static long nextId = 1;

    /** 清空所有联系人和通话记录 */
    public static synchronized void reset() {
        RAW.clear(); DATA.clear(); CALLS.clear();
        nextId = 1;
    }

    /** 测试用: 加一个联系人及其号码, 返回其 id */
    public static synchronized long addContact(String name, String... numbers) {
        long id = insertRow(RAW, new ContentValues());
        insertData(data(id, NAME, "data2", name));
        for (String number : numbers) insertData(data(id, PHONE, "data1", number));
        return id;
    }

    public static synchronized List<ContentValues> callLog() {
        return new ArrayList<>(CALLS);
    }

    public static synchronized List<String> contacts() {
        List<String> names = new ArrayList<>();
        for (ContentValues raw : RAW) names.add(raw.getAsString("display_name"));
        return names;
    }

    private static ContentValues data(long rawId, String mimetype, String key, String value) {
        ContentValues v = new ContentValues();
        v.put("raw_contact_id", rawId);
        v.put("mimetype", mimetype);
        v.put(key, value);
        return v;
    }

    private static long insertRow(List<ContentValues> table, ContentValues values) {
        ContentValues v = new ContentValues(values);
        v.put("_id", nextId);
        table.add(v);
        return nextId++;
    }

    /** 插入 data 行; 名字行同时成为该 raw contact 的 display_name */
    private static long insertData(ContentValues values) {
        if (NAME.equals(values.getAsString("mimetype"))) {
            for (ContentValues raw : RAW) {
                if (raw.getAsString("_id").equals(values.getAsString("raw_contact_id"))) raw.put("display_name", values.getAsString("data2"));
            }
        }
        return insertRow(DATA, values);
    }

    /** 某 uri 对应的行 (phones 由 data 的号码行和其联系人名字合成) */
    private static List<ContentValues> rows(Uri uri) {
        switch (uri.getPath()) {
            case "/contacts":
            case "/raw_contacts": return RAW;
            case "/data": return DATA;
            case "/calls": return CALLS;
            case "/data/phones":
                List<ContentValues> phones = new ArrayList<>();
                for (ContentValues d : DATA) {
                    if (!PHONE.equals(d.getAsString("mimetype"))) continue;
                    ContentValues p = new ContentValues(d);
                    p.put("contact_id", d.getAsLong("raw_contact_id"));
                    for (ContentValues raw : RAW) {
                        if (raw.getAsLong("_id").equals(d.getAsLong("raw_contact_id"))) p.put("display_name", raw.getAsString("display_name"));
                    }
                    phones.add(p);
                }
                return phones;
            default: throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    private static String[] columns(Uri uri) {
        switch (uri.getPath()) {
            case "/data/phones": return PHONE_COLS;
            case "/data": return DATA_COLS;
            case "/calls": return CALL_COLS;
            default: return CONTACT_COLS;
        }
    }

    /** 支持 "列=值" 和 "列=?" 形式的条件, null 为全部 */
    private static boolean matches(ContentValues v, String selection, String[] args) {
        // Only one "column=value" or "column=?" test is understood, unlike the real providers,
        // which take a full SQL WHERE clause; any longer clause is read as one literal value.
        if (selection == null) return true;
        String[] kv = selection.split("=", 2);
        String want = "?".equals(kv[1].trim()) ? args[0] : kv[1].trim();
        return want.equals(v.getAsString(kv[0].trim()));
    }

    @Override
    public boolean onCreate() { return true; }

    /**
     * sortOrder is ignored and rows come back in insertion order, unlike the real providers, which
     * sort by it and check read permission.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        synchronized (PhoneProvider.class) {
            String[] cols = projection == null ? columns(uri) : projection;
            MatrixCursor cursor = new MatrixCursor(cols);
            for (ContentValues v : rows(uri)) {
                if (!matches(v, selection, selectionArgs)) continue;
                Object[] values = new Object[cols.length];
                for (int i = 0; i < cols.length; i++) values[i] = v.get(cols[i]);
                cursor.addRow(values);
            }
            return cursor;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // 同手机的通话记录提供者一样，没有写通话记录的权限就拒绝
        if ("call_log".equals(uri.getAuthority()) && getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) throw new SecurityException("Permission Denial: requires " + Manifest.permission.WRITE_CALL_LOG);
        // Contacts writes need no permission here, unlike the real contacts provider, which
        // requires WRITE_CONTACTS.
        synchronized (PhoneProvider.class) {
            long id = "/data".equals(uri.getPath()) ? insertData(values) : insertRow(rows(uri), values);
            return ContentUris.withAppendedId(uri, id);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        synchronized (PhoneProvider.class) {
            List<ContentValues> table = rows(uri);
            int before = table.size();
            table.removeIf(v -> matches(v, selection, selectionArgs));
            return before - table.size();
        }
    }

    /**
     * Updates change nothing and report zero rows, unlike the real providers, which apply the
     * values to matching rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }

    /**
     * Returns null for every uri, while the real providers give a MIME type.
     */
    @Override
    public String getType(Uri uri) { return null; }
}
