/*
 * Keeps launcher configs in insertion order, keyed by whatever the subclass's buildKey returns,
 * and tells registered listeners of a change when notifyChanged is called.
 */
package com.jp.protection.pub.pro.storage;

import com.jp.protection.pub.launch.ProtectionLauncherConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Launcher configs by the key that a subclass builds from each; listeners hear of each change. */
public abstract class BasicLauncherConfigStorage {
    /** Always false: the storages' loops run to their end. */
    public static boolean stopLoops;

    protected final Map configs = new LinkedHashMap();
    protected final List listeners = new ArrayList();
    protected boolean modified;

    /**
     * Configs with equal keys replace one another, so the key decides which configs count as the
     * same.
     */
    protected abstract String buildKey(ProtectionLauncherConfig config);

    public void putConfig(ProtectionLauncherConfig config) {
        // A config whose key already exists replaces the old one but keeps its place in the order,
        // because LinkedHashMap keeps the first insertion position.
        configs.put(buildKey(config), config);
        setModified(true);
    }

    public ProtectionLauncherConfig getConfig(String key) {
        return (ProtectionLauncherConfig) configs.get(key);
    }

    public Collection getConfigs() {
        // Returns a new list, so callers cannot change the map through it.
        return new ArrayList(configs.values());
    }

    public boolean isModified() { return modified; }
    public void setModified(boolean value) { modified = value; }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    protected void notifyChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (int i = 0; i < listeners.size(); i++)
            ((ChangeListener) listeners.get(i)).stateChanged(event);
    }
}
