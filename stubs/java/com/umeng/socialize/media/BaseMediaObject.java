// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the shared content's common part.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
	protected final String url;
	protected String title;
	protected String description;
	protected UMImage thumb;

	protected BaseMediaObject(String url) {
		this.url = url;
	}

	public String toUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public UMImage getThumbImage() {
		return thumb;
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[url=" + url + ", title=" + title + ", description=" + description
				+ (thumb != null && thumb != this ? ", thumb=" + thumb.toUrl() : "") + "]";
	}
}
