/* Stand-in for afinal's ViewInject (not served by any registry): marks a screen's field to bind to the view with that id. */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	/**
	 * Only an id here; afinal's annotation also takes the names of click and other event handlers.
	 */
	int id();
}
