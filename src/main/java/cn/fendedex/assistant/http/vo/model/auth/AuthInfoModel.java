package cn.fendedex.assistant.http.vo.model.auth;

public class AuthInfoModel {
    public String bank_name;
    public String id_num;
    public String real_name;
    public int status;
}
