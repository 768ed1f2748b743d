// Stand-in for the host platform's metadata store: it reads metadata/<number>.xml; the id is the number.
package kd.bos.metadata.dao;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.control.EntryAp;

public class MetadataDao {
	public static String getIdByNumber(String number, MetaCategory category) {
		return MetadataDao.class.getResource(resource(number)) == null ? null : number;
	}

	/**
	 * Entity metadata comes back empty, and forms hold only each EntryAp's id, key and name
	 * without child items, unlike the platform's full runtime metadata.
	 */
	public static Object readRuntimeMeta(String id, MetaCategory category) {
		if (category == MetaCategory.Entity) {
			return new EntityMetadata();
		}
		FormMetadata form = new FormMetadata();
		try (InputStream in = MetadataDao.class.getResourceAsStream(resource(id))) {
			NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("EntryAp");
			for (int i = 0; i < entries.getLength(); i++) {
				Element element = (Element) entries.item(i);
				EntryAp entryAp = new EntryAp();
				entryAp.setId(element.getAttribute("id"));
				entryAp.setKey(element.getAttribute("key"));
				entryAp.setName(new LocaleString(element.getAttribute("name")));
				form.getItems().add(entryAp);
			}
		} catch (Exception e) {
			throw new IllegalStateException("读取元数据失败：" + id, e);
		}
		return form;
	}

	private static String resource(String id) {
		return "/metadata/" + id + ".xml";
	}
}
