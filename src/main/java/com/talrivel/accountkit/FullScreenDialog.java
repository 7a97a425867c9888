/*
 * Shows a view supplied by the caller in a borderless, transparent, full-screen dialog, with a
 * square close button pinned to the top-right corner. The whole layout is built in code inside
 * onCreate. Because the dialog is set as not cancelable, the back key does not dismiss it, and the
 * button's call to Close is the way out shown here.
 */
package com.talrivel.accountkit;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.io.InputStream;

public class FullScreenDialog extends Dialog 
{

	Context context;
	View view;
	   
    public FullScreenDialog(Context context,View view) 
    {
		super(context);
        this.context = context;
        this.view = view;
    }
     
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	// requestFeature must be called before setContentView, or Android throws.
    	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	
    	RelativeLayout mainLayout = new RelativeLayout(context);
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
    	// The supplied view fills the layout; if it already has a parent, addView throws.
    	mainLayout.addView(view, lp);

    	int size = 50;
    	Button btn = new Button(context);	
    	btn.setText("X");
    	// If xd_close.png is missing or cannot be decoded, the button keeps its default background
    	// and the "X" text.
    	try (InputStream in = context.getAssets().open("xd_close.png")) {
            Drawable d = Drawable.createFromStream(in, null);
            if(d != null)
                btn.setBackground(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
    	// A 50dp square with 10dp top and right margins, converted to pixels at the screen
    	// density.
    	lp = new RelativeLayout.LayoutParams(dp2px(context,size),dp2px(context,size));
    	lp.alignWithParent = true;
    	lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	lp.setMargins(0, dp2px(context,10), dp2px(context,10), 0);
    	mainLayout.addView(btn, lp);
    	
    	setContentView(mainLayout);
    
    	// The transparent background means only the view and the button are drawn. Calling
    	// setLayout after setContentView stretches the window to the full screen.
    	getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT);
    	setCancelable(false);
    	
    	btn.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                Close();
            }
        });

    }    
    public void Close() {
		dismiss();
	}
    /**
     * Converts dp to pixels with the display density and truncates the result; for example, at
     * density 2.75, 10dp gives 27.5, which is returned as 27.
     */
    private int dp2px(Context context, int dp)
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return (int)px;
    }

}
