/*
 * Shows a confirmation dialog for one purchasable item and reports the user's choice. The
 * constructor takes the item's description and price from two parallel tables by index. onCreate
 * builds a coloured HTML message from them and wires two image buttons. One button reports failure
 * and the other success, each to the callback with the same index, and each then dismisses the
 * dialog.
 */
package com.raldador.tar.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.raldador.tar.service.Utils;

/**
 * 确认支付对话框。
 */
public class ConfirmDialog extends Dialog {
	/**
	 * feeDescribe and prices are parallel, so entry i of each belongs to item i and the index must
	 * be in 0–10.
	 */
	private String[] feeDescribe = {"全明星礼包","40000金币","126000金币","220000金币","345000金币","720000金币",
			"4张黄金赛门票","29元汽车","10倍金币","VIP功能","1毛钱计费"};
	private String[] prices = {"14","2","6","10","14","29","2","29","4","14","0.1"};
	private String[] texts;
	TextView txt = null;
	private int payIndex;
	private RaldaDorPayCallback callback;
	public ConfirmDialog(Context act,int changedIndex,RaldaDorPayCallback cb) {
		super(act,Utils.getResourceID("R.style.dialog"));
		// Android accepts window features only before content is added, so this call must come
		// before setContentView in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		payIndex = changedIndex;
		callback = cb;
		
		texts = new String[2];
		// For example, index 2 gives the third description and the price "6".
		texts[0] = feeDescribe[changedIndex] + "";
		texts[1] = prices[changedIndex] + "";
	}

	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(Utils.getResourceID("R.layout.second_dailog"));
		final String color_normal = "<font color=\"#FFFFFF\" size=\"32\">";
		final String color_focus = "<font color=\"#FFFF00\" size=\"32\">";
		final String color_end = "</font>";
		
		StringBuilder str = new StringBuilder();
		// The white segments are fixed wording. The yellow segments are the item name and the
		// price, and the price appears twice: once as the total and once as the per-message
		// charge.
		str.append(color_normal).append("尊敬的用户，点击确认即同意购买")
		.append(color_end).append(color_focus).append(texts[0]).append(color_end)
		.append(color_normal).append("，信息费").append(color_end).append(color_focus).append(texts[1]).append(color_end)
		.append(color_normal).append("元，需发送1条短信，").append(color_end).append(color_focus).append(texts[1]).append(color_end)
		.append(color_normal).append("元/条（不含通信费）。客服电话：010-12345678，确认购买？").append(color_end);
        
        String desc = str.toString();
        TextView desc2 = (TextView) findViewById(Utils.getResourceID("R.id.textView1"));
        desc2.setTextSize(22);
        desc2.setText(Html.fromHtml(desc));

		View down = findViewById(Utils.getResourceID("R.id.imageButton1"));
		down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// imageButton1 declines: failure is reported before the dialog closes.
				callback.onFaild(payIndex);
				ConfirmDialog.this.dismiss();				
			}
		});
		View up = findViewById(Utils.getResourceID("R.id.imageButton2"));
		up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onSuccess(payIndex);
				ConfirmDialog.this.dismiss();				
			}
		});
	}
	
	
}
