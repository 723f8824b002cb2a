package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the ActiveAndroid stand-in: the FROM part of a Select or a Delete. where() clauses are
 * joined with AND and their '?' values are passed to SQLite as bind arguments.
 */
public final class From {

    private final TableInfo mTable;
    private final boolean mDelete;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<Object>();
    private String mOrderBy;

    From(Class<? extends Model> table, boolean delete) {
        mTable = TableInfo.of(table);
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        appendWhere(mWhere, mArgs, clause, args);
        return this;
    }

    /** Joins the clause to the where with AND; its values go to args as SQLite takes them. */
    static void appendWhere(StringBuilder where, List<Object> args, String clause, Object[] values) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        addValues(args, values);
    }

    static void addValues(List<Object> to, Object[] values) {
        if (values != null) {
            for (Object value : values) {
                to.add(TableInfo.toSqlValue(value));
            }
        }
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /** A Select returns the matching rows; a Delete deletes them and returns an empty list. */
    public <T extends Model> List<T> execute() {
        if (mDelete) {
            mTable.database().execSQL("DELETE FROM " + TableInfo.quote(mTable.getName()) + whereSql(), mArgs.toArray());
            // A Delete returns an empty list in this stub and sends no change notice, where
            // ActiveAndroid's From returns null and notifies the content resolver of the table's
            // change.
            return new ArrayList<T>();
        }
        return query(null);
    }

    /** The first matching row of a Select, or null. */
    public <T extends Model> T executeSingle() {
        if (mDelete) {
            execute();
            return null;
        }
        List<T> rows = query("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private String whereSql() {
        return mWhere.length() > 0 ? " WHERE " + mWhere : "";
    }

    private <T extends Model> List<T> query(String limit) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(TableInfo.quote(mTable.getName())).append(whereSql());
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        String[] args = new String[mArgs.size()];
        for (int i = 0; i < args.length; i++) {
            Object arg = mArgs.get(i);
            args[i] = arg == null ? null : arg.toString();
        }
        List<T> rows = new ArrayList<T>();
        Cursor cursor = mTable.database().rawQuery(sql.toString(), args);
        try {
            while (cursor.moveToNext()) {
                rows.add(mTable.<T>load(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
