/*
 * Part of the camera device stand-in (see CameraStandIn): frames can't come from a camera here.
 * This shadow stands in for the camera's side of a capture session: while a repeating request is
 * set, a thread of the stand-in captures a frame every 40 ms (sensor timestamps exactly 40 ms
 * apart), reports its start to the request's capture callback and writes it to each ImageReader
 * the request targets. stopRepeating, abortCaptures, close, or the closing of every target reader
 * end the stream.
 */
package stub.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;

import java.util.concurrent.TimeUnit;

@Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
public class CaptureSessionShadow extends ShadowCameraCaptureSessionImpl {
    @RealObject
    private CameraCaptureSessionImpl session;
    private volatile Repeating repeating;
    private volatile Thread stream;
    private int sequenceId;

    /** The repeating request with the callback and handler it was set with. */
    private static final class Repeating {
        final CaptureRequest request;
        final CameraCaptureSession.CaptureCallback callback;
        final Handler handler;

        Repeating(CaptureRequest request, CameraCaptureSession.CaptureCallback callback,
                  Handler handler) {
            this.request = request;
            this.callback = callback;
            this.handler = handler;
        }
    }

    @Override
    @Implementation
    protected synchronized int setRepeatingRequest(CaptureRequest request,
                                                   CameraCaptureSession.CaptureCallback callback,
                                                   Handler handler) {
        // Unlike the platform session, which throws on a null request or once the session is
        // closed, this stub accepts any request at any time.
        repeating = new Repeating(request, callback, handler);
        if (stream == null) {
            stream = new Thread(this::capture, "camera stand-in");
            stream.setDaemon(true);
            stream.start();
        }
        return ++sequenceId;
    }

    @Implementation
    protected void stopRepeating() {
        endStream();
    }

    @Implementation
    protected void abortCaptures() {
        endStream();
    }

    @Override
    @Implementation
    protected void close() {
        endStream();
        super.close();
    }

    /** Returns once the stream's thread has ended (or after 2 s). */
    private void endStream() {
        Thread ending;
        synchronized (this) {
            ending = stream;
            stream = null;
        }
        if (ending != null && ending != Thread.currentThread()) {
            try {
                ending.join(TimeUnit.SECONDS.toMillis(2));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void capture() {
        long due = System.nanoTime();
        long frameNumber = 0;
        while (true) {
            due += CameraStandIn.FRAME_INTERVAL_NS;
            long wait = due - System.nanoTime();
            if (wait > 0) {
                try {
                    TimeUnit.NANOSECONDS.sleep(wait);
                } catch (InterruptedException e) {
                    return;
                }
            }
            Repeating current = repeating;
            if (stream != Thread.currentThread()) {
                return;
            }
            long timestamp = CameraStandIn.nextTimestamp();
            long number = frameNumber++;
            // Only onCaptureStarted is ever delivered, never onCaptureCompleted. Nothing is
            // delivered when the handler is null, whereas the platform falls back to the calling
            // thread's looper.
            if (current.callback != null && current.handler != null) {
                current.handler.post(() -> current.callback.onCaptureStarted(session,
                        current.request, timestamp, number));
            }
            boolean open = false;
            for (Surface target : current.request.getTargets()) {
                ImageReaderShadow reader = ImageReaderShadow.of(target);
                if (reader != null && reader.queueFrame(
                        CameraStandIn.render(reader.width(), reader.height(), timestamp))) {
                    open = true;
                }
            }
            // The stream also ends by itself once no target reader is open, which a real session
            // does not do.
            if (!open) {
                synchronized (this) {
                    if (stream == Thread.currentThread()) {
                        stream = null;
                    }
                }
                return;
            }
        }
    }
}
