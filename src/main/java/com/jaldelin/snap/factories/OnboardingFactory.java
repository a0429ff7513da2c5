/*
 * Builds the pages of several tutorial sequences as lists of OnboardingViewModel, one public
 * method per sequence, each returning a new list. Every page goes through the same builder chain:
 * an icon, a header, usually a subheader, an image or animation, and an integer template type;
 * pages that share a template type set the same builder fields. Text comes from the given
 * Context's string resources, and a few pages wrap their text in a SpannableString to bold or
 * colour part of it, which ties hard-coded character offsets to the wording of those resources.
 */
package com.jaldelin.snap.factories;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.jaldelin.snap.R;
import com.jaldelin.snap.models.OnboardingViewModel;

import java.util.ArrayList;
import java.util.List;

public class OnboardingFactory {
    /**
     * The first page sets an image and uses template 200; the second sets no image and uses 201,
     * the only page in this class with that type.
     */
    public static List<OnboardingViewModel> getFlightSchoolModels(@NonNull Context context) {
        List<OnboardingViewModel> result = new ArrayList<>(2);
        result.add(new OnboardingViewModel.OnboardingViewModelBuilder()
                .setIcon(R.drawable.vantage_monogram)
                .setHeader(context.getString(R.string.tutorial_flight_school))
                .setSubHeader(context.getString(R.string.tutorial_flight_controls))
                .setImage(R.drawable.home_drone_disconnected)
                .setTemplateType(200)
                .build());
        result.add(new OnboardingViewModel.OnboardingViewModelBuilder()
                .setIcon(R.drawable.vantage_monogram)
                .setHeader(context.getString(R.string.tutorial_flight_school))
                .setSubHeader(context.getString(R.string.tutorial_flight_take_off_and_landing))
                .setTemplateType(201)
                .build());
        return result;
    }

