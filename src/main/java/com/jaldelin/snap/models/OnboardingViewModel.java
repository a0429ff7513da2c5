/*
 * Holds the content for one onboarding screen as a set of public final fields, which can be filled
 * only through the nested builder because the constructor is private. A caller chains setters on
 * OnboardingViewModelBuilder, and each setter stores one value and returns the same builder.
 * Calling build then copies the builder's current values into a new model. A builder can be
 * reused, and later setter calls do not change models that were already built.
 */
package com.jaldelin.snap.models;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

public class OnboardingViewModel {
    @DrawableRes
    public final int  icon;
    public final CharSequence header;
    public final CharSequence subHeader;
    public final CharSequence text;
    public final CharSequence imageInfoText;
    @DrawableRes
    public final int image;
    /**
     * Plain int with no annotation or range check, so any value given to the builder passes
     * through unchanged.
     */
    public final int templateType;
    @DrawableRes
    public final int animation;
    public final String videoUrl;
    public final String altImage;

    /**
     * Parameters are ordered differently from the fields: image comes before imageInfoText, and
     * animation comes before templateType. Several neighbouring parameters share a type, so
     * swapping two arguments still compiles; any change here must be matched in build.
     */
    private OnboardingViewModel(
            @DrawableRes final int icon,
            final CharSequence header,
            final CharSequence subHeader,
            final CharSequence text,
            @DrawableRes final int image,
            final CharSequence imageInfoText,
            final String videoUrl,
            final String altImage,
            @DrawableRes final int animation,
            final int templateType) {

        this.icon = icon;
        this.header = header;
        this.subHeader = subHeader;
        this.text = text;
        this.image = image;
        this.imageInfoText = imageInfoText;
        this.videoUrl = videoUrl;
        this.altImage = altImage;
        this.templateType = templateType;
        this.animation = animation;
    }

    /**
     * A value that is never set keeps Java's default, which is 0 for the drawable and type ints
     * and null for the texts and strings. build passes that default on unchanged.
     */
    public static class OnboardingViewModelBuilder {
        @DrawableRes
        private int  icon;
        private CharSequence header;
        private CharSequence subHeader;
        private CharSequence text;
        private CharSequence imageInfoText;
        @DrawableRes
        private int image;
        private String videoUrl;
        private String altImage;
        private int templateType;
        @DrawableRes
        private int animation;

        public OnboardingViewModelBuilder setIcon(@DrawableRes int icon) {
            this.icon = icon;
            return this;
        }

        public OnboardingViewModelBuilder setHeader(@Nullable CharSequence header) {
            this.header = header;
            return this;
        }

        public OnboardingViewModelBuilder setSubHeader(@Nullable CharSequence subHeader) {
            this.subHeader = subHeader;
            return this;
        }

        public OnboardingViewModelBuilder setText(@Nullable CharSequence text) {
            this.text = text;
            return this;
        }

        public OnboardingViewModelBuilder setImage(@DrawableRes int image) {
            this.image = image;
            return this;
        }

        public OnboardingViewModelBuilder setImageInfoText(@Nullable CharSequence imageInfoText) {
            this.imageInfoText = imageInfoText;
            return this;
        }

        public OnboardingViewModelBuilder setVideoUrl(@Nullable String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public OnboardingViewModelBuilder setAltImage(@Nullable String altImage) {
            this.altImage = altImage;
            return this;
        }

        public OnboardingViewModelBuilder setAnimation(@DrawableRes int animation) {
            this.animation = animation;
            return this;
        }

        public OnboardingViewModelBuilder setTemplateType(int templateType) {
            this.templateType = templateType;
            return this;
        }

        /**
         * Arguments follow the constructor's parameter order, not the field order declared above.
         */
        public OnboardingViewModel build() {
            return new OnboardingViewModel(
                    icon,
                    header,
                    subHeader,
                    text,
                    image,
                    imageInfoText,
                    videoUrl,
                    altImage,
                    animation,
                    templateType
            );
        }
    }
}
