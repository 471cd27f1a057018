package cn.fendedex.assistant.http.vo.model.other;

import cn.fendedex.assistant.http.vo.model.other.TextLinkByTagModel.TextLink;

public class FvTxtLinkModel {
    private TextLink link;

    public TextLink getLink() {
        return link;
    }
}
