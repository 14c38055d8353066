package com.privano.alarm;

/**
 * 通知类目
 */
public class AlarmType {

	/** 血糖检测 */
	public static final int TYPE_SUGAR_REMIND = 1;

	/** 胰岛素剂量确定 */
	public static final int TYPE_SUGAR_REMIND_INT = 2;

	/** 剂量调整后处理再次测血糖 */
	public static final int TYPE_SUGAR_REMIND_AGAIN = 3;

	/** 下次测量剂量前测 2小时 */
	public static final int TYPE_SUGAR_REMIND_2HOUR = 4;

	/** 每年年检 */
	public static final int TYPE_SUGAR_CHECK_YEAR = 5;

	/** 每季度年检 */
	public static final int TYPE_SUGAR_CHECK_QUARTER = 6;
}
