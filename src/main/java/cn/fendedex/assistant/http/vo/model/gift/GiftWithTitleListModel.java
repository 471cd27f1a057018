/*
 * Wraps a list of GiftContentModel entries under content; getContent returns null until setContent
 * is called.
 */
package cn.fendedex.assistant.http.vo.model.gift;

import java.util.List;

public class GiftWithTitleListModel {
	private List<GiftContentModel> content;

	public List<GiftContentModel> getContent() {
		return content;
	}

	public void setContent(List<GiftContentModel> content) {
		this.content = content;
	}

}
