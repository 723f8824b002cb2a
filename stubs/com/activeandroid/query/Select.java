package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for ActiveAndroid's Select (the library is not served by Maven Central):
 * {@code new Select().from(Model.class).where(...).orderBy(...).execute()} reads whole rows.
 */
public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
