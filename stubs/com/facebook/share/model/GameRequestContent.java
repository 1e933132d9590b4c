/*
 * Stand-in for Facebook's SDK (see CallbackManager): a game request; toString() is its text.
 */
package com.facebook.share.model;

public class GameRequestContent {
    private final String message;
    private final String title;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        title = builder.title;
    }

    @Override
    public String toString() {
        return title + "\n" + message;
    }

    /**
     * This stub keeps only message and title; Facebook's builder also sets recipients, data and
     * action type.
     */
    public static class Builder {
        private String message;
        private String title;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
