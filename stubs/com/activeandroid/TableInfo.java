/*
 * Maps a Model subclass to its SQLite table by reflection, writes its rows and reads them back;
 * of() caches one TableInfo per class, which Model.save, the loads and the query classes all
 * share.
 */
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the ActiveAndroid stand-in: what a model class maps to, read by reflection from its
 * {@link Table} and {@link Column} annotations. The row id lives in the column "Id". Column types:
 * String (TEXT), int/long/boolean (INTEGER), float/double (REAL) and a reference to another
 * Model (INTEGER: that row's Id).
 */
public final class TableInfo {

    public static final String ID_COLUMN = "Id";

    private static final Map<Class<?>, TableInfo> sInfos = new HashMap<Class<?>, TableInfo>();

    private final Class<? extends Model> mType;
    private final String mName;
    private final List<Field> mFields = new ArrayList<Field>();
    private final List<String> mColumns = new ArrayList<String>();

    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = sInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sInfos.put(type, info);
        }
        return info;
    }

    private TableInfo(Class<? extends Model> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        mName = table != null ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                sqlType(field.getType());
                field.setAccessible(true);
                mFields.add(field);
                mColumns.add(column.name());
            }
        }
    }

    public String getName() {
        return mName;
    }

    /** The database, with this table created if needed. */
    public SQLiteDatabase database() {
        return ActiveAndroid.getDatabase(this);
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(mName))
                .append(" (").append(quote(ID_COLUMN)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (int i = 0; i < mFields.size(); i++) {
            sql.append(", ").append(quote(mColumns.get(i))).append(' ').append(sqlType(mFields.get(i).getType()));
        }
        return sql.append(')').toString();
    }

    /**
     * Only String, int, long, boolean, float, double and Model references map to a column, and any
     * other field type makes of() throw; ActiveAndroid also maps boxed numbers and, through its
     * type serializers, dates and other types.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == long.class || type == boolean.class || Model.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class) {
            return "REAL";
        }
        throw new IllegalArgumentException("column type not supported: " + type.getName());
    }

    public static String quote(String identifier) {
        return '"' + identifier + '"';
    }

    /** Writes the model's columns as one row: a new row when it has no id yet, else the row with its id. Returns the id. */
    long save(Model model) {
        SQLiteDatabase db = database();
        Long id = model.getId();
        // A model that already has an id gets INSERT OR REPLACE, which deletes the old row and
        // inserts a new one; ActiveAndroid's save updates the existing row in place instead.
        StringBuilder sql = new StringBuilder(id == null ? "INSERT INTO " : "INSERT OR REPLACE INTO ")
                .append(quote(mName)).append(" (");
        StringBuilder values = new StringBuilder();
        if (id != null) {
            sql.append(quote(ID_COLUMN));
            values.append('?');
        }
        for (String column : mColumns) {
            if (values.length() > 0) {
                sql.append(", ");
                values.append(", ");
            }
            sql.append(quote(column));
            values.append('?');
        }
        if (values.length() == 0) {
            sql.append(quote(ID_COLUMN));
            values.append("NULL");
        }
        sql.append(") VALUES (").append(values).append(')');
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            int index = 1;
            if (id != null) {
                statement.bindLong(index++, id);
            }
            for (Field field : mFields) {
                bind(statement, index++, toSqlValue(field.get(model)));
            }
            return statement.executeInsert();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            statement.close();
        }
    }

    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Long) {
            statement.bindLong(index, (Long) value);
        } else if (value instanceof Double) {
            statement.bindDouble(index, (Double) value);
        } else {
            statement.bindString(index, value.toString());
        }
    }

    /**
     * A field value or query argument as SQLite takes it: whole numbers and booleans as Long,
     * float/double as Double, a Model as its row id, anything else as its text.
     */
    public static Object toSqlValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Model) {
            return ((Model) value).getId();
        }
        return value.toString();
    }

    /** Builds a model from the cursor's current row; a Model column is loaded from its own table. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T load(Cursor cursor) {
        try {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            // Each read builds a new instance; ActiveAndroid first looks the id up in its entity
            // cache and reuses a model it already holds, so here a loaded row is never the same
            // object as the model that was saved.
            T model = (T) constructor.newInstance();
            model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(ID_COLUMN)));
            for (int i = 0; i < mFields.size(); i++) {
                Field field = mFields.get(i);
                int index = cursor.getColumnIndex(mColumns.get(i));
                if (index < 0) {
                    continue;
                }
                Class<?> type = field.getType();
                boolean isNull = cursor.isNull(index);
                if (type == String.class) {
                    field.set(model, isNull ? null : cursor.getString(index));
                } else if (type == int.class) {
                    field.setInt(model, cursor.getInt(index));
                } else if (type == long.class) {
                    field.setLong(model, cursor.getLong(index));
                } else if (type == boolean.class) {
                    field.setBoolean(model, cursor.getInt(index) != 0);
                } else if (type == float.class) {
                    field.setFloat(model, cursor.getFloat(index));
                } else if (type == double.class) {
                    field.setDouble(model, cursor.getDouble(index));
                } else {
                    field.set(model, isNull ? null : Model.load((Class<? extends Model>) type, cursor.getLong(index)));
                }
            }
            return model;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read a row of " + mName + " into " + mType.getName(), e);
        }
    }
}
