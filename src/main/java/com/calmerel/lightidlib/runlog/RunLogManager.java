/*
 * Collects SDK run-log lines and light-ID detection records in memory, uploads them through
 * Retrofit, and falls back to files under the app's files directory when the device is offline or
 * an upload fails. Run-log lines go into one of two StringBuffers; at 1 MB the full one becomes
 * uploadingBuffer and is either sent or written to files/runlog. Detection records fill one of two
 * lists; at 100 entries the full list becomes pendingRecords and is either sent or written to
 * files/scanlog. Cached files are later sent oldest first, and each accepted response deletes that
 * file and starts the next upload. The runLogUploading, scanRequestRunning and retryCount fields
 * are shared between these chains.
 */
package com.calmerel.lightidlib.runlog;

import android.content.Context;
import android.location.Location;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.calmerel.lightidlib.camera.CameraDataManager;
import com.calmerel.lightidlib.device.DeviceIdUtil;
import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.engine.SdkException;
import com.calmerel.lightidlib.jni.BaseQuicmoInfo;
import com.calmerel.lightidlib.jni.QuicmoDetector;
import com.calmerel.lightidlib.network.client.RetrofitClient;
import com.calmerel.lightidlib.network.retrofit.model.ResponseModel;
import com.calmerel.lightidlib.network.retrofit.model.SDKRunLogRequestBody;
import com.calmerel.lightidlib.network.retrofit.model.UserRequestBody;
import com.calmerel.lightidlib.report.EventBus;
import com.calmerel.lightidlib.report.StatusEvent;
import com.calmerel.lightidlib.util.CsvLogStore;
import com.calmerel.lightidlib.util.DeviceInfo2;
import com.calmerel.lightidlib.util.FileUtils;
import com.calmerel.lightidlib.util.Logger;
import com.calmerel.lightidlib.util.NetworkUtils;
import com.calmerel.lightidlib.util.TaskExecutor;
import com.calmerel.lightidlib.util.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 运行日志管理器
 */
public class RunLogManager {
  /**
   * Only getInstance creates this; until then log() drops every message.
   */
  private static RunLogManager instance;
  /**
   * This is static and shared by all callers, and setLogLevel writes it. log() drops every message
   * while it is above 6, whatever level is passed in; 0 to 6 keeps all messages.
   */
  private static int logLevel = 0;

  // 当前写入内存缓冲
  private volatile StringBuffer activeBuffer;

  // 双缓冲
  private StringBuffer primaryBuffer;
  /**
   * This buffer is created on the first 1 MB swap, so a run that never logs 1 MB uses a single
   * buffer.
   */
  private StringBuffer secondaryBuffer;

  // 上传使用的缓冲
  private volatile StringBuffer uploadingBuffer;

  // 是否正在上传运行日志
  private volatile boolean runLogUploading;

  // 当前打开的日志文件
  private File currentLogFile;


  /**
   * This is the list handed to upload or file writing. After a swap it is the full list; before
   * the first swap it is the same list as activeRecords.
   */
  private LinkedList<UserRequestBody.LogsEntity> pendingRecords;
  /**
   * recordDetect adds new detection records here; it is null until the first record.
   */
  private LinkedList<UserRequestBody.LogsEntity> activeRecords;

  /**
   * The two lists swap roles each time the active one reaches 100 entries. Neither list is ever
   * replaced, only cleared.
   */
  private LinkedList<UserRequestBody.LogsEntity> primaryRecords = new LinkedList<>();
  private LinkedList<UserRequestBody.LogsEntity> secondaryRecords = new LinkedList<>();


  /**
   * scheduleScanUpload sets this, and the scan and detection uploads clear it when they finish or
   * give up. While it is true, scheduleScanUpload does nothing.
   */
  private boolean scanRequestRunning;
  /**
   * This counts failed attempts in a row for both cached run-log uploads and scan uploads; any
   * success resets it to 0.
   */
  private int retryCount;

  /**
   * This is set true when a detection upload starts. After a cached scan file is deleted it reads
   * false, and it stays true if the delete fails.
   */
  public volatile boolean detectResultPending;

  /**
   * The method is synchronized, so concurrent first callers share one instance.
   */
  public static synchronized RunLogManager getInstance() {
    if (instance == null) {
      instance = new RunLogManager();
    }
    return instance;
  }

