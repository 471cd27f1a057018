package cn.fendedex.assistant.http.vo.model.product;

public class GetProductBindResultModel {
    private String msg;
    private boolean flag;

    public String getMsg() {
        return msg;
    }

    public boolean isFlag() {
        return flag;
    }
}
