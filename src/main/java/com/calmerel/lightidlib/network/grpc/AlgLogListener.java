/*
 * One-method callback that delivers a batch of engine log lines as strings.
 */
package com.calmerel.lightidlib.network.grpc;

import java.util.List;

/**
 * Receives the log lines the native engine reports.
 */
public interface AlgLogListener {
    void onAlgLogsUpdated(List<String> logs);
}
