package cn.fendedex.assistant.http.vo.model.auth;

import java.util.List;

public class BankListModel {
    public List<Bank> list;
    public static class Bank {
        public String code;
        public String name;
    }
}
