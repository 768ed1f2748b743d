// Stand-in for the host platform's operation service: it saves copies and refuses duplicate numbers.
package kd.bos.servicehelper.operation;

import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * Runs every operation key as a save and ignores the option, unlike the platform, which runs the
 * operation the key names.
 */
public class OperationServiceHelper {
	public static OperationResult executeOperate(String operationKey, String entityNumber,
			DynamicObject[] dataEntities, OperateOption option) {
		OperationResult result = new OperationResult();
		Map<Object, DynamicObject> records = BusinessDataServiceHelper.records(entityNumber);
		for (DynamicObject dataEntity : dataEntities) {
			String number = dataEntity.getString("number");
			if (number != null && records.values().stream().anyMatch(o -> number.equals(o.getString("number"))
					&& !Objects.equals(o.getPkValue(), dataEntity.getPkValue()))) {
				result.getAllErrorOrValidateInfo().add(() -> "编码" + number + "已存在。");
			}
		}
		if (result.isSuccess()) {
			for (DynamicObject dataEntity : dataEntities) {
				records.put(dataEntity.getPkValue(), dataEntity.copy());
			}
		}
		return result;
	}
}
