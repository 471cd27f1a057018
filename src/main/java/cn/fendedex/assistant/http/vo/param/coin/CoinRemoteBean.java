package cn.fendedex.assistant.http.vo.param.coin;

import android.widget.EditText;
import cn.fendedex.assistant.http.base.BaseParam;

public class CoinRemoteBean extends BaseParam {
    private String id;
    private String key;
    private EditText value;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setValue(EditText value) {
        this.value = value;
    }

    public EditText getValue() {
        return value;
    }
}
