/*
 * Defines the config error type and registers the message for code 30, which EngineTest expects
 * the engine to report when a config fails its checks.
 */
package reporter.core.status.codes.config;

import com.tz.sdk.core.R;
import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.engine.ADEngine;

/**
 * The engine's config errors. Their messages are put into ADError's code map when this class
 * first loads, so ADEngine must already hold a context by then.
 */
public class ConfigError extends ADError {

    static {
        // The message is looked up once, in the context's language when the class loads, and every
        // later ConfigError reuses it.
        codeMap.put(30, ADEngine.getContext().getString(R.string.config_invalid));
    }

    public ConfigError(int code, String source) {
        super(code, source);
    }
}
