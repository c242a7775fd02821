/*
 * Wraps an ArrayList of three items in a HashedBoundList whose strategy uses the text before the
 * first colon as the key. The read-only view is taken once, before the add and remove, so the
 * printout shows whether those changes reach the key lookup and the view. Adding through the view
 * comes last, and an UnsupportedOperationException is caught and printed.
 */
package examples;

import dev.util.HashedListStrategy;
import dev.util.collections.HashedBoundList;
import dev.util.collections.ReadOnlyHashedBoundList;

import java.util.ArrayList;
import java.util.Arrays;

/** A caller's part: a list of "code:name" items indexed by code, changed, looked up, and its read-only view. */
public class KeyedListExample {
    public static void main(String[] args) {
        HashedBoundList items = new HashedBoundList(new ArrayList(Arrays.asList("A1:Basic", "B2:Standard", "C3:Pro")),
            new HashedListStrategy() {
                public Object getKeyForObject(Object o) {
                    // For "B2:Standard" the key is "B2"; an item without a colon makes indexOf
                    // return -1, and substring(0, -1) throws StringIndexOutOfBoundsException.
                    return ((String) o).substring(0, ((String) o).indexOf(':'));
                }
            });
        ReadOnlyHashedBoundList view = items.getReadOnlyHashedBoundList();
        System.out.println("B2 -> " + items.get("B2"));
        items.add("D4:Enterprise");
        items.remove("A1:Basic");
        System.out.println("after add D4, remove A1: " + new ArrayList(items) + ", D4 -> " + items.get("D4")
            + ", A1 -> " + items.get("A1"));
        System.out.println("view: size " + view.size() + ", D4 -> " + view.get("D4")
            + ", contains C3:Pro " + view.contains("C3:Pro"));
        try {
            view.add("E5:Trial");
            System.out.println("view took a change");
        } catch (UnsupportedOperationException e) {
            System.out.println("view refuses add: " + e);
        }
    }
}
