/*
 * Builds extra text columns for an entry grid at run time from a list of field-definition maps.
 * Each map is read for the keys fieldKey, fieldCaption and, optionally, groupFieldKey and
 * groupFieldName. createDynamicEntryAp builds the grid layout from the entryentity control of the
 * dmw_migrateuserguide_eas form. registDynamicProps registers text properties on the entry type
 * that are kept out of the database. buildFieldEdit supplies a TextEdit when the view asks for the
 * control of such a field whose property has a database alias. The fieldKey ties these together:
 * the layout item key, the property name and the requested control key all use it.
 */
package kd.imsc.dmw.utils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntryType;
import kd.bos.entity.property.TextProp;
import kd.bos.form.IFormView;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.field.TextEdit;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.control.EntryAp;
import kd.bos.metadata.form.control.EntryFieldAp;
import kd.bos.metadata.form.control.EntryFieldGroupAp;

/**
 * 单据体动态字段工具类
 */
public class EntryDynamicFieldUtil {

    private static Log logger = LogFactory.getLog(EntryDynamicFieldUtil.class);

    /**
     * 按字段定义生成单据体控件，字段可按分组字段归组
     *
     * @param fields 字段定义：fieldKey、fieldCaption、groupFieldKey、groupFieldName
     * @return 单据体控件
     */
    public static EntryAp createDynamicEntryAp(List<Map<String, Object>> fields){
        // Resolves the entity's runtime id, then reads its form and entity metadata. Binding the
        // two lets the form items be resolved against the entity before the entryentity control is
        // looked up.
        String entityId = MetadataDao.getIdByNumber("dmw_migrateuserguide_eas", MetaCategory.Entity);
        // Starts as a new, empty EntryAp, so the method still returns a grid when no form item is
        // keyed entryentity. In that case the generated columns are attached to this empty
        // control.
        EntryAp entryAp = new EntryAp();
        FormMetadata formmeta = (FormMetadata) MetadataDao.readRuntimeMeta(entityId, MetaCategory.Form);
        EntityMetadata entitymeta = (EntityMetadata) MetadataDao.readRuntimeMeta(entityId, MetaCategory.Entity);
        formmeta.bindEntityMetadata(entitymeta);
        for (ControlAp ap : formmeta.getItems()) {
            if (StringUtils.equals(ap.getKey(), "entryentity")) {
                entryAp = (EntryAp) ap;
                break;
            }

        }

        // Keyed by groupFieldKey. The LinkedHashMap keeps groups in first-seen order, and groups
        // are appended only after all ungrouped columns. Example: fields A (no group), B (g1), C
        // (no group), D (g1) give the grid items A, C, then group g1 holding B and D.
        Map<String, EntryFieldGroupAp> groupApMap = new LinkedHashMap<String, EntryFieldGroupAp>(16);
        for (Map<String, Object> field : fields) {
            // 同一分组字段只创建一次
            String groupFieldKey = (String)field.get("groupFieldKey");
            String groupFieldName = (String)field.get("groupFieldName");
            EntryFieldGroupAp entryFieldGroupAp = groupApMap.get(groupFieldKey);
            // A null or empty groupFieldKey leaves entryFieldGroupAp null, so the column goes
            // straight into the grid. A key that has been seen before reuses the group already in
            // the map.
            if (entryFieldGroupAp == null && StringUtils.isNotEmpty(groupFieldKey)) {
                entryFieldGroupAp = createGroupField(groupFieldKey, groupFieldName);
                groupApMap.put(groupFieldKey, entryFieldGroupAp);
            }
            EntryFieldAp fieldAp = new EntryFieldAp();
            // Locks the generated column in the new, edit, submit and audit statuses.
            fieldAp.setLock("new,edit,submit,audit");
            // The fieldKey serves as the control id, the control key and the bound field key. It
            // should therefore be unique in the grid and equal the property name registered by
            // registDynamicProps.
            fieldAp.setId((String)field.get("fieldKey"));
            fieldAp.setKey((String)field.get("fieldKey"));
            fieldAp.setName(new LocaleString((String)field.get("fieldCaption")));
            fieldAp.setFireUpdEvt(true);
            // Parents the column to the grid even when it is later placed inside a group.
            fieldAp.setParentId(entryAp.getId());
            TextField textField = new TextField();
            textField.setId((String)field.get("fieldKey"));
            textField.setKey((String)field.get("fieldKey"));
            fieldAp.setField(textField);
            fieldAp.createControl();
            if (entryFieldGroupAp == null) {
                entryAp.getItems().add(fieldAp);
            } else {
                entryFieldGroupAp.getItems().add(fieldAp);
            }
        }
        // 分组字段加到单据体
        for (Map.Entry<String, EntryFieldGroupAp> entry : groupApMap.entrySet()) {
            // Groups are created only for non-empty keys, so this check only guards against null
            // map values.
            if (entry.getValue() != null) {
                entryAp.getItems().add(entry.getValue());
            }
        }

        return entryAp;
    }
    
    /**
     * 注册动态属性
     *
     * @param entryType 单据体类型
     * @param fields 字段定义
     */
    public static void registDynamicProps(EntryType entryType, List<Map<String, Object>> fields) {
        // One text property per field definition, named by fieldKey and captioned by fieldCaption.
        // Duplicate fieldKeys register the same name more than once.
        for (Map<String, Object> field : fields) {
            TextProp textProp = new TextProp();
            textProp.setName((String)field.get("fieldKey"));
            textProp.setDisplayName(new LocaleString((String)field.get("fieldCaption")));
            // Marks the property as not read from or written to the database, so its values exist
            // only in the in-memory data model.
            textProp.setDbIgnore(true);
            textProp.setAlias("");
            entryType.registerSimpleProperty(textProp);
        }
    }
    
    /**
     * Uses the group key as both id and key, and uses the caption for the group header.
     */
    private static EntryFieldGroupAp createGroupField(String key, String name) {
        EntryFieldGroupAp entryFieldGroupAp = new EntryFieldGroupAp();
        entryFieldGroupAp.setId(key);
        entryFieldGroupAp.setKey(key);
        entryFieldGroupAp.setName(new LocaleString(name));
        return entryFieldGroupAp;
    }

    /**
     * 为有数据库别名的动态字段创建文本编辑控件
     *
     * @param entryKey 单据体标识
     * @param field 字段定义
     * @param e 获取控件事件参数
     * @param formView 表单视图
     */
    public static void buildFieldEdit(String entryKey, Map<String, Object> field, OnGetControlArgs e,
        IFormView formView) {
        String fieldName = (String)field.get("fieldKey");
        // Called for each control request. It returns at once unless the requested key is this
        // field's key, so callers can invoke it once per field definition.
        if (!e.getKey().equals(fieldName)) {
            return;
        }
        IDataEntityProperty property =
            formView.getModel().getDataEntityType().getAllFields().get(fieldName);
        // The requested key has no property in the model, so no control is set here and the event
        // keeps its default handling.
        if (property == null) {
            return;
        }
        // A TextEdit is created only when the property has a database alias. It is bound to the
        // given entry key and the current view so that it edits that grid column.
        if (!StringUtils.isEmpty(property.getAlias())) {
            TextEdit textEdit = new TextEdit();
            textEdit.setKey(e.getKey());
            textEdit.setEntryKey(entryKey);
            textEdit.setView(formView);
            e.setControl(textEdit);
        }
    }

}
