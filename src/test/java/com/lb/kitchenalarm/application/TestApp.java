package com.lb.kitchenalarm.application;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app as the tests start it (robolectric.properties): Robolectric decodes no sound, so each
 * raw sound is given as one second long before App plays its first.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        super.onCreate();
    }
}
