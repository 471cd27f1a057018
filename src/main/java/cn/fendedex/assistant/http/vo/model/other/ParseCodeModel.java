package cn.fendedex.assistant.http.vo.model.other;

public class ParseCodeModel {
    private ActivitiesInfo activities_info;
    private ProductInfo product_info;
    private int type;
    private boolean ok;

    public ActivitiesInfo getActivities_info() {
        return activities_info;
    }

    public ProductInfo getProduct_info() {
        return product_info;
    }

    public int getType() {
        return type;
    }

    public boolean isOk() {
        return ok;
    }

    public static class ProductInfo {
        private String product_id;
        private int product_type_id;
        private String title;
        private String icon;
        private String price;

        public String getProduct_id() {
            return product_id;
        }

        public int getProduct_type_id() {
            return product_type_id;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getPrice() {
            return price;
        }
    }

    public static class ActivitiesInfo {
        private String title;
        private String icon;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }
    }
}
