/*
 * Stand-in for the maker's native engine library lightIDSDK (liblightIDSDK.so), which can't be
 * had: no registry serves it. It implements the natives of com.calmerel.lightidlib.jni.JniUtil
 * with the meaning their Java callers give them and does the real work on what it is given.
 *
 * Light encoding in a frame (Y plane, luma):
 * - Scene background: normal 50, dark <= 30, overexposed >= 210.
 * - A light is an axis-aligned rectangle (x0, y0, w, h), w >= 4, h >= 10 (a multiple of 10). Its
 *   rows form 10 equal bands (band i = rows y0 + i*h/10 .. y0 + (i+1)*h/10 - 1): band 0 = ON
 *   (start marker), bands 1..8 = the 8 bits of the light's code, MSB first (ON = 1, OFF = 0),
 *   band 9 = OFF (end marker). ON luma 235, OFF luma 140 (still lit: the rectangle is one blob).
 * - Detection: a pixel is lit when luma >= 90; lights are 4-connected components of lit pixels
 *   with >= 16 pixels; the bounding box is the light.
 * - Reading: a band's mean luma >= 190 -> 1, else 0. If h < 10, band 0 is not 1 or band 9 is not
 *   0, the code is unreadable (buf = null). code = the 8 bits as an unsigned int (0..255); buf =
 *   the 8 bits, MSB first. In local mode quicmo = code when readable, else (and in normal mode) 0.
 * - Positions, per label struct s (height H_s, max distance D_s): f = 0.9 * image width,
 *   centre (cx, cy) = (x0 + w/2, y0 + h/2); z = f*H_s/h, x = (cx - width/2)*z/f,
 *   y = (cy - height/2)*z/f, valid = z <= D_s. innerIndex: a light whose centre lies within
 *   max(w, h) px of a light of the previous detected frame keeps its index, else the next index.
 * - ISO feedback: mean luma m of the frame; m < 40 -> cur = pre*2 (up), m > 200 -> cur = pre/2
 *   (down), through JniUtil.cameraParamsCallBack.
 *
 * Config files (_lidAlgInit(bytes, len, type), type = LidApi.ParamKey ordinal): UTF-8 text, lines
 * starting with '#' are comments, blank lines are ignored. 0 = well formed, else non-zero and the
 * previous config of that type stays.
 * - 0 TYPE  <brand_model>.conf.e: key=value lines with all of width, height, iso (int),
 *   focus (float), exposure (long, ns).
 * - 1 LABEL label.conf.e: lines "<structIndex> <widthMeters> <heightMeters> <maxDistanceMeters>",
 *   at least one.
 * - 2 MODEL <name>.conf.e: key=value lines with model=<non-empty name> and layers=<positive int>.
 */
#include <jni.h>
#include <errno.h>
#include <math.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define QUEUE_CAP 4
#define MAX_LABELS 64
#define MAX_LIGHTS 64
#define LIT_LUMA 90
#define MIN_PIXELS 16
#define BIT_ON_LUMA 190
#define MAX_LOG 320

typedef struct { int index; float width, height, max_distance; } label_t;
typedef struct { int x0, y0, w, h, pixels, readable, code, inner; } light_t;
typedef struct { float cx, cy; int size, inner; } track_t;
typedef struct { unsigned char *y; size_t cap; int width, height; jlong ts; } frame_t;

static const char *const TYPE_NAMES[] = {"TYPE", "LABEL", "MODEL"};

/* Shared state, guarded by lock. */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int local_mode;
static int log_level;
static int has_camera;
static int cam_width, cam_height, cam_iso;
static float cam_focus;
static jlong cam_exposure;
static int label_count;
static label_t labels[MAX_LABELS];
static int model_count;
static track_t tracks[MAX_LIGHTS];
static int track_count;
static int next_index;
static long detected_frames;
static frame_t queue[QUEUE_CAP];
static int queue_head, queue_count;

/* Classes, methods and fields, resolved once in JNI_OnLoad (global refs). */
static jclass c_util, c_list, c_info, c_coord, c_rel, c_vec, c_params, c_config, c_iae;
static jmethodID m_list_init, m_list_add, m_info_init, m_coord_init, m_rel_init, m_vec_init;
static jmethodID m_params_init, m_config_init, m_pre_iso, m_params_cb, m_logs_cb;
static jmethodID m_position, m_remaining, m_duplicate, m_get;
static jfieldID f_pos_x, f_pos_y, f_w, f_h, f_bg_w, f_bg_h, f_distance, f_confidence, f_inner;
static jfieldID f_buf, f_quicmo, f_coords;
static jfieldID f_size_index, f_world, f_rotation, f_translation;
static jfieldID f_rel_x, f_rel_y, f_rel_z, f_rel_valid, f_v1, f_v2, f_v3;
static jfieldID f_pre, f_cur, f_up, f_down;
static jfieldID f_cfg_w, f_cfg_h, f_cfg_iso, f_cfg_focus, f_cfg_exposure;

