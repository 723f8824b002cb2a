package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for ActiveAndroid's Delete (the library is not served by Maven Central):
 * {@code new Delete().from(Model.class).where("Col=?", value).execute()} deletes the matching rows
 * (every row without a where).
 */
public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
