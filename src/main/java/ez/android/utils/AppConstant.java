package ez.android.utils;

public class AppConstant {

	/**
	 * 显示RingType Dialog(choose ringType)时的针对性常量.
	 */
	/** 来电(Ringtone) */
	public static final int RINGTONE = 0;
	/** 通知(Notification) */
	public static final int NOTIFICATION = 1;
	/** 闹铃(Alarm) */
	public static final int ALARM = 2;
	/** 全部 */
	public static final int ALL = 3;

}
