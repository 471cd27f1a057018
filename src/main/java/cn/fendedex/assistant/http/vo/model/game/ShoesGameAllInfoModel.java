/*
 * Bundles product subtypes, game partitions, an account fee config and game info in public fields.
 */
package cn.fendedex.assistant.http.vo.model.game;

import cn.fendedex.assistant.http.base.BaseModel;
import cn.fendedex.assistant.http.vo.model.product.TradeCostModel;

import java.util.List;

public class ShoesGameAllInfoModel extends BaseModel {
    public List<Subtype> product_subtype_list;
    public List<Server> game_partition_list;

    public TradeCostModel account_fee_config;
    public ShoesGame game_info;

    /**
     * An inner class, not a static one, so each Server needs an enclosing ShoesGameAllInfoModel.
     * It has no setters, so its fields are set only by reflection or by code in the enclosing
     * class, and its getters turn null into "".
     */
    public class Server {
        private String server_id;
        private String server_name;

        public String getServer_id() {
            return server_id == null ? "" : server_id;
        }

        public String getServer_name() {
            return server_name == null ? "" : server_name;
        }
    }

    /**
     * Follows the same pattern as Server: an inner class with no setters, whose getters return ""
     * for null.
     */
    public class Subtype {
        private String product_subtype_id;
        private String product_subtype_name;

        public String getProduct_subtype_id() {
            return product_subtype_id == null ? "" : product_subtype_id;
        }

        public String getProduct_subtype_name() {
            return product_subtype_name == null ? "" : product_subtype_name;
        }
    }
}
