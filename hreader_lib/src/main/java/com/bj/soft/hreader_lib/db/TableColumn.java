/*
 * Immutable name and type pair for one column of a create-table statement.
 */
package com.bj.soft.hreader_lib.db;

/**
 * 建表语句中的一列：列名和类型
 */
public class TableColumn {
    public final String name;
    public final String type;

    public TableColumn(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
