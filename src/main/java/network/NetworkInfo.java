/*
 * Declares a network's name and its items, given as a raw untyped list.
 */
package network;

import java.util.List;

public interface NetworkInfo {
    String getName();

    List getItems();
}
