package com.gjiazhe.panoramaimageview;

/**
 * Stand-in for com.gjiazhe.panoramaimageview.GyroscopeObserver (PanoramaImageView), which is not
 * served here: no panorama view observes it, so it only keeps the tilt limit and reads no sensor.
 */
public class GyroscopeObserver {

    private double maxRotateRadian;

    public void setMaxRotateRadian(double maxRotateRadian) {
        this.maxRotateRadian = maxRotateRadian;
    }
}
