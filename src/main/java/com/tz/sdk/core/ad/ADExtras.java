/*
 * Gives subclasses a chainable way to attach arbitrary key-value extras, creating the map lazily
 * on the first accepted entry; both methods return this cast to T, so subclasses pass themselves
 * as T.
 */
package com.tz.sdk.core.ad;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class ADExtras<T> {

    public HashMap<String, Object> mExtras;

    private void checkIfNull() {
        if (mExtras == null) {
            this.mExtras = new HashMap<>();
        }
    }

    public T with(@NonNull HashMap<String, Object> extras) {
        if (extras != null) {
            checkIfNull();
            mExtras.putAll(extras);
        }
        return (T) this;
    }

    public T with(@NonNull String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            checkIfNull();
            mExtras.put(key, value);
        }
        return (T) this;
    }
}
