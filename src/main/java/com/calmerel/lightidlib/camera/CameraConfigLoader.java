/*
 * Boots the SDK's server and engine setup. A background task asks a DNS endpoint for an active
 * server, points the shared RetrofitClient at it, then loads config files, the log level and label
 * sizes, and schedules log uploads. Each config file is applied from external storage when
 * present, refreshed from the server with a Last-Modified conditional request, passed to the
 * native engine through JniUtil, and written back to storage, or held in memory until storage
 * permission exists. All requests share one retry counter and report failures through EventBus and
 * SdkManager.statusCode, while native engine logs are forwarded to RunLogManager.
 */
package com.calmerel.lightidlib.camera;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.calmerel.lightidlib.Switches;
import com.calmerel.lightidlib.configuration.DnsConfig;
import com.calmerel.lightidlib.configuration.ModelConfig;
import com.calmerel.lightidlib.configuration.PreferenceKeys;
import com.calmerel.lightidlib.configuration.ServerConfig;
import com.calmerel.lightidlib.engine.PermissionsChecker;
import com.calmerel.lightidlib.engine.SdkException;
import com.calmerel.lightidlib.network.client.LidApi;
import com.calmerel.lightidlib.network.client.RetrofitClient;
import com.calmerel.lightidlib.jni.JniUtil;
import com.calmerel.lightidlib.jni.QuicmoDetector;
import com.calmerel.lightidlib.network.grpc.AlgLogListener;
import com.calmerel.lightidlib.network.retrofit.model.DNSResponseModel;
import com.calmerel.lightidlib.network.retrofit.model.LidListResModel;
import com.calmerel.lightidlib.network.retrofit.model.LogResponseModel;
import com.calmerel.lightidlib.network.retrofit.model.StructListResponseModel;
import com.calmerel.lightidlib.report.EventBus;
import com.calmerel.lightidlib.report.StatusEvent;
import com.calmerel.lightidlib.runlog.RunLogManager;
import com.calmerel.lightidlib.util.DeviceInfo2;
import com.calmerel.lightidlib.util.FileUtils;
import com.calmerel.lightidlib.util.Logger;
import com.calmerel.lightidlib.util.PreferenceUtils;
import com.calmerel.lightidlib.util.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * startInitAsync is the entry point. Setup state lives in the instance fields, so one instance
 * should drive the whole sequence. flushPendingConfigs writes out any configs that saveConfigFile
 * held back because storage permission was missing.
 */
public class CameraConfigLoader {
    private final PermissionsChecker permissionsChecker;
    /**
     * Set once the first DNS answer with a body is handled. It stops a later reply from rerunning
     * runInitSteps, and it makes later DNS failures post CORRECT instead of retrying.
     */
    private volatile boolean dnsResolved;
    /**
     * One budget shared by every request type. A failure of any kind retries while the value is 10
     * or less, and successful DNS, log-level or label-size replies reset it to 0, so failures of
     * one request can use up retries for the others.
     */
    private volatile int retryCount;
    /**
     * Model configs keyed by model name, collected by cacheModelConfig until the map holds as many
     * entries as ModelConfig.MODEL_NAMES.
     */
    private HashMap<String, byte[]> modelConfigs = new HashMap<>();
    /**
     * Configs waiting for storage permission, keyed by the dotted config key (e.g. "x.conf.e"),
     * not by the dashed file name.
     */
    private Map<String, byte[]> pendingConfigs = new HashMap<>();
    /**
     * Together with modelLoaded and mtcnnLoaded, this decides readiness in applyConfig; all three
     * must be true.
     */
    private boolean labelLoaded;
    private boolean modelLoaded;
    private boolean mtcnnLoaded;
    private RunLogManager logger;
    private Context context;
    /**
     * Host name from the DNS reply, used both to build the https base URL and to start
     * QuicmoDetector.
     */
    private String activeServer;
    /**
     * Reused for every log batch, so it is cleared at the start of each callback rather than
     * reallocated.
     */
    private StringBuffer logBuffer = new StringBuffer();
    private AlgLogListener logListener = new AlgLogListener() {
        @Override
        public void onAlgLogsUpdated(List<String> logs) {
            if (logs == null || logs.isEmpty()) {
                return;
            }
            // Without this reset, each batch would also resend every earlier batch.
            logBuffer.setLength(0);
            // Entries are joined with no separator: ["a", "b"] becomes "ab", logged at level 1.
            for (String log : logs) {
                logBuffer.append(log);
            }
            if (!logBuffer.toString().isEmpty()) {
                RunLogManager.log(1, logBuffer.toString());
            }
        }
    };

