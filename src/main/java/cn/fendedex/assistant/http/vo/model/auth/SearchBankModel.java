package cn.fendedex.assistant.http.vo.model.auth;

import java.util.List;

public class SearchBankModel {
    public List<SubBank> list;
    public static class SubBank {
        public String bankname;
        public String bankno;
    }
}
