package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's Update (the library is not served by Maven Central):
 * {@code new Update(Model.class).set("Col=?", value).where("Other=?", value).execute()} runs one
 * UPDATE with the values as bind arguments.
 */
public final class Update {

    private final TableInfo mTable;

    public Update(Class<? extends Model> table) {
        mTable = TableInfo.of(table);
    }

    public Set set(String set, Object... args) {
        return new Set(set, args);
    }

    public final class Set {

        private final String mSet;
        private final List<Object> mArgs = new ArrayList<Object>();
        private final StringBuilder mWhere = new StringBuilder();
        private final List<Object> mWhereArgs = new ArrayList<Object>();

        private Set(String set, Object[] args) {
            mSet = set;
            add(mArgs, args);
        }

        public Set where(String clause, Object... args) {
            if (mWhere.length() > 0) {
                mWhere.append(" AND ");
            }
            mWhere.append('(').append(clause).append(')');
            add(mWhereArgs, args);
            return this;
        }

        public void execute() {
            List<Object> args = new ArrayList<Object>(mArgs);
            args.addAll(mWhereArgs);
            mTable.database().execSQL("UPDATE " + TableInfo.quote(mTable.getName()) + " SET " + mSet
                    + (mWhere.length() > 0 ? " WHERE " + mWhere : ""), args.toArray());
        }
    }

    private static void add(List<Object> to, Object[] args) {
        if (args != null) {
            for (Object arg : args) {
                to.add(TableInfo.toSqlValue(arg));
            }
        }
    }
}
