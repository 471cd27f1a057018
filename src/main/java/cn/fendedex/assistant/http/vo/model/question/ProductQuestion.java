/*
 * Plain holder for one product question and its answer, all as strings.
 */
package cn.fendedex.assistant.http.vo.model.question;

public class ProductQuestion {

	public String question_id;
	public String question_time;
	public String answer_content;
	public String question_content;

}
