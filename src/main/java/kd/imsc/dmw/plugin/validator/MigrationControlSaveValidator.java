/*
 * Refuses to save any migration control whose "number" is blank, adding one error per offending
 * data entity.
 */
package kd.imsc.dmw.plugin.validator;

import org.apache.commons.lang3.StringUtils;

import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;

/**
 * 迁移控制保存校验器
 */
public class MigrationControlSaveValidator extends AbstractValidator {

    /**
     * 编码为空的迁移控制不允许保存
     */
    @Override
    public void validate() {
        // Each entity is checked on its own, and one failure does not stop the loop, so every
        // blank entity in the batch gets its error.
        for (ExtendedDataEntity dataEntity : getDataEntities()) {
            // isBlank treats null, "" and whitespace such as "  " alike, so a record never given a
            // number fails too.
            if (StringUtils.isBlank(dataEntity.getDataEntity().getString("number"))) {
                addErrorMessage(dataEntity, "编码不能为空。");
            }
        }
    }
}
