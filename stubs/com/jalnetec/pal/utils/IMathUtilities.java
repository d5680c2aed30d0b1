/*
 * Stand-in for the outside SDK: the maths helpers of the platform that the PAL supplies.
 */
package com.jalnetec.pal.utils;

public interface IMathUtilities {
}
