// Stand-in for the maker's library (com.prirevik.common): a drop table read from a tab-separated
// file (columns as DropTableStatsColumn names them) and bound to its code, checked when
// shouldValidate() says so, and read again when the server sends a newer copy.
package com.prirevik.common.stats;

import com.prirevik.common.ColumnSpec;
import com.prirevik.common.EnumColumnSpec;
import com.prirevik.common.TableParser;
import com.prirevik.common.convert.Converter;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.droptable.DTTableType;
import com.prirevik.common.droptable.DropTable;
import com.prirevik.common.droptable.DropTableContext;
import com.prirevik.common.droptable.Validator;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DropTableStats<C extends DropTableContext> extends GeneralStats<String, DropTableStatsColumn> {
    private static final Log LOG = LogFactory.getLog(DropTableStats.class);

    private final DTTableType<C> code;
    private DropTable<C> table;

    /** Reads the table from the named file on the class path. */
    public DropTableStats(String pathName, DTTableType<C> code) {
        super(Converter.STRING, new EnumConverter<>(DropTableStatsColumn.class));
        this.code = code;
        parseStats(pathName);
    }

    /** Reads the table from {@code tableData}, the file's text, under the name {@code name}. */
    public DropTableStats(String name, String tableData, DTTableType<C> code) {
        super(Converter.STRING, new EnumConverter<>(DropTableStatsColumn.class));
        this.code = code;
        parseText(name, tableData);
    }

    public DropTable<C> getTable() {
        return table;
    }

    /** Whether the rows are checked against the code when read. */
    protected boolean shouldValidate() {
        return true;
    }

    @Override
    protected void saveStat(String key, DropTableStatsColumn column, String value) {
        // The rows are read whole in parseText.
    }

    @Override
    protected void parseText(String fileName, String text) {
        List<DropTable.Row> rows = new ArrayList<>();
        Map<Integer, Map<ColumnSpec<String>, String>> cells = TableParser.parse(text,
            new EnumColumnSpec<>(DropTableStatsColumn.class));
        // As every table is read: initStats first, with the counts of rows and columns.
        initStats(cells.size(), DropTableStatsColumn.values().length);
        for (Map.Entry<Integer, Map<ColumnSpec<String>, String>> entry : cells.entrySet()) {
            Map<ColumnSpec<String>, String> cell = entry.getValue();
            DropTable.Row row = new DropTable.Row();
            row.line = entry.getKey() + 1;
            row.node = get(cell, DropTableStatsColumn.NODE, code.getNodeNames().get(0));
            row.name = get(cell, DropTableStatsColumn.NAME, "");
            row.type = get(cell, DropTableStatsColumn.TYPE, "");
            String weight = get(cell, DropTableStatsColumn.WEIGHT, "");
            row.weight = weight.isEmpty() || weight.equals("*") ? -1 : Integer.parseInt(weight);
            row.count = get(cell, DropTableStatsColumn.COUNT, "");
            row.condition = get(cell, DropTableStatsColumn.CONDITION, "");
            String behavior = get(cell, DropTableStatsColumn.BEHAVIOR, "");
            int open = behavior.indexOf('(');
            if (open > 0 && behavior.endsWith(")")) {
                row.behavior = behavior.substring(0, open).trim();
                String args = behavior.substring(open + 1, behavior.length() - 1).trim();
                row.behaviorArgs = args.isEmpty() ? new String[0] : args.split("\\s*,\\s*");
            } else {
                row.behavior = behavior;
            }
            for (String param : get(cell, DropTableStatsColumn.PARAMS, "").split(";")) {
                int eq = param.indexOf('=');
                if (eq > 0) {
                    row.params.put(param.substring(0, eq).trim(), param.substring(eq + 1).trim());
                }
            }
            if (!row.name.isEmpty()) {
                rows.add(row);
            }
        }
        DropTable<C> read = new DropTable<>(fileName, code, rows);
        if (shouldValidate()) {
            Validator validator = new Validator();
            read.validate(validator);
            for (String error : validator.getErrors()) {
                LOG.error(error);
            }
            for (String warning : validator.getWarnings()) {
                LOG.warn(warning);
            }
        }
        table = read;
    }

    private static String get(Map<ColumnSpec<String>, String> row, DropTableStatsColumn column, String otherwise) {
        String value = row.get(column);
        return value == null || value.isEmpty() ? otherwise : value;
    }
}
