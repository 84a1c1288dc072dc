package com.bellevo.platform.sdk.util;

import android.content.Context;

/**
 * Looks resource ids up by name in the application's package, so the SDK needs no R class of
 * its own. An unknown name gives 0.
 */
public class ResHelper {

	private static int getResIDByName(Context Ctx, String Name, String Type) {
		return Ctx.getResources().getIdentifier(Name, Type, Ctx.getPackageName());
	}

	public static int getLayoutResIDByName(Context Ctx, String Name) {
		return getResIDByName(Ctx, Name, "layout");
	}

	public static int getIdResIDByName(Context Ctx, String Name) {
		return getResIDByName(Ctx, Name, "id");
	}

	public static int getStringResIDByName(Context Ctx, String Name) {
		return getResIDByName(Ctx, Name, "string");
	}

	public static int getDrawableResIDByName(Context Ctx, String Name) {
		return getResIDByName(Ctx, Name, "drawable");
	}

	public static int getArrayResIDByName(Context Ctx, String Name) {
		return getResIDByName(Ctx, Name, "array");
	}
}
