package com.alvedor.SCHI535;

import com.alvedor.Generic.Generic;

/**
 * The launcher of this build. Its class name is the device model it is built for (the model
 * without dashes and spaces), which Generic compares with the device it runs on.
 */
public class SCHI535 extends Generic {
}
