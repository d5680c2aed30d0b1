/*
 * Stand-in for the outside SDK: a file handle of the PAL file factory.
 */
package com.jalnetec.pal.store;

public interface File {
}
