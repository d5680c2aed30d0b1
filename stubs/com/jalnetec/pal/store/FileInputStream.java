/*
 * Stand-in for the outside SDK: a readable file of the PAL file factory.
 */
package com.jalnetec.pal.store;

public interface FileInputStream {
}
