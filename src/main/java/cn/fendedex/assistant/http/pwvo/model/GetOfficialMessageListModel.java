/*
 * Holds a list of official message records as public fields.
 */
package cn.fendedex.assistant.http.pwvo.model;

import java.util.List;

public class GetOfficialMessageListModel {

    public List<OfficialMessage> message_list;

    /**
     * Non-static inner class, so its instances need an enclosing outer object.
     */
    public class OfficialMessage{

        public String message_desc;
        public int message_id;
        public String message_title;
        public String message_type;
        public String message_content;
        public String create_time;


    }
}
