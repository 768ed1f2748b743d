/*
 * Points integration data sources (isc_data_source) at a chosen database link, and gives
 * destination sources a default link when they have none. The three public update methods differ
 * only in how they find the sources. The first uses a fixed number per project form, the second
 * follows triggers and service flows, and the third follows API scripts. Each then passes the
 * loaded sources to doUpdate, which rewrites only sources numbered KDEAS850, KDNC65 or KDECC6 and
 * saves the batch. doUpdateDest is called only from the project-form variant; it links PRESET_KDB
 * and KDIERP sources, either to an existing isc_database_link or to a newly created one.
 */
package kd.imsc.dmw.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.imsc.dmw.helper.BalanceCheckDataHelper;

/**
 * 集成云服务集成工具类
 */
public class IscUtils {
	public static void updateDatasource(Long inputDbLink, String projectFormId) {
		String number = "";
		// Maps the project form id to one source number; for example, dmw_migrateproject_nc gives
		// KDNC65. Any other form id returns at once, so the destination sources are not touched
		// either.
		switch (projectFormId) {
		case "dmw_migrateproject_eas":
			number = "KDEAS850";
			break;
		case "dmw_migrateproject_nc":
			number = "KDNC65";
			break;
		case "dmw_migrateproject_ecc":
			number = "KDECC6";
			break;
		default:
			return ;
		}
		QFilter filter = new QFilter("number", "=", number);
		DynamicObject[] dataSourceDynObjs = BusinessDataServiceHelper.load("isc_data_source",
				"number,dblink,connection_type", filter.toArray());
		doUpdate(dataSourceDynObjs, inputDbLink);
		
		// After the source side is repointed, the destination sources are loaded by their fixed
		// numbers and given a link only if they lack one.
		QFilter qFilter = new QFilter("number", "in", new String[]{"PRESET_KDB", "KDIERP"});
		DynamicObject[] destDataSourceDynObjs = BusinessDataServiceHelper.load("isc_data_source",
				"number,dblink,connection_type", qFilter.toArray());
		doUpdateDest(destDataSourceDynObjs);
	}
	
	/**
	 *	更新方案下的数据源
	 */
	public static void updateDatasource(List<Long> triggerIds, List<Long> flowIds, Long inputDbLink) {
		// Empty maps are used when an id list is null or empty, so the later streams and loops
		// simply find nothing.
		Map<Object, DynamicObject> triggers = new HashMap<Object, DynamicObject>(16);
		Map<Object, DynamicObject> flows = new HashMap<Object, DynamicObject>(16);
		if (CollectionUtils.isNotEmpty(triggerIds)) {
			triggers = BusinessDataServiceHelper.loadFromCache("isc_data_copy_trigger", "number, name,data_copy,"
					+ "params_entryentity.params_name,params_entryentity.params_value,params_entryentity.params_data_type",
					new QFilter("id", "in", triggerIds).toArray());
		}
		if (CollectionUtils.isNotEmpty(flowIds)) {
			flows = BusinessDataServiceHelper.loadFromCache("isc_service_flow",
					"number, name,variables.var_name,variables.default_value,"
							+ "variables.is_input_param,resources.res_category,resources.res_ref",
					new QFilter("id", "in", flowIds).toArray());
		}
		// Collects data source ids from both triggers and flows. Because this is a set, a source
		// reached by several paths is loaded and updated only once.
		Set<Object> dbLinks = new HashSet<Object>(16);
		// 从触发器中获取数据源
		List<Object> dataCopyIds = triggers.values().stream()
				.map(n -> n.getDynamicObject("data_copy").getPkValue())
				.collect(Collectors.toList());
		// Second step of the trigger path: the data_copy ids taken from the triggers are loaded,
		// and the data_source of each copy is collected.
		Map<Object, DynamicObject> iscDataCopy = BusinessDataServiceHelper.loadFromCache("isc_data_copy",
				"id,data_source", new QFilter("id", "in", dataCopyIds).toArray());
		Set<Object> dataSourceIds = iscDataCopy.values().stream()
				.map(n -> n.getDynamicObject("data_source").getPkValue()).collect(Collectors.toSet());
		dbLinks.addAll(dataSourceIds);
		// 从服务编排中获取数据源
		for (DynamicObject flow : flows.values()) {
			DynamicObjectCollection resources = flow.getDynamicObjectCollection("resources");
			for (DynamicObject resource : resources) {
				// Only resources whose category is isc_data_source are followed; other resource
				// kinds in the flow are ignored.
				if ("isc_data_source".equals(resource.getString("res_category"))) {
					DynamicObject resRef = resource.getDynamicObject("res_ref");
					dbLinks.add(resRef.getPkValue());
				}
			}
		}

		QFilter filter = new QFilter("id", "in", dbLinks);
		DynamicObject[] dataSourceDynObjs = BusinessDataServiceHelper.load("isc_data_source",
				"number,dblink,connection_type", filter.toArray());
		doUpdate(dataSourceDynObjs, inputDbLink);
	}

