/*
 * Maps one search word to a row of the local search_history table through xUtils' annotations; hot
 * words built from the server use the same type with id left at 0.
 */
package com.eldero.android.product.base.search.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 搜索词：热搜词，也是本地搜索历史表的一行
 */
@Table(name = "search_history")
public class HotsearchEntity {

    /**
     * The generated id orders history: a larger id is a newer search, which SearchHistoryBlf sorts
     * and deduplicates by.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
