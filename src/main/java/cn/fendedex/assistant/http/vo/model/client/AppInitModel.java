package cn.fendedex.assistant.http.vo.model.client;

public class AppInitModel {
    private String si;

    public String getSi() {
        return si;
    }
}
