// Stand-in for TopLink's indirection API (only toplink-essentials, another package, is served): a value holder
// that holds its value directly.
package oracle.toplink.indirection;

import java.io.Serializable;

public class ValueHolder implements ValueHolderInterface, Serializable {
    private static final long serialVersionUID = 1L;

    private Object value;

    public ValueHolder() {
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
