// Stand-in for the anti-addiction SDK's function config.
package com.tapsdk.antiaddiction.config;

public class AntiAddictionFunctionConfig {
    public boolean onLineTimeLimit;
    public boolean paymentLimit;

    public static class Builder {
        private final AntiAddictionFunctionConfig config = new AntiAddictionFunctionConfig();

        public Builder enableOnLineTimeLimit(boolean enable) {
            config.onLineTimeLimit = enable;
            return this;
        }

        public Builder enablePaymentLimit(boolean enable) {
            config.paymentLimit = enable;
            return this;
        }

        public AntiAddictionFunctionConfig build() {
            return config;
        }
    }
}
