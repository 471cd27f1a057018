/*
 * Plain holder of a question's integer type, its text and its answer text, all in public fields.
 */
package cn.fendedex.assistant.http.vo.model.product;

public class GoodsQuestion {
	public int type;
	public String question;
	public String answer;
}
