package cn.fendedex.assistant.entity.image;

import java.util.List;

public class ImageBucket {
    public List<ImageItem> imageList;
}
