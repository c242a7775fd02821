package com.jp.protection.priv.products;

import java.io.Serializable;

/** An edition of a product: its id and name. */
public class ProductEdition implements Serializable {
    private static final long serialVersionUID = 1L;
    protected final String id;
    protected final String name;

    public ProductEdition(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getID() { return id; }
    public String getName() { return name; }
}
