// The example that plays the host: it keeps records in the stand-in store and runs the jobs.
package kd.imsc.dmw.example;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.control.EntryFieldGroupAp;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.imsc.dmw.plugin.opplugin.eas.MigrationControlSaveOp;
import kd.imsc.dmw.utils.EntryDynamicFieldUtil;
import kd.imsc.dmw.utils.IscUtils;

public class DmwExample {
	/**
	 * Runs three demos in turn. It first saves a link and three sources, repoints them for the eas
	 * project and prints each source's link and type. It then builds an entry layout from three
	 * field definitions and prints its columns. Last, it runs the save validators on a numbered
	 * and a blank migration control and prints each error.
	 */
	public static void main(String[] args) {
		// Sources get ids in the order given: KDEAS850 is 1, PRESET_KDB 2 and KDIERP 3.
		saveLinkAndSources("KDEAS850", "PRESET_KDB", "KDIERP");
		// Link id 100 is the id saveLinkAndSources gives the link record.
		IscUtils.updateDatasource(100L, "dmw_migrateproject_eas");
		// An empty filter array passes no condition, and the empty string names no field list.
		for (DynamicObject source : BusinessDataServiceHelper.load("isc_data_source", "", new QFilter[0])) {
			System.out.printf("数据源 %s：连接 %s，连接类型 %s%n", source.getString("number"), source.get("dblink"),
					source.getString("connection_type"));
		}

		// fqty and fprice share the group key famountgroup, so, as EntryDynamicFieldUtilTest
		// expects, they should come back nested in one group column while fcode stays a plain
		// column.
		for (ControlAp ap : EntryDynamicFieldUtil.createDynamicEntryAp(Arrays.asList(field("fcode", "编码", null, null),
				field("fqty", "数量", "famountgroup", "金额信息"), field("fprice", "单价", "famountgroup", "金额信息"))).getItems()) {
			System.out.printf("单据体列 %s（%s）%n", ap.getKey(), ap.getName());
			// Only group columns hold nested columns, so the cast is guarded by the type check.
			if (ap instanceof EntryFieldGroupAp) {
				((EntryFieldGroupAp) ap).getItems().forEach(c -> System.out.printf("  分组列 %s（%s）%n", c.getKey(), c.getName()));
			}
		}

		DynamicObject numbered = BusinessDataServiceHelper.newDynamicObject("dmw_migrationcontrol");
		numbered.set("number", "MC-001");
		DynamicObject blank = BusinessDataServiceHelper.newDynamicObject("dmw_migrationcontrol");
		// Only blank lacks a number, so one message is expected, as MigrationControlSaveOpTest
		// also checks.
		validateSave(numbered, blank).values().forEach(message -> System.out.println("迁移控制保存失败：" + message));
	}

	/**
	 * 保存连接类型为 KDEAS 的连接 100，及编码依次给出、主键从 1 起的数据源
	 */
	public static void saveLinkAndSources(String... numbers) {
		// The dum_link reference is a full object with id KDEAS_TYPE and number KDEAS, not a bare
		// key.
		DynamicObject dumLink = BusinessDataServiceHelper.newDynamicObject("isc_dum_link");
		dumLink.set("id", "KDEAS_TYPE");
		dumLink.set("number", "KDEAS");
		save("isc_database_link", "id", 100L, "number", "EAS_LINK", "dum_link", dumLink);
		for (int i = 0; i < numbers.length; i++) {
			// The long addition keeps ids as longs from 1 upward, matching the long keys the tests
			// load by.
			save("isc_data_source", "id", i + 1L, "number", numbers[i]);
		}
	}

	/**
	 * 保存单据，属性名与属性值依次给出
	 */
	public static DynamicObject save(String entityName, Object... namesAndValues) {
		DynamicObject dynObj = BusinessDataServiceHelper.newDynamicObject(entityName);
		// Arguments must alternate a String name and its value. An odd count makes
		// namesAndValues[i + 1] throw ArrayIndexOutOfBoundsException, and a non-String name throws
		// ClassCastException.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			dynObj.set((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		SaveServiceHelper.saveOperate(entityName, new DynamicObject[] { dynObj }, OperateOption.create());
		// The returned object is the same instance handed to saveOperate.
		return dynObj;
	}

	/**
	 * 字段定义
	 */
	public static Map<String, Object> field(String fieldKey, String caption, String groupKey, String groupName) {
		// A null or empty groupKey is how the tests mark a column that belongs to no group.
		Map<String, Object> field = new HashMap<>();
		field.put("fieldKey", fieldKey);
		field.put("fieldCaption", caption);
		field.put("groupFieldKey", groupKey);
		field.put("groupFieldName", groupName);
		return field;
	}

	/**
	 * 运行 MigrationControlSaveOp 注册的保存校验器，返回各单据的错误
	 */
	public static Map<ExtendedDataEntity, String> validateSave(DynamicObject... dataEntities) {
		AddValidatorsEventArgs e = new AddValidatorsEventArgs();
		// The plugin only registers validators into e here; nothing is validated until the loop
		// below.
		new MigrationControlSaveOp().onAddValidators(e);
		// Every validator gets the same wrappers, so error keys from different validators can be
		// matched by identity.
		ExtendedDataEntity[] entities = Arrays.stream(dataEntities).map(ExtendedDataEntity::new)
				.toArray(ExtendedDataEntity[]::new);
		Map<ExtendedDataEntity, String> errors = new LinkedHashMap<>();
		for (AbstractValidator validator : e.getValidators()) {
			validator.setDataEntities(entities);
			validator.validate();
			// With putAll, a later validator's message for the same entity replaces the earlier
			// one, and the linked map keeps first-insertion order.
			errors.putAll(validator.getErrors());
		}
		return errors;
	}
}
