/*
 * Checks through DmwExample.validateSave that the validators MigrationControlSaveOp registers
 * refuse a migration control without a number and pass one that has a number.
 */
package kd.imsc.dmw.plugin.opplugin.eas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.imsc.dmw.example.DmwExample;

class MigrationControlSaveOpTest {
	@Test
	void saveValidatorRefusesOnlyABlankNumber() {
		DynamicObject blank = BusinessDataServiceHelper.newDynamicObject("dmw_migrationcontrol");
		DynamicObject numbered = BusinessDataServiceHelper.newDynamicObject("dmw_migrationcontrol");
		numbered.set("number", "MC-001");
		Map<ExtendedDataEntity, String> errors = DmwExample.validateSave(blank, numbered);
		// Exactly one entry means the numbered record produced no error.
		assertEquals(1, errors.size());
		// The error keys are ExtendedDataEntity wrappers, so the test unwraps the key with
		// getDataEntity and compares it by identity.
		assertSame(blank, errors.keySet().iterator().next().getDataEntity());
	}
}
