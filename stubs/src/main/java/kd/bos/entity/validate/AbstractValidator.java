// Stand-in for the host platform's operation validator base.
package kd.bos.entity.validate;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {
	private ExtendedDataEntity[] dataEntities = new ExtendedDataEntity[0];
	private final Map<ExtendedDataEntity, String> errors = new LinkedHashMap<>();

	public abstract void validate();

	public ExtendedDataEntity[] getDataEntities() {
		return dataEntities;
	}

	public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
		errors.merge(dataEntity, message, (a, b) -> a + "\n" + b);
	}

	// host-side
	public void setDataEntities(ExtendedDataEntity[] dataEntities) {
		this.dataEntities = dataEntities;
	}

	// host-side: the messages collected, by data entity
	public Map<ExtendedDataEntity, String> getErrors() {
		return errors;
	}
}
