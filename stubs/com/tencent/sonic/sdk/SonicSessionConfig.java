// Stand-in for VasSonic's SonicSessionConfig (com.tencent.sonic.sdk), which no registry serves.
package com.tencent.sonic.sdk;

public class SonicSessionConfig {
    boolean supportLocalServer;

    public static class Builder {
        private boolean supportLocalServer;

        public Builder setSupportLocalServer(boolean support) {
            this.supportLocalServer = support;
            return this;
        }

        /**
         * Only the local-server flag is carried over; VasSonic's builder also sets timeouts,
         * session mode and interceptors, which have no setters here.
         */
        public SonicSessionConfig build() {
            SonicSessionConfig config = new SonicSessionConfig();
            config.supportLocalServer = supportLocalServer;
            return config;
        }
    }
}
