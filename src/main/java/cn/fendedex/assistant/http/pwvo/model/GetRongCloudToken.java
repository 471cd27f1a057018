package cn.fendedex.assistant.http.pwvo.model;

public class GetRongCloudToken {


    /**
     * ok : true
     * msg : 成功
     */

    public String token;
    /**
     * The sample shows only ok and msg, so token may be absent.
     */
    public boolean ok;
    public String msg;

}
