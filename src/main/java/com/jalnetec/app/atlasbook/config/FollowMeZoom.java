package com.jalnetec.app.atlasbook.config;

/**
 *  Follow Me mode zoom entry: a speed and its meters per pixel.
 * */
public class FollowMeZoom {
    public float speed;
    
    public float metersPerPixel;
    
    
    /**
     * Built within this package from one follow-me-zoom child's speed and mpp.
     */
    FollowMeZoom(AdminConfig admin, float speed, float mpp) {
        this.admin = admin;
        this.speed = speed;
        metersPerPixel = mpp;
    }
    
    final AdminConfig admin;
}
