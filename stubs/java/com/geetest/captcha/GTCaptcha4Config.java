// Stand-in for the GeeTest captcha v4 SDK (com.geetest.captcha): only the members this app calls.
package com.geetest.captcha;

import java.util.HashMap;
import java.util.Map;

/** Display parameters of the captcha; kept, not used by this stand-in. */
public final class GTCaptcha4Config {
    private final Map<String, Object> params;

    private GTCaptcha4Config(Map<String, Object> params) {
        this.params = params;
    }

    public static final class Builder {
        private final Map<String, Object> params = new HashMap<>();

        public Builder setParams(Map<String, Object> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public GTCaptcha4Config build() {
            return new GTCaptcha4Config(new HashMap<>(params));
        }
    }
}
