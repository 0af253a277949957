package com.belvotro.jaina.constant;

/**
 * 本地Handler 消息定义
 */
public interface What {

	/**
	 * 类别数据获取成功的响应
	 */
	public static final int MESSAGE_CATE_LIST = 101;

	/**
	 * 设置获取成功
	 */
	public static final int MESSAGE_SETTINGS = 102;

	/**
	 * bitmap获取成功
	 */
	public static final int MESSAGE_BITMAP = 103;

	/**
	 * 信息获取开始
	 */
	public static final int MESSAGE_BEGIN = 104;

	/**
	 * 信息获取结束
	 */
	public static final int MESSAGE_END = 105;

	/**
	 * 保存图片成功
	 */
	public static final int MESSAGE_SAVE_SUCCESS = 106;

	/**
	 * 保存图片失败
	 */
	public static final int MESSAGE_SAVE_FAIL = 107;

	/**
	 * 设置图片成功
	 */
	public static final int MESSAGE_SET_WALLPAPER = 108;

	/**
	 * 清除缓存
	 */
	public static final int MESSAGE_CLEAN_CAHCHE = 109;

}
