package com.jaldelin.snap.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jaldelin.snap.R;
import com.jaldelin.snap.ui.helpsupport.ModeHelpFragment;

/**
 * Small view and screen helpers shared by the screens.
 */
public class UiUtils {

    private static final long CAMERA_FLASH_DURATION_MS = 300;

    private UiUtils() {
    }

    /**
     * Returns the drawable tinted with the color. The drawable is mutated first, so other users of
     * the same resource keep their color.
     */
    @NonNull
    public static Drawable getTintedDrawable(@NonNull Resources resources, @NonNull Drawable drawable,
                                             @ColorRes int colorRes) {
        Drawable tintedDrawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tintedDrawable, ResourcesCompat.getColor(resources, colorRes, null));
        return tintedDrawable;
    }

    /**
     * Width of the activity's display in pixels.
     */
    public static int getDisplayWidth(@NonNull Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    /**
     * Size of the activity's display in pixels, as {width, height}.
     */
    @NonNull
    public static int[] getDisplaySize(@NonNull Activity activity) {
        DisplayMetrics displayMetrics = getDisplayMetrics(activity);
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    /**
     * Enables or disables the view and, for a ViewGroup, every view inside it.
     */
    public static void setEnabled(@NonNull View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setEnabled(viewGroup.getChildAt(i), enabled);
            }
        }
    }

    public static void setClickable(@NonNull View view, boolean clickable) {
        view.setClickable(clickable);
    }

    public static void showToast(@NonNull Context context, @StringRes int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shutter effect for a photo: a white view covering the container fades out and is removed.
     * The view is not clickable, so touches still reach the controls beneath it.
     */
    public static void showCameraAnimation(@NonNull final ViewGroup container) {
        final View flashView = new View(container.getContext());
        flashView.setBackgroundColor(Color.WHITE);
        container.addView(flashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        flashView.animate()
                .alpha(0f)
                .setDuration(CAMERA_FLASH_DURATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(flashView);
                    }
                });
    }

    /**
     * Shows the help for a flight mode over the activity's fragment_container. It goes on the back
     * stack, so Back (which its dismiss button calls) removes it and leaves the screen beneath as
     * it was.
     *
     * @param fragmentManager the activity's fragment manager
     * @param helpType        a ModeHelpFragment.ModeHelpType value
     */
    public static void showModeHelp(@NonNull FragmentManager fragmentManager,
                                    @ModeHelpFragment.ModeHelpType int helpType) {
        ModeHelpFragment fragment = ModeHelpFragment.newInstance(helpType);
        fragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment, fragment.getFragmentTag())
                .addToBackStack(null)
                .commit();
    }

    @NonNull
    private static DisplayMetrics getDisplayMetrics(@NonNull Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }
}
