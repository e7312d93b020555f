/*
 * Keeps per-frame detection results in front of a streaming gRPC decode service. Frames are keyed
 * by their inner index in an LRU cache of 100 entries. detect sends frame buffers to the server
 * and returns a cached result only once it is valid. Decode results arrive asynchronously in the
 * stream observer's onNext, which writes position, angles and id into the cached entry and
 * schedules a run-log record. query resolves frames locally from known light ids, and both entry
 * points count buffer-less frames per index. start must run first so that an address exists for
 * connecting and reconnecting.
 */
package com.calmerel.lightidlib.jni;

import android.util.LruCache;

import com.calmerel.lightidlib.broadcast.NetStateChangeReceiver;
import com.calmerel.lightidlib.camera.CameraDataManager;
import com.calmerel.lightidlib.engine.QCMCoordinateInfo;
import com.calmerel.lightidlib.engine.QCMCoordinateInfos;
import com.calmerel.lightidlib.engine.QCMEulerAngInfos;
import com.calmerel.lightidlib.engine.SdkException;
import com.calmerel.lightidlib.network.grpc.DecodeStreamClient;
import com.calmerel.lightidlib.network.retrofit.model.LidListResModel;
import com.calmerel.lightidlib.report.EventBus;
import com.calmerel.lightidlib.report.StatusEvent;
import com.calmerel.lightidlib.runlog.RunLogManager;
import com.calmerel.lightidlib.util.Logger;

