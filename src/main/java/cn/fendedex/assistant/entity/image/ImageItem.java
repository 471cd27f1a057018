package cn.fendedex.assistant.entity.image;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String imagePath;
    public boolean isSelected;
    public String thumbnailPath;
}
