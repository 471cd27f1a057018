/*
 * Holds widget references for a game-list row, looked up once by id in the constructor so a caller
 * can keep it, for example in a view tag, and reuse it. Only the two buttons are marked @Nullable.
 * Any field is left null by findViewById when its id is missing from the inflated layout.
 */
package cn.fendedex.assistant.activity.game.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class ViewHolder {

    public View root_layout;
    public SimpleDraweeView img_game_icon; // 游戏图标
    public TextView txt_game_name; // 游戏名称
    public TextView txt_game_type;
    public TextView txt_game_des; // 游戏描述、下载人数、游戏大小
    public TextView txt_game_dis; // 游戏折扣
    public TextView txt_first_tag; // 标签
    public TextView txt_second_tag;
    public TextView txt_third_tag;
    public TextView txt_people_like;  // 喜欢人数
    @Nullable
    public Button btn_game_download;
    @Nullable
    public Button btn_take_account;

    public ViewHolder(View view) {
        // root_layout stays a plain View with no cast, so it accepts any view type under that id.
        root_layout = view.findViewById(R.id.root_layout);
        // Each cast throws ClassCastException if the id belongs to a view of another type.
        img_game_icon = (SimpleDraweeView) view.findViewById(R.id.img_game_icon);
        txt_game_name = (TextView) view.findViewById(R.id.txt_game_name);
        txt_game_type = (TextView) view.findViewById(R.id.txt_game_type);
        txt_game_des = (TextView) view.findViewById(R.id.txt_game_des);
        txt_game_dis = (TextView) view.findViewById(R.id.txt_game_dis);
        txt_first_tag = (TextView) view.findViewById(R.id.txt_first_tag);
        txt_second_tag = (TextView) view.findViewById(R.id.txt_second_tag);
        txt_third_tag = (TextView) view.findViewById(R.id.txt_third_tag);
        txt_people_like = (TextView) view.findViewById(R.id.txt_people_like);
        // Callers must null-check these two buttons before use, as the @Nullable annotations on
        // their fields mark.
        btn_game_download = (Button) view.findViewById(R.id.btn_game_download);
        btn_take_account = (Button) view.findViewById(R.id.btn_take_account);
    }
}
