/*
 * Holds one shared Preferences object that screens assign and read statically.
 */
package com.torbetec.ethersky.managers;

import com.badlogic.gdx.Preferences;

public class SaveManager {
    public static Preferences save;
}
