/*
 * Describes one payment channel's fee: a company code, a fee ratio and a display name, with
 * constants giving the four company codes.
 */
package cn.fendedex.assistant.http.vo.model.order;

public class PayRatioModel {

	/**
	 * Compare getCompany() with these constants; a company of 0, the int default, matches none of
	 * them.
	 */
	public static final int WXPAY_JUHE=1;//微信聚合
	public static final int WXPAY_PUER=2;//微信普尔
	public static final int ALIPAY_WZ=3;//支付宝旺铺
	public static final int ALIPAY=4;//支付宝

	/**
	 * 1微信聚合；2微信普尔；3支付宝旺铺；4支付宝
	 */
    private int company;

    /**
     * 0.01表示1%
     */
    private double pay_fee_ratio;

    /**
     * 0打折卡支付 1微信支付 2支付宝支付
     */
    private String pay_way_name;


	public int getCompany() {
		return company;
	}

	public void setCompany(int company) {
		this.company = company;
	}

	public double getPay_fee_ratio() {
		return pay_fee_ratio;
	}

	public void setPay_fee_ratio(double pay_fee_ratio) {
		this.pay_fee_ratio = pay_fee_ratio;
	}

	public String getPay_way_name() {
		return pay_way_name;
	}

	public void setPay_way_name(String pay_way_name) {
		this.pay_way_name = pay_way_name;
	}
}