  private RunLogManager() {
    File dir = FileUtils.getCacheDirectory(QuicmoManager.getContext());
    new File(dir, "scanlog");
  }

  /**
   * This is the static entry point. A message is dropped when no instance exists yet, so
   * getInstance must have been called for logging to take effect.
   */
  public static void log(int level, String errorDesc) {
    if (instance != null) {
      if (logLevel > 6) {
        return;
      }
      instance.appendRunLog(level, errorDesc);
    }
  }

  /**
   * Stamps the line with the current time and the last location from CameraDataManager; with no
   * location, both coordinates are 0.0. Every run-log line gets bizType 0.
   */
  private void appendRunLog(int level, String errorText) {
    String time = TimeUtil.formatTime(System.currentTimeMillis());
    // 创建临时实时地址信息
    Location currentLocation = CameraDataManager.getInstance().getLocation();
    double latitude = 0;
    double longitude = 0;
    if (currentLocation != null) {
      latitude = currentLocation.getLatitude();
      longitude = currentLocation.getLongitude();
    }
    appendEntry(0, errorText, time, latitude, longitude, level);
  }

  /**
   * Writes one line as bizType@content@time@latitude@longitude@level, with content passed through
   * CsvLogStore.removeNewlines. uploadRunLogBuffer later reads the buffer line by line and splits
   * each line on '@'.
   */
  private void appendEntry(
      int bizType, String content, String timeStamp, double latitude, double longitude, int level) {
    // The first entry after construction or after flush() recreates the buffer. Until the first
    // swap, the write and upload buffers are the same object.
    if (primaryBuffer == null) {
      primaryBuffer = new StringBuffer();
      activeBuffer = primaryBuffer;
      uploadingBuffer = primaryBuffer;
    }

    // 拼接字符串
    activeBuffer.append(bizType)
        .append("@")
        .append(CsvLogStore.removeNewlines(content))
        .append("@")
        .append(timeStamp)
        .append("@")
        .append(latitude)
        .append("@")
        .append(longitude)
        .append("@")
        .append(level)
        .append("\n");

    // 如果当前缓冲区已经达到 1MB，切换缓冲区并尝试上传
    if (activeBuffer.length() >= (1024 * 1024)) {

      // The second buffer is made lazily, on the first 1 MB swap.
      if (secondaryBuffer == null) {
        secondaryBuffer = new StringBuffer();
      }
      // For example, when primary reaches 1,048,576 chars it becomes uploadingBuffer and new lines
      // go to secondary. When secondary fills, it is uploaded and writing returns to primary,
      // which by then has normally been emptied by the upload or the file write.
      if (activeBuffer == primaryBuffer) {
        uploadingBuffer = primaryBuffer;
        activeBuffer = secondaryBuffer;
      } else {
        uploadingBuffer = secondaryBuffer;
        activeBuffer = primaryBuffer;
      }
      // This does nothing while runLogUploading is set, and the cached run-log and detection
      // uploads also set that flag. The upload code reads the uploadingBuffer field when it runs,
      // not the buffer that was current at this call.
      uploadRunLog();

    }
  }

  /**
   * Shares runLogUploading with scheduleRunLogUpload and triggerDetectUpload, so this flag lets
   * only one of the three kinds of work start at a time.
   */
  private void uploadRunLog() {
    Logger.verbose("tryUploadRunLog ...");
    if (runLogUploading) {
      return;
    }
    runLogUploading = true;
    TaskExecutor.getInstance()
        .execute(new Runnable() {
          @Override public void run() {
            // Offline, the full buffer goes to a file in files/runlog so scheduleRunLogUpload can
            // send it later.
            if (NetworkUtils.isNetworkConnected()) {
              uploadRunLogBuffer();
            } else {
              // 当前网络不佳，写入文件
              Logger.d("tryUploadRunLog:writeBuffer2File ");
              flushBufferToFile();
              runLogUploading = false;
            }
          }
        });
  }

