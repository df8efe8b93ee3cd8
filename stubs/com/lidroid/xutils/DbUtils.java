// Stand-in for xUtils 2's DbUtils (com.lidroid.xutils.DbUtils), which no registry serves: stores entity objects in
// an SQLite database, one table per class (@Table name or the class name), one column per stored field (@Column
// name or the field name; static, transient and @Transient fields are skipped). A field named id or _id is the key,
// auto-incremented when it is an integer. Values are always bound as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * create caches one instance per database name and replaces it only once its database has been
 * closed. A new instance opens the database and, when the version changes from a nonzero one,
 * calls the upgrade listener or else drops every table. Every operation looks up the cached
 * EntityInfo of the class and creates its table once per instance. Values are converted by put and
 * toArg on the way in and by read on the way out, and failures are wrapped in DbException.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase database;
    private final Set<Class<?>> checkedTables = new HashSet<>();

    private DbUtils(Context context, String dbName, int version, DbUpgradeListener listener) {
        database = context.getApplicationContext() != null
                ? context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null)
                : context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        int oldVersion = database.getVersion();
        if (oldVersion != version) {
            if (oldVersion != 0) {
                if (listener != null) {
                    listener.onUpgrade(this, oldVersion, version);
                } else {
                    dropDb();
                }
            }
            database.setVersion(version);
        }
    }

    public static DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils db = INSTANCES.get(dbName);
        if (db == null || !db.database.isOpen()) {
            db = new DbUtils(context, dbName, dbVersion, listener);
            INSTANCES.put(dbName, db);
        }
        return db;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void save(Object entity) throws DbException {
        insert(entity, false);
    }

    public void saveOrUpdate(Object entity) throws DbException {
        EntityInfo info = EntityInfo.of(entity.getClass());
        Object id = info.id == null ? null : info.get(info.id, entity);
        boolean newRow = info.id == null || id == null || (info.autoId && ((Number) id).longValue() == 0);
        insert(entity, !newRow);
    }

    public void delete(Object entity) throws DbException {
        EntityInfo info = EntityInfo.of(entity.getClass());
        if (info.id == null) throw new DbException("no id field in " + entity.getClass().getName());
        Object id = info.get(info.id, entity);
        if (id == null) throw new DbException("id is null in " + entity.getClass().getName());
        createTableIfNotExist(info);
        try {
            database.delete(quote(info.table), quote(info.idColumn) + " = ?", new String[]{toArg(id)});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        EntityInfo info = EntityInfo.of(entityType);
        createTableIfNotExist(info);
        try {
            database.delete(quote(info.table), null, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<Object> list = query(selector, "1");
        return list.isEmpty() ? null : (T) list.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return (List<T>) query(selector, null);
    }

    public void dropDb() {
        Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name <> 'sqlite_sequence' AND name <> 'android_metadata'", null);
        List<String> tables = new ArrayList<>();
        try {
            while (c.moveToNext()) tables.add(c.getString(0));
        } finally {
            c.close();
        }
        for (String t : tables) database.execSQL("DROP TABLE " + quote(t));
        checkedTables.clear();
    }

    private void insert(Object entity, boolean replace) throws DbException {
        EntityInfo info = EntityInfo.of(entity.getClass());
        createTableIfNotExist(info);
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> e : info.columns.entrySet()) {
            Field f = e.getValue();
            if (f == info.id && info.autoId && !replace) continue;
            put(values, e.getKey(), columnValue(info, f, entity));
        }
        try {
            long rowId = replace
                    ? database.replaceOrThrow(quote(info.table), null, values)
                    : database.insertOrThrow(quote(info.table), null, values);
            if (info.autoId && !replace) {
                Class<?> t = info.id.getType();
                info.id.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private List<Object> query(Selector selector, String limit) throws DbException {
        EntityInfo info = EntityInfo.of(selector.getEntityType());
        createTableIfNotExist(info);
        List<Object> args = selector.getArgs();
        String[] argv = new String[args.size()];
        for (int i = 0; i < argv.length; i++) argv[i] = toArg(args.get(i));
        List<Object> result = new ArrayList<>();
        Cursor c = null;
        try {
            c = database.query(quote(info.table), null, selector.getWhere(), argv, null, null, null, limit);
            while (c.moveToNext()) result.add(read(info, c));
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (c != null) c.close();
        }
        return result;
    }

    private Object read(EntityInfo info, Cursor c) throws Exception {
        Constructor<?> ctor = info.type.getDeclaredConstructor();
        ctor.setAccessible(true);
        Object entity = ctor.newInstance();
        for (Map.Entry<String, Field> e : info.columns.entrySet()) {
            int idx = c.getColumnIndex(e.getKey());
            if (idx < 0 || c.isNull(idx)) continue;
            Field f = e.getValue();
            Foreign foreign = f.getAnnotation(Foreign.class);
            if (foreign != null) {
                // Loads the referenced entity at once with findFirst; xUtils 2 also fills
                // ForeignLazyLoader and List fields, which this stub does not handle.
                f.set(entity, findFirst(Selector.from(f.getType()).where(foreign.foreign(), "=", c.getString(idx))));
                continue;
            }
            Class<?> t = f.getType();
            if (t == int.class || t == Integer.class) f.set(entity, c.getInt(idx));
            else if (t == long.class || t == Long.class) f.set(entity, c.getLong(idx));
            else if (t == short.class || t == Short.class) f.set(entity, c.getShort(idx));
            else if (t == byte.class || t == Byte.class) f.set(entity, (byte) c.getInt(idx));
            else if (t == boolean.class || t == Boolean.class) f.set(entity, c.getInt(idx) != 0);
            else if (t == float.class || t == Float.class) f.set(entity, c.getFloat(idx));
            else if (t == double.class || t == Double.class) f.set(entity, c.getDouble(idx));
            else if (t == char.class || t == Character.class) f.set(entity, c.getString(idx).charAt(0));
            else if (t == String.class) f.set(entity, c.getString(idx));
            else if (t == byte[].class) f.set(entity, c.getBlob(idx));
            else if (t == Date.class) f.set(entity, new Date(c.getLong(idx)));
        }
        return entity;
    }

    private Object columnValue(EntityInfo info, Field f, Object entity) throws DbException {
        Object v = info.get(f, entity);
        Foreign foreign = f.getAnnotation(Foreign.class);
        if (foreign != null && v != null) {
            EntityInfo target = EntityInfo.of(v.getClass());
            Field ff = target.columns.get(foreign.foreign());
            v = ff == null ? null : target.get(ff, v);
        }
        return v;
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) values.putNull(key);
        else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
        else if (v instanceof Date) values.put(key, ((Date) v).getTime());
        else if (v instanceof byte[]) values.put(key, (byte[]) v);
        else if (v instanceof Integer || v instanceof Short || v instanceof Byte) values.put(key, ((Number) v).intValue());
        else if (v instanceof Long) values.put(key, (Long) v);
        else if (v instanceof Float || v instanceof Double) values.put(key, ((Number) v).doubleValue());
        else values.put(key, v.toString());
    }

    private static String toArg(Object v) {
        if (v instanceof Boolean) return (Boolean) v ? "1" : "0";
        if (v instanceof Date) return String.valueOf(((Date) v).getTime());
        return String.valueOf(v);
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private synchronized void createTableIfNotExist(EntityInfo info) throws DbException {
        if (checkedTables.contains(info.type)) return;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(info.table)).append(" (");
        boolean first = true;
        for (Map.Entry<String, Field> e : info.columns.entrySet()) {
            if (!first) sql.append(", ");
            first = false;
            sql.append(quote(e.getKey())).append(' ').append(sqlType(e.getValue()));
            if (e.getValue() == info.id) sql.append(info.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        }
        sql.append(')');
        try {
            database.execSQL(sql.toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        checkedTables.add(info.type);
    }

    private static String sqlType(Field f) {
        if (f.getAnnotation(Foreign.class) != null) return "TEXT";
        Class<?> t = f.getType();
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == byte[].class) return "BLOB";
        return "INTEGER";
    }

    /** The table, key and stored fields of an entity class. */
    private static final class EntityInfo {
        private static final Map<Class<?>, EntityInfo> CACHE = new HashMap<>();

        final Class<?> type;
        final String table;
        final Map<String, Field> columns = new java.util.LinkedHashMap<>();
        Field id;
        String idColumn;
        boolean autoId;

        static synchronized EntityInfo of(Class<?> type) {
            EntityInfo info = CACHE.get(type);
            if (info == null) {
                info = new EntityInfo(type);
                CACHE.put(type, info);
            }
            return info;
        }

        private EntityInfo(Class<?> type) {
            this.type = type;
            Table t = type.getAnnotation(Table.class);
            table = t != null && t.name().length() > 0 ? t.name() : type.getName().replace('.', '_');
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) chain.add(0, c);
            for (Class<?> c : chain) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || f.getAnnotation(Transient.class) != null) continue;
                    String name;
                    Foreign foreign = f.getAnnotation(Foreign.class);
                    Column column = f.getAnnotation(Column.class);
                    if (foreign != null) name = foreign.column();
                    else if (isSupported(f.getType())) name = column != null && column.column().length() > 0 ? column.column() : f.getName();
                    else continue;
                    f.setAccessible(true);
                    columns.put(name, f);
                    // xUtils takes the key from an @Id field first; this stub reads no @Id, only a
                    // field named id, or _id when there is none named id.
                    if (foreign == null && (f.getName().equals("id") || (id == null && f.getName().equals("_id")))) {
                        id = f;
                        idColumn = name;
                    }
                }
            }
            if (id != null) {
                Class<?> it = id.getType();
                autoId = it == int.class || it == Integer.class || it == long.class || it == Long.class;
            }
        }

        Object get(Field f, Object entity) throws DbException {
            try {
                return f.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        private static boolean isSupported(Class<?> t) {
            return t.isPrimitive() || t == String.class || t == Integer.class || t == Long.class || t == Short.class
                    || t == Byte.class || t == Boolean.class || t == Float.class || t == Double.class
                    || t == Character.class || t == byte[].class || t == Date.class;
        }
    }
}
