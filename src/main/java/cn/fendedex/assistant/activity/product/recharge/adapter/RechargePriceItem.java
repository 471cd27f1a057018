package cn.fendedex.assistant.activity.product.recharge.adapter;

/**
 * 价格区间选项：显示名称和是否选中
 */
public class RechargePriceItem {
	private String name;
	private boolean selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
