/*
 * Stand-in for the outside SDK: content of a place that another app shows; the app only passes it on.
 */
package com.jalnetec.nb.data;

public class ExtappContent {
}
