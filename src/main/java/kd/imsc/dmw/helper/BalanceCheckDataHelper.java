package kd.imsc.dmw.helper;

import kd.bos.db.DB;

/**
 * 余额校验数据帮助类
 */
public class BalanceCheckDataHelper {
	/**
	 * 生成表的主键
	 *
	 * @param tableName 表名
	 */
	public static long genLongId(String tableName) {
		return DB.genLongId(tableName);
	}
}
