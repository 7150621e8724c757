package com.obvanex.gameo.database;

import java.util.ArrayList;

public abstract class BaseDao<K extends DbEntity> {

    /**
     * For example, this produces "CREATE INDEX IF NOT EXISTS appName ON userGames (name);". The
     * names are joined in unescaped, so only constant identifiers belong here.
     */
    protected static String createIndexSql(String table, String column, String index) {
        StringBuilder builder = new StringBuilder("CREATE INDEX IF NOT EXISTS ");
        builder.append(index).append(" ON ").append(table).append(" (").append(column).append(");");
        return builder.toString();
    }

    // if no record was updated, insert
    public void save(K model) {
        // Upsert: update first and insert only when no row matched. The two steps are atomic only
        // inside a caller's transaction, as in saveAll.
        if (update(model) <= 0) {
            insert(model);
        }
    }

    public abstract long insert(K model);

    public abstract int update(K model);

    public interface ListCallback<G> {

        /**
         * @param items if stated by query method this contains query results, otherwise {@code null}
         */
        void onResult(ArrayList<G> items);
    }
}