static jclass global_class(JNIEnv *env, const char *name)
{
    jclass local = (*env)->FindClass(env, name);
    if (local == NULL) return NULL;
    jclass global = (*env)->NewGlobalRef(env, local);
    (*env)->DeleteLocalRef(env, local);
    return global;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
#define CLS(var, n) if ((var = global_class(env, n)) == NULL) return JNI_ERR
#define MID(var, c, n, s) if ((var = (*env)->GetMethodID(env, c, n, s)) == NULL) return JNI_ERR
#define SMID(var, c, n, s) \
    if ((var = (*env)->GetStaticMethodID(env, c, n, s)) == NULL) return JNI_ERR
#define FID(var, c, n, s) if ((var = (*env)->GetFieldID(env, c, n, s)) == NULL) return JNI_ERR
    CLS(c_util, "com/calmerel/lightidlib/jni/JniUtil");
    CLS(c_info, "com/calmerel/lightidlib/jni/BaseQuicmoInfo");
    CLS(c_params, "com/calmerel/lightidlib/jni/CameraParams");
    CLS(c_config, "com/calmerel/lightidlib/jni/CameraConfig");
    CLS(c_coord, "com/calmerel/lightidlib/engine/QCMCoordinateInfo");
    CLS(c_rel, "com/calmerel/lightidlib/engine/QCMRelativeCoordinates");
    CLS(c_vec, "com/calmerel/lightidlib/engine/QCMVector3");
    CLS(c_list, "java/util/ArrayList");
    CLS(c_iae, "java/lang/IllegalArgumentException");
    jclass buffer = (*env)->FindClass(env, "java/nio/Buffer");
    jclass byte_buffer = (*env)->FindClass(env, "java/nio/ByteBuffer");
    if (buffer == NULL || byte_buffer == NULL) return JNI_ERR;

    MID(m_list_init, c_list, "<init>", "()V");
    MID(m_list_add, c_list, "add", "(Ljava/lang/Object;)Z");
    MID(m_info_init, c_info, "<init>", "()V");
    MID(m_coord_init, c_coord, "<init>", "()V");
    MID(m_rel_init, c_rel, "<init>", "()V");
    MID(m_vec_init, c_vec, "<init>", "()V");
    MID(m_params_init, c_params, "<init>", "()V");
    MID(m_config_init, c_config, "<init>", "()V");
    MID(m_pre_iso, c_params, "getPreISOValue", "()I");
    SMID(m_params_cb, c_util, "cameraParamsCallBack",
         "(Lcom/calmerel/lightidlib/jni/CameraParams;)V");
    SMID(m_logs_cb, c_util, "algLogsUpdateCallBack", "(Ljava/util/List;)V");
    MID(m_position, buffer, "position", "()I");
    MID(m_remaining, buffer, "remaining", "()I");
    MID(m_duplicate, byte_buffer, "duplicate", "()Ljava/nio/ByteBuffer;");
    MID(m_get, byte_buffer, "get", "([B)Ljava/nio/ByteBuffer;");

    FID(f_pos_x, c_info, "qcmPosX", "F");
    FID(f_pos_y, c_info, "qcmPosY", "F");
    FID(f_w, c_info, "Width", "I");
    FID(f_h, c_info, "Height", "I");
    FID(f_bg_w, c_info, "backgroundWidth", "I");
    FID(f_bg_h, c_info, "backgroundHeight", "I");
    FID(f_distance, c_info, "distance", "F");
    FID(f_confidence, c_info, "confidence", "F");
    FID(f_inner, c_info, "innerIndex", "I");
    FID(f_buf, c_info, "buf", "[I");
    FID(f_quicmo, c_info, "quicmo", "J");
    FID(f_coords, c_info, "coordinateInfoList", "Ljava/util/ArrayList;");
    FID(f_size_index, c_coord, "lid_size_index", "I");
#define ENGINE "Lcom/calmerel/lightidlib/engine/"
    FID(f_world, c_coord, "position_in_world", ENGINE "QCMRelativeCoordinates;");
    FID(f_rotation, c_coord, "rotation_vector", ENGINE "QCMVector3;");
    FID(f_translation, c_coord, "translation_vector", ENGINE "QCMVector3;");
    FID(f_rel_x, c_rel, "x", "F");
    FID(f_rel_y, c_rel, "y", "F");
    FID(f_rel_z, c_rel, "z", "F");
    FID(f_rel_valid, c_rel, "isPositioningAreaValid", "Z");
    FID(f_v1, c_vec, "value1", "F");
    FID(f_v2, c_vec, "value2", "F");
    FID(f_v3, c_vec, "value3", "F");
    FID(f_pre, c_params, "preIosValue", "I");
    FID(f_cur, c_params, "curIosValue", "I");
    FID(f_up, c_params, "up", "Z");
    FID(f_down, c_params, "down", "Z");
    FID(f_cfg_w, c_config, "width", "I");
    FID(f_cfg_h, c_config, "height", "I");
    FID(f_cfg_iso, c_config, "iso", "I");
    FID(f_cfg_focus, c_config, "focus", "F");
    FID(f_cfg_exposure, c_config, "exposure", "J");
    (*env)->DeleteLocalRef(env, buffer);
    (*env)->DeleteLocalRef(env, byte_buffer);
    (void) reserved;
    return JNI_VERSION_1_6;
}

