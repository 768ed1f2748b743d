// Stand-in for the host platform's get-control event.
package kd.bos.form.events;

public class OnGetControlArgs {
	private final String key;
	private Object control;

	// host-side
	public OnGetControlArgs(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	// host-side
	public Object getControl() {
		return control;
	}

	public void setControl(Object control) {
		this.control = control;
	}
}
