/*
 * Builds the login entry views and maps login type names or numbers to LoginEntryType constants.
 * It also finds a BindEntriesConfig by entry name. createLoginVerView builds a labelled
 * FrameLayout button, and createLoginHorView builds a 28dp icon. Both take their drawable from
 * getLoginEntryRes. The name lookups ignore case. The two getLoginEntryTypeBy methods skip
 * DEFAULT, while the two getLoginTypeForLogin overloads can return it. Each of the four throws
 * IllegalArgumentException when nothing matches.
 */
package com.xd.cn.account.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.cn.account.entity.LoginEntryType;
import com.xd.cn.common.entities.BindEntriesConfig;
import com.xd.cn.common.utils.Res;
import com.xd.cn.common.utils.TDSLogger;
import com.xd.cn.common.utils.UIUtils;

import java.util.List;

/**
 * Description: 登录入口 Helper
 */
public class LoginEntriesHelper {

    /**
     * 创建一个竖版的 FrameLayout
     * ver
     */
    public static FrameLayout createLoginVerView(Context ctx, String loginTypeName, View.OnClickListener listener) {
        FrameLayout frameLayout = new FrameLayout(ctx);
        // These are LinearLayout params (248x40dp with a 16dp bottom margin), so they only take
        // effect when the parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Res.dip2px(ctx, 248),
                Res.dip2px(ctx, 40));
        layoutParams.bottomMargin = Res.dip2px(ctx, 16);

        TextView textView = new TextView(ctx);
        // getLoginEntryTypeByName throws for an unknown name or one that matches only DEFAULT, so
        // loginTypeName must name a non-default type. Its name is passed to Res.getStringValue
        // with the resource key.
        String loginName = Res.getStringValue(ctx, "tds_login_button_title", getLoginEntryTypeByName(loginTypeName).getName());
        textView.setText(loginName);

        FrameLayout.LayoutParams params;
        // A label under 25 characters is centred at its own size. A longer label fills the width
        // between a 40dp left margin and a 10dp right margin and is centred only vertically.
        if (loginName.length() < 25) {
            textView.setGravity(Gravity.CENTER);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
        } else {
            textView.setGravity(Gravity.CENTER_VERTICAL);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(UIUtils.dp2px(ctx, 40), 0, UIUtils.dp2px(ctx, 10), 0);
            params.gravity = Gravity.CENTER_VERTICAL;
        }
        // If setting a single ellipsised line fails, the error is only logged and the view is
        // still built.
        try {
            textView.setLines(1);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        } catch (Exception e) {
            TDSLogger.e(e.getMessage());
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The text is white for TAP_TAP and black for every other type.
        textView.setTextColor(getLoginEntryColorByType(getLoginEntryTypeByName(loginTypeName)));
        textView.setLayoutParams(params);

        frameLayout.setBackgroundResource(getLoginEntryRes(ctx, loginTypeName, false));
        frameLayout.addView(textView);
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setOnClickListener(listener);
        return frameLayout;
    }

