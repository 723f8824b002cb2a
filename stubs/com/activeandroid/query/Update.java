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

        private Set(String set, Object[] args) {
            mSet = set;
            From.addValues(mArgs, args);
        }

        public Set where(String clause, Object... args) {
            From.appendWhere(mWhere, mArgs, clause, args);
            return this;
        }

        public void execute() {
            mTable.database().execSQL("UPDATE " + TableInfo.quote(mTable.getName()) + " SET " + mSet
                    + (mWhere.length() > 0 ? " WHERE " + mWhere : ""), mArgs.toArray());
        }
    }
}
