package cn.fendedex.assistant.entity.image;

import java.util.List;

/**
 * 相册(一个图片文件夹)
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
