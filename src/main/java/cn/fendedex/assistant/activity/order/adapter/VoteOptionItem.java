package cn.fendedex.assistant.activity.order.adapter;

/**
 * 评价选项：选项名称和是否选中
 */
public class VoteOptionItem {
	private String optionName;
	private boolean selected;

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