    public static List<OnboardingViewModel> getOrbitModels(@NonNull Context context) {
        // The capacity of 5 matches the five pages added; it only sizes the list up front and does
        // not limit it.
        List<OnboardingViewModel> result = new ArrayList<>(5);
        result.add(new OnboardingViewModel.OnboardingViewModelBuilder()
                .setIcon(R.drawable.vantage_monogram)
                .setHeader(context.getString(R.string.tutorial_flight_school))
                .setSubHeader(context.getString(R.string.tutorial_orbit))
                .setImage(R.drawable.tutorial_orbit_1)
                .setTemplateType(200)
                .build());

        result.add(new OnboardingViewModel.OnboardingViewModelBuilder()
                .setIcon(R.drawable.mode_orbit_active)
                .setHeader(context.getString(R.string.tutorial_flight_school_orbit))
                .setSubHeader(context.getString(R.string.tutorial_orbit_desc_1))
                .setImage(R.drawable.tutorial_orbit_2)
                .setTemplateType(200)
                .build());

        result.add(new OnboardingViewModel.OnboardingViewModelBuilder()
                .setIcon(R.drawable.mode_orbit_active)
                .setHeader(context.getString(R.string.tutorial_flight_school_orbit))
                .setSubHeader(context.getString(R.string.tutorial_orbit_desc_2))
                .setImage(R.drawable.tutorial_orbit_3)
                .setTemplateType(200)
                .build());

        // The offsets are character positions in the localized text: bold covers [0, 45) and red
        // covers [32, 45), so the red run sits inside the bold one. SpannableString.setSpan throws
        // IndexOutOfBoundsException when an end lies past the string, so every translation of this
        // resource needs at least 45 characters, with the words meant for styling at those
        // positions.
        Spannable desc3Spannable = new SpannableString(context.getString(R.string.tutorial_orbit_desc_3));
        // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at a span's start join the span while text
        // inserted at its end stays outside; this matters only if the Spannable is edited later.
        desc3Spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, 45, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        desc3Spannable.setSpan(new ForegroundColorSpan(Color.RED), 32, 45, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // This page carries its styled text as the header and sets no subheader, as both
        // template-203 pages do.
        result.add(new OnboardingViewModel.OnboardingViewModelBuilder()
                .setIcon(R.drawable.mode_orbit_active)
                .setHeader(desc3Spannable)
                .setImage(R.drawable.tutorial_orbit_3)
                .setTemplateType(203)
                .build());

        // Bold covers [45, 83), so this resource must be at least 83 characters long in every
        // language or setSpan throws.
        Spannable desc4Spannable = new SpannableString(context.getString(R.string.tutorial_orbit_desc_4));
        desc4Spannable.setSpan(new StyleSpan(Typeface.BOLD), 45, 83, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Only template-202 pages set an image info text next to their image.
        result.add(new OnboardingViewModel.OnboardingViewModelBuilder()
                .setIcon(R.drawable.mode_orbit_active)
                .setHeader(context.getString(R.string.tutorial_flight_school_orbit))
                .setSubHeader(desc4Spannable)
                .setImage(R.drawable.tutorial_onb_push_image)
                .setImageInfoText(context.getString(R.string.tutorial_orbit_onb_image_info))
                .setTemplateType(202)
                .build());

        return result;
    }

    /**
     * Same page layout as getOrbitModels, filled with out-and-back resources, except that the two
     * styled pages come in the opposite order: the template-202 page is added before the
     * template-203 page.
     */
    public static List<OnboardingViewModel> getOutAndBackModels(@NonNull Context context) {
        List<OnboardingViewModel> result = new ArrayList<>(5);
        result.add(new OnboardingViewModel.OnboardingViewModelBuilder()
                .setIcon(R.drawable.vantage_monogram)
                .setHeader(context.getString(R.string.tutorial_flight_school))
                .setSubHeader(context.getString(R.string.tutorial_out_and_back))
                .setImage(R.drawable.tutorial_onb_title)
                .setTemplateType(200)
                .build());

        result.add(new OnboardingViewModel.OnboardingViewModelBuilder()
                .setIcon(R.drawable.mode_onb_active)
                .setHeader(context.getString(R.string.tutorial_flight_school_out_and_back))
                .setSubHeader(context.getString(R.string.tutorial_onb_desc_1))
                .setImage(R.drawable.tutorial_onb_1)
                .setTemplateType(200)
                .build());

        result.add(new OnboardingViewModel.OnboardingViewModelBuilder()
                .setIcon(R.drawable.mode_onb_active)
                .setHeader(context.getString(R.string.tutorial_flight_school_out_and_back))
                .setSubHeader(context.getString(R.string.tutorial_onb_desc_2))
                .setImage(R.drawable.tutorial_onb_2)
                .setTemplateType(200)
                .build());

        // Uses the same [45, 83) bold range as the orbit sequence on this sequence's own string,
        // so it carries the same 83-character minimum.
        Spannable desc4Spannable = new SpannableString(context.getString(R.string.tutorial_onb_desc_4));
        desc4Spannable.setSpan(new StyleSpan(Typeface.BOLD), 45, 83, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        result.add(new OnboardingViewModel.OnboardingViewModelBuilder()
                .setIcon(R.drawable.mode_onb_active)
                .setHeader(context.getString(R.string.tutorial_flight_school_out_and_back))
                .setSubHeader(desc4Spannable)
                .setImage(R.drawable.tutorial_onb_push_image)
                .setImageInfoText(context.getString(R.string.tutorial_orbit_onb_image_info))
                .setTemplateType(202)
                .build());

        // Uses the same bold [0, 45) and red [32, 45) spans as the orbit header page, so this
        // string also needs at least 45 characters.
        Spannable desc3Spannable = new SpannableString(context.getString(R.string.tutorial_onb_desc_3));
        desc3Spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, 45, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        desc3Spannable.setSpan(new ForegroundColorSpan(Color.RED), 32, 45, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        result.add(new OnboardingViewModel.OnboardingViewModelBuilder()
                .setIcon(R.drawable.mode_onb_active)
                .setHeader(desc3Spannable)
                .setImage(R.drawable.tutorial_onb_3)
                .setTemplateType(203)
                .build());

        return result;
    }

    /**
     * Adds five pages: a title page, two template-200 image pages, then two template-204 pages
     * that pass a drawable to setAnimation instead of setting an image. No Spannable styling is
     * used here, so no character-offset limits apply to these resources.
     */
    public static List<OnboardingViewModel> getVirtualWireModels(@NonNull Context context) {
        List<OnboardingViewModel> result = new ArrayList<>(5);
        result.add(new OnboardingViewModel.OnboardingViewModelBuilder()
                .setIcon(R.drawable.vantage_monogram)
                .setHeader(context.getString(R.string.tutorial_flight_school))
                .setSubHeader(context.getString(R.string.tutorial_virtual_wire))
                .setImage(R.drawable.tutorial_virtual_wire_title)
                .setTemplateType(200)
                .build());

        result.add(new OnboardingViewModel.OnboardingViewModelBuilder()
                .setIcon(R.drawable.mode_wire_active)
                .setHeader(context.getString(R.string.tutorial_flight_school_virtual_wire))
                .setSubHeader(context.getString(R.string.tutorial_virtual_wire_desc_1))
                .setImage(R.drawable.tutorial_virtual_wire_1)
                .setTemplateType(200)
                .build());

        result.add(new OnboardingViewModel.OnboardingViewModelBuilder()
                .setIcon(R.drawable.mode_wire_active)
                .setHeader(context.getString(R.string.tutorial_flight_school_virtual_wire))
                .setSubHeader(context.getString(R.string.tutorial_virtual_wire_desc_2))
                .setImage(R.drawable.tutorial_virtual_wire_2)
                .setTemplateType(200)
                .build());

        result.add(new OnboardingViewModel.OnboardingViewModelBuilder()
                .setIcon(R.drawable.mode_wire_active)
                .setHeader(context.getString(R.string.tutorial_flight_school_virtual_wire))
                .setSubHeader(context.getString(R.string.tutorial_virtual_wire_desc_3))
                .setAnimation(R.drawable.virtual_wire_animation3)
                .setTemplateType(204)
                .build());

        result.add(new OnboardingViewModel.OnboardingViewModelBuilder()
                .setIcon(R.drawable.mode_wire_active)
                .setHeader(context.getString(R.string.tutorial_flight_school_virtual_wire))
                .setSubHeader(context.getString(R.string.tutorial_virtual_wire_desc_4))
                .setAnimation(R.drawable.virtual_wire_animation4)
                .setTemplateType(204)
                .build());

        return result;
    }
}
