/*
 * Result of publishing a product. It extends BaseModel with a message, the new product id, a delay
 * message, a help message and link, and need_verify, ok and need_auth flags.
 */
package cn.fendedex.assistant.http.vo.model.product;

import cn.fendedex.assistant.http.base.BaseModel;

public class ProductPublishModel extends BaseModel{
    private String msg;
    private String product_id;
    private String delay_msg;

    private String publish_help_msg;// 发布帮助的提示语
    private String publish_help_url;// 发布帮助信息链接

    private boolean need_verify; // true:需要（淘宝cookie/玩家pal）验证
    private boolean ok;
    private boolean need_auth;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isNeed_verify() {
        return need_verify;
    }

    public void setNeed_verify(boolean need_verify) {
        this.need_verify = need_verify;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /**
     * need_auth, delay_msg and both help fields have getters but no setters, so other classes can
     * read them but cannot set them through this class.
     */
    public boolean isNeed_auth() {
        return need_auth;
    }

    public String getDelay_msg() {
        return delay_msg;
    }

    public String getPublish_help_url() {
        return publish_help_url;
    }

    public String getPublish_help_msg() {
        return publish_help_msg;
    }
}