    /**
     * Registering the log listener here means engine logs are forwarded from construction on,
     * before any network work starts.
     */
    CameraConfigLoader(Context context) {
        this.context = context;
        permissionsChecker = new PermissionsChecker(context);
        initLogging();
    }

    private void initLogging() {
        logger = RunLogManager.getInstance();
        JniUtil.addLogListener(logListener);
    }

    /**
     * Only called from startInitAsync when Switches.DISABLED is true. It replaces the shared
     * client's base URL with ServerConfig.BASE_URL plus "/quicmo/".
     */
    private void requestLidList() {
        RetrofitClient.getInstance()
                .setBaseUrl(ServerConfig.BASE_URL + "/quicmo/")
                .getApi()
                .getLidList()
                .enqueue(new Callback<LidListResModel>() {
                    @Override
                    public void onResponse(@NonNull Call<LidListResModel> call,
                                           @NonNull Response<LidListResModel> response) {

                        LidListResModel body = response.body();
                        if (body != null) {
                            long serverUpdateTime = body.getUpdateTime();
                            // The default of 0L means a first run always stores the list unless
                            // the server reports an update time of 0.
                            long cachedUpdateTime = (long) PreferenceUtils.getPreference(
                                    context, PreferenceKeys.LID_LIST_UPDATE_TIME, 0L);
                            List<LidListResModel.DataBean> dataBeanList = body.getData();
                            // The JSON and its update time are stored only when the server time
                            // differs, so the cache read by loadLidListFromCache holds the latest
                            // list that was fetched.
                            if (cachedUpdateTime != serverUpdateTime) {
                                Gson gson = new Gson();
                                String json = gson.toJson(body);
                                PreferenceUtils.putPreference(context, PreferenceKeys.LID_LIST,
                                                              json);
                                PreferenceUtils.putPreference(context, PreferenceKeys.LID_LIST_UPDATE_TIME,
                                                              serverUpdateTime);
                            } else {
                                Logger.debug("LID_LIST UpdateTime is same... ");
                            }
                            // The data is handed over even when the update time matched; only the
                            // cache write is skipped.
                            CameraDataManager.getInstance().setDataBeans(dataBeanList);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<LidListResModel> call,
                                          @NonNull Throwable t) {

                        Logger.debug("LID_LIST UpdateTime onFailure... " + t.toString());
                        // While the budget remains, the cached list is tried first. If one exists,
                        // the method returns without retrying and without posting an anomaly. Once
                        // retryCount passes 10, the cache is not consulted at all.
                        if (retryCount <= 10) {
                            if (loadLidListFromCache()) {
                                return;
                            }
                            retryCount++;
                            requestLidList();
                        }
                        // This runs after a queued retry as well as after the budget is spent, so
                        // each failed attempt posts SERVER_ANOMALY.
                        StatusEvent mStatusEvent = new StatusEvent();
                        mStatusEvent.statusCode = SdkException.StatusCode.SERVER_ANOMALY.ordinal();
                        EventBus.getInstance().post(mStatusEvent);
                        SdkManager.statusCode = mStatusEvent.statusCode;
                    }
                });
    }

    /**
     * An empty stored string means nothing was cached. Otherwise the stored JSON from
     * requestLidList is parsed back into the model and its data is published. Returns whether
     * cached data was used.
     */
    private boolean loadLidListFromCache() {

        String response = (String) PreferenceUtils.getPreference(context, PreferenceKeys.LID_LIST,
                                                                 "");
        if (!response.isEmpty()) {
            Logger.debug("LID_LIST:" + response);
            Gson gson = new Gson();
            LidListResModel lidListResModel = gson.fromJson(response,
                                                            LidListResModel.class);
            List<LidListResModel.DataBean> dataBeanList = lidListResModel.getData();
            CameraDataManager.getInstance().setDataBeans(dataBeanList);
            return true;
        }
        Logger.error("no LID_LIST cache ...");
        return false;
    }

    /**
     * Sends an empty body to the DNS endpoint on whatever base URL the client currently has;
     * startInitAsync sets it to DnsConfig.BASE_URL first.
     */
    private synchronized void requestDnsServer(LidApi api) {
        api.postLidDns(new HashMap<String, String>())
                .enqueue(new Callback<DNSResponseModel>() {
                    @Override
                    public void onResponse(Call<DNSResponseModel> call,
                                           Response<DNSResponseModel> response) {
                        Logger.debug("request dns on response....:" + response.toString());
                        // Only a 200 resets the retry budget. Any other status is routed to
                        // onFailure below so it takes the same retry path.
                        if (response.code() == 200) {
                            retryCount = 0;
                            DNSResponseModel body = response.body();
                            if (body != null) {
                                // The dnsResolved check keeps runInitSteps from running twice if a
                                // retried request also succeeds.
                                if (!dnsResolved) {
                                    handleDnsResponse(body);
                                }
                            } else {
                                Logger.debug("lid-dns-manager request success but  body is null ...");
                            }
                        } else {
                            // An HTTP error is retried and reported as a failure is.
                            onFailure(call, new IOException("HTTP " + response.code()));
                        }
                        Logger.debug("request dns printf message:" + response.message());
                    }

                    @Override
                    public void onFailure(Call<DNSResponseModel> call, Throwable t) {
                        // After resolution has already happened, a late failure is reported as
                        // CORRECT and nothing is retried.
                        if (dnsResolved) {
                            StatusEvent mStatusEvent = new StatusEvent();
                            mStatusEvent.statusCode = SdkException.StatusCode.CORRECT.ordinal();
                            EventBus.getInstance().post(mStatusEvent);
                            return;
                        }
                        Logger.debug("request lid-dns-manager:" + t.getMessage());
                        // With retryCount at 10, one more retry is queued and the count becomes
                        // 11; the next failure queues none.
                        if (retryCount <= 10) {
                            retryCount++;
                            requestDnsServer(api);
                        }
                        StatusEvent mStatusEvent = new StatusEvent();
                        mStatusEvent.statusCode = SdkException.StatusCode.SERVER_ANOMALY.ordinal();
                        EventBus.getInstance().post(mStatusEvent);
                        SdkManager.statusCode = mStatusEvent.statusCode;
                    }

                    private void handleDnsResponse(@NonNull DNSResponseModel body) {
                        // The flag is set before the URL change and the init steps, so a second
                        // reply arriving in the meantime is ignored.
                        dnsResolved = true;
                        activeServer = body.getResData().getActiveServer();
                        Logger.debug("lid-dns-manager request success...:" + activeServer);
                        // Every later getApi() call that does not set its own base URL, such as
                        // loadConfigFile, requestLogLevel and requestLabelSizes, depends on this
                        // URL being set first.
                        RetrofitClient.getInstance().setBaseUrl(
                                "https://" + activeServer + "/");
                        runInitSteps();
                    }
                });
    }

    /**
     * This order is required: it runs only after the base URL has been switched to the active
     * server, and setJniServer needs activeServer, which handleDnsResponse has just set.
     */
    private void runInitSteps() {
        loadBuiltinConfigs();
        requestLogLevel();
        requestLabelSizes();
        uploadEngineLogs();
        if (!Switches.DISABLED) {
            setJniServer();
        }
    }

    private void setJniServer() {
        if (activeServer != null)
            QuicmoDetector.getInstance().start(activeServer);
    }

    /**
     * Applies a local copy at once if one exists, then asks the server for a newer one. The stored
     * Last-Modified value lets the server answer 304 when nothing changed.
     */
    private void loadConfigFile(final LidApi.ParamKey key, final String name) {

        // For a name "abc", the key is "abc.conf.e". It names both the preference holding
        // Last-Modified and the stored file, which is saved as "abc-conf-e".
        final String configKey = name + ".conf.e";
        byte[] localConfig = readLocalConfig(configKey);
        final boolean cached = localConfig != null;
        // The cached flag is captured here, so a 200 reply later does not apply a second time a
        // config already given to the engine from disk.
        if (cached) {
            applyConfig(localConfig, name, key);
        }
        // The default is empty when nothing was stored yet, or after the 304 path below clears it.
        String lastModifiedLocal = (String) PreferenceUtils.getPreference(context,
                                                                          configKey,
                                                                          "");
        Logger.info("loadCameraParams:" + name);
        RetrofitClient.getInstance().getApi().getSdkFile(key.getName(), configKey,
                                                         lastModifiedLocal)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        final boolean isSuccess = response.isSuccessful();
                        final int code = response.code();
                        String lastModifiedRemote = response.headers().get("Last-Modified");
                        // The header is stored for every reply code, including ones with no
                        // Last-Modified header, so the next request sends whatever this reply
                        // carried.
                        PreferenceUtils.putPreference(context, configKey,
                                                      lastModifiedRemote);
                        Logger.info("load response:" + lastModifiedRemote);
                        Logger.info("loadConfigFile onResponse:" + isSuccess + " call:" + response
                                .toString() + " code:" + code);
                        ResponseBody data = response.body();
                        if (code == 200) {
                            if (isSuccess && data != null) {
                                try {
                                    byte[] config = data.bytes();
                                    // The downloaded bytes are always saved, so a newer server
                                    // copy takes effect from disk on the next start even though
                                    // this run kept using the cached one.
                                    if (!cached) {
                                        applyConfig(config, name, key);
                                    }
                                    saveConfigFile(config, configKey);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Logger.error(
                                        "Last-Modified requst: " + configKey + " code:" + code +
                                                " no message.");
                            }
                        } else if (code == 304) {
                            // A 304 means the server's copy matches the stored timestamp, so the
                            // local file is expected to exist.
                            byte[] config = readLocalConfig(configKey);
                            if (config == null) {
                                EventBus.getInstance().post(
                                        new SdkException(SdkException.StatusCode.CONFIG_FILE_ERROR
                                                                 .ordinal()));
                                Logger.error(
                                        "Last-Modified requst: " + configKey + " code:" + code +
                                                " local not found.");
                                // If the file is gone, CONFIG_FILE_ERROR is posted and the stored
                                // timestamp is cleared. The request is then reissued without a
                                // timestamp so the server sends the full file.
                                PreferenceUtils.putPreference(context, configKey,
                                                              "");
                                loadConfigFile(key, name);
                            }
                        } else if (code == 404) {
                            // Only a device-type config gets special handling for 404: a missing
                            // type file means the device is unsupported. The camera is initialized
                            // as not usable, and the status is recorded. A 404 for a model or
                            // label file, and other codes, are ignored.
                            if (key == LidApi.ParamKey.TYPE) {
                                Logger.error(name + " not in support devices list");
                                CameraManager.getInstance(context).initCamera(false);
                                RunLogManager.log(3, "no support device : " + name);
                                RunLogManager.getInstance().flush();
                                SdkManager.statusCode = SdkException.StatusCode.NO_SUPPORT_DEVICE
                                        .ordinal();

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (retryCount <= 10) {
                            // The retry is queued before the counter is incremented, and the
                            // anomaly below is posted on every failure.
                            loadConfigFile(key, name);
                            retryCount++;
                        }
                        StatusEvent mStatusEvent = new StatusEvent();
                        mStatusEvent.statusCode = SdkException.StatusCode.SERVER_ANOMALY.ordinal();
                        EventBus.getInstance().post(mStatusEvent);
                        SdkManager.statusCode = mStatusEvent.statusCode;
                    }
                });
    }

    private byte[] readLocalConfig(String configKey) {
        // Dots become dashes to match the file name used by saveConfigFile: "abc.conf.e" is read
        // from WH_CONFIG/abc-conf-e on external storage. A read error is printed, and null is
        // returned.
        configKey = configKey.replaceAll("\\.", "-");
        String dir = Environment.getExternalStorageDirectory() + File.separator + "WH_CONFIG";
        final File file = new File(dir, configKey);
        byte[] localConfig = null;
        try {
            localConfig = FileUtils.readFile(file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return localConfig;
    }

    /**
     * Synchronized so that concurrent calls do not interleave updates to the three load flags and
     * the ready flag. A native result of 0 counts as success.
     */
    private synchronized void applyConfig(byte[] config, String name, LidApi.ParamKey key) {
        if (name.equals(LidApi.ParamKey.LABEL.getName())) {
            labelLoaded = JniUtil.loadConfig(config, config.length, key) == 0;
        } else {
            // A name containing the device's brand-and-model string is treated as the device-type
            // config and loaded into the engine at once. Any other non-label name is treated as a
            // model config and only collected.
            if (name.contains(DeviceInfo2.getBrandAndModel())) {
                modelLoaded = JniUtil.loadConfig(config, config.length, key) == 0;
                if (modelLoaded) {
                    CameraManager.getInstance(context).initCamera(true);
                } else {
                    RunLogManager.log(3,
                                      "loadConfig error:" + key.name);
                }
            } else {
                // not load to jni just cache first.
                cacheModelConfig(name, config);
            }
        }
        // Recomputed after every config, so readiness turns true only when the last of label, type
        // and all model configs has loaded successfully.
        CameraDataManager.getInstance().setReady(
                labelLoaded && modelLoaded && mtcnnLoaded);
        Logger.warn("loadCameraParams isLabelLoadSuccess:" + labelLoaded +
                            " isModelLoadSuccess:" + modelLoaded + " isMtcnnLoadSuccess:" +
                            mtcnnLoaded);
    }

    /**
     * Model configs are loaded into the engine only together. A repeated name overwrites its entry
     * without growing the map, so each of the models must arrive at least once.
     */
    private void cacheModelConfig(String name, byte[] config) {
        modelConfigs.put(name, config);
        String[] MODELS = ModelConfig.MODEL_NAMES;
        // Once the map is full, every model is loaded in MODEL_NAMES order. The first nonzero
        // native result stops the loop and leaves mtcnnLoaded false. A later put while the map is
        // full reloads the whole set.
        if (modelConfigs.size() == MODELS.length) {
            for (String model : MODELS) {
                if (loadModelConfig(model) != 0) return;
            }
            mtcnnLoaded = true; // set load success
        }
    }

    /**
     * loads the cached config of a model into the native engine
     *
     * @param model name
     * @return 0 for success
     */
    private int loadModelConfig(String model) {
        byte[] config;
        config = modelConfigs.get(model);
        // Relies on the map holding an entry for the model; a missing entry would fail on
        // config.length.
        return JniUtil
                .loadConfig(config, config.length, LidApi.ParamKey.MODEL);
    }

    private void requestLogLevel() {

        Logger.debug("requestLogLevel start...");

        // Uses the base URL set by handleDnsResponse; the returned level goes to both
        // CameraDataManager and RunLogManager.
        RetrofitClient.getInstance().getApi().getLogLevel()
                .enqueue(new Callback<LogResponseModel>() {

                    @Override
                    public void onResponse(Call<LogResponseModel> call,
                                           Response<LogResponseModel> response) {
                        Logger.debug(" requestLogLevel is success :" + response.toString());
                        retryCount = 0;
                        LogResponseModel body = response.body();
                        Logger.debug(" requestLogLevel is success :" + body);
                        if (body != null) {
                            // Integer.valueOf throws NumberFormatException if resData is not a
                            // decimal integer.
                            Integer level = Integer.valueOf(body.getResData());
                            CameraDataManager.getInstance()
                                    .setLogLevel(level);
                            Logger.debug("requestLogLevel level:" + level);
                            RunLogManager.getInstance().setLogLevel(level);
                        } else {
                            Logger.debug(
                                    "requestLogLevel  get is success but not response body...");
                        }
                    }

                    @Override
                    public void onFailure(Call<LogResponseModel> call, Throwable t) {
                        // Once the shared budget is spent, RunLogManager falls back to the level
                        // CameraDataManager already holds.
                        if (retryCount <= 10) {
                            requestLogLevel();
                            retryCount++;
                        } else {
                            RunLogManager.getInstance().setLogLevel(CameraDataManager.getInstance().getLogLevel());
                        }
                        StatusEvent mStatusEvent = new StatusEvent();
                        mStatusEvent.statusCode = SdkException.StatusCode.SERVER_ANOMALY.ordinal();
                        EventBus.getInstance().post(mStatusEvent);
                        SdkManager.statusCode = mStatusEvent.statusCode;
                    }
                });
    }

    private void requestLabelSizes() {

        Logger.debug("start requestLabelSizeList...");
        RetrofitClient.getInstance().getApi().getStructList()
                .enqueue(new Callback<StructListResponseModel>() {
                    @Override
                    public void onResponse(
                            Call<StructListResponseModel> call,
                            Response<StructListResponseModel> response) {
                        Logger.debug(
                                "grpc requestLabelSizeList:" + response.toString());
                        retryCount = 0;
                        StructListResponseModel body = response.body();
                        if (body != null) {
                            Logger.debug(
                                    "grpc requestLabelSizeList body:" + body.getData());
                        }
                        // The struct list is updated only for a 200 with a body; other codes only
                        // reset the retry budget.
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                List<StructListResponseModel.DataBean> dataBean =
                                        response.body().getData();
                                CameraDataManager.getInstance().updateStructList(dataBean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StructListResponseModel> call,
                                          Throwable t) {
                        if (retryCount <= 10) {
                            requestLabelSizes();
                            retryCount++;
                        }
                        StatusEvent mStatusEvent = new StatusEvent();
                        mStatusEvent.statusCode = SdkException.StatusCode.SERVER_ANOMALY.ordinal();
                        EventBus.getInstance().post(mStatusEvent);
                        SdkManager.statusCode = mStatusEvent.statusCode;

                    }
                });
    }

    private void uploadEngineLogs() {
        Logger.debug("upload logs by engine init ...");
        // Uploads are scheduled only when RunLogManager returned an instance during initLogging.
        if (this.logger != null) {
            logger.scheduleRunLogUpload(context);
            logger.scheduleScanUpload();
        }
    }

    /**
     * Does its work on a TaskExecutor thread. The DNS request must resolve before the config,
     * log-level and label-size requests run, because runInitSteps starts them only from the DNS
     * callback.
     */
    void startInitAsync() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The loop goes over a one-element array. It resets the shared client to the DNS
                // endpoint before each request.
                for (String baseUrl : new String[]{DnsConfig.BASE_URL}) {
                    RetrofitClient retrofitClient =
                            RetrofitClient.getInstance().setBaseUrl(baseUrl);
                    LidApi api = retrofitClient.getApi();
                    requestDnsServer(api);
                }
                // The ID list is requested only when the switch is set; the same switch stops
                // runInitSteps from starting QuicmoDetector.
                if (Switches.DISABLED) {
                    requestLidList();
                }
            }
        });
    }

