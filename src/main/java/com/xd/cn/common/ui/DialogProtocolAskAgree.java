/*
 * newInstance hands the dialog the protocols, their texts and a callback, and onCreateView builds
 * the title, content and two buttons in code. Agreeing saves the versions, sends the agree
 * callback code and reports true. Disagreeing passes the same three values on to
 * DialogProtocolDisagreeTips. Either button then closes this dialog.
 */
package com.xd.cn.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.cn.common.XDCore;
import com.xd.cn.common.callback.CallbackStub;
import com.xd.cn.common.constants.Constants.CALLBACK_CODE;
import com.xd.cn.common.entities.ProtocolBean;
import com.xd.cn.common.entities.ProtocolTipsInfo;
import com.xd.cn.common.utils.ProtocolUtils;
import com.xd.cn.common.utils.Res;
import com.xd.cn.common.widget.SafeDialogFragment;

import java.util.List;

/**
 * 协议提示弹窗: asks the player to agree to the protocols in the list.
 */
public class DialogProtocolAskAgree extends SafeDialogFragment implements View.OnClickListener {

    /**
     * These three are set only by newInstance and are not kept in the arguments, so all three are
     * null when the system recreates the fragment.
     */
    private List<ProtocolBean> protocolList;
    private ProtocolTipsInfo protocolTipsInfo;
    private CallbackStub<Boolean> checkCallback;
    private Button btnAgree;
    private Button btnDisagree;

    /**
     * Use this rather than the constructor, which leaves every field null.
     */
    public static DialogProtocolAskAgree newInstance(List<ProtocolBean> protocolList, ProtocolTipsInfo protocolTipsInfo, CallbackStub<Boolean> checkCallback) {
        DialogProtocolAskAgree me = new DialogProtocolAskAgree();
        me.protocolList = protocolList;
        me.protocolTipsInfo = protocolTipsInfo;
        me.checkCallback = checkCallback;
        return me;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back and outside taps are ignored; only the buttons close the dialog.
        setCancelable(false);
        // Restored by the system without newInstance's data: it closes itself.
        if (protocolTipsInfo == null) {
            // Allowing state loss lets the removal go through even after the activity has saved
            // its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return null;
        }
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        title.setText(protocolTipsInfo.title);
        layout.addView(title);
        TextView content = new TextView(getActivity());
        content.setText(protocolTipsInfo.content);
        layout.addView(content);
        btnAgree = new Button(getActivity());
        btnAgree.setText(Res.getStringValue(getActivity(), "tds_protocol_agree"));
        btnAgree.setTag("agree");
        btnAgree.setOnClickListener(this);
        layout.addView(btnAgree);
        btnDisagree = new Button(getActivity());
        btnDisagree.setText(Res.getStringValue(getActivity(), "tds_protocol_disagree"));
        btnDisagree.setTag("disagree");
        btnDisagree.setOnClickListener(this);
        layout.addView(btnDisagree);
        return layout;
    }

    @Override
    public void onClick(View v) {
        // The buttons are told apart by identity; any view other than btnAgree is handled as a
        // refusal.
        if (v == btnAgree) {
            // Agreed versions are kept, so the same versions are not asked for again.
            ProtocolUtils.saveAgreed(protocolList);
            XDCore.sendCallbackMessage(CALLBACK_CODE.CODE_PROTOCOL_AGREE, "");
            // true with a null error marks success.
            checkCallback.onCallback(true, null);
        } else {
            // The callback is not called here; it is passed along to the refusal dialog.
            DialogProtocolDisagreeTips.newInstance(protocolList, protocolTipsInfo, checkCallback)
                    .show(getFragmentManager(), DialogProtocolDisagreeTips.TAG);
        }
        // Runs on both paths; on refusal it comes after the refusal dialog has been added.
        dismissAllowingStateLoss();
    }
}
