/*
 * Stand-in for the outside SDK: the network connection handler of the PAL.
 */
package com.jalnetec.pal.network;

public interface IConnectionHandler {

    void destroy();
}
