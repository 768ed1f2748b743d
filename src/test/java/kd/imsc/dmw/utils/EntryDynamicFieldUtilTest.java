/*
 * Checks how EntryDynamicFieldUtil turns field definitions made with DmwExample.field into an
 * entry layout, in-memory text properties and text edit controls. FIELDS mixes a plain column, an
 * empty group key, two columns sharing fqtygroup and one in fpricegroup, so both grouping and
 * ordering are exercised. The view helper builds a form view whose entity type holds a single
 * fcode property with a chosen alias. The control helper drives buildFieldEdit through a
 * get-control event for a given key.
 */
package kd.imsc.dmw.utils;

import static kd.imsc.dmw.example.DmwExample.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.TextProp;
import kd.bos.form.IFormView;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.field.TextEdit;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.control.EntryAp;
import kd.bos.metadata.form.control.EntryFieldAp;
import kd.bos.metadata.form.control.EntryFieldGroupAp;

class EntryDynamicFieldUtilTest {
	/**
	 * famount shares fqtygroup with fqty but names the group "金额信息", and the layout test expects
	 * the group to keep fqty's name "数量信息". fnote's empty group key is expected to leave it as a
	 * plain column.
	 */
	private static final List<Map<String, Object>> FIELDS = Arrays.asList(field("fcode", "编码", null, null),
			field("fqty", "数量", "fqtygroup", "数量信息"), field("fnote", "备注", "", null),
			field("fprice", "单价", "fpricegroup", "价格信息"), field("famount", "金额", "fqtygroup", "金额信息"));

	private static List<String> keys(List<ControlAp> items) {
		return items.stream().map(ControlAp::getKey).collect(Collectors.toList());
	}

	private static IFormView view(String alias) {
		MainEntityType type = new MainEntityType("dmw_migrateuserguide_eas");
		TextProp prop = new TextProp();
		prop.setName("fcode");
		prop.setAlias(alias);
		type.registerSimpleProperty(prop);
		// Both interfaces have a single method, so the nested lambdas give a view whose getModel
		// returns a model whose getDataEntityType returns type.
		return () -> () -> type;
	}

	private static Object control(String key, IFormView view) {
		OnGetControlArgs e = new OnGetControlArgs(key);
		// The fcode definition is always passed, whatever key the event asks for, so another key
		// shows how a mismatch is handled.
		EntryDynamicFieldUtil.buildFieldEdit("entryentity", FIELDS.get(0), e, view);
		return e.getControl();
	}

	@Test
	void createDynamicEntryApAppendsGroupsAfterTheEntryColumns() {
		EntryAp entryAp = EntryDynamicFieldUtil.createDynamicEntryAp(FIELDS);
		assertEquals("entryentity", entryAp.getKey());
		// The expected order puts plain columns first in input order (fcode, fnote), then the
		// groups in order of first appearance (fqtygroup before fpricegroup).
		assertEquals(Arrays.asList("fcode", "fnote", "fqtygroup", "fpricegroup"), keys(entryAp.getItems()));
		EntryFieldAp code = (EntryFieldAp) entryAp.getItems().get(0);
		assertEquals("编码", code.getName().toString());
		assertEquals("new,edit,submit,audit", code.getLock());
		// A column is expected to point back to the entry through the entry's id.
		assertEquals(entryAp.getId(), code.getParentId());
		EntryFieldGroupAp group = (EntryFieldGroupAp) entryAp.getItems().get(2);
		assertEquals("数量信息", group.getName().toString());
		// Group members are expected to keep input order: fqty comes before famount.
		assertEquals(Arrays.asList("fqty", "famount"), keys(group.getItems()));
	}

	@Test
	void registDynamicPropsAddsInMemoryTextProps() {
		EntryType entryType = new EntryType("entryentity");
		EntryDynamicFieldUtil.registDynamicProps(entryType, FIELDS);
		TextProp prop = (TextProp) entryType.getAllFields().get("fqty");
		assertEquals("数量", prop.getDisplayName().toString());
		// The in-memory property of the test name shows as dbIgnore true, with an empty alias
		// rather than null.
		assertTrue(prop.isDbIgnore());
		assertEquals("", prop.getAlias());
	}

	@Test
	void buildFieldEditGivesATextEditForItsFieldWithAnAlias() {
		IFormView view = view("fcode");
		TextEdit edit = (TextEdit) control("fcode", view);
		assertEquals("fcode", edit.getKey());
		assertEquals("entryentity", edit.getEntryKey());
		assertSame(view, edit.getView());
	}

	@Test
	void buildFieldEditGivesNoControlForAnotherKeyOrAnEmptyAlias() {
		// A key other than the definition's fcode gives no control, and so does an fcode property
		// whose alias is empty.
		assertNull(control("fqty", view("fcode")));
		assertNull(control("fcode", view("")));
	}
}