/* Hands one log line to JniUtil.algLogsUpdateCallBack as an ArrayList<String>. */
static void report_log(JNIEnv *env, const char *line)
{
    if ((*env)->ExceptionCheck(env)) return;
    jobject list = (*env)->NewObject(env, c_list, m_list_init);
    jstring s = (*env)->NewStringUTF(env, line);
    if (list == NULL || s == NULL) return;
    (*env)->CallBooleanMethod(env, list, m_list_add, s);
    (*env)->CallStaticVoidMethod(env, c_util, m_logs_cb, list);
    (*env)->DeleteLocalRef(env, s);
    (*env)->DeleteLocalRef(env, list);
}

static void throw_iae(JNIEnv *env, const char *message)
{
    (*env)->ThrowNew(env, c_iae, message);
}

/*
 * The bytes of a ByteBuffer from its position, `remaining` long. A direct buffer is read in place;
 * a heap buffer (e.g. Robolectric's image planes) is copied out through ByteBuffer.get into *owned,
 * which the caller frees. Returns NULL (with a Java exception pending) on failure.
 */
static const unsigned char *buffer_bytes(JNIEnv *env, jobject buf, jint *remaining,
                                         unsigned char **owned)
{
    *owned = NULL;
    if (buf == NULL) {
        throw_iae(env, "Y plane buffer is null");
        return NULL;
    }
    jint pos = (*env)->CallIntMethod(env, buf, m_position);
    jint rem = (*env)->CallIntMethod(env, buf, m_remaining);
    if ((*env)->ExceptionCheck(env)) return NULL;
    *remaining = rem;
    unsigned char *addr = (*env)->GetDirectBufferAddress(env, buf);
    if (addr != NULL) return addr + pos;
    jbyteArray array = (*env)->NewByteArray(env, rem);
    if (array == NULL) return NULL;
    jobject dup = (*env)->CallObjectMethod(env, buf, m_duplicate);
    if (dup != NULL) (*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, dup, m_get, array));
    if (!(*env)->ExceptionCheck(env) && (*owned = malloc(rem > 0 ? rem : 1)) != NULL)
        (*env)->GetByteArrayRegion(env, array, 0, rem, (jbyte *) *owned);
    (*env)->DeleteLocalRef(env, dup);
    (*env)->DeleteLocalRef(env, array);
    if (*owned == NULL && !(*env)->ExceptionCheck(env)) throw_iae(env, "out of memory");
    return *owned;
}

/* Row stride of a Y plane that came without one (pixel stride 1; the last row may be short). */
static int infer_row_stride(jint remaining, int width, int height)
{
    if (height < 2) return width;
    int stride = (int) ((remaining - width) / (height - 1));
    return stride > width ? stride : width;
}

/*
 * Finds the lights of a Y plane (see the encoding at the top) and the plane's mean luma.
 * Returns the number of lights written to out (at most MAX_LIGHTS), or -1 when out of memory.
 */
static int find_lights(const unsigned char *p, int width, int height, int rs, int ps,
                       light_t *out, double *mean)
{
    size_t n = (size_t) width * height;
    unsigned char *seen = calloc(n, 1);
    int *stack = malloc(n * sizeof(int));
    if (seen == NULL || stack == NULL) {
        free(seen);
        free(stack);
        return -1;
    }
    double sum = 0;
    int count = 0;
#define LUMA(x, y) p[(size_t) (y) * rs + (size_t) (x) * ps]
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            sum += LUMA(x, y);
            if (seen[(size_t) y * width + x] || LUMA(x, y) < LIT_LUMA) continue;
            int top = 0, pixels = 0;
            int x0 = x, x1 = x, y0 = y, y1 = y;
            seen[(size_t) y * width + x] = 1;
            stack[top++] = y * width + x;
            while (top > 0) {
                int at = stack[--top], cx = at % width, cy = at / width;
                pixels++;
                if (cx < x0) x0 = cx;
                if (cx > x1) x1 = cx;
                if (cy < y0) y0 = cy;
                if (cy > y1) y1 = cy;
                const int nx[4] = {cx - 1, cx + 1, cx, cx}, ny[4] = {cy, cy, cy - 1, cy + 1};
                for (int k = 0; k < 4; k++) {
                    if (nx[k] < 0 || nx[k] >= width || ny[k] < 0 || ny[k] >= height) continue;
                    size_t idx = (size_t) ny[k] * width + nx[k];
                    if (seen[idx] || LUMA(nx[k], ny[k]) < LIT_LUMA) continue;
                    seen[idx] = 1;
                    stack[top++] = (int) idx;
                }
            }
            if (pixels < MIN_PIXELS || count == MAX_LIGHTS) continue;
            light_t *l = &out[count++];
            l->x0 = x0;
            l->y0 = y0;
            l->w = x1 - x0 + 1;
            l->h = y1 - y0 + 1;
            l->pixels = pixels;
            int bits[10] = {0};
            for (int band = 0; band < 10 && l->h >= 10; band++) {
                double band_sum = 0;
                int from = y0 + band * l->h / 10, to = y0 + (band + 1) * l->h / 10;
                for (int by = from; by < to; by++)
                    for (int bx = x0; bx <= x1; bx++) band_sum += LUMA(bx, by);
                bits[band] = band_sum / ((double) (to - from) * l->w) >= BIT_ON_LUMA;
            }
            l->readable = l->h >= 10 && bits[0] == 1 && bits[9] == 0;
            l->code = 0;
            for (int b = 1; b <= 8; b++) l->code = (l->code << 1) | bits[b];
        }
    }