import io.grpc.stub.StreamObserver;
import io.lanritia.detect.Coordinate;
import io.lanritia.detect.DecodeRet;
import io.lanritia.detect.YawAngle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuicmoDetector {

    /**
     * Created lazily on the first getInstance call.
     */
    private static QuicmoDetector instance;

    private DecodeStreamClient grpcClient;

    private StreamObserver<BaseQuicmoInfo> observer;

    /**
     * onNext applies a server result only while its index is still held here, so a response for an
     * evicted index is dropped.
     */
    private volatile LruCache<Integer, BaseQuicmoInfo> infoCache = new LruCache<>(100);

    private String address;

    /**
     * Latency of the latest response for each decode index, measured from the time stored in
     * DecodeStreamClient.requestTimes. It holds the last 10 indices.
     */
    public static LruCache<Integer, Long> latencyMs = new LruCache<>(10);

    /**
     * Counts successful sends since the last stream callback. onNext, onError and onCompleted each
     * reset it, and onDetectSuccess reads it to detect a silent server.
     */
    private int noResponseCount;

    /**
     * Number of buffer-less frames seen per index. It is cleared when a buffered frame is handled
     * or when the count reaches 64.
     */
    private Map<Integer, Integer> retryCounts = new HashMap<>();

    public static QuicmoDetector getInstance() {
        if (instance == null) {
            instance = new QuicmoDetector();
        }
        return instance;
    }

    private QuicmoDetector() {

    }

    /**
     * Replaces any previous client reference. The observer below owns all response, error and
     * completion handling for this stream.
     */
    private void connect(String address) {
        grpcClient = new DecodeStreamClient(this, address, new StreamObserver<DecodeRet>() {

            @Override
            public void onNext(DecodeRet ret) {
                Logger.d("grpc test DecodeRet:");
                noResponseCount = 0;
                if (ret == null) {
                    Logger.e("grpc onNext DecodeRet is null.");
                } else {
                    int decodeindex = ret.getDecodeindex();
                    long currentTime = System.nanoTime();
                    // For example, a request stored at 1,000,000,000 ns and answered at
                    // 1,045,000,000 ns gives 45,000,000 / 1000 / 1000 = 45 ms. The stored time is
                    // then moved to now, so the next response for this index is measured from this
                    // one.
                    long perTimeMs = (currentTime - DecodeStreamClient.requestTimes.get(decodeindex)) / 1000 / 1000;
                    latencyMs.put(decodeindex, perTimeMs);
                    DecodeStreamClient.requestTimes.put(decodeindex, currentTime);

                    BaseQuicmoInfo info;
                    // A lid of 0 makes the client drop its cache for the index. A nonzero lid is
                    // applied only if the index is still cached here.
                    if ((info = infoCache.get(decodeindex)) != null && ret.getLid() != 0) {
                        applyDecodeResult(ret, info);
                        saveInfo(info);
                    } else if (ret.getLid() == 0) {
                        grpcClient.removeCache(decodeindex);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // Forwards the error to the observer if one is set, then resets the client cache
                // and reconnects asynchronously. The internet status event is posted only when the
                // network flag reports a failure.
                noResponseCount = 0;
                Logger.i("grpc test onError:" + t.toString());
                if (observer != null) {
                    observer.onError(t);
                }

                if (grpcClient != null) {
                    grpcClient.resetCache();
                    grpcClient.connectAsync();
                    if(!NetStateChangeReceiver.networkOk) {
                      EventBus.getInstance().post(new StatusEvent(SdkException.StatusCode.INTERNET_ANOMALY.ordinal()));
                    }
                }
            }

            @Override
            public void onCompleted() {
                Logger.d("grpc test onCompleted:");
                if (grpcClient != null) {
                    grpcClient.resetCache();
                }
                noResponseCount = 0;
            }
        });
    }

    /**
     * Picks the first coordinate info whose size index matches the server's struct index. When the
     * struct index is -1, the reverse position is left untouched. It then copies coordinate and
     * angles into engine types and marks the entry valid, so later detect calls for this index
     * return it without sending.
     */
    private void applyDecodeResult(DecodeRet ret, BaseQuicmoInfo info) {
        int lightStructindex = ret.getLightstructindex().getCodeValue();
        ArrayList<QCMCoordinateInfo> coordinateInfos = info.getCoordinateInfoList();
        if (lightStructindex != -1) {
            for (QCMCoordinateInfo cf : coordinateInfos) {
                if (cf.getLidSizeIndex() == lightStructindex) {
                    info.setReversePosition(cf);
                    break;
                } else {
                    Logger.d("no support quicmo struct index! now=" + lightStructindex
                            + "local struct index " + cf.getLidSizeIndex() + " :" + cf.getLidSizeIndex());
                }
            }
        }
        // Stored even when it is -1, because mergeInfo later reads it to choose a reverse
        // position.
        info.setQuicmoStructindex(lightStructindex);
        Coordinate coordinate = ret.getCoordinate();
        QCMCoordinateInfos cs = new QCMCoordinateInfos();
        cs.setLatitude(coordinate.getLatitude());
        cs.setLongitude(coordinate.getLongitude());
        cs.setAltitude(coordinate.getAltitude());
        cs.setHeight(coordinate.getHeight());

        YawAngle positionAngle = ret.getPositionangle();
        QCMEulerAngInfos eis = new QCMEulerAngInfos();
        eis.setRoll(positionAngle.getRoll());
        eis.setPitch(positionAngle.getPitch());
        eis.setYaw(positionAngle.getYaw());
        info.setQuicmoPosition(cs);
        info.setEulerAngInfos(eis);

        info.setQuicmo(ret.getLid());
        info.setQuicmoValid(true);
    }

    private void saveInfo(BaseQuicmoInfo info) {
        RunLogManager.getInstance().scheduleRecordDetect(info);
    }

    /**
     * Returns null the first time an index is seen, and caches the frame only if it carries a
     * buffer. Otherwise it sends a decode when the buffer changed, skips sending when either
     * buffer is missing, and returns the merged frame.
     */
    private BaseQuicmoInfo getCachedInfo(BaseQuicmoInfo info) {
        int index = info.getInnerIndex();
        BaseQuicmoInfo cached;
        if ((cached = infoCache.get(index)) == null) {
            if (info.getBuf() != null) {
                // 首次缓存
                infoCache.put(index, info);
            }
            return null;
        } else if (info.getBuf() == null || cached.getBuf() == null) {
            // 数据缺失，不发送识别请求
        } else if (!Arrays.equals(info.getBuf(), cached.getBuf())) {
            // 缓存存在，但数据不同，发送识别请求
            if (grpcClient != null && grpcClient.sendDecode(info.getBuf(), info.getInnerIndex())) {
                // A send that sendDecode reports as successful counts toward the no-response
                // tally.
                onDetectSuccess();
            }
        }
        return mergeInfo(info, cached);
    }

    /**
     * Refreshes the cached geometry when the buffer changed, while the cached entry keeps its
     * decoded id and validity. An incoming id of 0 takes the cached id, and a different nonzero id
     * overwrites it.
     */
    private BaseQuicmoInfo mergeInfo(BaseQuicmoInfo info, BaseQuicmoInfo cached) {
        if (!Arrays.equals(info.getBuf(), cached.getBuf())) {
            // 数据不同时，用新数据更新缓存
            cached.setBuf(info.getBuf());
            cached.setQcmPosX(info.getQcmPosX());
            cached.setQcmPosY(info.getQcmPosY());
            cached.setWidth(info.getWidth());
            cached.setHeight(info.getHeight());
            cached.setCoordinateInfoList(info.getCoordinateInfoList());
            cached.setDistance(info.getDistance());
            cached.setBackgroundWidth(info.getBackgroundWidth());
            cached.setBackgroundHeight(info.getBackgroundHeight());
            cached.setConfidence(info.getConfidence());
        }
        long quicmo = info.getQuicmo();
        if (quicmo == 0) {
            // 无quicmo，使用缓存结果
            Logger.d("queryLocal 查询缓存id:" + cached.getQuicmo());
            info.setQuicmo(cached.getQuicmo());
        } else {
            if (quicmo != cached.getQuicmo()) {
                // 有quicmo，更新缓存结果
                cached.setQuicmo(quicmo);
            }
        }
        info.setQuicmoValid(cached.isQuicmoValid());

        // 使用缓存结果
        int lightStructindex = cached.getQuicmoStructindex();
        Logger.i("lightStructindex:" + lightStructindex);
        // The reverse position comes from the incoming coordinate list. The loop has no break, so
        // the last entry matching the cached struct index wins. With -1 the first entry is used.
        if (info.getQuicmo() != 0) {
            ArrayList<QCMCoordinateInfo> coordinateInfos = info.getCoordinateInfoList();
            if (lightStructindex != -1) {
                for (QCMCoordinateInfo cf : coordinateInfos) {
                    if (cf.getLidSizeIndex() == lightStructindex) {
                        info.setReversePosition(cf);
                    }
                }
            } else {
                if (coordinateInfos != null && !coordinateInfos.isEmpty()) {
                    info.setReversePosition(coordinateInfos.get(0));
                }
            }
        }
        return info;
    }

    /**
     * An uncached frame with a nonzero id is cached and null is returned. An uncached frame with
     * id 0 is returned without caching. A cached index is merged and the frame is returned.
     */
    private BaseQuicmoInfo queryLocal(BaseQuicmoInfo info) {
        int index = info.getInnerIndex();
        BaseQuicmoInfo cached = infoCache.get(index);
        if (cached == null) {
            // 有quicmo信息
            if (info.getQuicmo() != 0) {
                List<LidListResModel.DataBean> dataBeans;
                if ((dataBeans = CameraDataManager.getInstance().getDataBeans()) != null) {
                    // This loop has no break, so the last bean whose light id matches supplies the
                    // dimension id.
                    for (LidListResModel.DataBean db : dataBeans) {
                        // 查询对应dimensionindex
                        if (db.getLightId() == info.getQuicmo()) {
                            Logger.i("setQuicmoStructindex:" + db.getDimensionId());
                            info.setQuicmoStructindex(db.getDimensionId());
                        }
                    }
                }

                infoCache.put(index, info);
                return null;
            }
            return info;
        } else {
            // 有缓存信息，合并
            mergeInfo(info, cached);
            return info;
        }
    }

    public void start(String address) {
        // Kept so that detect can reconnect later when no client exists.
        this.address = address;
        connect(address);
    }

    /**
     * Returns the frame only when the cache holds a valid decoded result. Otherwise it returns
     * null after counting a missing buffer or sending the buffer.
     */
    public BaseQuicmoInfo detect(BaseQuicmoInfo src_info) {
        BaseQuicmoInfo info;
        if ((info = getCachedInfo(src_info)) != null && info.isQuicmoValid()) {
            return info;
        }

        int index = src_info.getInnerIndex();
        if (grpcClient == null && address != null) {
            connect(address);   // 客户端不存在时重新连接
        }
        if (src_info.getBuf() == null) {
            int count = 0;
            if (retryCounts.containsKey(index)) {
                count = retryCounts.get(index);
            }
            count += 1;
            retryCounts.put(index, count);
            // On the 64th buffer-less call for an index, an IMAGE_LOW_QUALITY status is posted and
            // the count starts over.
            if (count >= 64) {
                StatusEvent statusEvent = new StatusEvent();
                statusEvent.statusCode = SdkException.StatusCode.IMAGE_LOW_QUALITY.ordinal();
                EventBus.getInstance().post(statusEvent);
                retryCounts.remove(index);
            }
        } else if (grpcClient != null) {
            retryCounts.remove(index);
            if (grpcClient.sendDecode(src_info.getBuf(), src_info.getInnerIndex())) {
                onDetectSuccess();
            }
        }
        return null;
    }

    /**
     * Each successful send raises the count from 0 up to 10. The eleventh send without any
     * response finds 10, posts SERVER_ANOMALY and resets the count to 0.
     */
    public void onDetectSuccess() {
        if (noResponseCount >= 10) {
            RunLogManager.log(3, "detect success,but Continuous Request NoResponse size >=10");
            EventBus.getInstance().post(new StatusEvent(SdkException.StatusCode.SERVER_ANOMALY.ordinal()));
            noResponseCount = 0;
        } else {
            Logger.i("grpc detect success,ContinuousRequestNoResponse++");
            noResponseCount++;
        }
    }

    /**
     * Only unregisters the listener and keeps the client reference, so detect's null check does
     * not reconnect afterwards.
     */
    public void disconnect() {
        if (grpcClient != null) {
            grpcClient.unregisterListener();
        }
    }

    /**
     * queryLocal returns either its argument or null, so both branches hand back src_info. The
     * branch only adds the buffer-less bookkeeping for frames that are not yet valid.
     */
    public BaseQuicmoInfo query(BaseQuicmoInfo src_info) {
        BaseQuicmoInfo info;
        if ((info = queryLocal(src_info)) != null && !info.isQuicmoValid()) {
            int index = src_info.getInnerIndex();
            if (src_info.getBuf() == null) {
                int count = 0;
                if (retryCounts.containsKey(index)) {
                    count = retryCounts.get(index);
                }
                count += 1;
                retryCounts.put(index, count);
                if (count >= 64) {
                    StatusEvent statusEvent = new StatusEvent();
                    statusEvent.statusCode = SdkException.StatusCode.IMAGE_LOW_QUALITY.ordinal();
                    EventBus.getInstance().post(statusEvent);
                    retryCounts.remove(index);
                }
            } else {
                retryCounts.remove(index);
            }
            return info;
        }
        return src_info;
    }
}
