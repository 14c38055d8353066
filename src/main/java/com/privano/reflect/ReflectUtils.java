/*
 * Calls a public method by name and parameter types through reflection, returning null when the
 * owner or name is null, on any failure, or for void methods.
 */
package com.privano.reflect;

import java.lang.reflect.Method;

public class ReflectUtils {
	
	public static Object invokeMethod(Object owner, String methodName, Class<?>[] classTypes, Object... args){
		
		if(owner==null||methodName==null){
			return null;
		}
		if(classTypes==null){
			classTypes=new Class<?>[0];
		}
		Class<?> clas = owner.getClass();
		Object result = null;
		try {
			
			// getMethod finds only public methods, inherited ones included; a null classTypes
			// means a no-argument lookup.
			Method method = clas.getMethod(methodName, classTypes);
			result = method.invoke(owner, args);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return result;
	}
}