#undef LUMA
    free(seen);
    free(stack);
    *mean = n > 0 ? sum / n : 0;
    return count;
}

/* Gives each light its inner index from the previous detected frame's lights (under lock). */
static void track_lights(light_t *lights, int count)
{
    int taken[MAX_LIGHTS] = {0};
    for (int i = 0; i < count; i++) {
        light_t *l = &lights[i];
        float cx = l->x0 + l->w / 2.0f, cy = l->y0 + l->h / 2.0f;
        float reach = (float) (l->w > l->h ? l->w : l->h), best = reach * reach;
        int match = -1;
        for (int j = 0; j < track_count; j++) {
            float dx = tracks[j].cx - cx, dy = tracks[j].cy - cy;
            if (!taken[j] && dx * dx + dy * dy <= best) {
                best = dx * dx + dy * dy;
                match = j;
            }
        }
        if (match >= 0) taken[match] = 1;
        l->inner = match >= 0 ? tracks[match].inner : next_index++;
    }
    for (int i = 0; i < count; i++) {
        tracks[i].cx = lights[i].x0 + lights[i].w / 2.0f;
        tracks[i].cy = lights[i].y0 + lights[i].h / 2.0f;
        tracks[i].inner = lights[i].inner;
    }
    track_count = count;
}

static jobject new_vector(JNIEnv *env, float a, float b, float c)
{
    jobject v = (*env)->NewObject(env, c_vec, m_vec_init);
    if (v == NULL) return NULL;
    (*env)->SetFloatField(env, v, f_v1, a);
    (*env)->SetFloatField(env, v, f_v2, b);
    (*env)->SetFloatField(env, v, f_v3, c);
    return v;
}

/* One QCMCoordinateInfo for the light at centre (cx, cy), height h, with label `label`. */
static jobject new_coordinate(JNIEnv *env, const label_t *label, float cx, float cy, int h,
                              int width, int height, const float *rotation)
{
    float f = 0.9f * width;
    float z = f * label->height / h;
    float x = (cx - width / 2.0f) * z / f, y = (cy - height / 2.0f) * z / f;
    jobject info = (*env)->NewObject(env, c_coord, m_coord_init);
    jobject world = (*env)->NewObject(env, c_rel, m_rel_init);
    jobject rot = new_vector(env, rotation[0], rotation[1], rotation[2]);
    jobject trans = new_vector(env, x, y, z);
    if (info == NULL || world == NULL || rot == NULL || trans == NULL) return NULL;
    (*env)->SetFloatField(env, world, f_rel_x, x);
    (*env)->SetFloatField(env, world, f_rel_y, y);
    (*env)->SetFloatField(env, world, f_rel_z, z);
    (*env)->SetBooleanField(env, world, f_rel_valid, z <= label->max_distance);
    (*env)->SetIntField(env, info, f_size_index, label->index);
    (*env)->SetObjectField(env, info, f_world, world);
    (*env)->SetObjectField(env, info, f_rotation, rot);
    (*env)->SetObjectField(env, info, f_translation, trans);
    (*env)->DeleteLocalRef(env, world);
    (*env)->DeleteLocalRef(env, rot);
    (*env)->DeleteLocalRef(env, trans);
    return info;
}

static jobject new_info(JNIEnv *env, const light_t *l, int width, int height, int local,
                        const label_t *labs, int lab_count, const float *rotation)
{
    float cx = l->x0 + l->w / 2.0f, cy = l->y0 + l->h / 2.0f;
    jobject info = (*env)->NewObject(env, c_info, m_info_init);
    jobject coords = (*env)->NewObject(env, c_list, m_list_init);
    if (info == NULL || coords == NULL) return NULL;
    (*env)->SetFloatField(env, info, f_pos_x, cx);
    (*env)->SetFloatField(env, info, f_pos_y, cy);
    (*env)->SetIntField(env, info, f_w, l->w);
    (*env)->SetIntField(env, info, f_h, l->h);
    (*env)->SetIntField(env, info, f_bg_w, width);
    (*env)->SetIntField(env, info, f_bg_h, height);
    (*env)->SetFloatField(env, info, f_distance,
                          lab_count > 0 ? 0.9f * width * labs[0].height / l->h : 0.0f);
    (*env)->SetFloatField(env, info, f_confidence, (float) l->pixels / ((float) l->w * l->h));
    (*env)->SetIntField(env, info, f_inner, l->inner);
    (*env)->SetLongField(env, info, f_quicmo, local && l->readable ? l->code : 0);
    if (l->readable) {
        jint bits[8];
        for (int b = 0; b < 8; b++) bits[b] = (l->code >> (7 - b)) & 1;
        jintArray buf = (*env)->NewIntArray(env, 8);
        if (buf == NULL) return NULL;
        (*env)->SetIntArrayRegion(env, buf, 0, 8, bits);
        (*env)->SetObjectField(env, info, f_buf, buf);
        (*env)->DeleteLocalRef(env, buf);
    }
    for (int s = 0; s < lab_count; s++) {
        jobject c = new_coordinate(env, &labs[s], cx, cy, l->h, width, height, rotation);
        if (c == NULL) return NULL;
        (*env)->CallBooleanMethod(env, coords, m_list_add, c);
        (*env)->DeleteLocalRef(env, c);
    }
    (*env)->SetObjectField(env, info, f_coords, coords);
    (*env)->DeleteLocalRef(env, coords);
    return info;
}