  /**
   * Turns each buffered line back into a LogsEntity by splitting on '@': field 0 is the type, 1
   * the text, 2 the date, 3 and 4 latitude and longitude, and 5 the level. On success the buffer
   * is emptied and a cached-file upload is scheduled; on a failure or an HTTP error the buffer is
   * written to a file instead.
   */
  private void uploadRunLogBuffer() {
    Context context = QuicmoManager.getContext();
    List<SDKRunLogRequestBody.LogsEntity> logsData = new ArrayList<>();
    String bufferString = uploadingBuffer.toString();
    // An empty buffer clears the flag so that later uploads are not blocked.
    if (bufferString.isEmpty()) {
      runLogUploading = false;
      return;
    }
    Scanner scanner = new Scanner(bufferString);

    while (scanner.hasNextLine()) {
      String line = scanner.nextLine();
      String[] data = line.split("@");
      // Parsing stops at the first line with fewer than five fields; the lines before it are still
      // sent.
      if ((data.length) < 5) {
        break;
      }
      SDKRunLogRequestBody.LogsEntity logsEntity = new SDKRunLogRequestBody.LogsEntity();
      logsEntity.setErrorType(Integer.valueOf(data[0]));
      logsEntity.setErrorDesc(data[1]);
      logsEntity.setRecordDate(data[2]);
      logsEntity.setLatitude(Double.valueOf(data[3]));
      logsEntity.setLongitude(Double.valueOf(data[4]));
      logsEntity.setLidLogModel(Integer.valueOf(data[5]));
      logsData.add(logsEntity);
    }
    // When no line was parsed, the buffer is left as it is and only the flag is cleared.
    if (logsData.isEmpty()) {
      runLogUploading = false;
      return;
    }
    Logger.d("runlog " + "waiting http request ");
    SDKRunLogRequestBody sdkRunLogRequestBody = buildRunLogBody(context, logsData);
    Call<ResponseModel> call =
        RetrofitClient.getInstance().getApi().uploadSdkRunLog(sdkRunLogRequestBody);
    call.enqueue(new Callback<ResponseModel>() {
      @Override public void onResponse(Call<ResponseModel> call,
          Response<ResponseModel> response) {
        ResponseModel responseModel = response.body();
        Logger.d("runlog requestUpload onResponse:" + response.toString());
        if (responseModel != null) {
          Logger.d("upload SDK Run log success..." + responseModel.toString());
        }
        // An HTTP error keeps the buffer, as a failure does.
        if (!response.isSuccessful()) {
          onFailure(call, new IOException("HTTP " + response.code()));
          return;
        }

        // The flag is cleared first so that scheduleRunLogUpload below is not blocked; that call
        // then sends any files left from earlier offline or failed runs.
        runLogUploading = false;
        // This empties whatever uploadingBuffer points to when the response arrives.
        uploadingBuffer.delete(0, uploadingBuffer.length());
        scheduleRunLogUpload(QuicmoManager.getContext());
      }

      @Override public void onFailure(Call<ResponseModel> call, Throwable t) {
        Logger.d("runlog requestUpload upload SDK Run log failed:" + t.toString());
        // Keeps the unsent lines by appending them to a run-log file, which also empties the
        // buffer.
        flushBufferToFile();
        runLogUploading = false;
      }
    });
  }

  /**
   * Writes uploadingBuffer to the current run-log file and empties it. A null or empty buffer is
   * left alone, so a second call in a row does nothing.
   */
  private void flushBufferToFile() {
    Logger.d("flushBuffer writeBuffer2File........");
    if (uploadingBuffer == null) {
      return;
    }

    if (uploadingBuffer.toString().isEmpty()) {
      return;
    }
    // prepareLogFile must run first because it sets currentLogFile.
    prepareLogFile();
    CsvLogStore.appendLine(currentLogFile,uploadingBuffer.toString());
    Logger.d("flushBuffer ........");
    uploadingBuffer.delete(0, uploadingBuffer.length());
  }

