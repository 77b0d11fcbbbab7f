// Stand-in for the maker's library (com.prirevik.common): reads a tab-separated table (a header
// line, then one line per row) into one map of cells per row, by row number from 1.
package com.prirevik.common;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TableParser {
    private TableParser() {
    }

    /**
     * Each row maps the columns that the header names through {@code columns}, and the
     * positional columns asked for (KEY_COLUMN the first cell, VALUE_COLUMN the second), to
     * their cells; empty lines are skipped.
     */
    @SafeVarargs
    public static <E extends Enum<E> & ColumnSpec<String>> Map<Integer, Map<ColumnSpec<String>, String>> parse(String text,
            EnumColumnSpec<E> columns, ColumnSpec<String>... positional) {
        Map<Integer, Map<ColumnSpec<String>, String>> rows = new LinkedHashMap<>();
        if (text == null) {
            return rows;
        }
        String[] lines = text.split("\r?\n");
        int first = 0;
        while (first < lines.length && lines[first].trim().isEmpty()) {
            first++;
        }
        if (first == lines.length) {
            return rows;
        }
        String[] header = lines[first].split("\t", -1);
        int number = 0;
        for (int i = first + 1; i < lines.length; i++) {
            if (lines[i].trim().isEmpty()) {
                continue;
            }
            String[] cells = lines[i].split("\t", -1);
            Map<ColumnSpec<String>, String> row = new LinkedHashMap<>();
            for (int c = 0; c < header.length && c < cells.length; c++) {
                E column = columns.forHeader(header[c]);
                if (column != null) {
                    row.put(column, cells[c].trim());
                }
            }
            for (ColumnSpec<String> spec : positional) {
                int c = spec == ColumnSpec.KEY_COLUMN ? 0 : spec == ColumnSpec.VALUE_COLUMN ? 1 : -1;
                if (c >= 0 && c < cells.length) {
                    row.put(spec, cells[c].trim());
                }
            }
            rows.put(++number, row);
        }
        return rows;
    }
}