/* ISO feedback (see the top) through JniUtil.cameraParamsCallBack. */
static void iso_feedback(JNIEnv *env, jobject params, double mean)
{
    if (params == NULL || (mean >= 40 && mean <= 200)) return;
    jint pre = (*env)->CallIntMethod(env, params, m_pre_iso);
    jobject out = (*env)->NewObject(env, c_params, m_params_init);
    if ((*env)->ExceptionCheck(env) || out == NULL) return;
    (*env)->SetIntField(env, out, f_pre, pre);
    (*env)->SetIntField(env, out, f_cur, mean < 40 ? pre * 2 : pre / 2);
    (*env)->SetBooleanField(env, out, mean < 40 ? f_up : f_down, JNI_TRUE);
    (*env)->CallStaticVoidMethod(env, c_util, m_params_cb, out);
    (*env)->DeleteLocalRef(env, out);
}

/*
 * Detects the lights of one frame's Y plane and returns them as an ArrayList<BaseQuicmoInfo>
 * (empty when there is none), calling back ISO feedback and the periodic summary log line.
 */
static jobject detect(JNIEnv *env, const unsigned char *y, jint len, int width, int height,
                      int rs, int ps, jlong ts, jfloatArray features, jobject params)
{
    if (width <= 0 || height <= 0 || rs <= 0 || ps <= 0
        || (jlong) (height - 1) * rs + (jlong) (width - 1) * ps >= len) {
        throw_iae(env, "Y plane smaller than width, height and strides say");
        return NULL;
    }
    light_t lights[MAX_LIGHTS];
    double mean;
    int count = find_lights(y, width, height, rs, ps, lights, &mean);
    if (count < 0) {
        throw_iae(env, "out of memory");
        return NULL;
    }
    float rotation[3] = {0, 0, 0};
    if (features != NULL && (*env)->GetArrayLength(env, features) >= 3)
        (*env)->GetFloatArrayRegion(env, features, 0, 3, rotation);

    label_t labs[MAX_LABELS];
    pthread_mutex_lock(&lock);
    track_lights(lights, count);
    int local = local_mode, lab_count = label_count;
    memcpy(labs, labels, sizeof(label_t) * lab_count);
    detected_frames++;
    int summary = log_level > 0 && detected_frames % log_level == 0;
    long frame_no = detected_frames;
    pthread_mutex_unlock(&lock);

    jobject list = (*env)->NewObject(env, c_list, m_list_init);
    if (list == NULL) return NULL;
    for (int i = 0; i < count; i++) {
        jobject info = new_info(env, &lights[i], width, height, local, labs, lab_count, rotation);
        if (info == NULL) return NULL;
        (*env)->CallBooleanMethod(env, list, m_list_add, info);
        (*env)->DeleteLocalRef(env, info);
    }
    iso_feedback(env, params, mean);
    if (summary) {
        char line[MAX_LOG];
        int n = snprintf(line, sizeof line, "frame %ld ts=%lld %dx%d mean=%.1f lights=%d codes=",
                         frame_no, (long long) ts, width, height, mean, count);
        for (int i = 0; i < count && n < MAX_LOG - 8; i++)
            n += lights[i].readable
                 ? snprintf(line + n, MAX_LOG - n, "%s%d", i ? "," : "", lights[i].code)
                 : snprintf(line + n, MAX_LOG - n, "%s-", i ? "," : "");
        report_log(env, line);
    }
    return (*env)->ExceptionCheck(env) ? NULL : list;
}

/* Config parsing. Each returns 0 when well formed; `line` walks the text with strtok_r. */
static char *trim(char *s)
{
    while (*s == ' ' || *s == '\t') s++;
    char *e = s + strlen(s);
    while (e > s && (e[-1] == ' ' || e[-1] == '\t' || e[-1] == '\r')) *--e = 0;
    return s;
}

static int parse_long(const char *s, long long *out)
{
    char *end;
    errno = 0;
    *out = strtoll(s, &end, 10);
    return errno == 0 && end != s && *end == 0 ? 0 : -1;
}

static int parse_float(const char *s, float *out)
{
    char *end;
    errno = 0;
    double v = strtod(s, &end);
    *out = (float) v;
    return errno == 0 && end != s && *end == 0 && isfinite(v) ? 0 : -1;
}

/* Splits a non-comment line into key and value at '='; -1 when there is no '='. */
static int split_pair(char *line, char **key, char **value)
{
    char *eq = strchr(line, '=');
    if (eq == NULL) return -1;
    *eq = 0;
    *key = trim(line);
    *value = trim(eq + 1);
    return 0;
}