  /**
   * Chooses currentLogFile in files/runlog so that files stay near 1 MB: the newest file is reused
   * when the buffer fits in the space left, otherwise a new file is made. At most one oldest file
   * is deleted per call, and only when ten or more exist.
   */
  private void prepareLogFile() {
    File runLogFileDir = getLogDirectory("runlog");
    if (!runLogFileDir.exists()) {
      runLogFileDir.mkdirs();
    }
    List<String> fileNames = listLogFiles(runLogFileDir);
    int fileCount = fileNames.size();
    // fileCount is taken before the delete, so with exactly ten files the oldest is removed and
    // fileNames.get(9) below still names the newest.
    if (fileCount >= 10) {
      String filePath = fileNames.get(0);
      // 最老的一个被删除
      FileUtils.deleteRecursively(new File(runLogFileDir, filePath));
    }

    if (fileCount >= 1) {
      String filePath = fileNames.get(fileCount - 1);
      File lastFile = new File(runLogFileDir, filePath);
      // 获取文件大小
      long fileSize = FileUtils.getFileSize(lastFile.getPath());
      Logger.d("runlog lastFilePath:" + lastFile);
      // uploadingBuffer是要写入的缓冲--->fileSize是已经存在的了
      if (uploadingBuffer.length() > (1024 * 1024) - fileSize) {
        createLogFile(runLogFileDir);
      } else {
        currentLogFile = lastFile;
      }
    } else {
      createLogFile(runLogFileDir);
    }
  }

  /**
   * File names are millisecond timestamps from createLogFile and createNewLogFile, so numeric
   * order is creation order, oldest first. Every name in the directory must parse as a long, or
   * Long.valueOf throws NumberFormatException.
   */
  @NonNull private List<String> listLogFiles(File runLogFileDir) {
    List<String> fileNames = FileUtils.listFileNames(runLogFileDir.getPath());
    Collections.sort(fileNames, new Comparator<String>() {
      @Override public int compare(String o1, String o2) {
        return Long.valueOf(o1) < Long.valueOf(o2) ? -1 : 1;
      }
    });
    return fileNames;
  }

