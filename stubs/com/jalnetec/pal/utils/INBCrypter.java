/*
 * Stand-in for the outside SDK: the encrypter of the platform that the PAL supplies.
 */
package com.jalnetec.pal.utils;

public interface INBCrypter {
}
