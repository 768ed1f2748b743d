/*
 * Helpers for empty collections and for the error text of an operation result, which
 * OperationUtils uses as its exception message.
 */
package kd.imsc.dmw.utils;

import java.util.Collection;
import java.util.stream.Collectors;

import kd.bos.entity.operate.result.IOperateInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.util.CollectionUtils;

/**
 * 通用工具类
 */
public class CommonUtils {
	/**
	 * 集合为null或为空
	 */
	public static boolean isNull(Collection<?> collection) {
		// Negating isNotEmpty makes this true for both null and an empty collection.
		return !CollectionUtils.isNotEmpty(collection);
	}

	/**
	 * 获取操作结果的错误详情
	 */
	public static String getErrDetail(OperationResult optResult) {
		// The messages are joined with a full-width semicolon: errors "a" and "b" give "a；b", and
		// no errors give "".
		return optResult.getAllErrorOrValidateInfo().stream().map(IOperateInfo::getMessage)
				.collect(Collectors.joining("；"));
	}
}
