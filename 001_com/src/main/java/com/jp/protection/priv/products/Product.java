/*
 * Describes a product for the vendor side as a serializable bean. It has a fixed id, a mutable
 * name, version and link texts, an ordered list of editions, and a launcher config that the
 * product owns. Editions can only be added here, and they are found by position or by id.
 */
package com.jp.protection.priv.products;

import com.jp.protection.pub.launch.ProtectionLauncherConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A product as the vendor side sees it: name, version, site and feedback links, editions, launcher config. */
public class Product implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The id may be null; LicenseFactory then falls back to the name as the licence's product.
     */
    protected final Integer id;
    protected String name;
    /**
     * This starts at 1, the same default major version that LicenseImpl uses.
     */
    protected int majorVersion = 1;
    protected String siteText;
    protected String siteURL;
    protected String feedbackText;
    protected String feedbackURL;
    /**
     * This is a raw list, and the casts in getProductEdition depend on addProductEdition being the
     * only way anything enters it.
     */
    protected final List editions = new ArrayList();
    /**
     * The config is created with the product and never replaced, so callers change it in place
     * through the getter.
     */
    protected final ProtectionLauncherConfig launcherConfig = new ProtectionLauncherConfig();

    public Product(Integer id) {
        this.id = id;
    }

    public Integer getId() { return id; }
    public String getName() { return name; }
    public void setName(String value) { name = value; }
    public int getMajorVersion() { return majorVersion; }
    public void setMajorVersion(int value) { majorVersion = value; }
    public String getSiteText() { return siteText; }
    public void setSiteText(String value) { siteText = value; }
    public String getSiteURL() { return siteURL; }
    public void setSiteURL(String value) { siteURL = value; }
    public String getFeedbackText() { return feedbackText; }
    public void setFeedbackText(String value) { feedbackText = value; }
    public String getFeedbackURL() { return feedbackURL; }
    public void setFeedbackURL(String value) { feedbackURL = value; }
    public ProtectionLauncherConfig getLauncherConfig() { return launcherConfig; }

    public void addProductEdition(ProductEdition edition) {
        editions.add(edition);
    }

    public int getProductEditionsSize() {
        return editions.size();
    }

    public ProductEdition getProductEdition(int index) {
        return (ProductEdition) editions.get(index);
    }

    /**
     * Searches in the order editions were added and returns the first edition whose id equals the
     * given one, or null if none does. An edition whose own id is null throws when it is reached,
     * because equals is called on that id.
     */
    public ProductEdition getProductEdition(String id) {
        for (int i = 0; i < editions.size(); i++)
            if (getProductEdition(i).getID().equals(id))
                return getProductEdition(i);
        return null;
    }
}
