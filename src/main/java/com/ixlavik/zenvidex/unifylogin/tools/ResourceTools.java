/*
 * Looks up Android resource ids by name and type in the package of the Context first given to
 * getInstances; Resources.getIdentifier returns 0 when nothing matches.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.content.Context;
import android.content.res.Resources;

public class ResourceTools {
	
	public static ResourceTools instances;

	Resources res = null;

	Context context = null;

	/**
	 * Created lazily without locking; once an instance exists, the context argument of later calls
	 * is ignored.
	 */
	public static ResourceTools getInstances(Context context) {
		if (instances == null) {
			instances = new ResourceTools(context);
		}
		return instances;
	}

	private ResourceTools(){

	}
	private ResourceTools(Context context) {
		res = context.getResources();
		this.context = context;
	}

	public int getString(String name) {
		return res.getIdentifier(name, "string", context.getPackageName());
	}

    public int getid(String name) {
        return res.getIdentifier(name, "id", context.getPackageName());
    }

	public int getDrawable(String name) {
		return res.getIdentifier(name, "drawable", context.getPackageName());
	}

	public int getLayout(String name) {
		return res.getIdentifier(name, "layout", context.getPackageName());
	}
	public int getstyle(String name) {
		return res.getIdentifier(name, "style", context.getPackageName());
	}
}
