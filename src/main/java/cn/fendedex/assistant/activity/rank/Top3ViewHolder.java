/*
 * Holds direct references to the views of a block that shows the top three ranked games, so an
 * adapter can fill them without repeated lookups. The constructor resolves every field once, by
 * id, from the view it is given. Each of the three slots has its own layout, icon, name, download
 * button, like count, discount label, tag container and three tag labels. The fields are
 * package-private, so code in the same package reads and sets them directly.
 */
package cn.fendedex.assistant.activity.rank;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 游戏排行榜前三个游戏的viewHolder
 */
public class Top3ViewHolder {
    /**
     * Title text for the whole top-three block.
     */
    TextView txt_top_title;


    /*第一个游戏的信息*/
    RelativeLayout layout1;
    /**
     * Icon for slot 1; as a SimpleDraweeView it can be given an image URI directly.
     */
    SimpleDraweeView img_game_icon1;
    TextView txt_game_name1;
    Button btn_game_download1;
    TextView txt_people_like1;


    /*第二个游戏的信息*/
    RelativeLayout layout2;
    SimpleDraweeView img_game_icon2;
    TextView txt_game_name2;
    Button btn_game_download2;
    TextView txt_people_like2;

    /*第三个游戏的信息*/
    RelativeLayout layout3;
    SimpleDraweeView img_game_icon3;
    TextView txt_game_name3;
    Button btn_game_download3;
    TextView txt_people_like3;

    /**
     * Discount labels, one per slot, ordered first, second, third.
     */
    TextView txt_first_dis;
    TextView txt_second_dis;
    TextView txt_third_dis;

    /*标签的布局*/
    LinearLayout layout_tags_second;
    /**
     * Tag containers for the first and third slots; the second slot's container is declared just
     * above them.
     */
    LinearLayout layout_tags_first;
    LinearLayout layout_tags_third;

    /*第二的标签*/
    TextView txt_tagssecond_first;
    /**
     * Tag labels of the second slot. Names give the slot, then the tag position, so
     * txt_tagssecond_first is the second slot's first tag.
     */
    TextView txt_tagssecond_second;
    TextView txt_tagssecond_third;

    /*第一的标签*/
    TextView txt_tagsfirst_first;
    TextView txt_tagsfirst_second;
    TextView txt_tagsfirst_third;

    /*第三的标签*/
    TextView txt_tagsthird_first;
    TextView txt_tagsthird_second;
    TextView txt_tagsthird_third;


    /**
     * The view must contain every id looked up here; findViewById returns null for an id it cannot
     * find, which leaves that field null.
     */
    public Top3ViewHolder(View view) {

        txt_top_title = (TextView) view.findViewById(R.id.txt_top_title);


        //--------------------------------------------------------------------------------------------------
        layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
        // Slot 1 views; slots 2 and 3 below follow the same pattern with their own ids.
        img_game_icon1 = (SimpleDraweeView) view.findViewById(R.id.img_game_icon1);
        txt_game_name1 = (TextView) view.findViewById(R.id.txt_game_name1);
        btn_game_download1 = (Button) view.findViewById(R.id.btn_game_download1);
        txt_people_like1 = (TextView) view.findViewById(R.id.txt_people_like1);


        //--------------------------------------------------------------------------------------------------
        layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
        img_game_icon2 = (SimpleDraweeView) view.findViewById(R.id.img_game_icon2);
        txt_game_name2 = (TextView) view.findViewById(R.id.txt_game_name2);
        btn_game_download2 = (Button) view.findViewById(R.id.btn_game_download2);
        txt_people_like2 = (TextView) view.findViewById(R.id.txt_people_like2);

        //--------------------------------------------------------------------------------------------------
        layout3 = (RelativeLayout) view.findViewById(R.id.layout3);
        img_game_icon3 = (SimpleDraweeView) view.findViewById(R.id.img_game_icon3);
        txt_game_name3 = (TextView) view.findViewById(R.id.txt_game_name3);
        btn_game_download3 = (Button) view.findViewById(R.id.btn_game_download3);
        txt_people_like3 = (TextView) view.findViewById(R.id.txt_people_like3);
        //--------------------------------------------------------------------------------------------------


        txt_first_dis = (TextView) view.findViewById(R.id.txt_first_dis);
        txt_second_dis = (TextView) view.findViewById(R.id.txt_second_dis);
        txt_third_dis = (TextView) view.findViewById(R.id.txt_third_dis);

        //--------------------------------------------------------------------------------------------------

        layout_tags_second = (LinearLayout) view.findViewById(R.id.layout_tags_second);
        layout_tags_first = (LinearLayout) view.findViewById(R.id.layout_tags_first);
        layout_tags_third = (LinearLayout) view.findViewById(R.id.layout_tags_third);

        //--------------------------------------------------------------------------------------------------
        txt_tagssecond_first = (TextView) view.findViewById(R.id.txt_tagssecond_first);
        txt_tagssecond_second = (TextView) view.findViewById(R.id.txt_tagssecond_second);

        //--------------------------------------------------------------------------------------------------
        txt_tagsfirst_first = (TextView) view.findViewById(R.id.txt_tagsfirst_first);
        txt_tagsfirst_second = (TextView) view.findViewById(R.id.txt_tagsfirst_second);
        //--------------------------------------------------------------------------------------------------
        txt_tagsthird_first = (TextView) view.findViewById(R.id.txt_tagsthird_first);
        txt_tagsthird_second = (TextView) view.findViewById(R.id.txt_tagsthird_second);
        txt_tagsthird_third = (TextView) view.findViewById(R.id.txt_tagsthird_third);

        // The second and first slots' third tags are resolved last; once they are set, all nine
        // tag fields are filled.
        txt_tagssecond_third = (TextView) view.findViewById(R.id.txt_tagssecond_third);

        txt_tagsfirst_third = (TextView) view.findViewById(R.id.txt_tagsfirst_third);

    }


}
