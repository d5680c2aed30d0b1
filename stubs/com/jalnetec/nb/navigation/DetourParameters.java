/*
 * Stand-in for the outside SDK (nb.navigation): the stretches of a route that a detour is to
 * avoid. RouteHandler turns them into a detour point beside the direct line.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.DetourAvoid;

import java.util.Vector;

/**
 * The DetourAvoid stretches, in the order added.
 */
public class DetourParameters {
    private final Vector<DetourAvoid> detourAvoids = new Vector<DetourAvoid>();

    public DetourParameters() {
    }

    public void addDetourAvoid(DetourAvoid avoid) {
        detourAvoids.addElement(avoid);
    }

    public Vector<DetourAvoid> getDetourAvoids() {
        return detourAvoids;
    }
}
