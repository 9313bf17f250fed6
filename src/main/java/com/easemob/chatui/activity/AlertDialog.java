/*
 * Shows one message as its own activity and answers the caller through the result code alone, with
 * no data intent. Both flags default to false, so a bare intent gives a titled notice with only an
 * OK button.
 */
package com.easemob.chatui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.lannetix.zjn.easemob.chatuidemo.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * A prompt. Extras: "msg" is the text shown, "cancel" true adds a cancel button, "titleIsCancel"
 * true drops the title line. OK closes with RESULT_OK, cancel closes without it.
 */
public class AlertDialog extends FinalActivity {
	@ViewInject(id = R.id.tv_alert_title)
	TextView title;
	@ViewInject(id = R.id.tv_alert_msg)
	TextView msg;
	@ViewInject(id = R.id.btn_alert_ok)
	Button btnOk;
	@ViewInject(id = R.id.btn_alert_cancel)
	Button btnCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		msg.setText(getIntent().getStringExtra("msg"));
		if (getIntent().getBooleanExtra("titleIsCancel", false)) {
			title.setVisibility(View.GONE);
		}
		// Cancel only exists when asked for, so callers that pass nothing cannot receive a non-OK
		// choice except through the back button.
		if (!getIntent().getBooleanExtra("cancel", false)) {
			btnCancel.setVisibility(View.GONE);
		}
		btnOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// RESULT_OK must be set before finish, or the caller sees the default cancelled
				// code.
				setResult(RESULT_OK);
				finish();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
