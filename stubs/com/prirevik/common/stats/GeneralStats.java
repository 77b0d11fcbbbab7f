// Stand-in for the maker's library (com.prirevik.common): a stats table read from a tab-separated
// file. The first line names the columns (its first cell heads the key column); each further line
// is a row: its key, then one cell per column. Keys and column names go through the converters;
// each cell reaches saveStat. A file is looked up on the class path in the folder of
// getPackageString(), then at the class-path root; the server may send newer contents by file name.
package com.prirevik.common.stats;

import com.prirevik.common.convert.Converter;
import com.prirevik.common.parsing.PackageNames;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class GeneralStats<K, C> {
    private static final Log LOG = LogFactory.getLog(GeneralStats.class);

    private final Converter<K> keyConverter;
    private final Converter<C> columnConverter;
    private String fileName;

    public GeneralStats(Converter<K> keyConverter, Converter<C> columnConverter) {
        this.keyConverter = keyConverter;
        this.columnConverter = columnConverter;
    }

    /** Reads the table from the named file on the class path. */
    protected void parseStats(String fileName) {
        this.fileName = fileName;
        String text = readResource(fileName);
        if (text == null) {
            throw new IllegalStateException("Stats table " + fileName + " is not on the class path (looked in "
                + getPackageString() + "/ and the root)");
        }
        parseText(fileName, text);
    }

    /** Reads the table again from the server's copy, when the map holds one for this file. */
    public void updateStats(Map<String, String> statsMap) {
        if (fileName != null && statsMap != null && statsMap.containsKey(fileName)) {
            parseText(fileName, statsMap.get(fileName));
        }
    }

    /** The class-path folder that holds this table's file. */
    protected String getPackageString() {
        return PackageNames.getPackageName(getClass());
    }

    /** Called once before the cells, with the number of rows and of columns (the key aside). */
    protected void initStats(int rowCount, int colCount) {
    }

    /** Called with each cell of the table. */
    protected abstract void saveStat(K key, C column, String value);

    /** Called for each key that the key converter knows and the file has no row for. */
    protected void onMissingRow(String fileName, K key) {
        LOG.warn(fileName + " has no row " + key);
    }

    /** Called once after every cell has been saved. */
    protected void finishStats() {
    }

    protected void parseText(String fileName, String text) {
        List<String[]> lines = new ArrayList<>();
        for (String line : text.split("\n")) {
            line = line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
            if (!line.trim().isEmpty()) {
                lines.add(line.split("\t", -1));
            }
        }
        if (lines.isEmpty()) {
            initStats(0, 0);
            finishStats();
            return;
        }
        String[] header = lines.get(0);
        List<C> columns = new ArrayList<>();
        for (int i = 1; i < header.length; i++) {
            columns.add(convertOrNull(columnConverter, header[i], fileName, "column"));
        }
        initStats(lines.size() - 1, header.length - 1);
        Set<K> seen = new LinkedHashSet<>();
        for (String[] cells : lines.subList(1, lines.size())) {
            K key = convertOrNull(keyConverter, cells[0], fileName, "row");
            if (key == null) {
                continue;
            }
            seen.add(key);
            for (int i = 1; i < cells.length && i <= columns.size(); i++) {
                C column = columns.get(i - 1);
                if (column != null) {
                    saveStat(key, column, cells[i].trim());
                }
            }
        }
        Collection<K> all = keyConverter.allValues();
        if (all != null) {
            for (K key : all) {
                if (!seen.contains(key)) {
                    onMissingRow(fileName, key);
                }
            }
        }
        finishStats();
    }

    private static <T> T convertOrNull(Converter<T> converter, String text, String fileName, String what) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return converter.convert(text);
        } catch (RuntimeException e) {
            LOG.warn(fileName + ": unknown " + what + " '" + text.trim() + "' left out");
            return null;
        }
    }

    private String readResource(String name) {
        ClassLoader loader = getClass().getClassLoader();
        String folder = getPackageString();
        String[] paths = folder == null || folder.isEmpty() ? new String[] {name} : new String[] {folder + "/" + name, name};
        for (String path : paths) {
            try (InputStream in = loader.getResourceAsStream(path)) {
                if (in != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    return new String(out.toByteArray(), StandardCharsets.UTF_8);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read stats table " + path, e);
            }
        }
        return null;
    }
}
