/*
 * Callback sent with each request: a reply message or an error code and text, each with its
 * request id.
 */
package com.jaldelin.sdk.camera;

import Camera.Core;

public interface CameraResponseHandler {
    void onResponse(int request_id, Core.Message message);

    void onError(final int request_id, final int error_code, final String error_message);
}
