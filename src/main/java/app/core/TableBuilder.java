/*
 * Builds a SQL CREATE TABLE IF NOT EXISTS statement by appending columns to a StringBuilder in the
 * order they are added. The constructor writes the header, each add method ends in appendColumn,
 * which puts a comma before every column after the first, and build closes the parenthesis. Names,
 * types, defaults and references are inserted as given, without quoting.
 */
package app.core;

public class TableBuilder {

    /**
     * Used only to decide whether a comma goes before the next column.
     */
    int columnCount = 0;

    StringBuilder sql;


    public TableBuilder(String tableName){
        sql = new StringBuilder();
        columnCount = 0;
        appendHeader(tableName);
    }

    private TableBuilder appendHeader(String tableName){
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append(tableName);
        sql.append(" ( ");
        return this;
    }

    /**
     * Each call appends another ")", so a second call gives a doubled parenthesis; call it once,
     * after the last column.
     */
    public String build(){
        sql.append(")");
        return sql.toString();
    }

    public TableBuilder addColumn(String columnName, String columnType){
        return addColumnFull(columnName, columnType, false, false, null);
    }

    public TableBuilder addColumnWithDefault(String columnName, String columnType, String defaultValue){
        return addColumnFull(columnName, columnType, false, false, defaultValue);
    }

    public TableBuilder addColumnWithFlags(String columnName, String columnType, boolean isPrimaryKey, boolean isAutoIncrement){
        return addColumnFull(columnName, columnType, isPrimaryKey, isAutoIncrement, null);
    }

    /**
     * The column type is always NUMERIC, and defaultVal is written raw after DEFAULT.
     */
    public TableBuilder addIntegerColumn(String name, String defaultVal){
        return addColumnFull(name, "NUMERIC", false, false, defaultVal);
    }

    public TableBuilder addColumnFull(String columnName, String columnType,boolean isPrimaryKey, boolean isAutoIncrement, String defaultValue){
        return appendColumn(columnName, columnType, isPrimaryKey, isAutoIncrement, defaultValue, null);

    }

    /**
     * E.g. table t with appendColumn("_id", "INTEGER", true, true, null, null), then
     * addColumnWithDefault("name", "TEXT", "''"), then build gives CREATE TABLE IF NOT EXISTS t (
     * _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT DEFAULT '').
     */
    public TableBuilder appendColumn(String columnName, String columnType,boolean isPrimaryKey, boolean isAutoIncrement, String defaultValue, String relation){

        if(columnCount > 0) {
            sql.append(",");
        }
        columnCount++;

        sql.append(" ");
        sql.append(columnName);
        sql.append(" ");
        sql.append(columnType);

        if(isPrimaryKey) {
            sql.append(" ");
            sql.append("PRIMARY KEY");
        }

        if(isAutoIncrement) {
            sql.append(" ");
            sql.append("AUTOINCREMENT");
        }

        if(defaultValue != null){
            sql.append(" DEFAULT ");
            sql.append(defaultValue);
        }

        // relation is written verbatim after REFERENCES, e.g. "users(_id)"; only direct calls to
        // appendColumn can set it, since the other add methods pass null.
        if(relation != null){
            sql.append(" REFERENCES  ");
            sql.append(relation);
        }

        return this;
    }
}
