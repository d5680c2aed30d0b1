/*
 * Stand-in for the outside SDK: a position update of the navigation engine, which the app hands to its screens.
 */
package com.jalnetec.nb.data;

public interface IUpdatePosition {
}
