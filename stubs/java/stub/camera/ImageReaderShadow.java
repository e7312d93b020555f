/*
 * Part of the camera device stand-in (see CameraStandIn): frames can't come from a camera here.
 * This shadow stands in for the native half of android.media.ImageReader, the buffer queue between
 * the camera and the app, so that ImageReader's own Java code (acquireLatestImage,
 * acquireNextImage, maxImages, close) runs as on a device. The camera stand-in queues frames while
 * a buffer is free, else the frame is dropped, and signals the reader as the native side does.
 */
package stub.camera;

import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(ImageReader.class)
public class ImageReaderShadow {
    // ImageReader's return codes of nativeImageSetup
    private static final int ACQUIRE_SUCCESS = 0;
    private static final int ACQUIRE_NO_BUFS = 1;
    private static final int ACQUIRE_MAX_IMAGES = 2;

    /** The open readers by their surface, which is what a capture request names. */
    private static final Map<Surface, ImageReaderShadow> readers = new ConcurrentHashMap<>();

    @RealObject
    private ImageReader reader;
    private Object weakReader;
    private Surface surface;
    private final ArrayDeque<CameraStandIn.Frame> queued = new ArrayDeque<>();
    private int acquired;
    private boolean closed;

    static ImageReaderShadow of(Surface surface) {
        return readers.get(surface);
    }

    @Implementation
    protected void nativeInit(Object weakSelf, int width, int height, int maxImages, long usage,
                              int hardwareBufferFormat, int dataSpace) {
        // Width, height, maxImages, usage, format and dataSpace are all ignored here. The reader's
        // Java fields supply the size and maxImages instead.
        weakReader = weakSelf;
    }

    @Implementation
    protected Surface nativeGetSurface() {
        if (surface == null) {
            surface = new Surface();
            readers.put(surface, this);
        }
        return surface;
    }

    @Implementation
    protected synchronized int nativeImageSetup(Image image) {
        if (acquired >= reader.getMaxImages()) {
            return ACQUIRE_MAX_IMAGES;
        }
        CameraStandIn.Frame frame = queued.poll();
        if (frame == null) {
            return ACQUIRE_NO_BUFS;
        }
        acquired++;
        SurfaceImageShadow shadow = Shadow.extract(image);
        shadow.frame = frame;
        // The timestamp is written straight into the image's field rather than read from a native
        // buffer.
        ReflectionHelpers.setField(image, "mTimestamp", frame.timestamp);
        return ACQUIRE_SUCCESS;
    }

    @Implementation
    protected synchronized void nativeReleaseImage(Image image) {
        // Only the held count drops. No buffer is returned to a queue, because the frames are
        // plain Java objects.
        acquired--;
    }

    @Implementation
    protected synchronized void nativeClose() {
        closed = true;
        queued.clear();
        if (surface != null) {
            readers.remove(surface);
        }
    }

    int width() {
        return reader.getWidth();
    }

    int height() {
        return reader.getHeight();
    }

    /**
     * Queues a frame when a buffer is free (the app holds and the queue holds fewer than
     * maxImages), then signals the reader's listener. Returns false once the reader is closed.
     */
    boolean queueFrame(CameraStandIn.Frame frame) {
        synchronized (this) {
            if (closed) {
                return false;
            }
            if (queued.size() + acquired >= reader.getMaxImages()) {
                return true;
            }
            queued.add(frame);
        }
        ReflectionHelpers.callStaticMethod(ImageReader.class, "postEventFromNative",
                ClassParameter.from(Object.class, weakReader));
        return true;
    }
}