	/**
	 * 更新api下的数据源
	 */
	public static void updateDatasourceByApi(List<Long> apiIds, Long inputDbLink) {
		Map<Object, DynamicObject> apiDatas = new HashMap<Object, DynamicObject>(16);
		if (CollectionUtils.isNotEmpty(apiIds)) {
			apiDatas = BusinessDataServiceHelper.loadFromCache("isc_apic_script",
					"number, name,resources.res_category,resources.res_ref", new QFilter("id", "in", apiIds).toArray());
		}
		Set<Object> dbLinks = new HashSet<Object>(16);
		// Same resource walk as for service flows, applied to the API scripts' resources.
		for (DynamicObject api : apiDatas.values()) {
			DynamicObjectCollection resources = api.getDynamicObjectCollection("resources");
			for (DynamicObject resource : resources) {
				if ("isc_data_source".equals(resource.getString("res_category"))) {
					DynamicObject resRef = resource.getDynamicObject("res_ref");
					dbLinks.add(resRef.getPkValue());
				}
			}
		}
		QFilter filter = new QFilter("id", "in", dbLinks);
		DynamicObject[] dataSourceDynObjs = BusinessDataServiceHelper.load("isc_data_source",
				"number,dblink,connection_type", filter.toArray());
		doUpdate(dataSourceDynObjs, inputDbLink);
	}

	/**
	 * 更新数据源
	 */
	private static void doUpdate(DynamicObject[] dataSourceDynObjs, Long inputDbLink) {
		/*
		 * 查询当前新的连接的连接类型
		 */
		DynamicObject linkDynObj = BusinessDataServiceHelper.loadSingle(inputDbLink, "isc_database_link");
		// linkDynObj is loaded once, so its dum_link number can be copied as connection_type onto
		// every source that changes.
		for (DynamicObject source : dataSourceDynObjs) {
			// A source whose dblink already has inputDbLink as its key is skipped and keeps its
			// current values.
			DynamicObject dblink = source.getDynamicObject("dblink");
			// 当前数据源指向当前选择的连接，则不需要更新
			if (dblink != null && inputDbLink.equals(dblink.getPkValue())) {
				continue;
			}
			// Case-insensitive number match. Sources with any other number are loaded but left
			// unchanged.
			String number = source.getString("number");
			// 目前仅对eas，nc，ecc的数据源做改造
			if ("KDEAS850".equalsIgnoreCase(number) 
					|| "KDNC65".equalsIgnoreCase(number)
					|| "KDECC6".equalsIgnoreCase(number)) {
				source.set("dblink", inputDbLink);
				source.set("connection_type",
						DynamicObjectUtils.getString(linkDynObj.getDynamicObject("dum_link"), "number"));
			} 
		}
		// Saves the whole array, including sources that were skipped or not changed.
		OperationUtils.OperateSingleDynamic("save", "isc_data_source", Arrays.asList(dataSourceDynObjs));		
	}
	