static int parse_type(char *text, char *detail)
{
    long long w = 0, h = 0, iso = 0, exposure = 0;
    float focus = 0;
    int seen = 0;
    char *save, *key, *value;
    for (char *line = strtok_r(text, "\n", &save); line; line = strtok_r(NULL, "\n", &save)) {
        line = trim(line);
        if (*line == 0 || *line == '#') continue;
        if (split_pair(line, &key, &value)) return 1;
        int bad = 0;
        if (!strcmp(key, "width")) { bad = parse_long(value, &w) || w != (int) w; seen |= 1; }
        else if (!strcmp(key, "height")) { bad = parse_long(value, &h) || h != (int) h; seen |= 2; }
        else if (!strcmp(key, "iso")) { bad = parse_long(value, &iso) || iso != (int) iso; seen |= 4; }
        else if (!strcmp(key, "focus")) { bad = parse_float(value, &focus); seen |= 8; }
        else if (!strcmp(key, "exposure")) { bad = parse_long(value, &exposure); seen |= 16; }
        if (bad) return 1;
    }
    if (seen != 31) return 1;
    pthread_mutex_lock(&lock);
    has_camera = 1;
    cam_width = (int) w;
    cam_height = (int) h;
    cam_iso = (int) iso;
    cam_focus = focus;
    cam_exposure = exposure;
    pthread_mutex_unlock(&lock);
    snprintf(detail, MAX_LOG, " width=%lld height=%lld iso=%lld focus=%g exposure=%lld",
             w, h, iso, focus, exposure);
    return 0;
}

static int parse_label(char *text, char *detail)
{
    label_t parsed[MAX_LABELS];
    int count = 0;
    char *save, *tok_save;
    for (char *line = strtok_r(text, "\n", &save); line; line = strtok_r(NULL, "\n", &save)) {
        line = trim(line);
        if (*line == 0 || *line == '#') continue;
        if (count == MAX_LABELS) return 1;
        char *tok[5];
        int n = 0;
        for (char *t = strtok_r(line, " \t", &tok_save); t && n < 5;
             t = strtok_r(NULL, " \t", &tok_save))
            tok[n++] = t;
        long long index;
        label_t *l = &parsed[count++];
        if (n != 4 || parse_long(tok[0], &index) || index != (int) index
            || parse_float(tok[1], &l->width) || parse_float(tok[2], &l->height)
            || parse_float(tok[3], &l->max_distance)
            || l->width <= 0 || l->height <= 0 || l->max_distance <= 0)
            return 1;
        l->index = (int) index;
    }
    if (count == 0) return 1;
    pthread_mutex_lock(&lock);
    memcpy(labels, parsed, sizeof(label_t) * count);
    label_count = count;
    pthread_mutex_unlock(&lock);
    snprintf(detail, MAX_LOG, " labels=%d", count);
    return 0;
}

