/*
 * Runs one named operation on a batch of records and turns a failed result into a KDBizException
 * whose message joins every error through CommonUtils.getErrDetail.
 */
package kd.imsc.dmw.utils;

import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.operation.OperationServiceHelper;

/**
 * 操作工具类
 */
public class OperationUtils {
	/**
	 * 对单据执行操作，失败时抛出错误详情
	 *
	 * @param operateKey 操作标识
	 * @param entityNumber 实体标识
	 * @param dynObjs 单据
	 */
	public static void OperateSingleDynamic(String operateKey, String entityNumber, List<DynamicObject> dynObjs) {
		// The whole list goes into one call, so all records share one result. dynObjs must not be
		// null; an empty list becomes an empty array.
		OperationResult optResult = OperationServiceHelper.executeOperate(operateKey, entityNumber,
				dynObjs.toArray(new DynamicObject[0]), OperateOption.create());
		if (!optResult.isSuccess()) {
			// With errors "a" and "b" the exception message reads "a；b".
			throw new KDBizException(CommonUtils.getErrDetail(optResult));
		}
	}
}
