/*
 * Adds MigrationControlSaveValidator to this operation's validators, so its checks run whenever
 * this operation executes.
 */
package kd.imsc.dmw.plugin.opplugin.eas;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.imsc.dmw.plugin.validator.MigrationControlSaveValidator;

public class MigrationControlSaveOp extends AbstractOperationServicePlugIn {
    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        e.addValidator(new MigrationControlSaveValidator());
    }
}
