/* Stand-in for afinal's FinalActivity (not served by any registry): once the content view is set,
 * every @ViewInject field of the screen gets findViewById(id). */
package net.tsz.afinal;

import android.app.Activity;

import java.lang.reflect.Field;

import net.tsz.afinal.annotation.view.ViewInject;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		for (Field field : getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject != null) {
				try {
					field.setAccessible(true);
					field.set(this, findViewById(inject.id()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
