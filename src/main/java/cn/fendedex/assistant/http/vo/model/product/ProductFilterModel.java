package cn.fendedex.assistant.http.vo.model.product;

import java.util.List;

public class ProductFilterModel {
    private List<ProductFilter> filter_list;

    public List<ProductFilter> getFilter_list() {
        return filter_list;
    }

    public static class ProductFilter {
        private List<Item> item_list;
        private String key;

        public List<Item> getItem_list() {
            return item_list;
        }

        public String getKey() {
            return key;
        }

        public static class Item {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
