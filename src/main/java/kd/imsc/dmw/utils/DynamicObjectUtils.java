/*
 * Reads from a DynamicObject that may be null, giving null or 0 instead of throwing when the
 * object is missing.
 */
package kd.imsc.dmw.utils;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 动态对象工具类
 */
public class DynamicObjectUtils {
	/**
	 * 获取属性的文本值，对象为空时返回null
	 */
	public static String getString(DynamicObject dynObj, String propertyName) {
		return dynObj == null ? null : dynObj.getString(propertyName);
	}

	/**
	 * 获取主键值，对象为空或没有主键时返回0
	 */
	public static long getPkValue(DynamicObject dynObj) {
		// The key is read from the property named "id", not through getPkValue.
		return dynObj == null ? 0L : dynObj.getLong("id");
	}
}
