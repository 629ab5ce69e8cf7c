/*
 * Holds the database's name and its schema version, currently 1.
 */
package com.sellevik.reportmanage.db;

public class ReportDataBase {
    public static final String NAME = "ReportDatabase";
    public static final int VERSION = 1;
}
