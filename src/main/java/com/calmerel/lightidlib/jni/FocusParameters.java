/*
 * Public-field holder for image focus value, adjusted focus value, adjustment state and adjustment
 * command index.
 */
package com.calmerel.lightidlib.jni;

public class FocusParameters {
	/**
	 * 图片对焦值
	 */
	public float image_focus_value;
	/**
	 * 调节后的对焦值
	 */
	public float adjust_focus_value;
	/**
	 * 调节状态
	 */
	public int adjust_state_index;
	/**
	 * 调节指令
	 */
	public int adjust_cmd_index;
}
