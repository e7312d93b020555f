/*
 * Sends arrays of integer codes to a gRPC detection service over TLS, trusting only a certificate
 * read from the app's assets, and suppresses repeated sends of the same codes for the same index.
 * The constructor starts a background connect and registers a connectivity listener that
 * reconnects when the network returns while no channel exists yet. Connecting empties the
 * per-index cache, builds the OkHttp channel if there is none or it has shut down, then creates
 * the async stub. sendDecode returns false until that stub exists. Each accepted send opens one
 * client stream with the shared response observer, writes a single Decode, completes the stream
 * and stamps the send time in the static requestTimes cache.
 */
package com.calmerel.lightidlib.network.grpc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.LruCache;

import com.calmerel.lightidlib.broadcast.NetStateChangeReceiver;
import com.calmerel.lightidlib.camera.CameraDataManager;
import com.calmerel.lightidlib.configuration.GrpcConfig;
import com.calmerel.lightidlib.device.DeviceIdUtil;
import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.jni.QuicmoDetector;
import com.calmerel.lightidlib.util.DeviceInfo2;
import com.calmerel.lightidlib.util.Logger;
import com.calmerel.lightidlib.util.TaskExecutor;

import io.grpc.ManagedChannel;
import io.grpc.okhttp.OkHttpChannelBuilder;
import io.grpc.stub.StreamObserver;
import io.lanritia.detect.Decode;
import io.lanritia.detect.DecodeBody;
import io.lanritia.detect.DecodeHead;
import io.lanritia.detect.DecodeRet;
import io.lanritia.detect.DetectServiceGrpc;
import io.lanritia.detect.DeviceInfo;
import io.lanritia.detect.LidSecret;
import io.lanritia.detect.OsInfo;
import io.lanritia.detect.UUID;
import io.lanritia.detect.Uint32Arr;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class DecodeStreamClient {

    /**
     * Static, so it is shared by every instance: maps a decode index to the System.nanoTime of its
     * last send, keeping at most 100 indexes and evicting the least recently used.
     */
    public static volatile LruCache<Integer, Long> requestTimes = new LruCache<Integer, Long>(100);
    private QuicmoDetector jniBridge;
    private String ActiveServer;
    private ManagedChannel mChannel;
    private DetectServiceGrpc.DetectServiceStub asyncStub;
    private StreamObserver<DecodeRet> responseObserver;
    /**
     * Filled once by buildHead and reused for every Decode, so app and device identity is read
     * only on the first build.
     */
    private DecodeHead.Builder headBuilder = null;
    /**
     * Holds the last Decode sent for each index, at most 100 entries. It is replaced by an empty
     * cache on every connect and by resetCache.
     */
    private volatile LruCache<Integer, Decode> decodeCache = new LruCache<>(100);
    /**
     * Only reconnects when mChannel is still null, meaning no channel was ever built. A disconnect
     * does nothing, and an existing but shut-down channel is rebuilt only by sendDecode.
     */
    private NetStateChangeReceiver.ConnectivityListener netStateListener = new NetStateChangeReceiver.ConnectivityListener() {

        @Override
        public void onConnected() {
            if (mChannel == null) {
                connectAsync();
            }


        }

        @Override
        public void onDisconnected() {

        }
    };

    /**
     * connectAsync returns at once, so the channel and stub may not exist when the constructor
     * returns. responseObserver receives the replies for every stream that sendDecode opens.
     */
    public DecodeStreamClient(QuicmoDetector jniBridge, String activeServer, StreamObserver<DecodeRet> responseObserver) {
        this.jniBridge = jniBridge;
        this.ActiveServer = activeServer;
        Logger.d("lid-dns grpc active server :" + this.ActiveServer);

        this.responseObserver = responseObserver;
        connectAsync();
        NetStateChangeReceiver.addListener(netStateListener);

    }


    /**
     * Runs on the executor thread when called from connectAsync, or on the caller's thread when
     * called from sendDecode. The cache is emptied first, so codes cached before a reconnect are
     * not treated as already sent on the new channel. If building the socket factory throws, the
     * exception is logged and connecting carries on.
     */
    private void connectChannel() {
        Logger.log("lid-dns grpc on jwt ok and  then grpcConnect... ");

        resetCache();

        SSLSocketFactory sslSocketFactory = null;
        try {
            sslSocketFactory = createSslSocketFactory(GrpcConfig.CERT_NAME);
        } catch (Exception e) {
            Logger.log("getSslSocketFactory:" + e.toString());
            e.printStackTrace();
        }

        // A live channel is reused. Keepalive pings go out every 200 s even with no call in
        // flight, with 500 s to wait for each ack, and the channel goes idle after 24 hours.
        if (mChannel == null || mChannel.isShutdown() || mChannel.isTerminated()) {
            Logger.log("grpc test recreate channel");
                mChannel = OkHttpChannelBuilder.forAddress(ActiveServer, GrpcConfig.PORT)
                    .sslSocketFactory(sslSocketFactory)
                    .keepAliveTime(200, TimeUnit.SECONDS)
                    .keepAliveTimeout(500, TimeUnit.SECONDS)
                    .keepAliveWithoutCalls(true)     //without rpc call need to send keep alive ping
                    .idleTimeout(24, TimeUnit.HOURS)
                    .enableRetry()

                    .build();
        }
        // Runs on every connect, even when the channel was reused, so asyncStub is non-null after
        // any connect that gets this far.
        createStub();
    }

    /**
     * Reads one X.509 certificate from the asset named CER_NAME and stores it alone, under alias
     * "ca", in an empty in-memory key store. The trust managers built from that store only accept
     * server chains that lead to this certificate. No key managers are given, so no client
     * certificate is offered. The method throws if the asset is missing, the certificate cannot be
     * parsed, or the "AndroidOpenSSL" provider is unavailable.
     */
    private SSLSocketFactory createSslSocketFactory(String CER_NAME)
            throws Exception {
        // 生成证书
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Certificate certificate = null;
        // 使用try-with-resources确保输入流被关闭
        try (InputStream cerInputStream = QuicmoManager.getContext().getAssets().open(CER_NAME)) {
            certificate = certificateFactory.generateCertificate(cerInputStream);
        }
        // 创建密钥库

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) initialises an empty key store. setCertificateEntry throws
        // KeyStoreException on a store that was never loaded.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", certificate);
        // 创建信任库管理证书
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                .getDefaultAlgorithm());//管理受信任证书。
        trustManagerFactory.init(keyStore);//将密钥库初始化到信任库
        SSLContext sslContext = SSLContext.getInstance("TLS", "AndroidOpenSSL");//从SSL提供程序获取SSLContext对象
        // 将信任库管理器加入到sslContext
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        return sslContext.getSocketFactory();
    }

    private void createStub() {
        asyncStub = DetectServiceGrpc.newStub(mChannel);
    }

    /**
     * Synchronized so that two threads cannot fill headBuilder at once. Each code becomes one
     * Uint32Arr in the same position. For example, codes {5, 9} with index 3 give decodevalue [5],
     * [9] and decodeindex 3. An empty array gives a body with no values.
     */
    private synchronized Decode buildDecode(int[] codes, int index) {
        DecodeHead.Builder head = buildHead();
        Decode.Builder decodeBuilder = Decode.newBuilder();
        DecodeBody.Builder body = DecodeBody.newBuilder();
        for (int i = 0; i < codes.length; i++) {
            Uint32Arr.Builder builder = Uint32Arr.newBuilder();
            builder.setValue(codes[i]);
            // Inserting at position i, which always equals the list's current size, appends the
            // values in array order.
            body.addDecodevalue(i, builder.build());
        }
        body.setDecodeindex(index);
        decodeBuilder.setHead(head);
        decodeBuilder.setBody(body.build());
        return decodeBuilder.build();
    }

    @NonNull
    private DecodeHead.Builder buildHead() {
        if (headBuilder == null) {
            // The builder is stored in the field before it is filled, but filling finishes within
            // this same call.
            DecodeHead.Builder head = headBuilder = DecodeHead.newBuilder();
            LidSecret.Builder lidSecret = LidSecret.newBuilder();
            lidSecret.setLidkey(CameraDataManager.getInstance().getAppId());
            lidSecret.setLidsingnature(CameraDataManager.getInstance().getSignature());
            lidSecret.setLidvertion(QuicmoManager.getProperty("VERSION"));

            DeviceInfo.Builder deviceInfo = DeviceInfo.newBuilder();
            Context context = QuicmoManager.getContext();

            String deviceImei = DeviceInfo2.getImei(context);
            // isEmpty needs DeviceInfo2 to return a non-null string. An empty IMEI or IMSI leaves
            // that field unset rather than sending an empty string.
            if (!deviceImei.isEmpty()) {
                deviceInfo.setDeviceimei(deviceImei);
            }
            String deviceImsi = DeviceInfo2.getSubscriberId(context);
            if (!deviceImsi.isEmpty()) {
                deviceInfo.setDeviceimsi(deviceImsi);
            }


            UUID.Builder deviceUUID = UUID.newBuilder();
            String uuid = DeviceIdUtil.getDeviceId(context);
            deviceUUID.setUuid(uuid);
            deviceInfo.setDeviceuuid(deviceUUID.build());
            String model = DeviceInfo2.getBrandAndModel();
            deviceInfo.setDeviceModel(model);

            OsInfo.Builder osInfo = OsInfo.newBuilder();
            // The SDK level is sent as a decimal string, for example 29 becomes "29".
            osInfo.setOsVersion(DeviceInfo2.getSdkVersion() + "");
            osInfo.setPlatform("android");

            head.setDeviceinfo(deviceInfo.build());
            head.setLidsecret(lidSecret.build());
            head.setOsinfo(osInfo.build());
        }
        return headBuilder;
    }

    /**
     * Called by the constructor and by the connectivity listener. With no active server it only
     * logs, leaving the stub null, so every sendDecode returns false.
     */
    public void connectAsync() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                if (ActiveServer == null) {
                    Logger.log("lid-dns grpc ActiveServer null... ");

                    return;
                }

                connectChannel();
            }
        });
    }


    /**
     * The cache is replaced rather than cleared, and the field is volatile, so other threads pick
     * up the new, empty cache.
     */
    public void resetCache() {
        decodeCache = new LruCache<>(100);
    }


    /**
     * Returns true when the codes were sent, and false when an identical Decode for this index was
     * already sent or no channel is up yet.
     */
    public boolean sendDecode(int[] codes, int index) {
        // The codes are joined with no separator and used only for the log line, so {1, 23} and
        // {12, 3} both log "123".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < codes.length; i++) {
            sb.append(codes[i]);
        }
        Logger.d("grpc onNext java package :" + sb.toString());
        // The full message is built before the cache check, so the comparison covers the head,
        // every code and the index.
        Decode decode = buildDecode(codes, index);
        Decode decodeOldCode = decodeCache.get(index);
        if (decodeOldCode != null && decodeOldCode.equals(decode)) {

            Logger.d("grpc onNext java package codes has same cache...");
            //if detect is time out,do time1-time0>=500

            if (requestTimes.get(index) != null) {
                // The duplicate is only reconsidered when a send time is recorded for this index.
                // Without one, nothing is sent and false is returned.
                long startTime = requestTimes.get(index);
                long endTime = System.nanoTime();
                // Converts nanoseconds to milliseconds, for example 750,000,000 ns becomes 750 ms.
                long usedTime = (endTime - startTime) / 1000 / 1000;
                Logger.d("grpc onNext java package codes has same cache...timeUsed:" + usedTime);
                // At 500 ms or more, onDetectSuccess is called and the cache entry is dropped, so
                // the recursive call passes the duplicate check and sends again, refreshing
                // requestTimes. The outer call still returns false. Under 500 ms, nothing is sent.
                if (usedTime >= 500) {
                    jniBridge.onDetectSuccess();
                    decodeCache.remove(index);
                    sendDecode(codes, index);
                    Logger.d("grpc onNext java package codes has " +
                            "same cache...but time out >500");

                }
            }
            return false;
        }
        // Nothing can be sent before the background connect has made the stub.
        if (asyncStub == null) {
            return false;
        }
        // The entry is stored before any reconnect. connectChannel empties the cache, so after a
        // reconnect this entry is gone and the next identical Decode is sent again.
        decodeCache.put(index, decode);

        if (mChannel != null) {
            // A shut-down channel is rebuilt synchronously on the caller's thread, and asyncStub
            // is replaced before the stream is opened below.
            if (mChannel.isTerminated() || mChannel.isShutdown()) {
                Logger.d("grpc recreate Stub...");

                connectChannel();
            }

        } else {
            Logger.d("grpc onNext mChannel is null ");

        }


        // A new client-streaming call carries exactly one message and is completed at once. Its
        // replies go to the observer given to the constructor.
        StreamObserver<Decode> streamObserver = asyncStub.decode(responseObserver);
        streamObserver.onNext(decode);
        streamObserver.onCompleted();
        // The time is stamped after the send and is what the 500 ms duplicate check measures
        // against.
        requestTimes.put(index, System.nanoTime());


        Logger.d("grpc onNext this is requested...< request server id >");
        return true;
    }


    /**
     * Only detaches the connectivity listener. The channel is not shut down here.
     */
    public void unregisterListener() {

        NetStateChangeReceiver.removeListener(netStateListener);
    }

    /**
     * Lets the next Decode for this index go out even if it is identical. Its requestTimes entry
     * is kept.
     */
    public void removeCache(int cacheIndex) {
        decodeCache.remove(cacheIndex);
        Logger.d("grpc remove allCodes cache innerIndex：" + cacheIndex);
    }
}
