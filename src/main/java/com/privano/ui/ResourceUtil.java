/*
 * Looks up resource ids by name at run time in the app's own package, so code can refer to
 * resources without compile-time R fields. Each method differs only in the resource type passed to
 * Resources.getIdentifier, which returns 0 when no resource of that type and name exists.
 */
package com.privano.ui;

import android.content.Context;

public class ResourceUtil {
	
	public static int getLayoutId(Context context,String idName){
		
		 // Example: getLayoutId(context, "main") resolves the layout named main, or 0 if absent.
		 return context.getResources().getIdentifier(idName, "layout", context.getPackageName());  
	}
	
	public static int getStringId(Context context,String idName){
		
		 return context.getResources().getIdentifier(idName, "string", context.getPackageName());  
	}
	public static int getDrawableId(Context context,String idName){
		
		 return context.getResources().getIdentifier(idName, "drawable", context.getPackageName());  
	}
	
	public static int getStyleId(Context context,String idName){
		
		 return context.getResources().getIdentifier(idName, "style", context.getPackageName());  
	}
	
	public static int getStyleableId(Context context,String idName){
		
		 return context.getResources().getIdentifier(idName, "styleable", context.getPackageName());  
	}
	public static int getId(Context context,String idName){
		
		 return context.getResources().getIdentifier(idName, "id", context.getPackageName());  
	}
	
	public static int getColorId(Context context,String idName){
		
		 return context.getResources().getIdentifier(idName, "color", context.getPackageName());  
	}
	
}
