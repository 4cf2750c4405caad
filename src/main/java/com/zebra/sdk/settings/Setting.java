/*
 * Mutable holder for one setting as stored in a profile's settings.json. Only the value can change
 * after construction; type, range, access and the archive and clone flags stay fixed.
 */
package com.zebra.sdk.settings;

/**
 * A setting's value and how it may be changed.
 */
public class Setting {
    /**
     * Not final, unlike the other fields, because setValue replaces it in place; every holder of
     * the same Setting sees the change.
     */
    private String value;
    private final String type;
    private final String range;
    private final String access;
    private final boolean archive;
    private final boolean clone;

    /**
     * @param type e.g. "string", "enum", "integer", "bool" or "double"
     * @param range "min-max" for numbers and string lengths, the comma-separated choices for enum and bool
     * @param access "R", "W" or "RW"
     */
    public Setting(String value, String type, String range, String access, boolean archive, boolean clone) {
        this.value = value;
        this.type = type;
        this.range = range;
        this.access = access;
        this.archive = archive;
        this.clone = clone;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getRange() {
        return range;
    }

    public String getAccess() {
        return access;
    }

    public boolean isArchivable() {
        return archive;
    }

    public boolean isClonable() {
        return clone;
    }
}
