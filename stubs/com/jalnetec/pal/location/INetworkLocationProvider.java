/*
 * Stand-in for the outside SDK: the provider of locations from cell and Wi-Fi transmitters, which the PAL hands to the SDK.
 */
package com.jalnetec.pal.location;

public interface INetworkLocationProvider {
}
