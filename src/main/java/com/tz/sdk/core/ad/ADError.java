/*
 * Describes SDK errors as a numeric code, a readable description and a source label. An ADError is
 * built from a raw code plus source, with the text looked up in the shared codeMap, or from a Type
 * constant whose code and localized message it copies at construction. Type messages come from
 * string resources through ADEngine's stored context, so Type must not be touched before ADEngine
 * has been constructed.
 */
package com.tz.sdk.core.ad;

import com.tz.sdk.core.R;
import com.tz.sdk.core.engine.ADEngine;

import java.util.HashMap;
import java.util.Map;

public class ADError {

    /**
     * Code-to-text table read by the (code, source) constructor; a code with no entry keeps the
     * default description.
     */
    public static final Map<Integer, String> codeMap = new HashMap<>();

    public enum Type {

        /**
         * Each message is resolved once, when the enum class initializes; if ADEngine.getContext()
         * is still null at that moment, initialization fails with a NullPointerException.
         */
        AD_ENGINE_NOT_STARTED(200, ADEngine.getContext().getString(R.string.ad_engine_not_started)),
        AD_TYPE_UNDEFINED(201, ADEngine.getContext().getString(R.string.ad_type_undefined)),
        AD_MODULE_NOT_FOUND(202, ADEngine.getContext().getString(R.string.ad_module_not_found)),
        AD_COUNT_ILLEGAL(203, ADEngine.getContext().getString(R.string.ad_count_illegal)),
        AD_SIZE_ILLEGAL(204, ADEngine.getContext().getString(R.string.ad_size_illegal)),
        AD_DATA_NULL(205, ADEngine.getContext().getString(R.string.ad_data_null)),
        AD_DATA_ERROR(206, ADEngine.getContext().getString(R.string.ad_data_error)),
        AD_CONTAINER_NULL(207, ADEngine.getContext().getString(R.string.ad_container_null)),
        AD_CONTAINER_WITH_ONE_CHILD(208, ADEngine.getContext().getString(R.string.ad_container_with_one_child)),
        AD_NO_PERMISSIONS(209, ADEngine.getContext().getString(R.string.ad_no_permissions));

        public int code;

        public String msg;

        public String append;

        Type(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg + (append == null ? "" : append);
        }

        /**
         * Stores the suffix on the shared constant, so it stays in every later getMsg result for
         * that type until replaced; passing null removes it.
         */
        public Type append(String append) {
            this.append = append;
            return this;
        }
    }

    public int code;

    public String description = "未知错误";

    public String source = "unknown";

    public ADError(int code, String description, String source) {
        this.code = code;
        this.description = description;
        this.source = source;
    }

    public ADError(int code, String source) {
        this.code = code;
        String desc = codeMap.get(code);
        if (desc != null) {
            this.description = desc;
        }
        this.source = source;
    }

    public ADError(Type type, String source) {
        this.code = type.getCode();
        this.description = type.getMsg();
        this.source = source;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(this.getClass().getSimpleName());
        sb.append("{");
        sb.append("code=").append(code);
        sb.append(", description='").append(description).append('\'');
        sb.append(", source='").append(source).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
