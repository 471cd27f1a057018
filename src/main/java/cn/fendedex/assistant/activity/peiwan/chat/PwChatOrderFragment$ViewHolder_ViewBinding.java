package cn.fendedex.assistant.activity.peiwan.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fendedex.assistant.R;

/**
 * Fills all ViewHolder fields from the fragment layout and attaches the two click handlers. Every
 * id is required, so the layout must contain each one, tv_step4 included.
 */
public class PwChatOrderFragment$ViewHolder$$ViewBinder<T extends PwChatOrderFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_order, "field 'rlOrder'");
        target.rlOrder = finder.castView(view, R.id.rl_order, "field 'rlOrder'");
        view = finder.findRequiredView(source, R.id.tv_step1, "field 'tvStep1'");
        target.tvStep1 = finder.castView(view, R.id.tv_step1, "field 'tvStep1'");
        view = finder.findRequiredView(source, R.id.tv_step2, "field 'tvStep2'");
        target.tvStep2 = finder.castView(view, R.id.tv_step2, "field 'tvStep2'");
        view = finder.findRequiredView(source, R.id.tv_step3, "field 'tvStep3'");
        target.tvStep3 = finder.castView(view, R.id.tv_step3, "field 'tvStep3'");
        view = finder.findRequiredView(source, R.id.tv_step4, "field 'tvStep4'");
        target.tvStep4 = finder.castView(view, R.id.tv_step4, "field 'tvStep4'");
        view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
        target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick_submit'");
        target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
        // Debouncing drops rapid repeat taps, so a double tap does not open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick_submit();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_buy, "field 'rlBuy'");
        target.rlBuy = finder.castView(view, R.id.rl_buy, "field 'rlBuy'");
        view = finder.findRequiredView(source, R.id.iv_userhead, "field 'ivUserhead'");
        target.ivUserhead = finder.castView(view, R.id.iv_userhead, "field 'ivUserhead'");
        view = finder.findRequiredView(source, R.id.tv_skillName, "field 'tvSkillName'");
        target.tvSkillName = finder.castView(view, R.id.tv_skillName, "field 'tvSkillName'");
        view = finder.findRequiredView(source, R.id.tv_skillPrice, "field 'tvSkillPrice'");
        target.tvSkillPrice = finder.castView(view, R.id.tv_skillPrice, "field 'tvSkillPrice'");
        view = finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClick_buy'");
        target.btnBuy = finder.castView(view, R.id.btn_buy, "field 'btnBuy'");
        // Debouncing likewise keeps a double tap from starting PlaceOrderActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick_buy();
            }
        });
    }

    /**
     * Clears field references only. The click listeners stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.rlOrder = null;
        target.tvStep1 = null;
        target.tvStep2 = null;
        target.tvStep3 = null;
        target.tvStep4 = null;
        target.tvStatus = null;
        target.btnSubmit = null;
        target.rlBuy = null;
        target.ivUserhead = null;
        target.tvSkillName = null;
        target.tvSkillPrice = null;
        target.btnBuy = null;
    }
}
