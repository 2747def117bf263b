package com.velroren.reader.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite entity mapping one saved search term to a row of the find_histroy table, with an id the
 * database generates.
 */
@DatabaseTable(tableName = "find_histroy")
public class FindHistoryBean {

    /**
     * ORMLite sets this after create inserts the row; a bean built with either constructor holds 0
     * until then.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * The Java field name differs from its column, so column-based queries must use name.
     */
    @DatabaseField(columnName = "name")
    private String findhistroy;

    /**
     * No-argument constructor so ORMLite can build instances for rows it reads.
     */
    public FindHistoryBean() {

    }

    public FindHistoryBean(String findhistroy) {
        this.findhistroy = findhistroy;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFindhistroy() {
        return findhistroy;
    }

    public void setFindhistroy(String findhistroy) {
        this.findhistroy = findhistroy;
    }

    @Override
    public String toString() {
        return "FindHistoryBean{" +
                "id=" + id +
                ", findhistroy='" + findhistroy + '\'' +
                '}';
    }


}