	/**
	 * 更新目的端数据源
	 */
	private static void doUpdateDest(DynamicObject[] dataSourceDynObjs) {
		// Collects only the sources actually changed, so nothing is saved when every destination
		// is already linked.
		List<DynamicObject> editList = new ArrayList<>(2);
		for (DynamicObject source : dataSourceDynObjs) {
			DynamicObject dblink = source.getDynamicObject("dblink");
			// 0 means no link has been found yet. Ids from getDefaultDblinkId and
			// createIscDatabaseLink are compared against 0.
			long inputDbLink = 0L;
			String connectionType;
			// 当前数据源已配置，则不需要更新，未配置时指向默认的dblink
			if (dblink != null && dblink.getLong("id") > 0L) {
				continue;
			}
			
			String number = source.getString("number");
			// KDIERP branch: it first looks for an existing link with the IMSC_KDIERP number and
			// connects with type self. It creates that link only when the lookup returns 0.
			if ("KDIERP".equalsIgnoreCase(number)) {
				// 如果kdierp的接口没有配置连接的话，连接集成默认的接口地址
				inputDbLink = getDefaultDblinkId("0COJ5GJ+UJWT", "IMSC_KDIERP");
				connectionType = "self";
				// 如果没有则创建一个
				if (inputDbLink == 0) {
					DynamicObject linkDynObj = createIscDatabaseLink("IMSC_KDIERP", connectionType, "0COJ5GJ+UJWT");
					inputDbLink = DynamicObjectUtils.getPkValue(linkDynObj);
				}

				// The source is repointed and queued for saving only when a positive link id was
				// obtained.
				if (inputDbLink > 0L) {
					source.set("dblink", inputDbLink);
					source.set("connection_type", connectionType);
					editList.add(source);
				}
			} else if ("PRESET_KDB".equalsIgnoreCase(number)) {
				// 如果kdb的接口没有配置连接的话，连接默认的接口
				inputDbLink = getDefaultDblinkId("2NU1IFD6J1IG", "IMSC_PRESET_KDB");
				// Same steps as the KDIERP branch, but with the KDB connection type and the
				// IMSC_PRESET_KDB link number.
				connectionType ="KDB";
				// 如果没有则创建一个
				if (inputDbLink == 0) {
					DynamicObject linkDynObj = createIscDatabaseLink("IMSC_PRESET_KDB", connectionType, "2NU1IFD6J1IG");
					inputDbLink = DynamicObjectUtils.getPkValue(linkDynObj);
				}
				if (inputDbLink > 0L) {
					source.set("dblink", inputDbLink);
					source.set("connection_type", connectionType);
					editList.add(source);
				}
			}
			
		}
		// Skips the save call entirely when no destination source changed.
		if (!editList.isEmpty()) {
			OperationUtils.OperateSingleDynamic("save", "isc_data_source", editList);
		}
	}
	
	/**
	 * 获取默认的连接
	 * @param dataBaseType 数据库类型
	 * @param linkNumber 连接编码
	 */
	private static long getDefaultDblinkId(String dataBaseType, String linkNumber) {
		// Returns 0 when no isc_database_link has the given dum_link value. Otherwise it prefers
		// the link whose number equals linkNumber and falls back to the first row returned.
		// Example: links numbered X and IMSC_KDIERP with a matching dum_link give the IMSC_KDIERP
		// id, while X alone gives X's id.
		long inputDbLink = 0;
		QFilter filter = new QFilter("dum_link", "=", dataBaseType);
		DynamicObjectCollection linkDynObjColl = QueryServiceHelper.query("isc_database_link",
				String.join(",", "id", "number"), filter.toArray());
		if (!CommonUtils.isNull(linkDynObjColl)) {
			//	优先匹配编码相同的接口
			List<DynamicObject> dynObjList = linkDynObjColl.stream()
					.filter(o -> linkNumber.equals(o.getString("number")))
					.collect(Collectors.toList());
			if (!CommonUtils.isNull(dynObjList)) {
				inputDbLink = DynamicObjectUtils.getPkValue(dynObjList.get(0));
			} else {
				inputDbLink = DynamicObjectUtils.getPkValue(linkDynObjColl.get(0));
			}
		}
		return inputDbLink;
	}
	
	/**
	 * 新建一个isc_database_link，默认为启用
	 */
	private static DynamicObject createIscDatabaseLink(String number, String databaseType, String linkId) {
		DynamicObject linkDynObj = BusinessDataServiceHelper.newDynamicObject("isc_database_link");
		// The id is set before saving, so the pk read from the returned object is the id of the
		// saved link.
		long pkId = BalanceCheckDataHelper.genLongId(linkDynObj.getDynamicObjectType().getAlias());
		linkDynObj.set("id", pkId);
		linkDynObj.set("number", number);
		linkDynObj.set("name", number);
		linkDynObj.set("database_type", databaseType);
		linkDynObj.set("dum_link", linkId);
		// Account and creator are taken from the current request context, so the link belongs to
		// the calling user's account.
		linkDynObj.set("current_account", RequestContext.get().getAccountId());
		linkDynObj.set("isv", "kingdee.imsc");
		linkDynObj.set("enable", "1");
		linkDynObj.set("status", "C");
		linkDynObj.set("state", "S");
		linkDynObj.set("creator", RequestContext.get().getCurrUserId());
		// A failed save throws KDBizException with the error detail. This ends doUpdateDest before
		// any destination source is saved.
		OperationResult optResult = SaveServiceHelper.saveOperate("isc_database_link",
				new DynamicObject[] { linkDynObj }, OperateOption.create());
		if (!optResult.isSuccess()) {
			String msg = String.format("保存集成云连接配置%1$s失败，%2$s", number, CommonUtils.getErrDetail(optResult));
			throw new KDBizException(msg);
		}
		
		return linkDynObj;
	}
}
