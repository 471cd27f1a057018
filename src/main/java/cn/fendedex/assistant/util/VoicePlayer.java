package cn.fendedex.assistant.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;

import cn.fendedex.assistant.util.log.Logger;

/**
 * 把一段语音（本地路径或网址）放到按钮上：按钮显示出来，文字是语音的秒数
 */
public class VoicePlayer {

    public static void play(final Activity activity, String path, final Button button) {
        if (StringUtil.isEmpty(path)) {
            return;
        }
        button.setVisibility(View.VISIBLE);
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // 不足一秒按一秒算
                    int seconds = (mp.getDuration() + 999) / 1000;
                    mp.release();
                    if (!activity.isFinishing()) {
                        button.setText(seconds + "\"");
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            player.release();
            Logger.error("VoicePlayer", "play", e.getMessage());
        }
    }
}
