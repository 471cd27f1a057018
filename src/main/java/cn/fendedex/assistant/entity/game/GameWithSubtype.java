/*
 * Pairs a game's id, name, picture and the pinYinName and pinYinFirstName strings with a list of
 * subtypes, each a bare id and name. The picture and pinYin getters turn missing text into "",
 * while the id, name and subtype getters return fields as stored.
 */
package cn.fendedex.assistant.entity.game;

import android.text.TextUtils;

import java.util.List;

public class GameWithSubtype {
    /**
     * A static nested class with public fields and no accessors, so id and name can be null and no
     * getter replaces them.
     */
    public static class GameSubtype {
        public String id;
        public String name;

    }

    /**
     * Null until setSubtypes is called; the getter returns that same list, so edits by a caller
     * change this object.
     */
    private List<GameSubtype> subtypes;

    public List<GameSubtype> getSubtypes() {
        return subtypes;
    }

    public void setSubtypes(List<GameSubtype> subtypes) {
        this.subtypes = subtypes;
    }

    private String game_id;

    private String game_name;

    private String game_pic_url;


    private String pinYinName;

    private String pinYinFirstName;


    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_pic_url() {

        // Checks only null: null gives "", and any other value, including "", is returned
        // unchanged.
        return game_pic_url == null?"":game_pic_url;
    }

    public void setGame_pic_url(String game_pic_url) {
        this.game_pic_url = game_pic_url;
    }

    public String getPinYinName() {
        // TextUtils.isEmpty treats null and "" alike, so both give "", and any other text is
        // returned as it is.
        return !TextUtils.isEmpty(pinYinName) ? pinYinName : "";
    }

    public String getPinYinFirstName() {

        // Same rule as getPinYinName, applied to pinYinFirstName.
        return !TextUtils.isEmpty(pinYinFirstName) ? pinYinFirstName : "";
    }

    public void setPinYinName(String pinYinName) {
        this.pinYinName = pinYinName;
    }

    public void setPinYinFirstName(String pinYinFirstName) {
        this.pinYinFirstName = pinYinFirstName;
    }
}
