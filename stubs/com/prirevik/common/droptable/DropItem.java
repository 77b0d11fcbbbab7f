// Stand-in for the maker's library (com.prirevik.common): one result of a drop-table roll: what
// drops (its id and reward type), how many (its value) and the row's named parameters.
package com.prirevik.common.droptable;

import java.util.LinkedHashMap;
import java.util.Map;

public class DropItem {
    private String id;
    private String type;
    private float value = 1f;
    private final Map<String, String> properties = new LinkedHashMap<>();

    public DropItem() {
    }

    public DropItem(String id, String type, float value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The reward type of the row it came from, such as ITEM or RUNE; null for custom nodes. */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public DropItem copy() {
        DropItem copy = new DropItem(id, type, value);
        copy.properties.putAll(properties);
        return copy;
    }

    @Override
    public String toString() {
        return id + " x" + value + (properties.isEmpty() ? "" : " " + properties);
    }
}
