// Stand-in for the host platform's save service.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;

public class SaveServiceHelper {
	public static OperationResult saveOperate(String entityNumber, DynamicObject[] dataEntities, OperateOption option) {
		return OperationServiceHelper.executeOperate("save", entityNumber, dataEntities, option);
	}
}
