// Stand-in for TopLink's indirection API (only toplink-essentials, another package, is served): a lazily held value.
package oracle.toplink.indirection;

public interface ValueHolderInterface {
    Object getValue();

    void setValue(Object value);
}
