package cn.fendedex.assistant.http.vo.model.game;

import java.util.List;
import java.util.Map;

public class GameListTagsModel {
    private Map<String,List<Tag>> tags;

    public Map<String,List<Tag>> getTags() {
        return tags;
    }

    public static class Tag {
        public String type_name;
    }
}
