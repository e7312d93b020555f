/*
 * Part of the camera device stand-in (see CameraStandIn): frames can't come from a camera here.
 * This shadow stands in for the native half of an image acquired from an ImageReader: its planes
 * view the frame the camera stand-in wrote, laid out as camera YUV_420_888 commonly is (Y with
 * pixel stride 1; U and V interleaved with pixel stride 2, V first).
 */
package stub.camera;

import android.media.Image;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;

@Implements(className = "android.media.ImageReader$SurfaceImage")
public class SurfaceImageShadow {
    private static final String PLANE_CLASS = "android.media.ImageReader$SurfaceImage$SurfacePlane";

    @RealObject
    private Image image;
    /** Set by ImageReaderShadow when the image is acquired. */
    volatile CameraStandIn.Frame frame;

    @Implementation
    protected Object nativeCreatePlanes(int numPlanes, int hardwareBufferFormat, long usage) {
        // numPlanes, the format and usage are ignored, so three YUV planes are always built, even
        // for a reader of another format.
        Class<?> planeClass =
                ReflectionHelpers.loadClass(image.getClass().getClassLoader(), PLANE_CLASS);
        int size = frame.chroma.capacity();
        Object planes = Array.newInstance(planeClass, 3);
        Array.set(planes, 0, plane(planeClass, frame.width, 1, frame.y.duplicate()));
        Array.set(planes, 1, plane(planeClass, frame.width, 2, slice(1, size - 1)));
        Array.set(planes, 2, plane(planeClass, frame.width, 2, slice(0, size - 1)));
        return planes;
    }

    @Implementation
    protected int nativeGetWidth() {
        return frame.width;
    }

    @Implementation
    protected int nativeGetHeight() {
        return frame.height;
    }

    @Implementation
    protected int nativeGetFormat(int readerFormat) {
        // Returns the reader's format unchanged instead of the acquired buffer's own format.
        return readerFormat;
    }

    private ByteBuffer slice(int offset, int length) {
        ByteBuffer view = frame.chroma.duplicate();
        view.position(offset).limit(offset + length);
        return view.slice();
    }

    private Object plane(Class<?> planeClass, int rowStride, int pixelStride, ByteBuffer buffer) {
        return ReflectionHelpers.callConstructor(planeClass,
                ClassParameter.from(image.getClass(), image),
                ClassParameter.from(int.class, rowStride),
                ClassParameter.from(int.class, pixelStride),
                ClassParameter.from(ByteBuffer.class, buffer));
    }
}
