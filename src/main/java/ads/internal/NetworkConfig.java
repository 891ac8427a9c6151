/*
 * Immutable pairing of a network name with its item list, exposed through the NetworkInfo getters;
 * getItems returns the stored list itself.
 */
package ads.internal;

import java.util.List;

import network.NetworkInfo;

public final class NetworkConfig implements NetworkInfo {
    public final String name;
    public final List items;

    public NetworkConfig(String name, List items) {
        this.name = name;
        this.items = items;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final List getItems() {
        return this.items;
    }

}
