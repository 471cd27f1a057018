/*
 * Shows the message conversation list. onCreateView attaches a PwMsgAdapter over items. The list
 * is fetched from the Rong IM client each time the fragment resumes while visible, or when reload
 * is called after its view exists. The result goes to ConversationListCallback, which is given
 * this fragment.
 */
package cn.fendedex.assistant.activity.peiwan.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.entity.ViewDataItem;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

public class PwMsgFragment extends BaseFragment {

    ListView listView;
    PwMsgAdapter adapter;

    List<ViewDataItem> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pw_fragment_msg, container, false);
        listView = (ListView) root.findViewById(R.id.listview);
        adapter = new PwMsgAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isVisible()) {
            loadConversations();
        }
    }

    /**
     * Skips the load before onCreateView has produced a view or after that view is gone.
     */
    public void reload() {
        if (getView() != null) {
            loadConversations();
        }
    }

    private synchronized void loadConversations() {
        RongIMClient.getInstance().getConversationList(new ConversationListCallback(this));
    }

}
