// Stand-in for the GeeTest captcha v4 SDK (com.geetest.captcha): only the members this app calls.
package com.geetest.captcha;

import java.util.Map;

/** Display parameters of the captcha; this stand-in shows nothing, so they are not kept. */
public final class GTCaptcha4Config {
    private GTCaptcha4Config() {
    }

    public static final class Builder {
        public Builder setParams(Map<String, Object> params) {
            return this;
        }

        public GTCaptcha4Config build() {
            return new GTCaptcha4Config();
        }
    }
}
