/*
 * Supplies one page of face icons to a grid. The constructor copies the names from FaceManager's
 * face map and keeps the slice for the requested page. getView then shows each name's drawable
 * from the same map.
 */
package cn.fendedex.assistant.activity.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.FaceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FaceGridViewAdapter extends BaseAdapter {

    Context context;
    List<String> list;
    Map<String, Integer> faceMap;


    public FaceGridViewAdapter(Context context, int page) {
        super();
        this.context = context;
        faceMap = FaceManager.getInstance().getFaceMap();
        Set<String> keys = faceMap.keySet();
        list = new ArrayList<String>();
        list.addAll(keys);
        // Pages hold 28 faces: page 0 covers 0 to 27, page 1 covers 28 to 55, and page 2 covers
        // the rest. Any other page number keeps the whole list. The order follows the map's key
        // iteration, and subList throws if the map has fewer keys than a page needs.
        switch (page) {
            case 0:
                list = list.subList(0, 28);
                break;
            case 1:
                list = list.subList(28, 56);
                break;
            case 2:
                list = list.subList(56, list.size());
                break;
            default:
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.row_expression, null);
        }
        ImageView iv_face = (ImageView) convertView.findViewById(R.id.iv_expression);
        String name = getItem(position);
        // The map's value is used directly as the drawable resource id for the face name.
        iv_face.setImageResource(faceMap.get(name));

        return convertView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
