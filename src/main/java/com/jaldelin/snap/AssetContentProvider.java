/*
 * Serves files bundled in the app's assets to other components through content Uris, by mapping a
 * Uri's last path segment to an asset name and opening it as a file descriptor. Only openAssetFile
 * does real work; the data-table operations return null or zero, so the provider exposes no rows.
 */
package com.jaldelin.snap;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Provides access to assets through content Uris.
 */
public class AssetContentProvider extends ContentProvider {
    private static final String TAG = "AssetContentProvider";

    @Override
    public boolean onCreate() {
        // No setup is needed; assets are looked up on each open.
        return true;
    }

    @Nullable
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode)
            throws FileNotFoundException {
        // Stays null when there is no Context or the asset cannot be opened, so callers get null
        // rather than an exception in those cases.
        AssetFileDescriptor afd = null;
        // We use the last segment to point to the file we want, rather than
        // path segments(s)
        String assetName = uri.getLastPathSegment();
        // A Uri with an empty path has no last segment and is rejected here.
        if (assetName == null) {
            throw new FileNotFoundException();
        }

        // getContext() can be null before the provider is attached, and then no asset manager is
        // available.
        AssetManager assets = getContext() != null ? getContext().getAssets() : null;
        if (assets != null) {
            try {
                // The mode argument is not consulted; openFd only succeeds for assets stored
                // uncompressed in the package, and other failures land in the catch.
                afd = assets.openFd(assetName);
            } catch (IOException e) {
                // The failure is logged and swallowed, so the method returns null instead of
                // throwing.
                Log.e(TAG, "Error opening assets file for Uri:" + uri, e);
            }
        }
        return afd;
    }

    // ---------------------------------------------------------------------
    // -----------------------NOT IMPLEMENTED METHODS-----------------------
    // ---------------------------------------------------------------------

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues content) {
        // Nothing is stored and no new Uri is reported.
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // Nothing is removed, so the affected-row count is always zero.
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues content, String selection,
                      String[] selectionArgs) {
        // Nothing changes, so zero rows are reported.
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any Uri.
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // No Cursor is offered; only file access is served.
        return null;
    }

}
