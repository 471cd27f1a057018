/*
 * Wraps a list of TextLink entries behind a getter and setter that store the caller's list as is.
 */
package cn.fendedex.assistant.http.vo.model.other;

import java.io.Serializable;
import java.util.List;

public class TextLinkByTagModel implements Serializable {

    private List<TextLink> links;

    public List<TextLink> getLinks() {
        return links;
    }

    public void setLinks(List<TextLink> links) {
        this.links = links;
    }

    /**
     * Static nested, so it needs no outer instance; HomepageModel uses it directly.
     */
    public static class TextLink implements Serializable {
        public String title;
        public int id;
        public String type;
        public String url;
        public String share_logo;
        public String share_desc;
    }
}
