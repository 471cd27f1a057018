package cn.fendedex.assistant.database;

import org.litepal.crud.DataSupport;

import java.util.List;

import cn.fendedex.assistant.entity.download.DownLoadBean;

/**
 * 下载任务表(LitePal)
 */
public class DownLoadDao {

	/**
	 * 同名(title)的下载任务是否已存在
	 */
	public static boolean isDownLoadItemExit(String title) {
		List<DownLoadBean> items = DataSupport.where("title = ?", title).find(DownLoadBean.class);
		return items != null && items.size() > 0;
	}

	public static List<DownLoadBean> getDownLoadList() {
		return DataSupport.findAll(DownLoadBean.class);
	}

	/**
	 * 保存任务的当前状态(已保存的任务按id更新)
	 */
	public static void updateDownLoadItem(DownLoadBean bean) {
		bean.save();
	}

	public static void removeDownLoadItemById(int id) {
		DataSupport.deleteAll(DownLoadBean.class, "id = ?", String.valueOf(id));
	}

	public static int getCount() {
		return getDownLoadList().size();
	}
}
