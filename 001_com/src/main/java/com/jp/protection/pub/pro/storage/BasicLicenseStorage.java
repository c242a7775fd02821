package com.jp.protection.pub.pro.storage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Licence entries by key. Loading runs as an edit (startEditing, completeEditing, finishEditing): an edit
 * that does not complete puts the entries back as they were. Saving runs as a commit.
 */
public abstract class BasicLicenseStorage {
    protected final Map entries = new LinkedHashMap();
    protected boolean modified;
    protected boolean committing;
    private Map backup;

    protected void startEditing() {
        backup = new LinkedHashMap(entries);
    }

    protected void completeEditing() {
        backup = null;
    }

    protected void finishEditing(boolean successful) {
        if (!successful && backup != null) {
            entries.clear();
            entries.putAll(backup);
        }
        backup = null;
    }

    protected void startCommitting() {
        committing = true;
    }

    protected void finishCommitting(boolean successful) {
        committing = false;
    }

    public boolean isModified() { return modified; }
    public void setModified(boolean value) { modified = value; }

    public LicenseEntry getEntry(String key) {
        return (LicenseEntry) entries.get(key);
    }

    /** The entries whose keys start with the prefix, in key order when sorted. */
    public Collection getEntries(String prefix, boolean sorted) {
        Map source = sorted ? new TreeMap(entries) : entries;
        List result = new ArrayList();
        for (Iterator i = source.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            if (((String) e.getKey()).startsWith(prefix))
                result.add(e.getValue());
        }
        return result;
    }

    protected LicenseEntry createEntry() {
        return new LicenseEntry();
    }

    /** Adds an entry as a change. */
    protected void putEntry(LicenseEntry entry, String key) {
        entries.put(key, entry);
        setModified(true);
    }

    /** Adds an entry as it was read. */
    protected void storeEntry(LicenseEntry entry, String key) {
        entries.put(key, entry);
    }

    public String keyOf(LicenseEntry entry) {
        for (Iterator i = entries.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            if (e.getValue() == entry)
                return (String) e.getKey();
        }
        return null;
    }
}
