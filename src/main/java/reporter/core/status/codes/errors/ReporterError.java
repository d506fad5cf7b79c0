/*
 * Result codes returned by ReporterEngine.start, each with a localized message loaded from
 * resources through ADEngine's stored context when the enum first initializes, so ADEngine must be
 * constructed before this enum is used.
 */
package reporter.core.status.codes.errors;

import com.tz.sdk.core.R;
import com.tz.sdk.core.engine.ADEngine;

public enum ReporterError {

    REPORTER_OK(20, ADEngine.getContext().getString(R.string.reporter_ok)),
    REPORTER_NOT_FOUND(21, ADEngine.getContext().getString(R.string.reporter_not_found)),
    REPORTER_INIT_FAILED(22, ADEngine.getContext().getString(R.string.reporter_init_failed));

    public int code;
    public String message;

    ReporterError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ReporterError{" +
                "code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
