/*
 * Enumerates three discovery capabilities, SOFT_AP, BLE and ON_NETWORK, with no logic of its own.
 */
package chip.setuppayload;

public enum DiscoveryCapability {
    SOFT_AP,
    BLE,
    ON_NETWORK
}
