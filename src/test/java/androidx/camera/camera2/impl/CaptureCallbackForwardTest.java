/*
 * Checks that deferred camera capture calls reach the matching platform CaptureCallback method
 * when they run. DeferredCall picks completed (0) or failed (1) by its first integer, and
 * CaptureProgressedCall forwards progress. DeferredLongCall picks by its last integer: a
 * sequence-completed call on the adapter (0) or a SequenceHandler call (1). The recorded strings
 * check both the routing and the order.
 */
package androidx.camera.camera2.impl;

import static org.junit.Assert.assertEquals;

import android.hardware.camera2.*;

import androidx.camera.camera2.adapter.PlatformCaptureCallback;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pipeline.SequenceTarget;

@RunWith(RobolectricTestRunner.class)
public class CaptureCallbackForwardTest {
    @Test
    public void eachKindReachesThePlatformCallback() {
        List<String> calls = new ArrayList<>();
        PlatformCaptureCallback adapter = new PlatformCaptureCallback(new CameraCaptureSession.CaptureCallback() {
            @Override public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest r, TotalCaptureResult t) { calls.add("completed"); }
            @Override public void onCaptureFailed(CameraCaptureSession s, CaptureRequest r, CaptureFailure f) { calls.add("failed"); }
            @Override public void onCaptureProgressed(CameraCaptureSession s, CaptureRequest r, CaptureResult p) { calls.add("progressed"); }
            @Override public void onCaptureSequenceCompleted(CameraCaptureSession s, int id, long frame) { calls.add("sequence " + id + " " + frame); }
        });
        // Session, request and result are null because the recording callback never reads them;
        // only which method gets called matters.
        new DeferredCall(0, adapter, null, null, null).run();
        new DeferredCall(1, adapter, null, null, null).run();
        new CaptureProgressedCall(adapter, null, null, null, 0).run();
        // The expected entry is "sequence -1 42": the adapter reports sequence id -1 together with
        // the given frame number 42.
        new DeferredLongCall(adapter, 42L, null, 0).run();
        SequenceTarget target = new SequenceTarget() { };
        // Selector 1 hands the target and frame to the handler lambda, and the string records that
        // the same target object and frame 7 arrived.
        new DeferredLongCall((pipeline.SequenceHandler) (t, frame) -> calls.add("handled " + (t == target) + " " + frame), target, 7L, 1).run();
        assertEquals(Arrays.asList("completed", "failed", "progressed", "sequence -1 42", "handled true 7"), calls);
    }
}
