/*
 * Holds a log's display name and file path, built either through the constructor or the chained
 * Builder.
 */
package com.jaldelin.snap.developer.logs;

import android.support.annotation.NonNull;

public class LogModel {
    public String name;
    public String path;

    public LogModel(@NonNull String name, @NonNull String path) {
        this.name = name;
        this.path = path;
    }

    public static class Builder {
        private String name;
        private String path;

        public Builder setName(@NonNull String name) {
            this.name = name;
            return this;
        }

        public Builder setPath(@NonNull String path) {
            this.path = path;
            return this;
        }

        /**
         * No checks are made here, so a skipped setter passes null for that field.
         */
        public LogModel build() {
            return new LogModel(name, path);
        }
    }
}