static int parse_model(char *text, char *detail)
{
    char name[128] = "";
    long long layers = 0;
    char *save, *key, *value;
    for (char *line = strtok_r(text, "\n", &save); line; line = strtok_r(NULL, "\n", &save)) {
        line = trim(line);
        if (*line == 0 || *line == '#') continue;
        if (split_pair(line, &key, &value)) return 1;
        if (!strcmp(key, "model")) snprintf(name, sizeof name, "%s", value);
        else if (!strcmp(key, "layers") && parse_long(value, &layers)) return 1;
    }
    if (name[0] == 0 || layers <= 0) return 1;
    pthread_mutex_lock(&lock);
    int models = ++model_count;
    pthread_mutex_unlock(&lock);
    snprintf(detail, MAX_LOG, " model=%s layers=%lld (%d model files loaded)", name, layers,
             models);
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_calmerel_lightidlib_jni_JniUtil__1lidAlgInit(JNIEnv *env, jclass cls, jbyteArray config,
                                                       jint length, jint type)
{
    char detail[MAX_LOG] = "", line[MAX_LOG];
    int result = -1;
    if (config != NULL && length >= 0 && length <= (*env)->GetArrayLength(env, config)
        && type >= 0 && type <= 2) {
        char *text = malloc((size_t) length + 1);
        if (text == NULL) return -1;
        (*env)->GetByteArrayRegion(env, config, 0, length, (jbyte *) text);
        text[length] = 0;
        if (strlen(text) != (size_t) length) result = 1; /* NUL inside: not a text file */
        else if (type == 0) result = parse_type(text, detail);
        else if (type == 1) result = parse_label(text, detail);
        else result = parse_model(text, detail);
        free(text);
    }
    snprintf(line, sizeof line, "config %s: %s%s", type >= 0 && type <= 2 ? TYPE_NAMES[type] : "?",
             result == 0 ? "loaded" : "rejected, previous kept", detail);
    report_log(env, line);
    (void) cls;
    return result;
}

JNIEXPORT jobject JNICALL
Java_com_calmerel_lightidlib_jni_JniUtil__1getCameraParams(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    int has = has_camera, w = cam_width, h = cam_height, iso = cam_iso;
    float focus = cam_focus;
    jlong exposure = cam_exposure;
    pthread_mutex_unlock(&lock);
    (void) cls;
    if (!has) return NULL;
    jobject config = (*env)->NewObject(env, c_config, m_config_init);
    if (config == NULL) return NULL;
    (*env)->SetIntField(env, config, f_cfg_w, w);
    (*env)->SetIntField(env, config, f_cfg_h, h);
    (*env)->SetIntField(env, config, f_cfg_iso, iso);
    (*env)->SetFloatField(env, config, f_cfg_focus, focus);
    (*env)->SetLongField(env, config, f_cfg_exposure, exposure);
    return config;
}

JNIEXPORT void JNICALL
Java_com_calmerel_lightidlib_jni_JniUtil__1setAlgLogLevel(JNIEnv *env, jclass cls, jint level)
{
    pthread_mutex_lock(&lock);
    log_level = level;
    pthread_mutex_unlock(&lock);
    (void) env;
    (void) cls;
}

JNIEXPORT void JNICALL
Java_com_calmerel_lightidlib_jni_JniUtil__1detectByLocal(JNIEnv *env, jclass cls, jboolean local)
{
    pthread_mutex_lock(&lock);
    local_mode = local == JNI_TRUE;
    pthread_mutex_unlock(&lock);
    (void) env;
    (void) cls;
}

JNIEXPORT jint JNICALL
Java_com_calmerel_lightidlib_jni_JniUtil__1getBitMask(JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    return 0xFF; /* the 8 code bits */
}

/* U and V are not used: lights are found in the luma plane. debugfolder_path is not used. */
JNIEXPORT jobject JNICALL
Java_com_calmerel_lightidlib_jni_JniUtil__1detectQuicmo(JNIEnv *env, jclass cls, jfloatArray features,
                                                         jobject data, jobject u, jobject v,
                                                         jlong ts, jint width, jint height,
                                                         jint row_stride, jint pixel_stride,
                                                         jobject params, jstring debug_path)
{
    unsigned char *owned;
    jint len;
    const unsigned char *y = buffer_bytes(env, data, &len, &owned);
    if (y == NULL) return NULL;
    jobject list = detect(env, y, len, width, height, row_stride, pixel_stride, ts, features, params);
    free(owned);
    (void) cls, (void) u, (void) v, (void) debug_path;
    return list;
}

/* Queues a packed copy of the Y plane (pixel stride 1); sb and cb (chroma) are not kept. */
JNIEXPORT jint JNICALL
Java_com_calmerel_lightidlib_jni_JniUtil__1pushImgQueue(JNIEnv *env, jclass cls, jint width,
                                                         jint height, jlong ts, jobject data,
                                                         jobject sb, jobject cb)
{
    (void) cls, (void) sb, (void) cb;
    if (width <= 0 || height <= 0) {
        throw_iae(env, "frame size must be positive");
        return -1;
    }
    unsigned char *owned;
    jint len;
    const unsigned char *y = buffer_bytes(env, data, &len, &owned);
    if (y == NULL) return -1;
    int rs = infer_row_stride(len, width, height);
    if ((jlong) (height - 1) * rs + width > len) {
        free(owned);
        throw_iae(env, "Y plane smaller than width and height say");
        return -1;
    }
    size_t need = (size_t) width * height;
    int result;
    pthread_mutex_lock(&lock);
    if (queue_count == QUEUE_CAP) {
        result = -1;
    } else {
        frame_t *f = &queue[(queue_head + queue_count) % QUEUE_CAP];
        if (f->cap < need) {
            unsigned char *grown = realloc(f->y, need);
            if (grown != NULL) {
                f->y = grown;
                f->cap = need;
            }
        }
        if (f->cap < need) {
            result = -1;
        } else {
            for (int row = 0; row < height; row++)
                memcpy(f->y + (size_t) row * width, y + (size_t) row * rs, width);
            f->width = width;
            f->height = height;
            f->ts = ts;
            result = ++queue_count;
        }
    }
    pthread_mutex_unlock(&lock);
    free(owned);
    return result;
}

JNIEXPORT jboolean JNICALL
Java_com_calmerel_lightidlib_jni_JniUtil_isImgQueueEmpty(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    int empty = queue_count == 0;
    pthread_mutex_unlock(&lock);
    (void) env, (void) cls;
    return empty ? JNI_TRUE : JNI_FALSE;
}

/* Drops the queued frames; their buffers stay for the next pushes. */
JNIEXPORT void JNICALL
Java_com_calmerel_lightidlib_jni_JniUtil__1clearImageQueue(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    queue_head = queue_count = 0;
    pthread_mutex_unlock(&lock);
    (void) env, (void) cls;
}

/* Drops the queued frames and frees the queue's buffers. */
JNIEXPORT void JNICALL
Java_com_calmerel_lightidlib_jni_JniUtil_releaseImageQueue(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    queue_head = queue_count = 0;
    for (int i = 0; i < QUEUE_CAP; i++) {
        free(queue[i].y);
        queue[i].y = NULL;
        queue[i].cap = 0;
    }
    pthread_mutex_unlock(&lock);
    (void) env, (void) cls;
}

/*
 * Pops the oldest queued frame and detects on it; null when the queue is empty. The frame keeps
 * its own size; width and height name the same output size.
 */
JNIEXPORT jobject JNICALL
Java_com_calmerel_lightidlib_jni_JniUtil__1detectQuicmoByCache(JNIEnv *env, jclass cls,
                                                                jfloatArray features, jint width,
                                                                jint height, jobject params)
{
    (void) cls, (void) width, (void) height;
    pthread_mutex_lock(&lock);
    if (queue_count == 0) {
        pthread_mutex_unlock(&lock);
        return NULL;
    }
    frame_t frame = queue[queue_head];
    queue[queue_head].y = NULL; /* the popped buffer is ours now */
    queue[queue_head].cap = 0;
    queue_head = (queue_head + 1) % QUEUE_CAP;
    queue_count--;
    pthread_mutex_unlock(&lock);
    jint len = frame.width * frame.height;
    jobject list = detect(env, frame.y, len, frame.width, frame.height, frame.width, 1, frame.ts,
                          features, params);
    free(frame.y);
    return list;
}

JNIEXPORT void JNICALL
Java_com_calmerel_lightidlib_jni_JniUtil_releaseAlg(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    has_camera = 0;
    label_count = 0;
    model_count = 0;
    track_count = 0;
    /* next_index runs on: inner indices stay unique for the whole process, as the decode
       client's cache, which outlives a release, is keyed by them. */
    detected_frames = 0;
    pthread_mutex_unlock(&lock);
    (void) env, (void) cls;
}

/* Writes rows y0..y1-1, columns x0..x1-1 of a luma plane as a binary PGM "<dir>/<ts>.pgm". */
static void write_pgm(JNIEnv *env, const unsigned char *p, int rs, int ps, int x0, int y0, int x1,
                      int y1, jstring dir, jlong ts)
{
    if (dir == NULL) {
        throw_iae(env, "ROI directory is null");
        return;
    }
    const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
    if (d == NULL) return;
    char path[4096];
    snprintf(path, sizeof path, "%s/%lld.pgm", d, (long long) ts);
    (*env)->ReleaseStringUTFChars(env, dir, d);
    FILE *out = fopen(path, "wb");
    int ok = out != NULL && fprintf(out, "P5\n%d %d\n255\n", x1 - x0, y1 - y0) > 0;
    for (int y = y0; ok && y < y1; y++)
        for (int x = x0; ok && x < x1; x++)
            ok = fputc(p[(size_t) y * rs + (size_t) x * ps], out) != EOF;
    if (out != NULL && fclose(out) != 0) ok = 0;
    if (!ok) {
        char line[sizeof path + MAX_LOG];
        snprintf(line, sizeof line, "ROI not written: %s: %s", path, strerror(errno));
        report_log(env, line);
    }
}

/*
 * The caller passes the window (windowXStart, windowYStart, windowXEnd, windowYEnd) in the
 * parameters after width and height; the Y plane's pixel stride is 1 and its row stride is
 * taken from its size. U and V are not written (the ROI image is grey).
 */
JNIEXPORT void JNICALL
Java_com_calmerel_lightidlib_jni_JniUtil__1C2ROI(JNIEnv *env, jclass cls, jint width, jint height,
                                                  jint x_start, jint y_start, jint x_end, jint y_end,
                                                  jobject data, jobject udata, jobject vdata,
                                                  jstring dir, jlong ts)
{
    (void) cls, (void) udata, (void) vdata;
    if (x_start < 0) x_start = 0;
    if (y_start < 0) y_start = 0;
    if (x_end > width) x_end = width;
    if (y_end > height) y_end = height;
    if (x_end <= x_start || y_end <= y_start) {
        throw_iae(env, "empty ROI window");
        return;
    }
    unsigned char *owned;
    jint len;
    const unsigned char *y = buffer_bytes(env, data, &len, &owned);
    if (y == NULL) return;
    int rs = infer_row_stride(len, width, height);
    if ((jlong) (y_end - 1) * rs + x_end > len)
        throw_iae(env, "Y plane smaller than the ROI window");
    else
        write_pgm(env, y, rs, 1, x_start, y_start, x_end, y_end, dir, ts);
    free(owned);
}

/* The whole Y plane held in data, with its strides; the two masks are not used. */
JNIEXPORT void JNICALL
Java_com_calmerel_lightidlib_jni_JniUtil__1C1ROI(JNIEnv *env, jclass cls, jint width, jint height,
                                                  jint row_stride, jint pixel_stride,
                                                  jint draw_rect_mask, jint pic_roi_mask,
                                                  jbyteArray data, jstring dir, jlong ts)
{
    (void) cls, (void) draw_rect_mask, (void) pic_roi_mask;
    if (data == NULL || width <= 0 || height <= 0 || row_stride <= 0 || pixel_stride <= 0
        || (jlong) (height - 1) * row_stride + (jlong) (width - 1) * pixel_stride
               >= (*env)->GetArrayLength(env, data)) {
        throw_iae(env, "Y plane smaller than width, height and strides say");
        return;
    }
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    if (bytes == NULL) return;
    write_pgm(env, (const unsigned char *) bytes, row_stride, pixel_stride, 0, 0, width, height,
              dir, ts);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
}
