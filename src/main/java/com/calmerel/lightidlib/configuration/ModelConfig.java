/*
 * Lists the three model config file names as one constant array.
 */
package com.calmerel.lightidlib.configuration;

public final class ModelConfig {
    /**
     * Model config files the engine needs before it is ready.
     */
    public static final String[] MODEL_NAMES = {"mtcnn-pnet", "mtcnn-rnet", "mtcnn-onet"};
}
