package com.activeandroid;

import com.activeandroid.query.Select;

import java.util.List;

/**
 * Stand-in for ActiveAndroid's Model (the library is not served by Maven Central): a row of the
 * table named by the subclass's @Table, its @Column fields being the columns. save() writes the
 * row and keeps its id; rows read back by the queries in com.activeandroid.query are new instances
 * made with the subclass's no-argument constructor.
 */
public abstract class Model {

    private Long mId;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    /** Inserts the row (first save) or replaces the row with this id; returns the id. */
    public final Long save() {
        mId = TableInfo.of(getClass()).save(this);
        return mId;
    }

    /** The rows of another model whose column foreignKey refers to this row. */
    protected <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(TableInfo.quote(foreignKey) + "=?", getId()).execute();
    }

    static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where(TableInfo.quote(TableInfo.ID_COLUMN) + "=?", id).executeSingle();
    }

    /** Two models are equal when they are the same stored row (same class and id). */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass() || mId == null) {
            return false;
        }
        return mId.equals(((Model) obj).mId);
    }

    @Override
    public int hashCode() {
        return mId == null ? System.identityHashCode(this) : getClass().hashCode() * 31 + mId.hashCode();
    }
}
