/*
 * Checks how IscUtils repoints data sources to database link 100 and how it handles destination
 * sources. Each test starts from an emptied store holding link 100 and six sources. The assert
 * helpers reload a source by id and compare its dblink and connection_type. assertDefaultLink
 * instead follows dblink to its link record and checks that record's number.
 */
package kd.imsc.dmw.utils;

import static kd.imsc.dmw.example.DmwExample.save;
import static kd.imsc.dmw.example.DmwExample.saveLinkAndSources;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BusinessDataServiceHelper;

class IscUtilsTest {
	@BeforeEach
	void resetStore() {
		BusinessDataServiceHelper.reset();
		// The ids follow this order: KDEAS850 is 1, PRESET_KDB 2, KDIERP 3, KDNC65 4, OTHER 5 and
		// KDECC6 6.
		saveLinkAndSources("KDEAS850", "PRESET_KDB", "KDIERP", "KDNC65", "OTHER", "KDECC6");
	}

	private static DynamicObject source(long id) {
		return BusinessDataServiceHelper.loadSingle(id, "isc_data_source");
	}

	private static void assertLink(long sourceId, Object link, String connectionType) {
		assertEquals(link, source(sourceId).get("dblink"));
		assertEquals(connectionType, source(sourceId).getString("connection_type"));
	}

	private static void assertDefaultLink(long sourceId, String linkNumber, String connectionType) {
		// The source's dblink value is used as the primary key of an isc_database_link record.
		DynamicObject link = BusinessDataServiceHelper.loadSingle(source(sourceId).get("dblink"), "isc_database_link");
		assertEquals(linkNumber, link.getString("number"));
		assertEquals(connectionType, source(sourceId).getString("connection_type"));
	}

	/**
	 * Arguments come in pairs of category and referenced id: ("isc_data_source", 4L) gives a
	 * resource that points at source 4.
	 */
	private static DynamicObjectCollection resources(Object... categoriesAndRefs) {
		DynamicObjectCollection resources = new DynamicObjectCollection();
		for (int i = 0; i < categoriesAndRefs.length; i += 2) {
			DynamicObject resource = BusinessDataServiceHelper.newDynamicObject("resources");
			resource.set("res_category", categoriesAndRefs[i]);
			resource.set("res_ref", categoriesAndRefs[i + 1]);
			resources.add(resource);
		}
		return resources;
	}

	@Test
	void updateDatasourceByProjectRepointsSourceAndLinksDestinations() {
		// For the eas project, source 1 (KDEAS850) is expected to get link 100 with type KDEAS
		// while source 4 (KDNC65) stays untouched. PRESET_KDB and KDIERP are expected to get
		// default links numbered with an IMSC_ prefix, with types KDB and self.
		IscUtils.updateDatasource(100L, "dmw_migrateproject_eas");
		assertLink(1, 100L, "KDEAS");
		assertLink(4, null, null);
		assertDefaultLink(2, "IMSC_PRESET_KDB", "KDB");
		assertDefaultLink(3, "IMSC_KDIERP", "self");
	}

	@Test
	void updateDatasourceByTriggersAndFlowsRepointsTheirMigrationSources() {
		// Trigger 20 leads to copy 30 and then to source 1, and flow 40 refers to sources 4 and 5
		// and to script id 6. Only sources 1 and 4 are expected to be repointed.
		save("isc_data_copy", "id", 30L, "data_source", 1L);
		save("isc_data_copy_trigger", "id", 20L, "data_copy", 30L);
		save("isc_service_flow", "id", 40L, "resources",
				resources("isc_data_source", 4L, "isc_data_source", 5L, "isc_script", 6L));
		IscUtils.updateDatasource(Arrays.asList(20L), Arrays.asList(40L), 100L);
		assertLink(1, 100L, "KDEAS");
		assertLink(4, 100L, "KDEAS");
		assertLink(5, null, null);
		assertLink(6, null, null);
	}

	@Test
	void updateDatasourceByApiRepointsItsDataSourceResources() {
		// Only the resource whose category is isc_data_source counts: source 6 is repointed, and
		// source 1, referenced as a script, keeps no link.
		save("isc_apic_script", "id", 50L, "resources", resources("isc_data_source", 6L, "isc_script", 1L));
		IscUtils.updateDatasourceByApi(Arrays.asList(50L), 100L);
		assertLink(6, 100L, "KDEAS");
		assertLink(1, null, null);
	}

	@Test
	void unknownProjectFormChangesNothing() {
		// A project form that is not recognized is expected to leave every source unchanged.
		IscUtils.updateDatasource(100L, "dmw_migrateproject_other");
		assertLink(1, null, null);
		assertLink(2, null, null);
	}

	@Test
	void destinationsKeepTheirLinkOrTakeTheLinkOfTheirTypeByNumber() {
		// Source 2 already holds link 99 and is expected to keep it. Links 101 and 102 share one
		// dum_link value, and source 3 is expected to take 102, the one whose number is
		// IMSC_KDIERP.
		save("isc_data_source", "id", 2L, "number", "PRESET_KDB", "dblink", 99L, "connection_type", "KDB");
		save("isc_database_link", "id", 101L, "number", "IERP_LINK", "dum_link", "0COJ5GJ+UJWT");
		save("isc_database_link", "id", 102L, "number", "IMSC_KDIERP", "dum_link", "0COJ5GJ+UJWT");
		IscUtils.updateDatasource(100L, "dmw_migrateproject_nc");
		assertLink(4, 100L, "KDEAS");
		assertLink(2, 99L, "KDB");
		assertLink(3, 102L, "self");
	}

	@Test
	void defaultLinkWithATakenNumberFailsAndLeavesTheDestinationUnlinked() {
		// Here a link already holds the number IMSC_PRESET_KDB but has another dum_link value. The
		// call is expected to throw a message naming that number and to leave source 2 with no
		// link.
		save("isc_database_link", "id", 103L, "number", "IMSC_PRESET_KDB", "dum_link", "OTHER_TYPE");
		KDBizException e = assertThrows(KDBizException.class,
				() -> IscUtils.updateDatasource(100L, "dmw_migrateproject_eas"));
		assertTrue(e.getMessage().contains("IMSC_PRESET_KDB"));
		assertLink(2, null, null);
	}
}