    /**
     * Requests every model config, then the device-type config named by brand and model, then the
     * label config. Each request runs independently, so replies and applyConfig calls can arrive
     * in any order.
     */
    void loadBuiltinConfigs() {
        // 服务端下坠配置文件，转存到本地，用户删除时可以自动重新下载
        for (String modelName : ModelConfig.MODEL_NAMES) {
            // model 模型下载
            loadConfigFile(LidApi.ParamKey.MODEL, modelName);
        }
        // type 下载
        String deviceType = DeviceInfo2.getBrandAndModel();
        loadConfigFile(LidApi.ParamKey.TYPE, deviceType);
        // label 下载
        loadConfigFile(LidApi.ParamKey.LABEL, LidApi.ParamKey.LABEL.getName());

    }

    void saveConfigFile(final byte[] content, String name) {
        // Without write permission, the bytes are kept in memory under the dotted key until
        // flushPendingConfigs runs; otherwise the write happens on a TaskExecutor thread.
        if (permissionsChecker.lackPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Logger.error("test add buffer to map...");
            pendingConfigs.put(name, content);
        } else {
            // Same dot-to-dash mapping as readLocalConfig, so a later read finds the file written
            // here.
            final String fileName = name.replaceAll("\\.", "-");
            Logger.warn("file name :" + name);
            final String dir = Environment.getExternalStorageDirectory() + File.separator +
                    "WH_CONFIG";
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    FileUtils.writeFile(dir, fileName, content);
                }
            });
        }
    }

    /**
     * Does nothing while the queue is empty or permission is still missing. Otherwise it hands
     * each entry to saveConfigFile, which now takes the write path.
     */
    void flushPendingConfigs() {
        if (pendingConfigs.isEmpty()) {
            return;
        }
        if (permissionsChecker.lackPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        Iterator<Map.Entry<String, byte[]>> iterator = pendingConfigs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, byte[]> next = iterator.next();
            saveConfigFile(next.getValue(), next.getKey());
            // Entries are removed through the iterator, which keeps the loop valid while the map
            // shrinks.
            iterator.remove();
        }
    }
}
