/*
 * Stand-in for the outside SDK (nb.navigation): the announcement distances of one kind of maneuver
 * (normal, highway, destination, origin, merge, camera) from the app's configuration, kept in
 * Preferences. The stand-in announces at its own speed-based distances (see NavController).
 */
package com.jalnetec.nb.navigation;

/**
 * The fourteen distance factors of a maneuver kind, in the configuration's order: bdm, bda, adm,
 * cdm, pdm, pmm, idm, xdm, vlm, vdm, tdi, tdm, stdi, stdm.
 */
public class Instruction {
    private final double[] factors;

    public Instruction(double bdm, double bda, double adm, double cdm, double pdm, double pmm,
            double idm, double xdm, double vlm, double vdm, double tdi, double tdm, double stdi,
            double stdm) {
        factors = new double[] { bdm, bda, adm, cdm, pdm, pmm, idm, xdm, vlm, vdm, tdi, tdm, stdi,
                stdm };
    }
}
