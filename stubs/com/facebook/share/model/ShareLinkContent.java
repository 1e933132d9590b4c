/*
 * Stand-in for Facebook's SDK (see CallbackManager): a link to share; toString() is its text.
 */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    private final Builder builder;

    private ShareLinkContent(Builder builder) {
        this.builder = builder;
    }

    @Override
    public String toString() {
        return builder.title + "\n" + builder.description + "\n" + builder.quote + "\n" + builder.contentUrl;
    }

    /**
     * There are no getters here, unlike Facebook's class; the fields are read only by toString,
     * which leaves out imageUrl.
     */
    public static class Builder {
        private Uri contentUrl;
        private Uri imageUrl;
        private String title;
        private String description;
        private String quote;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setContentTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
