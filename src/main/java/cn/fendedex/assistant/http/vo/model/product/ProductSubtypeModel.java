package cn.fendedex.assistant.http.vo.model.product;

import java.util.List;

public class ProductSubtypeModel {
    private List<SubtypeInfo> account;
    private List<SubtypeInfo> coin;
    private List<SubtypeInfo> dc;
    private List<SubtypeInfo> dl;
    private List<SubtypeInfo> equip;
    private List<SubtypeInfo> sch;

    public List<SubtypeInfo> getAccount() {
        return account;
    }

    public List<SubtypeInfo> getCoin() {
        return coin;
    }

    public List<SubtypeInfo> getDc() {
        return dc;
    }

    public List<SubtypeInfo> getDl() {
        return dl;
    }

    public List<SubtypeInfo> getEquip() {
        return equip;
    }

    public List<SubtypeInfo> getSch() {
        return sch;
    }

    public static class SubtypeInfo {
        private String id;
        private String name;
        private int is_publish;
        private int product_count;
        private boolean support_360_api;
        private boolean is_8868_type;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getIs_publish() {
            return is_publish;
        }

        public int getProduct_count() {
            return product_count;
        }

        public boolean isSupport_360_api() {
            return support_360_api;
        }

        public boolean isIs_8868_type() {
            return is_8868_type;
        }
    }
}
