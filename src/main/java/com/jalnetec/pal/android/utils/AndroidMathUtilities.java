package com.jalnetec.pal.android.utils;

import com.jalnetec.pal.utils.IMathUtilities;

/**
 * The maths helpers of the platform layer; the SDK asks for none beyond the standard library.
 */
public class AndroidMathUtilities implements IMathUtilities {
}
