package com.torbetec.ethersky.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

public class SoundManager
{
        /**
         * Keyed by the name given to load; loading an existing key replaces its entry.
         */
        private static HashMap<String, Sound> sounds = new HashMap<String, Sound>();

    /**
     *  Loads a sound to be used
     * @param path
     * @param key
     */
    public static void load(String path, String key)
        {
            // 1. Create the sound we want
            Sound sound = Gdx.audio.newSound(Gdx.files.internal(path));
            // 2. Add it to the hashmap
            sounds.put(key, sound);
        }

    /**
     * Plays a sound use sound.play()
     * which will play it once.
     * @param key
     */
    public static void play(String key)
        {
            // 1. Locate the key in the hashmap
            // and play it by invoking sound.play()
            sounds.get(key).play();
        }

    /**
     * Plays a sound once at the given volume.
     * @param key
     * @param volume
     */
    public static void play(String key, float volume)
        {
            // 1. Locate the key in the hashmap
            // and play it once by invoking sound.play(volume)
            sounds.get(key).play(volume);
        }
}
