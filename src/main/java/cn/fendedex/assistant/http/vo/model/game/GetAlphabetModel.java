package cn.fendedex.assistant.http.vo.model.game;

import java.util.List;

public class GetAlphabetModel {
    public List<String> alphabet;
}
