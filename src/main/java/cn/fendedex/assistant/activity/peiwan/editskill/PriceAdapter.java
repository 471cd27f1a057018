package cn.fendedex.assistant.activity.peiwan.editskill;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListenerSimple;
import cn.fendedex.assistant.http.pwvo.model.PriceModel;
import cn.fendedex.assistant.http.pwvo.param.UpdateUserSkillPriceParam;
import cn.fendedex.assistant.http.vo.model.OkMsgModel;
import cn.fendedex.assistant.util.StringUtil;

import java.util.List;

/**
 * 单价列表。段位达到skill_level_limit的价格才能选；选中后带"price"以结果码10返回。
 * 修改已有技能的单价时，先提交到服务器，成功后再返回。
 */
class PriceAdapter extends BaseAdapter {
    private final BaseActivity activity;
    private final List<PriceModel> prices;
    private final int skillLevel;
    private final int selectPrice;
    private final boolean isUpdatePrice;
    private final int userSkillId;

    PriceAdapter(BaseActivity activity, List<PriceModel> prices, int skillLevel, int selectPrice, boolean isUpdatePrice,
                 int userSkillId) {
        this.activity = activity;
        this.prices = prices;
        this.skillLevel = skillLevel;
        this.selectPrice = selectPrice;
        this.isUpdatePrice = isUpdatePrice;
        this.userSkillId = userSkillId;
    }

    @Override
    public int getCount() {
        return prices.size();
    }

    @Override
    public Object getItem(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.pw_item_price, parent, false);
        }
        final PriceModel price = prices.get(position);
        boolean enable = skillLevel >= price.getSkill_level_limit();
        ((TextView) convertView.findViewById(R.id.txt_price)).setText(StringUtil.getDoubleWithoutPointZero(price.getUnit_price() / 100.0) + "元");
        ((TextView) convertView.findViewById(R.id.txt_limit_desc)).setText(price.getLimit_desc());
        ((CheckBox) convertView.findViewById(R.id.cb_price)).setChecked(price.getUnit_price() == selectPrice);
        convertView.setEnabled(enable);
        convertView.setOnClickListener(enable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(price.getUnit_price());
            }
        } : null);
        return convertView;
    }

    private void choose(final int unitPrice) {
        if (!isUpdatePrice) {
            finishWithPrice(unitPrice);
            return;
        }
        activity.showLoading();
        UpdateUserSkillPriceParam param = new UpdateUserSkillPriceParam();
        param.setUser_skill_id(userSkillId);
        param.setUnit_price(unitPrice);
        new PwHttpService(new OnTaskResultListenerSimple() {
            @Override
            public void onProcessData(int action, Object result, Object... params) {
                activity.destroyLoading();
                finishWithPrice(unitPrice);
            }

            @Override
            public void onException(int action, Exception e, Object... params) {
                activity.destroyLoading();
                FendedexApp.toast(e.getMessage());
            }
        }).start("skills.update_user_skill_unit_price", param, OkMsgModel.class);
    }

    private void finishWithPrice(int unitPrice) {
        Intent data = new Intent();
        data.putExtra("price", unitPrice);
        activity.setResult(10, data);
        activity.finish();
    }
}
