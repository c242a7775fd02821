/*
 * Carries what a protected program says about itself as a serializable bean whose setters report
 * each change to registered listeners. Every setter passes the old and new value through changed,
 * which fires a property change named after the field and returns the new value to be stored. The
 * listener support is created lazily with the first listener and is transient, so a deserialized
 * instance has no listeners until they are added again. Links are kept by id in the order they
 * were first added.
 */
package com.jp.protection.pub;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** What a protected program tells about itself: names, version, texts and links. Bound properties. */
public class ProductInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** A named link, e.g. to buy or to get support. */
    public static class ProductInfoLink implements Serializable {
        private static final long serialVersionUID = 1L;
        protected final String id;
        protected final String name;
        protected final String url;
        protected final String description;

        public ProductInfoLink(String id, String name, String url, String description) {
            this.id = id;
            this.name = name;
            this.url = url;
            this.description = description;
        }

        public String getId() { return id; }
        public String getName() { return name; }
        public String getUrl() { return url; }
        public String getDescription() { return description; }
    }

    protected String productId;
    protected String productName;
    protected String displayName;
    protected String title;
    protected String edition;
    protected int majorVersion = 1;
    protected int minorVersion;
    protected String preferencesNode;
    protected String footerText;
    protected String footerTooltip;
    protected String footerUrl;
    protected String linkText;
    protected String linkTooltip;
    protected String linkUrl;
    protected final Map links = new LinkedHashMap();
    /**
     * This is null until the first listener is added, and changed fires nothing while it is null.
     */
    private transient PropertyChangeSupport support;

    public ProductInfo() {
    }

    /**
     * This constructor assigns the fields directly and fires no events, since no listener can be
     * registered yet.
     */
    public ProductInfo(String productId, String productName, int majorVersion, int minorVersion) {
        this.productId = productId;
        this.productName = productName;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    public String getProductId() { return productId; }
    /**
     * changed runs before the assignment, so a listener that calls the getter during the event
     * still sees the old value; the other setters follow the same order.
     */
    public void setProductId(String value) { productId = (String) changed("productId", productId, value); }
    public String getProductName() { return productName; }
    public void setProductName(String value) { productName = (String) changed("productName", productName, value); }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String value) { displayName = (String) changed("displayName", displayName, value); }
    public String getTitle() { return title; }
    public void setTitle(String value) { title = (String) changed("title", title, value); }
    public String getEdition() { return edition; }
    public void setEdition(String value) { edition = (String) changed("edition", edition, value); }
    public int getMajorVersion() { return majorVersion; }
    /**
     * The int values are boxed for the event and the returned Integer is unboxed back into the
     * field.
     */
    public void setMajorVersion(int value) { majorVersion = ((Integer) changed("majorVersion", majorVersion, value)).intValue(); }
    public int getMinorVersion() { return minorVersion; }
    public void setMinorVersion(int value) { minorVersion = ((Integer) changed("minorVersion", minorVersion, value)).intValue(); }
    public String getPreferencesNode() { return preferencesNode; }
    public void setPreferencesNode(String value) { preferencesNode = (String) changed("preferencesNode", preferencesNode, value); }
    public String getFooterText() { return footerText; }
    public void setFooterText(String value) { footerText = (String) changed("footerText", footerText, value); }
    public String getFooterTooltip() { return footerTooltip; }
    public void setFooterTooltip(String value) { footerTooltip = (String) changed("footerTooltip", footerTooltip, value); }
    public String getFooterUrl() { return footerUrl; }
    public void setFooterUrl(String value) { footerUrl = (String) changed("footerUrl", footerUrl, value); }
    public String getLinkText() { return linkText; }
    public void setLinkText(String value) { linkText = (String) changed("linkText", linkText, value); }
    public String getLinkTooltip() { return linkTooltip; }
    public void setLinkTooltip(String value) { linkTooltip = (String) changed("linkTooltip", linkTooltip, value); }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String value) { linkUrl = (String) changed("linkUrl", linkUrl, value); }

    /**
     * This returns null when no link has that id.
     */
    public ProductInfoLink findLink(String id) {
        return (ProductInfoLink) links.get(id);
    }

    /**
     * A link whose id is already present replaces the earlier link but keeps that link's position
     * in the map. The event always has null as its old value, so it fires for every added link
     * once a listener exists.
     */
    public void addLink(ProductInfoLink link) {
        links.put(link.getId(), link);
        changed("links", null, link);
    }

    /** A page shown for this product follows its changes. */
    public void attachPage(PropertyChangeListener page) {
        addPropertyChangeListener(page);
    }

    public void detachPage(PropertyChangeListener page) {
        removePropertyChangeListener(page);
    }

    /**
     * This is synchronized on the instance, but the setters that fire events are not.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        if (support == null)
            support = new PropertyChangeSupport(this);
        support.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        // A removal made before any listener was added is simply ignored.
        if (support != null)
            support.removePropertyChangeListener(listener);
    }

    private Object changed(String property, Object oldValue, Object newValue) {
        // PropertyChangeSupport fires nothing when the old and new values are equal and non-null,
        // so setting the title to "A" twice gives one event.
        if (support != null)
            support.firePropertyChange(property, oldValue, newValue);
        return newValue;
    }
}
