package cn.fendedex.assistant.http.vo.model.auth;

import java.util.List;

public class ProvinceModel {
    public List<Province> list;
    public static class Province {
        public String node_nodecode;
        public String node_nodename;
    }
}
