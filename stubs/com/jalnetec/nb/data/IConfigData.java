/*
 * Stand-in for the outside SDK: configuration data read from a fileset (the navigation engine takes a set of them).
 */
package com.jalnetec.nb.data;

public interface IConfigData {
}
