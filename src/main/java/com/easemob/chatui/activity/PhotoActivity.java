/*
 * Displays one image that FinalBitmap loads from the "path" string extra, and finishes itself when
 * the image is tapped.
 */
package com.easemob.chatui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lannetix.zjn.easemob.chatuidemo.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class PhotoActivity extends FinalActivity{
	@ViewInject(id=R.id.iv_show_photo)
	ImageView ivShowPhoto;
	private Intent intent;
	private FinalBitmap finalBitmap;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_show_photo);
		intent = getIntent();
		finalBitmap = FinalBitmap.create(this);
		// PersonalOtherActivity passes its pic_url here, which is null before the profile loads
		// and empty when the profile has no photo.
		String PhotoPath = intent.getStringExtra("path");
		finalBitmap.display(ivShowPhoto, PhotoPath);
		ivShowPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
