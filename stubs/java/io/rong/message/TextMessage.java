// Stand-in for the RongCloud IM SDK (io.rong.message), which no registry serves: a text message.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class TextMessage extends MessageContent {
	private String content;

	public static TextMessage obtain(String text) {
		TextMessage m = new TextMessage();
		m.content = text;
		return m;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(content);
		dest.writeParcelable(getUserInfo(), flags);
	}

	public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
		@Override
		public TextMessage createFromParcel(Parcel in) {
			TextMessage m = obtain(in.readString());
			m.setUserInfo(in.<UserInfo>readParcelable(UserInfo.class.getClassLoader()));
			return m;
		}

		@Override
		public TextMessage[] newArray(int size) {
			return new TextMessage[size];
		}
	};
}
