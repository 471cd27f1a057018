/*
 * Full-screen popup that lists a column of text options and reports which one was tapped. The
 * constructor inflates the layout and adds a divider and a clickable row for each string. Each
 * row's click passes the row's position in the list to the registered OnChangeListener and then
 * dismisses. Tapping anywhere else on the content view dismisses without a callback.
 * showAsDropDown trims the height on newer platforms so the popup fills only the space below its
 * anchor.
 */
package cn.fendedex.assistant.activity.shoes;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;

import java.util.List;

public class FilterPopup extends PopupWindow{
    /**
     * Set through setOnChangeListener and may be null, in which case tapping a row only dismisses.
     */
    OnChangeListener listener;
    int padding = FendedexApp.dipToPx(15);

    public FilterPopup(Context context, List<String> strList){
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.pop_text_filter, null);
        setContentView(view);
        LinearLayout layout = view.findViewById(R.id.layout_content);
        // A null list gives a popup with no rows, which still dismisses when tapped.
        if(strList != null) {
            for(int i=0;i<strList.size() ;i++){
                geneView(context, layout, i, strList.get(i));
            }
        }
        view.setOnClickListener(v -> dismiss());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.pop_animation);
    }

    /**
     * Each option adds a 1-pixel grey divider before its row, so even the first row has a divider
     * above it; index is the option's position in the constructor's list.
     */
    private void geneView(Context context, ViewGroup viewGroup, int index, String name){
        View splitLine = new View(context);
        LinearLayout.LayoutParams splitLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        splitLine.setLayoutParams(splitLp);
        splitLine.setBackgroundColor(0xffdddddd);
        viewGroup.addView(splitLine);

        TextView textView =new TextView(context);
        LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(name);
        textView.setBackgroundResource(R.drawable.layout_button_selector);
        textView.setTextColor(0xff666666);
        textView.setTextSize(14);
        viewGroup.addView(textView);
        textView.setOnClickListener(v->{
            if(listener != null){
                // An exception thrown by the listener is printed rather than propagated, so the
                // dismiss below still runs.
                try {
                    listener.onChange(index);
                }catch (Exception e){e.printStackTrace();}
            }
            dismiss();
        });
    }

    public void setOnChangeListener(OnChangeListener listener){
        this.listener = listener;
    }

    public interface OnChangeListener{
        void onChange(int index);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The height is the display height minus the anchor's visible bottom edge, e.g. 1920 −
            // 400 = 1520 pixels, which replaces the MATCH_PARENT height set in the constructor.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
