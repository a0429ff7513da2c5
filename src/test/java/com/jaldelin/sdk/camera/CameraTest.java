/*
 * Drives the camera through SnapCamera, the camera proxy and CameraController against a
 * SnapDevice. It checks the order of functional states and responses on the event bus, the
 * recording settings the device receives, and a setting that is refused before it is sent. A
 * second test talks to TCPLink directly, through a loopback ServerSocket that plays the camera. It
 * checks in both directions that each frame is a 4-byte magic, a 4-byte big-endian length and the
 * message body.
 */
package com.jaldelin.sdk.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Camera.Capture.Video.Video;
import Camera.Core;
import Camera.Storage.Raw.Raw;
import Camera.Types;

import android.content.Context;

import com.jaldelin.device.SnapDevice;
import com.jaldelin.sdk.TCPLink;
import com.jaldelin.sdk.controllers.DroneController;
import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.sdk.proxy.CameraProxy;
import com.jaldelin.snap.Phone;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.camera.CameraFunctionalStateEvent;
import com.jaldelin.snap.events.camera.CameraResponseEvent;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.helpers.SettingsHelper;
import com.jaldelin.snap.models.SettingModel;
import com.jaldelin.snap.models.camerasettings.RecordingModeModel;
import com.jaldelin.snap.models.camerasettings.ResolutionModel;
import com.jaldelin.snap.ui.HomeActivity;
import com.jaldelin.snap.utils.VideoUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The camera's rules: state order, time-lapse settings, refused settings, frames. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * Holds functional states and "id ok" or "id failed" strings in arrival order, so one list
     * shows how states and responses interleave.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(CameraFunctionalStateEvent e) {
        events.add(e.cameraFunctionalState);
    }

    @Subscribe
    public void on(CameraResponseEvent e) {
        if (e.requestID != 1014) { // the SD card polls
            // Polled responses are left out, so the exact-order assertion below sees only the
            // responses the test itself caused.
            events.add(e.requestID + (e.isSuccess ? " ok" : " failed"));
        }
    }

    @Test
    public void cameraStatesAndTimeLapseSettings() throws Exception {
        SnapDevice device = new SnapDevice();
        device.start();
        Phone.grantPermissions();
        Phone.joinWiFi("snap-drone");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        SnapEventBus.getInstance().register(this);
        SnapCamera camera = SnapCamera.getInstance();
        // Waits for the drone to be online, the camera to be idle and a recording config to be
        // loaded, since the button requests below start from that state.
        assertTrue(Phone.runUntil(8000, () -> DroneController.getInstance().isOnline()
                && camera.isStateIdle() && camera.getRecordingConfig() != null));

        // record, stop, photo: the functional state follows the camera back to idle
        CameraProxy proxy = SnapDeviceManager.camera();
        // Cleared so that only the events of the three button requests below are compared.
        events.clear();
        proxy.handleCameraStateRequest(CameraFunctionalStateRequestSource.VIDEO_RECORDING_BUTTON);
        assertTrue(Phone.runUntil(3000, () -> camera.isRecording()));
        // A second press of the same recording button stops the recording that the first press
        // started.
        proxy.handleCameraStateRequest(CameraFunctionalStateRequestSource.VIDEO_RECORDING_BUTTON);
        assertTrue(Phone.runUntil(3000, () -> camera.isStateIdle()));
        proxy.handleCameraStateRequest(CameraFunctionalStateRequestSource.TAKE_SHOT_BUTTON);
        assertTrue(Phone.runUntil(3000, () -> events.contains("1008 ok")
                && proxy.getFunctionalState() == CameraFunctionalState.NO_ACTION));
        // Each request shows its passing state before its response. STARTING_RECORD leads to
        // RECORDING and its response; STOPPING_RECORD returns to NO_ACTION before its response;
        // TAKING_SHOT and its response end in NO_ACTION.
        assertEquals(Arrays.asList(CameraFunctionalState.STARTING_RECORD, CameraFunctionalState.RECORDING, "1004 ok",
                CameraFunctionalState.STOPPING_RECORD, CameraFunctionalState.NO_ACTION, "1005 ok",
                CameraFunctionalState.TAKING_SHOT, "1008 ok", CameraFunctionalState.NO_ACTION), events);
        assertTrue(device.waitFor("StartRecord rec_mode=REC_MODE_NORMAL", 0));
        assertTrue(device.waitFor("CaptureStill mode=CAPTURE_SINGLE", 0));

        // record settings: time-lapse 1080p at 1/30 fps is sent, stored and read back the same
        Context context = Phone.app();
        List<RecordingModeModel> modes = SettingFactory.getRecordingModes(context);
        // Index 1 of the modes and index 1 of its resolutions are the time-lapse and 1080p that
        // the SetRecSettings line below expects. The first frame rate of that resolution goes out
        // as 1/30.
        RecordingModeModel timeLapse = modes.get(1);
        ResolutionModel p1080 = timeLapse.getResolutionModels().get(1);
        SettingModel eis = SettingFactory.getElectronicImageStabilizationSettingModel(context);
        // The stabilization entry passed is the one already selected, so only mode, resolution,
        // frame rate and zoom change.
        SettingsHelper.changeCameraSettings(timeLapse, p1080, p1080.getFrameRateModels().get(0),
                p1080.getZoomLevelModels().get(0), eis.getSettingList().get(eis.getSelectedPosition()));
        assertTrue(Phone.runUntil(3000, () -> events.contains("1010 ok")));
        assertTrue(device.waitFor("SetRecSettings rec_mode=REC_MODE_TIME_LAPSE rec_config=RES_1080P@1/30", 0));
        // Once the 1010 response arrives, reading back from the stored settings gives the same
        // mode and resolution models, and the frame-rate model reports 3100.
        assertEquals(timeLapse, VideoUtils.getRecordingModeModel(context, modes));
        assertEquals(p1080, VideoUtils.getResolutionModel(context, timeLapse.getResolutionModels()));
        assertEquals(3100, VideoUtils.getFrameRateModel(context, p1080.getFrameRateModels()).getActualValue(), 0);

        // 60 fps does not fit 4K: refused without sending
        CameraController.getInstance().changeCameraSettings(Video.RecordingMode.REC_MODE_NORMAL,
                Video.RecConfig.newBuilder().setResolution(Video.Resolution.RES_4K)
                        .setFps(Types.Fps.newBuilder().setNum(60).setDen(1)).build());
        // No time has run since the call, yet "1010 failed" is already the last event, so the
        // refusal is posted before the call returns.
        assertEquals("1010 failed", events.get(events.size() - 1));
        Phone.run(300);
        // After 300 ms the device still holds only the time-lapse SetRecSettings, so the 4K
        // request never reached it.
        assertEquals(1, device.lines().stream().filter(l -> l.contains("SetRecSettings")).count());

        home.pause().stop().destroy();
        SnapEventBus.getInstance().unregister(this);
        device.stop();
    }

    /** Frames both ways: magic and length, a reply split across reads, two replies in one read. */
    @Test
    public void framesRoundTripThroughTcpLink() throws Exception {
        // Port 0 takes any free port. The server is bound to loopback with a backlog of one, for
        // the single link.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            TCPLink link = new TCPLink(new InetSocketAddress("127.0.0.1", server.getLocalPort()));
            link.connect();
            // accept returns the server side of the link's connection, and the test then uses it
            // as the camera.
            Socket camera = server.accept();
            List<Core.Message> replies = new CopyOnWriteArrayList<>();
            CameraResponseHandler handler = new CameraResponseHandler() {
                @Override
                public void onResponse(int messageId, Core.Message message) {
                    replies.add(message);
                }

                @Override
                public void onError(int messageId, int errorCode, String errorMessage) {
                    // An error becomes a null entry, so a failed reply makes the later getTypeUrl
                    // or getMessageId check throw.
                    replies.add(null);
                }
            };
            Core.Message request = Core.Message.newBuilder().setMessageId(1014).setTypeUrl("Camera.Storage.Raw.QueryInfo")
                    .setDestinationId(0).setData(Raw.QueryInfo.newBuilder().build().toByteString()).build();
            // Real time passes so that the link's threads run before the first send.
            Phone.run(300);
            link.sendMessage(request, handler);
            link.sendMessage(request.toBuilder().setMessageId(1003).build(), handler);
            DataInputStream in = new DataInputStream(camera.getInputStream());
            for (int i = 0; i < 2; i++) {
                // DataInputStream reads big-endian ints, the same order that frame() writes with
                // ByteBuffer's default.
                assertEquals(0xC001C0DE, in.readInt());
                // The length gives the exact body size, so readFully stops at the end of the frame
                // and the second pass starts at the next magic.
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                assertEquals(request.getTypeUrl(), Core.Message.parseFrom(body).getTypeUrl());
            }
            // Replies are built from the request, so reply A keeps id 1014 and reply B carries
            // 1003, each with its own type URL.
            byte[] a = frame(request.toBuilder().setTypeUrl("A").build());
            byte[] b = frame(request.toBuilder().setMessageId(1003).setTypeUrl("B").build());
            OutputStream out = camera.getOutputStream();
            // The first 5 bytes are the 4-byte magic and one byte of the length, so the link must
            // hold an incomplete header across reads.
            out.write(Arrays.copyOf(a, 5));
            out.flush();
            // 200 ms lets the link read the partial frame by itself before the rest arrives.
            Phone.run(200);
            out.write(Arrays.copyOfRange(a, 5, a.length));
            // The rest of A and all of B are flushed together, so one read can hold the tail of
            // one frame and a whole second frame.
            out.write(b);
            out.flush();
            assertTrue(Phone.runUntil(2000, () -> replies.size() == 2));
            assertEquals("A", replies.get(0).getTypeUrl());
            assertEquals(1003, replies.get(1).getMessageId());
            link.disconnect();
            camera.close();
        }
    }

    private static byte[] frame(Core.Message message) {
        // Worked example: a 30-byte message gives a 38-byte array, with the magic in bytes 0 to 3,
        // the value 30 in bytes 4 to 7, and the body from byte 8.
        return ByteBuffer.allocate(8 + message.getSerializedSize()).putInt(0xC001C0DE)
                .putInt(message.getSerializedSize()).put(message.toByteArray()).array();
    }
}