    /**
     * 创建一个横版的 ImageView
     * hor
     */
    public static ImageView createLoginHorView(Context ctx, String loginTypeName, View.OnClickListener listener) {
        ImageView imageView = new ImageView(ctx);
        // The icon is a fixed 28dp square with 8dp on each side, for a horizontal row of icons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Res.dip2px(ctx, 28),
                Res.dip2px(ctx, 28));
        layoutParams.leftMargin = Res.dip2px(ctx, 8);
        layoutParams.rightMargin = Res.dip2px(ctx, 8);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Always asks for the circular ("_cir") drawable variant.
        imageView.setImageResource(getLoginEntryRes(ctx, loginTypeName, true));
        imageView.setOnClickListener(listener);
        return imageView;
    }

    public static int getLoginEntryRes(Context context, String loginTypeName, boolean isCir) {
        // The TapTap and guest checks ignore case, but "more" must be exactly lowercase. "more"
        // returns the circular drawable whatever isCir is. Any other name returns -1. A null name
        // throws NullPointerException.
        if (LoginEntryType.TAP_TAP.getName().equalsIgnoreCase(loginTypeName.toLowerCase())) {
            return Res.getDrawable(context, isCir ? "tds_account_taptap_cir" : "tds_account_taptap");
        } else if (LoginEntryType.GUEST.getName().equalsIgnoreCase(loginTypeName.toLowerCase())) {
            return Res.getDrawable(context, isCir ? "tds_account_guest_cir" : "tds_account_guest");
        } else if ("more".equals(loginTypeName)) {
            return Res.getDrawable(context, "tds_account_more_cir");
        } else {
            return -1;
        }
    }

    public static LoginEntryType getLoginEntryTypeByName(String loginName) {
        // Because the comparison is equalsIgnoreCase, lowercasing here does not change which entry
        // matches. A match on DEFAULT is skipped and the loop goes on, so only a non-default
        // constant with the same name can be returned.
        String name = loginName.toLowerCase();
        for (LoginEntryType entryType : LoginEntryType.values()) {
            if (entryType.getName().equalsIgnoreCase(name)) {
                if (entryType != LoginEntryType.DEFAULT) {
                    return entryType;
                }
            }
        }

        throw new java.lang.IllegalArgumentException("当前LoginEntry类型不支持:" + loginName);
    }

    /**
     * Same rule as getLoginEntryTypeByName, but matching on the type number. DEFAULT is never
     * returned.
     */
    public static LoginEntryType getLoginEntryTypeByType(int type) {
        for (LoginEntryType loginEntryType : LoginEntryType.values()) {
            if (loginEntryType.getType() == type) {
                if (loginEntryType != LoginEntryType.DEFAULT) {
                    return loginEntryType;
                }
            }
        }

        throw new java.lang.IllegalArgumentException("not support type: " + type);
    }

    /**
     * Unlike getLoginEntryTypeByName, this can return DEFAULT. A null name matches no constant, so
     * it throws.
     */
    public static LoginEntryType getLoginTypeForLogin(String loginName) {
        for (LoginEntryType entryType : LoginEntryType.values()) {
            if (entryType.getName().equalsIgnoreCase(loginName)) {
                return entryType;
            }
        }

        throw new java.lang.IllegalArgumentException("当前登录类型不支持:" + loginName);
    }

    /**
     * Returns the first constant, in declaration order, whose type number equals loginType,
     * including DEFAULT.
     */
    public static LoginEntryType getLoginTypeForLogin(int loginType) {
        for (LoginEntryType entryType : LoginEntryType.values()) {
            if (entryType.getType() == loginType) {
                return entryType;
            }
        }

        throw new java.lang.IllegalArgumentException("当前登录类型不支持:" + loginType);
    }

    public static int getLoginEntryColorByType(LoginEntryType loginType) {
        if (loginType == LoginEntryType.TAP_TAP) {
            return Color.parseColor("#FFFFFF");
        } else {
            return Color.parseColor("#000000");
        }
    }

    /**
     * 根据名称, 获取登陆选择的配置
     */
    public static BindEntriesConfig getLoginEntryConfig(String name, List<BindEntriesConfig> configs) {
        // A null name, or null or empty configs, gives null. Otherwise it returns the first config
        // whose entryName equals name ignoring case, or null if none does.
        if (name == null) {
            return null;
        }
        if (configs == null || configs.size() <= 0) {
            return null;
        }
        for (BindEntriesConfig config : configs) {
            if (name.equalsIgnoreCase(config.entryName)) {
                return config;
            }
        }
        return null;
    }

    /**
     * The first guest entry in the configs decides whether the account can be deleted
     */
    public static boolean isGuestConfigurationCanDeleteAccount(List<BindEntriesConfig> configs) {
        if (configs == null || configs.size() <= 0) {
            return false;
        }
        // Only canUnBind == 1 allows deletion. Any other value, or no guest entry at all, gives
        // false.
        for (BindEntriesConfig config : configs) {
            if (LoginEntryType.GUEST.getName().equalsIgnoreCase(config.entryName)) {
                return config.canUnBind == 1;
            }
        }
        return false;
    }

}
