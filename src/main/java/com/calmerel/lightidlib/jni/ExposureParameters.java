/*
 * Public-field holder for the image exposure value, adjusted exposure value and adjustment state
 * index.
 */
package com.calmerel.lightidlib.jni;

public class ExposureParameters {
	/**
	 * 图片曝光值
	 */
	public float image_exp_value;

	/**
	 * 调节后的曝光值
	 */
	public float adjust_exp_value;
	/**
	 * 调节状态
	 */
	public int adjust_state_index;
}
