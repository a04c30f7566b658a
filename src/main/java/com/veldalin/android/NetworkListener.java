package com.veldalin.android;

/**
 * Puts each fix from the network provider into SplashScreenActivity's position, as GPSListener does.
 */
public class NetworkListener extends GPSListener {
}
