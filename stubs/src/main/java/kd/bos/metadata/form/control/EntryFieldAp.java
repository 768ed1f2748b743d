// Stand-in for the host platform's entry column layout.
package kd.bos.metadata.form.control;

import java.util.HashMap;
import java.util.Map;

import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.form.ControlAp;

public class EntryFieldAp extends ControlAp {
	private String lock;
	private boolean fireUpdEvt;
	private String parentId;
	private TextField field;

	public String getLock() {
		return lock;
	}

	public void setLock(String lock) {
		this.lock = lock;
	}

	public void setFireUpdEvt(boolean fireUpdEvt) {
		this.fireUpdEvt = fireUpdEvt;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setField(TextField field) {
		this.field = field;
	}

	/**
	 * Only the key and lock go into the map, while the platform's control map carries further
	 * settings.
	 */
	public Map<String, Object> createControl() {
		Map<String, Object> control = new HashMap<>();
		control.put("key", getKey());
		control.put("lock", lock);
		return control;
	}
}
