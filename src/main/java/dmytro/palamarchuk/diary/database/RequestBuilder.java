/*
 * Builds SQL text: CREATE TABLE statements from parallel column and type arrays, and IN clauses
 * from integer sets. The type constants are the column types used in those statements.
 */
package dmytro.palamarchuk.diary.database;

import java.util.HashSet;

public class RequestBuilder {

    public static final String TYPE_INT_PRIMARY_KEY = "INTEGER PRIMARY KEY AUTOINCREMENT";
    public static final String TYPE_INT = "int";
    public static final String TYPE_LONG = "int8";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_REAL = "real";

    /**
     * columns and types are parallel, and types must be at least as long as columns. The closing
     * parenthesis is added with the last column. For example, table t with {"_id","name"} and
     * {TYPE_INT_PRIMARY_KEY, TYPE_TEXT} gives "create table t (_id INTEGER PRIMARY KEY
     * AUTOINCREMENT, name text)".
     */
    public static String getCreatingRequest(String table_name, String[] columns, String[] types) {
        StringBuilder request = new StringBuilder();
        request.append("create table ");
        request.append(table_name);
        request.append(" (");
        for (int i = 0; i < columns.length; i++) {
            request.append(columns[i]);
            request.append(" ");
            request.append(types[i]);
            if (i < columns.length - 1) {
                request.append(", ");
            } else {
                request.append(")");
            }
        }
        return request.toString();
    }

    public static String getRequestBySet(String column, HashSet<Integer> set) {
        // An empty set returns null instead of a clause, so callers must check for it.
        if (set.isEmpty()) return null;

        StringBuilder request = new StringBuilder(column + " IN (");
        // For the set {3, 7} and column id, this gives "id IN (3, 7)"; the element order follows
        // HashSet iteration.
        for (Integer i : set) {
            request.append(i);
            request.append(", ");
        }
        int l = request.length();
        // drop the trailing ", "
        request = new StringBuilder(request.substring(0, l - 2));
        request.append(")");
        return request.toString();
    }
}
