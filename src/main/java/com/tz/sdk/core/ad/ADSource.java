/*
 * Names each ad source and, except for RANDOM, the class of the module that serves it, which is
 * what the engine looks modules up by.
 */
package com.tz.sdk.core.ad;

/**
 * Where an ad comes from. Each source but RANDOM names the module class that serves it.
 */
public enum ADSource {

    /**
     * Any source: ADLoader draws one of the others
     */
    RANDOM("random", null),

    /**
     * Its key matches the class name that EngineTest expects engine.getModule(ADSource.TZ) to
     * return.
     */
    TZ("tz", "com.tz.sdk.module.TZModule");

    public String mName;

    public String mKey;

    ADSource(String name, String key) {
        this.mName = name;
        this.mKey = key;
    }

    public String getName() {
        return mName;
    }

    /**
     * The fully qualified class name of the source's module, the key ADEngine keeps it under.
     */
    public String getKey() {
        return mKey;
    }
}
