/*
 * Shows a fixed-size dialog that the user cannot cancel, after the user has declined the
 * protocols, with the notAgree text of the supplied ProtocolTipsInfo. newInstance stores the list,
 * tips and callback in fields. onViewCreated binds the views and then fills the text, and onStart
 * styles the window. The disagree button ends the process. The check button opens
 * DialogProtocolAskAgree with the same three values and then dismisses this dialog.
 */
package com.xd.cn.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.xd.cn.common.R;
import com.xd.cn.common.callback.CallbackStub;
import com.xd.cn.common.entities.ProtocolBean;
import com.xd.cn.common.entities.ProtocolTipsInfo;
import com.xd.cn.common.utils.ActivityUtils;
import com.xd.cn.common.utils.HoloThemeHelper;
import com.xd.cn.common.utils.UIUtils;
import com.xd.cn.common.widget.SafeDialogFragment;

import java.util.List;

/**
 * 协议提示弹窗-被拒绝
 */
public class DialogProtocolDisagreeTips extends SafeDialogFragment implements View.OnClickListener {

    public static final String TAG = "DialogProtocolDisagreeTips";

    private TextView tvTips;
    private TextView btnDisagree;
    private TextView btnCheckProtocol;

    /**
     * Not read here; it and checkCallback are only handed on to DialogProtocolAskAgree.
     */
    private List<ProtocolBean> protocolList;

    private ProtocolTipsInfo protocolTipsInfo;

    private CallbackStub<Boolean> checkCallback;

    /**
     * The data is held in fields only, not in the arguments Bundle. Build this dialog through
     * newInstance; one that the system restores without it closes itself.
     */
    public static DialogProtocolDisagreeTips newInstance(List<ProtocolBean> protocolList, ProtocolTipsInfo protocolTipsInfo, CallbackStub<Boolean> checkCallback) {
        DialogProtocolDisagreeTips me = new DialogProtocolDisagreeTips();
        me.setProtocolList(protocolList);
        me.setProtocolTipsInfo(protocolTipsInfo);
        me.setCallback(checkCallback);
        return me;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_protocol_disagree_tips, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound first, since convertData writes into tvTips.
        initView(view);
        convertData();
    }

    @Override
    public void onStart() {
        super.onStart();

        final Activity activity = this.getActivity();
        final Dialog dialog = this.getDialog();
        // Styling is skipped when ActivityUtils reports the activity as not alive, or when there
        // is no dialog or dialog window.
        if (!ActivityUtils.isActivityNotAlive(activity) && dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = UIUtils.dp2px(getActivity(), 360);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
            // With both cancel paths turned off, neither an outside tap nor the back key closes
            // the dialog, so the user has to pick one of the two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            HoloThemeHelper.fixHoloDialogBlueLine(dialog);
        }
    }

    private void initView(View view) {
        this.tvTips = view.findViewById(R.id.tv_tips);
        this.btnDisagree = view.findViewById(R.id.btn_disagree);
        this.btnCheckProtocol = view.findViewById(R.id.btn_check_protocol);
        this.btnDisagree.setOnClickListener(this);
        this.btnCheckProtocol.setOnClickListener(this);
    }

    private void convertData() {
        if (protocolTipsInfo == null) {
            // Without tips data, for example after the system recreated the fragment without
            // newInstance, there is nothing to show, so the fragment removes itself.
            // commitAllowingStateLoss lets this run even after the activity has saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        this.tvTips.setText(protocolTipsInfo.notAgree);
    }

    private void setProtocolList(List<ProtocolBean> protocolList) {
        this.protocolList = protocolList;
    }

    private void setProtocolTipsInfo(ProtocolTipsInfo protocolTipsInfo) {
        this.protocolTipsInfo = protocolTipsInfo;
    }

    private void setCallback(CallbackStub<Boolean> checkCallback) {
        this.checkCallback = checkCallback;
    }

    @Override
    public void onClick(View v) {
        // Declining ends the whole process at once with System.exit(0), and no further lifecycle
        // steps of this dialog run. Choosing to check again first shows the ask dialog and then
        // dismisses this one, with state loss allowed.
        if (v == this.btnDisagree) {
            // 关闭app
            System.exit(0);
        } else if (v == this.btnCheckProtocol) {
            // 提示弹窗
            this.showAskAgreeDialog();
            // 关闭自己
            this.dismissAllowingStateLoss();
        }
    }

    private void showAskAgreeDialog() {
        final Activity activity = this.getActivity();
        // With no activity the fragment is detached, so no ask dialog is shown, though this dialog
        // is still dismissed by onClick.
        if (activity != null) {
            // The new ask dialog receives the same list, tips and callback, so the callback given
            // to this dialog is passed on unchanged.
            final DialogProtocolAskAgree protocolAskAgree = DialogProtocolAskAgree.newInstance(protocolList, protocolTipsInfo, checkCallback);
            if (!protocolAskAgree.isAdded()) {
                protocolAskAgree.show(activity.getFragmentManager(), "DialogProtocolAskAgree");
            }
        }
    }

}
