/*
 * Lists module initialization results, each pairing a numeric code with a message from string
 * resources. The messages are resolved through ADEngine.getContext() when the enum is first
 * initialized, so that context must exist before any constant is used. name attaches a module name
 * and returns the same constant for chaining. Since each constant is a single shared instance, a
 * name stays set for every later use, and toString prints it only when it is non-null.
 */
package com.tz.sdk.core.module;

import com.tz.sdk.core.R;
import com.tz.sdk.core.engine.ADEngine;

public enum ADModuleError {
    MODULE_OK(10, ADEngine.getContext().getString(R.string.module_ok)),
    MODULE_NOT_FOUND(11, ADEngine.getContext().getString(R.string.module_not_found)),
    MODULE_INIT_FAILED(12, ADEngine.getContext().getString(R.string.module_init_failed));

    public int code;
    public String msg;
    public String name;

    ADModuleError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public ADModuleError name(String name) {
        this.name = name;
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ADModuleError{");
        sb.append("code=").append(code);
        sb.append(", msg='").append(msg).append('\'');
        if (name != null) {
            sb.append(", name='").append(name).append('\'');
        }
        sb.append('}');
        return sb.toString();
    }
}
