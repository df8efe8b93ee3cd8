package cn.garmevio.photo.ui.ad.util;

/**
 * Stand-in for the ad union's client IP lookup, whose host cannot be had: the IP is not updated.
 */
public class UserIpManager {

    public void updateIP() {
    }
}