  /**
   * The name is the current time in milliseconds, so listLogFiles sorts this file last. An
   * existing file with that name is reused, and a creation failure is only printed.
   */
  private void createLogFile(File runLogFileDir) {
    // 新建一个文件
    currentLogFile = new File(runLogFileDir, System.currentTimeMillis() + "");
    if (!currentLogFile.exists()) {
      try {
        currentLogFile.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    Logger.d("runlog createNewFile:" + currentLogFile.getPath());
  }

  /**
   * Oldest is judged by numeric name. The method returns null when the directory has no files,
   * which ends the upload chains.
   */
  @Nullable private File getOldestRecordFile(File logDir) {
    List<String> fileNames = listLogFiles(logDir);
    if (fileNames.isEmpty()) {
      return null;
    }

    File oldFile = new File(logDir.getPath(), fileNames.get(0));

    Logger.d("getOldestRecordFile:" + oldFile.getPath());
    return oldFile;
  }

  /**
   * The directories live under the app's private files directory: runlog holds run-log lines and
   * scanlog holds detection records.
   */
  private File getLogDirectory(String name) {
    return new File(QuicmoManager.getContext().getFilesDir(), name);
  }

  /**
   * 上传错误记录
   */
  private synchronized void uploadCachedRunLogs(final Context context) {
    // Sends the oldest run-log file. A success deletes that file and schedules the next, so the
    // chain ends when runlog is empty. A failure retries, while an HTTP error only clears the
    // flag.
    List<SDKRunLogRequestBody.LogsEntity> logsEntities =
        RunLogManager.getInstance().getRunLogCache();
    if (logsEntities == null || logsEntities.isEmpty()) {
      Logger.info("logDirCache is null or empty....");
      // Clearing the flag here ends the chain, so the buffer upload can start again.
      runLogUploading = false;
      return;
    }

    Logger.d("logDirCache:" + logsEntities.size());
    SDKRunLogRequestBody sdkRunLogRequestBody = buildRunLogBody(context, logsEntities);
    Call<ResponseModel> call =
        RetrofitClient.getInstance().getApi().uploadSdkRunLog(sdkRunLogRequestBody);
    call.enqueue(new Callback<ResponseModel>() {
      @Override public void onResponse(Call<ResponseModel> call,
          Response<ResponseModel> response) {
        ResponseModel responseModel = response.body();
        Logger.d("requestUpload onResponse:" + response.toString());
        if (responseModel != null) {
          Logger.d("upload SDK Run log success..." + responseModel.toString());
        }
        // A non-2xx response clears the flag but keeps the file for a later schedule, and it does
        // not count as a retry.
        if (response.isSuccessful()) {
          clearRunLogCache();
        } else {
          runLogUploading = false;
        }
      }

      private void clearRunLogCache() {
        Logger.d("requestUpload deleteSDKRunLogCache...");
        File runLogFileDir = getLogDirectory("runlog");

        // The oldest file is looked up again at callback time rather than reusing the File that
        // was read before the request.
        File oldestFile = getOldestRecordFile(runLogFileDir);
        // Deleted on any successful response, with or without a body.
        FileUtils.deleteRecursively(oldestFile);
        retryCount = 0;
        runLogUploading = false;
        // 再次上传
        scheduleRunLogUpload(context);
      }

      @Override public void onFailure(Call<ResponseModel> call, Throwable t) {
        Logger.d("requestUpload upload SDK Run log failed:" + t.toString());
        runLogUploading = false;
        // retryCount is shared with scan uploads and reset by a success. Values 0 to 10 allow 11
        // retries in a row, after which a SERVER_ANOMALY status event is posted.
        if (retryCount <= 10) {
          retryCount++;
          scheduleRunLogUpload(context);
        } else {
          StatusEvent statusEvent = new StatusEvent();
          statusEvent.statusCode = SdkException.StatusCode.SERVER_ANOMALY.ordinal();
          EventBus.getInstance().post(statusEvent);
        }
      }
    });
  }

  /**
   * Fills the device and app fields shared by every run-log upload. IMEI and IMSI are set only
   * when non-empty, and the nonce is a fixed string.
   */
  @NonNull
  private SDKRunLogRequestBody buildRunLogBody(Context context,
      List<SDKRunLogRequestBody.LogsEntity> logsEntities) {
    SDKRunLogRequestBody sdkRunLogRequestBody = new SDKRunLogRequestBody();
    sdkRunLogRequestBody.setDeviceUuid(DeviceIdUtil.getDeviceId(QuicmoManager.getContext()));
    String phoneImei = DeviceInfo2.getImei(context);
    if (!phoneImei.isEmpty()) {
      sdkRunLogRequestBody.setDeviceImei(phoneImei);
    }
    String phoneImsi = DeviceInfo2.getSubscriberId(context);
    if (!phoneImsi.isEmpty()) {
      sdkRunLogRequestBody.setDeviceImsi(phoneImsi);
    }
    sdkRunLogRequestBody.setLidVersion(
        QuicmoManager.getProperty("VERSION"));
    sdkRunLogRequestBody.setDeviceModel(DeviceInfo2.getBrandAndModel());
    sdkRunLogRequestBody.setOsVersion(String.valueOf(DeviceInfo2.getSdkVersion()));
    sdkRunLogRequestBody.setPlatform("android");
    sdkRunLogRequestBody.setLidKey(CameraDataManager.getInstance().getAppId());
    sdkRunLogRequestBody.setLidSingnature(CameraDataManager.getInstance().getSignature());
    sdkRunLogRequestBody.setLogs(logsEntities);
    sdkRunLogRequestBody.setLidNonce("lid nonce");
    sdkRunLogRequestBody.setLogsLevel(CameraDataManager.getInstance().getLogLevel());
    return sdkRunLogRequestBody;
  }

  /**
   * Sends the oldest file in files/scanlog. When the server answers with a body, it deletes that
   * file and calls itself for the next one; when no file is left, the chain ends with
   * scanRequestRunning false.
   */
  private void uploadScanResult() {
    final UserRequestBody requestBody = buildUserRequestBody();
    List<UserRequestBody.LogsEntity> datas = readDetectLogs();
    if (datas == null) {
      Logger.d("requestScanResultUpload detect log null...");
      scanRequestRunning = false;
      return;
    }
    Logger.d("requestScanResultUpload detect logs size:" + datas.size());
    requestBody.setLogs(datas);
    Call<ResponseModel> call =
        RetrofitClient.getInstance().getApi().uploadLidLogs(requestBody);
    Logger.d("lid-logs start request...");
    // Marks a detection upload as in progress; clearScanRecords later sets it from the delete
    // result.
    detectResultPending = true;
    call.enqueue(new Callback<ResponseModel>() {
      @Override public void onResponse(Call<ResponseModel> call,
          Response<ResponseModel> response) {
        ResponseModel responseModel = response.body();
        if (responseModel != null) {
          Logger.d(
              "requestScanResultUpload scan result success message:" + responseModel.toString());
          // Only a response with a body deletes the file; a null body leaves the file and ends
          // the chain.
          clearScanRecords();
        } else {
          Logger.d("requestScanResultUpload scan result success body null... ");
          scanRequestRunning = false;
        }
      }

      private void clearScanRecords() {
        File recordDir = getLogDirectory("scanlog");
        if (!recordDir.exists()) {
          recordDir.mkdirs();
        }
        File recordFile = getOldestRecordFile(recordDir);
        // A value of true here means the delete failed, so the next call sends the same file
        // again.
        detectResultPending = !FileUtils.deleteRecursively(recordFile);
        retryCount = 0;
        Logger.info("requestScanResultUpload clearRecordDetectResult:" + detectResultPending);
        // 置位
        scanRequestRunning = false;
        // 上传下一次
        uploadScanResult();
      }

      @Override public void onFailure(Call<ResponseModel> call, Throwable t) {
        Logger.info("requestScanResultUpload lid-logs/user-logs-version failed:" + t.getMessage());
        scanRequestRunning = false;
        // Retries call uploadScanResult directly on the callback thread and reread the oldest file
        // each time.
        if (retryCount <= 10) {
          retryCount++;
          uploadScanResult();
        } else {
          StatusEvent statusEvent = new StatusEvent();
          statusEvent.statusCode = SdkException.StatusCode.SERVER_ANOMALY.ordinal();
          EventBus.getInstance().post(statusEvent);
        }
      }
    });
  }

  /**
   * Returns the parsed records of the oldest scanlog file, or null when there is none.
   */
  private List<UserRequestBody.LogsEntity> readDetectLogs() {
    // 获取路径，如果没有，新建一个
    File scanLogDir = getLogDirectory("scanlog");
    if (!scanLogDir.exists()) {
      scanLogDir.mkdirs();
    }
    File recordFile = getOldestRecordFile(scanLogDir);
    // 还未创建--->空指针
    if (recordFile != null) {
      return (List<UserRequestBody.LogsEntity>) CsvLogStore.readCsv(
          UserRequestBody.LogsEntity.class.getName(), recordFile);
    }
    return null;
  }

  /**
   * Picks the file that detection records are appended to: the newest file until it reaches 1 MB,
   * then a new one. As with run logs, the oldest file is deleted when ten or more exist. Unlike
   * prepareLogFile, this does not check the size of the batch being written.
   */
  private File getDetectLogFile() {
    File logDir = getLogDirectory("scanlog");
    if (!logDir.exists()) {
      logDir.mkdirs();
    }
    Logger.d("getDetectLogFile:" + logDir.getPath());
    List<String> files = listLogFiles(logDir);
    int fileCount = files.size();
    if (fileCount >= 10) {
      String filePath = files.get(0);
      FileUtils.deleteRecursively(new File(logDir, filePath));
    }
    // 检测到阈值就换了
    if (fileCount >= 1) {
      String lastFilePath = files.get(fileCount - 1);
      File lastFile = new File(logDir, lastFilePath);
      long recordSize = FileUtils.getFileSize(lastFile.getPath());
      Logger.d("runlog lastFilePath:" + lastFile);
      // For example, a newest file at 1,048,576 bytes or more gets a new file, while one at
      // 1,048,575 bytes is reused even if the batch pushes it past 1 MB.
      if (recordSize >= 1024 * 1024) {
        return createNewLogFile(logDir);
      } else {
        return lastFile;
      }
    } else {
      return createNewLogFile(logDir);
    }
  }

  /**
   * Uses the same naming as createLogFile, but returns the file and leaves currentLogFile
   * untouched.
   */
  @NonNull private File createNewLogFile(File logDir) {
    File currentFile = new File(logDir, System.currentTimeMillis() + "");
    if (!currentFile.exists()) {
      try {
        currentFile.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return currentFile;
  }

  /**
   * Uses runLogUploading, the same flag as run-log uploads. A detection upload is skipped while a
   * run-log upload runs, and the full pendingRecords list then stays in memory until a later flush
   * or upload.
   */
  private void triggerDetectUpload() {
    // 当前任务正在执行
    if (runLogUploading) {
      return;
    }

    runLogUploading = true;
    TaskExecutor.getInstance()
        .execute(new Runnable() {
          @Override public void run() {
            if (NetworkUtils.isNetworkConnected()) {
              uploadDetectLogs();
            } else {
              // 当前网络不佳，写入文件
              flushDetectLogs();
              runLogUploading = false;
            }
          }
        });
  }

  /**
   * Writes pendingRecords to the current scanlog file and empties the list. It holds the manager
   * lock so recordDetect cannot add to or swap the lists meanwhile.
   */
  private synchronized void flushDetectLogs() {
    if (pendingRecords == null || pendingRecords.isEmpty()) {
      return;
    }
    CsvLogStore.writeCsv(getDetectLogFile(), pendingRecords);
    pendingRecords.clear();
  }

  /**
   * Sends pendingRecords directly, without going through a file. A response with a body clears the
   * list; a null body leaves it and only clears runLogUploading; a failure writes it to a scanlog
   * file.
   */
  private synchronized void uploadDetectLogs() {
    final UserRequestBody requestBody = buildUserRequestBody();
    // pendingRecords is null only before the first recordDetect.
    if (pendingRecords == null) {
      Logger.d("read detect log null...");
      scanRequestRunning = false;
      return;
    }
    requestBody.setLogs(pendingRecords);
    Call<ResponseModel> call =
        RetrofitClient.getInstance().getApi().uploadLidLogs(requestBody);
    Logger.d("lid-logs start request...");
    detectResultPending = true;
    call.enqueue(new Callback<ResponseModel>() {
      @Override public void onResponse(Call<ResponseModel> call,
          Response<ResponseModel> response) {
        ResponseModel responseModel = response.body();
        if (responseModel != null) {
          Logger.d("upload scan result success message:" + responseModel.toString());
          clearPendingRecords();
        } else {
          Logger.d("upload scan result success body null... ");
        }
        runLogUploading = false;
      }

      private void clearPendingRecords() {
        // Locks the manager because recordDetect and flushDetectLogs change the same lists.
        synchronized (RunLogManager.this) {
          if (pendingRecords != null) {
            pendingRecords.clear();
          }
        }
        scanRequestRunning = false;
      }

      @Override public void onFailure(Call<ResponseModel> call, Throwable t) {
        Logger.info("lid-logs/user-logs-version failed:" + t.getMessage());
        // Saves the batch to files/scanlog so that a later scheduleScanUpload can send it.
        flushDetectLogs();
        scanRequestRunning = false;
        runLogUploading = false;
      }
    });
  }

  /**
   * Fills the same device fields as buildRunLogBody, with appId set to the brand and model string.
   */
  @NonNull private UserRequestBody buildUserRequestBody() {
    UserRequestBody requestBody = new UserRequestBody();
    Context context = QuicmoManager.getContext();
    requestBody.setDeviceUuid(DeviceIdUtil.getDeviceId(context));
    String phoneImei = DeviceInfo2.getImei(context);
    if (!phoneImei.isEmpty()) {
      requestBody.setDeviceImei(phoneImei);
    }
    String phoneImsi = DeviceInfo2.getSubscriberId(context);
    if (!phoneImsi.isEmpty()) {
      requestBody.setDeviceImsi(phoneImsi);
    }
    requestBody.setLidVersion(
        QuicmoManager.getProperty("VERSION"));
    requestBody.setDeviceModel(DeviceInfo2.getBrandAndModel());
    requestBody.setOsVersion(String.valueOf(DeviceInfo2.getSdkVersion()));
    requestBody.setPlatform("android");
    requestBody.setLidKey(CameraDataManager.getInstance().getAppId());
    requestBody.setLidSingnature(CameraDataManager.getInstance().getSignature());
    requestBody.setAppId(
        DeviceInfo2.getBrandAndModel() + "");
    return requestBody;
  }

  /**
   * Writes the static field, so the level applies to every caller of log().
   */
  public void setLogLevel(int level) {
    this.logLevel = level;
  }

  /**
   * Writes everything held in memory to files: both run-log buffers, pendingRecords and the list
   * being filled. Nothing is written unless a run-log line was appended since the last flush,
   * because primaryBuffer is what is checked. Resetting primaryBuffer makes the next entry start a
   * new buffer.
   */
  public void flush() {
    if (primaryBuffer != null) {
      flushBufferToFile();
      // After a swap, the lines logged since are in activeBuffer; they are written the same way.
      uploadingBuffer = activeBuffer;
      flushBufferToFile();
      flushDetectLogs();
      // The batch being filled is written too; when it is pendingRecords it was just cleared.
      synchronized (this) {
        if (activeRecords != null && !activeRecords.isEmpty()) {
          CsvLogStore.writeCsv(getDetectLogFile(), activeRecords);
          activeRecords.clear();
        }
      }
      primaryBuffer = null;
    }
  }

  /**
   * Parses the oldest runlog file into entities; it returns null when the directory is empty or
   * missing.
   */
  public List<SDKRunLogRequestBody.LogsEntity> getRunLogCache() {
    File
        logCacheDir = getLogDirectory("runlog");
    File runLogRecordFile = getOldestRecordFile(logCacheDir);
    if (runLogRecordFile == null) {
      return null;
    }
    return (List<SDKRunLogRequestBody.LogsEntity>) CsvLogStore.readCsv(
        SDKRunLogRequestBody.LogsEntity.class.getName(), runLogRecordFile);
  }

  /**
   * Does nothing while any run-log or detection upload holds runLogUploading. Otherwise it runs
   * uploadCachedRunLogs on the executor, and that code clears the flag when it finishes.
   */
  public void scheduleRunLogUpload(final Context context) {
    if (runLogUploading) {
      return;
    }
    runLogUploading = true;
    TaskExecutor.getInstance().execute(new Runnable() {
      @Override public void run() {
        uploadCachedRunLogs(context);
      }
    });
  }

  /**
   * Starts the cached scan-result chain on the executor; further calls do nothing while
   * scanRequestRunning is set.
   */
  public void scheduleScanUpload() {
    if (scanRequestRunning) {
      return;
    }
    scanRequestRunning = true;
    TaskExecutor.getInstance().execute(new Runnable() {
      @Override public void run() {
        uploadScanResult();
      }
    });
  }

  /**
   * recordDetect runs later on the executor instead of on the caller's thread.
   */
  public void scheduleRecordDetect(final BaseQuicmoInfo result) {
    TaskExecutor.getInstance().execute(new Runnable() {
      @Override public void run() {
        recordDetect(result);
      }
    });
  }

  /**
   * Appends one detection to activeRecords; at 100 entries the lists swap and the full one is
   * offered to triggerDetectUpload.
   */
  public synchronized void recordDetect(BaseQuicmoInfo quicmoInfo) {
    Logger.d("recordDetect  size ...");
    // 只拿数组记录
    if (activeRecords == null) {
      // Before the first swap, both fields refer to primaryRecords.
      pendingRecords = activeRecords = primaryRecords;
    }

    UserRequestBody.LogsEntity logsEntity = new UserRequestBody.LogsEntity();
    logsEntity.setLocationX(quicmoInfo.x);
    // locationY is filled from QuicmoDetector.latencyMs at the result's inner index, while X and Z
    // come from the result itself.
    logsEntity.setLocationY(
        QuicmoDetector.latencyMs.get(quicmoInfo.getInnerIndex()).longValue());
    logsEntity.setLocationZ(quicmoInfo.z);
    logsEntity.setLid(quicmoInfo.getQuicmo());
    logsEntity.setRecordDate(TimeUtil.formatTime(System.currentTimeMillis()));

    activeRecords.add(logsEntity);
    // For example, the 100th add makes the size 100, so primaryRecords becomes pendingRecords and
    // new records go to secondaryRecords. The list that becomes active is not cleared here and
    // holds whatever an earlier upload or flush left in it.
    if (activeRecords.size() >= 100) {
      if (activeRecords == primaryRecords) {
        pendingRecords = primaryRecords;
        activeRecords = secondaryRecords;
      } else {
        activeRecords = primaryRecords;
        pendingRecords = secondaryRecords;
      }
      triggerDetectUpload();
    }
  }
}
