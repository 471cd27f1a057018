package cn.fendedex.assistant.entity.game;

public class EquipStore {
    private int id;
    private String name;

    public EquipStore(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
