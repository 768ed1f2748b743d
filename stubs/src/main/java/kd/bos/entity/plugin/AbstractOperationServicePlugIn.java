// Stand-in for the host platform's operation plug-in base.
package kd.bos.entity.plugin;

public abstract class AbstractOperationServicePlugIn {
	public void onAddValidators(AddValidatorsEventArgs e) {
	}
}
