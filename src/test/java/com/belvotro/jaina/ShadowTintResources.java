package com.belvotro.jaina;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.TintResources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * appcompat 23.2.1 builds TintResources with the old Resources constructor, which takes the JVM's
 * class loader in place of Robolectric's; this hands it the wrapped Resources' loader.
 */
@Implements(value = TintResources.class, isInAndroidSdk = false)
public class ShadowTintResources extends ShadowResources {

	@RealObject
	private Resources tintResources;

	@Implementation
	protected void __constructor__(Context context, Resources res) {
		Shadow.invokeConstructor(TintResources.class, tintResources,
				ClassParameter.from(Context.class, context), ClassParameter.from(Resources.class, res));
		ReflectionHelpers.setField(Resources.class, tintResources, "mClassLoader",
				ReflectionHelpers.getField(res, "mClassLoader"));
	}
}
