// Stand-in for the host platform's text edit control.
package kd.bos.form.field;

import kd.bos.form.IFormView;

public class TextEdit {
	private String key;
	private String entryKey;
	private IFormView view;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getEntryKey() {
		return entryKey;
	}

	public void setEntryKey(String entryKey) {
		this.entryKey = entryKey;
	}

	public IFormView getView() {
		return view;
	}

	public void setView(IFormView view) {
		this.view = view;
	}
}
